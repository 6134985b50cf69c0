/*
 * Request interceptor that copies header values from a Bundle onto each outgoing request, then
 * passes the rebuilt request down the chain. The keys x_user_agent, x_referer, x_auth and x_cookie
 * map to User-Agent, Referer, Authorization and Cookie. The x_headers list adds any further
 * name:value pairs.
 */
package app.ads2;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import http.HttpRequest;
import http.HttpResponse;
import http.RequestInterceptor;
import httpchain.InterceptorChain;

public final class HeaderInterceptor implements RequestInterceptor {

   /**
    * May be null or empty. Then no headers are added and only the original method and body are
    * re-applied.
    */
   public final Bundle args;

   public HeaderInterceptor(Bundle args) {
      this.args = args;
   }

   @Override
   public final HttpResponse intercept(Chain chain) {
      String ua = null, referer = null, auth = null, cookie = null;
      ArrayList<String> headerVals = null;
      Bundle bundle = this.args;
      InterceptorChain chain2 = (InterceptorChain) chain;
      HttpRequest request = chain2.request;

      if (bundle != null && !bundle.isEmpty()) {
          ua = bundle.getString("x_user_agent");
          referer = bundle.getString("x_referer");
          auth = bundle.getString("x_auth");
          cookie = bundle.getString("x_cookie");
          headerVals = bundle.getStringArrayList("x_headers");
      }

      Objects.requireNonNull(request);
      HttpRequest.Builder builder = new HttpRequest.Builder(request);
      // A null or empty value skips its header, so an empty string in the bundle never clears a
      // header the request already has.
      if (ua != null && !TextUtils.isEmpty(ua)) {
         builder.header("User-Agent", ua);
      }

      if (referer != null && !TextUtils.isEmpty(referer)) {
         builder.header("Referer", referer);
      }

      if (auth != null && !TextUtils.isEmpty(auth)) {
         builder.header("Authorization", auth);
      }

      if (cookie != null && !TextUtils.isEmpty(cookie)) {
         // Cookie goes through addHeader, while the other three go through header.
         builder.addHeader("Cookie", cookie);
      }

      if (headerVals != null && !headerVals.isEmpty()) {
         Iterator<String> iterator = headerVals.iterator();

         // Each entry is "name:value"
         while(iterator.hasNext()) {
            String pair = iterator.next();
            // The split limit of 2 keeps later colons in the value: "X-Time:12:30" gives name
            // X-Time and value 12:30. Every entry must contain a colon. Neither part is trimmed,
            // so "X-A: b" gives the value " b".
            String[] data = pair.split(":", 2);
            builder.header(data[0], data[1]);
         }
      }

      // Re-applies the original method and body to the builder before the new request is built.
      builder.method(request.method, request.body);
      return chain2.proceed(builder.build());
   }
}
