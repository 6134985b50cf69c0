/*
 * Turns a fetched Blogger or WordPress reply into paged items of one feed by routing it to the
 * matching JsonFeedParser entry point.
 */
package app.parser;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import app.model.Feed;
import app.model.PagedItem;
import jsonfeed.JsonFeedParser;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a shared post fetched from its site's API into entries of the given feed, with the
 * JSON feed reading of {@link JsonFeedParser}.
 */
public class FormatMatcher {

    public final JsonFeedParser parser;

    public FormatMatcher(int mode) {
        // mode is handed unchanged to the parser.
        this.parser = new JsonFeedParser(mode);
    }

    /**
     * A Blogger API reply: one post object (posts/bypath), or a list holding its posts under
     * "items".
     */
    public List<PagedItem> matchBlogger(Context context, Feed feed, String body) throws JSONException {
        // A body that is not a JSON object throws JSONException to the caller.
        JSONObject object = new JSONObject(body);
        if (object.has("items")) {
            return parser.parseObject(context, feed, object);
        }
        // A lone post is wrapped in a one-element array, so {"id":"1"} takes the array path as
        // [{"id":"1"}].
        return parser.parseArray(context, feed, new JSONArray().put(object));
    }

    /** A WordPress REST reply (wp/v2/posts): an array of posts. */
    public List<PagedItem> matchWp(Context context, Feed feed, BufferedSource source) throws IOException {
        // Read errors surface to the caller as IOException from the parser.
        return parser.parseStream(context, feed, source.inputStream());
    }
}
