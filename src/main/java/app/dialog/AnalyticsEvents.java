/*
 * Sends Firebase Analytics events and starts a share-link request, each from a static method that
 * swallows every exception so a failure never reaches the caller. Title and article strings are
 * first parsed with h0_2, and only their text() is logged. Subscription and feed-search events add
 * the user's country code when the cached ip-api JSON from AppPrefs parses to a GeoLocation that
 * has one. The last three methods only forward to logSelectContent, so their second argument
 * becomes item_id and their third content_type.
 */
package app.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.deeplink.DynamicLinkProvider;
import app.geo.GeoLocation;
import listeners.LinkFailureListener;
import app.result.ConsentResult;
import app.share.ShareLinkListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsEvents {

	public static void logFeedSubscription(Context context, Bundle data) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

			Bundle params = new Bundle();

			// A null feed_title makes the StringReader constructor throw, so no event is logged.
			String feedTitle = data.getString("feed_title");
			h0_2 parser = h0_2.l();
			var html = parser.s.parse(new StringReader(feedTitle), "", parser);
			String feedTitlePlainText = html.text();

			params.putString("title", feedTitlePlainText);
			params.putString("url", data.getString("feed_url"));
			params.putString("web", data.getString("web_url"));

			String json = AppPrefs.getIpApiJson(context);
			Gson gson = new Gson();
			// Gson returns null for a null JSON string, so the check below also covers a location
			// that was never cached.
			GeoLocation location = gson.fromJson(json, GeoLocation.class);
			if (location != null && !TextUtils.isEmpty(location.countryCode)) {
				params.putString("u_country", location.countryCode);
			}

			String eventName = "feed_subscription";

			analytics.logEvent(eventName, params);
		} catch (Exception ignored) {
		}
	}

	public static void buildDynamicLink(Context context, String text, String article) {
		try {
			Uri.Builder builder = new Uri.Builder()
					.scheme("https")
					.authority(AppConfig.getAppDynamicLinkDomain())
					.path("/")
					.appendQueryParameter("link", article);

			String packageName = "org.example.reader";
			builder.appendQueryParameter("apn", packageName);

			int versionCode = 9;
			builder.appendQueryParameter("amv", Integer.toString(versionCode));

			Uri uri = builder.build();

			// A new pool of three threads is made on every call, and the link's failure and
			// success listeners run on it.
			ExecutorService service2 = Executors.newFixedThreadPool(3);

			DynamicLinkProvider dynamicLinks = DynamicLinkProvider.getInstance();
			h0_2 task = dynamicLinks.newLinkBuilder();
			Bundle bundle = (Bundle) task.t;
			// The built URI goes into the task's bundle under dynamicLink before b(2) is called,
			// and on success ShareLinkListener receives that same URI together with the context
			// and text.
			bundle.putParcelable("dynamicLink", uri);
			ConsentResult m = task.b(2);
			m.addFailureListener(service2, LinkFailureListener.INSTANCE);
			m.addSuccessListener(service2, new ShareLinkListener(uri, context, text));
		} catch (Exception ignored) {
		}
	}

	public static void logSelectContent(Context context, String article, String id, String url) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

			Bundle params = new Bundle();

			h0_2 parser = h0_2.l();
			var html = parser.s.parse(new StringReader(article), "", parser);
			String text = html.text();

			// id is logged as item_id and url as content_type, while item_name is the plain text
			// of article.
			params.putString("item_id", id);
			params.putString("item_name", text);
			params.putString("content_type", url);

			String eventName = "select_content";

			analytics.logEvent(eventName, params);
		} catch (Exception ignored) {
		}
	}

	public static void logShare(Context context, String article, String id, String url) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

			Bundle params = new Bundle();

			h0_2 parser = h0_2.l();
			var html = parser.s.parse(new StringReader(article), "", parser);
			String text = html.text();

			params.putString("item_id", id);
			params.putString("item_name", text);
			params.putString("content_type", url);

			String eventName = "share";

			analytics.logEvent(eventName, params);
		} catch (Exception ignored) {
		}
	}

	public static void logFeedSearch(Context context, String query, boolean result) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

			Bundle params = new Bundle();
			params.putString("search_query", query);
			// The boolean is logged as the string true or false.
			params.putString("is_successful", String.valueOf(result));

			String json = AppPrefs.getIpApiJson(context);
			Gson gson = new Gson();
			GeoLocation location = gson.fromJson(json, GeoLocation.class);
			if (location != null && !TextUtils.isEmpty(location.countryCode)) {
				params.putString("u_country", location.countryCode);
			}

			String eventName = "feed_search";

			analytics.logEvent(eventName, params);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Only the raw search term is sent, with no country added.
	 */
	public static void logSearch(Context context, String searchTerm) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

			Bundle params = new Bundle();
			params.putString("search_term", searchTerm);

			String eventName = "search";

			analytics.logEvent(eventName, params);
		} catch (Exception ignored) {
		}
	}

	public static void logScreenView(Context context, String screenName, String screenClass) {
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);

			Bundle params = new Bundle();
			params.putString("screen_name", screenName);
			params.putString("screen_class", screenClass);

			String eventName = "screen_view";

			analytics.logEvent(eventName, params);
		} catch (Exception ignored) {
		}
	}

	/** Logs the opening of an explore item (select_content with its title, link and screen). */
	public static void logItemOpened(Context context, String title, String link, String screen) {
		// With title T, link L and screen S, the event carries T's text as item_name, L as item_id
		// and S as content_type.
		logSelectContent(context, title, link, screen);
	}

	/** Logs a click on a feed of a topic list (select_content with its title, category and screen). */
	public static void logFeedClick(Context context, String title, String category, String screen) {
		// The category becomes item_id and the screen becomes content_type.
		logSelectContent(context, title, category, screen);
	}

	/** Logs the choice of a country (select_content with its name, code and screen). */
	public static void logCountrySelected(Context context, String name, String code, String screen) {
		// The country code is logged as item_id and the screen as content_type.
		logSelectContent(context, name, code, screen);
	}
}
