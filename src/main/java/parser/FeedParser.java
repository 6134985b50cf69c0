/*
 * Wraps a JsonFeedParser built with the given mode and passes it TimedItem::new as the item
 * factory, so the shared parsing produces TimedItem objects. parseObject first takes the item
 * array out of the feed object with JsonFeedParser.itemsOf, then goes through parseArray.
 */
package parser;

import android.content.Context;

import app.model.Feed;
import app.model.TimedItem;

import jsonfeed.JsonFeedParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The JSON feed parser for search results: the same reading as {@link JsonFeedParser}, giving
 * TimedItems.
 */
public class FeedParser {

    public final JsonFeedParser parser;

    public FeedParser(int mode) {
        this.parser = new JsonFeedParser(mode);
    }

    /** The items under the feed's jsonKey (or "items"), oldest first. */
    public List<TimedItem> parseObject(Context context, Feed feed, JSONObject object) {
        return parseArray(context, feed, JsonFeedParser.itemsOf(feed, object));
    }

    /** The array's items, oldest first. */
    public List<TimedItem> parseArray(Context context, Feed feed, JSONArray array) {
        return parser.parseItems(context, feed, array, TimedItem::new);
    }
}
