/*
 * Builds HTTP clients as b0_2 wrappers. Each starts from a builder copied from the shared
 * HttpClient in TypedHolder, so it inherits that base setup. createClient adds a cookie jar that
 * accepts all cookies and a HeaderInterceptor fed by the given Bundle. createClientWithTimeouts
 * optionally adds such a jar and sets connect and read timeouts in seconds. isNetworkConnected is
 * a separate connectivity check.
 */
package app.ads2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import http.CookieHandlerJar;
import http.HttpClient;
import http.RequestInterceptor;
import mf.b0_2;
import httputil.Durations;
import runtime.Checks;

public class HttpClientFactory {
    // Accepts every server certificate
    public static final TrustManager[] TRUST_ALL_MANAGERS = new TrustManager[]{new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
        }
    }};

    public static b0_2 createClient(Bundle bundle) {
        HttpClient client = (HttpClient) TypedHolder.getInstance().value;
        HttpClient.Builder b = new HttpClient.Builder(client);
        // Each call creates its own CookieManager, so clients built here keep separate cookie
        // stores.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        b.cookieJar = new CookieHandlerJar(cookieManager);

        RequestInterceptor interceptor = new HeaderInterceptor(bundle);
        // The header interceptor is appended to the interceptor list copied from the base client.
        b.interceptors.add(interceptor);

        return new b0_2(b);
    }

    public static b0_2 createClientWithTimeouts(boolean withCookies, long connectTimeout, long readTimeout) {
        HttpClient.Builder b = new HttpClient.Builder((HttpClient) TypedHolder.getInstance().value);
        CookieManager cookieManager;
        // When withCookies is false, the builder keeps whatever cookie jar it copied from the base
        // client.
        if (withCookies) {
            cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            b.cookieJar = new CookieHandlerJar(cookieManager);
        }

        // Both timeouts are read as seconds. For example, 15 and 30 give a 15-second connect
        // timeout and a 30-second read timeout, each checked by Durations.checkDuration under the
        // label "timeout".
        TimeUnit unit = TimeUnit.SECONDS;
        Checks.checkParameter(unit, "unit");
        b.connectTimeout = Durations.checkDuration("timeout", connectTimeout, unit);
        b.readTimeout = Durations.checkDuration("timeout", readTimeout, unit);
        return new b0_2(b);
    }

    /**
     * Returns true only when an active network reports it is connected. A missing service, no
     * active network, or any exception (such as a SecurityException) gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
