/*
 * Checks, under Robolectric with a plain Application, that parsing the bundled module JSON assets
 * yields the expected entries and stores each module type's API base URL in preferences. It also
 * checks that storing a new WordPress base URL leaves no cached Retrofit client behind.
 */
package app.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.util.List;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.StringPrefs;
import app.feed.model.PostCounter;
import app.feed.model.PostStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ContentParser reads the module JSON assets as populateDatabase hands them over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentParserTest {

    /** Blogger (blog id set) and WordPress (no blog id) configs each store their base URL. */
    @Test
    public void readsModuleJson() {
        Context c = RuntimeEnvironment.getApplication();
        // parseMubSources stores the Blogger base URL as a side effect, which this block reads
        // back at its end.
        List<PostStats> mub = ContentParser.parseMubSources(c, AppUtils.readAsset(c, "module_mub.json"));
        assertEquals(1, mub.size());
        assertEquals("News", mub.get(0).uniqueId);
        assertEquals(1, mub.get(0).isLinear);
        assertEquals("http://127.0.0.1:8080/blogger/v3/", AppPrefs.getBloggerMubApiBaseUrl(c));

        // Seeds an old WordPress base URL and builds the client against it, so a client already
        // exists before the muv config is parsed.
        StringPrefs.putStringPreference(c, "wp_muv_api_base_url", "http://old/");
        app.api2.ApiClient.getService(c);
        List<PostCounter> muv = ContentParser.parseMuvSources(c, AppUtils.readAsset(c, "module_muv.json"));
        assertEquals("Articles", muv.get(0).title);
        assertEquals("http://127.0.0.1:8080/", AppPrefs.getWpMuvApiBaseUrl(c));
        assertNull(app.api2.ApiClient.retrofit);
    }
}
