/*
 * Turns a JSON feed response into app items. parseStream reads the text and picks array or object
 * parsing by its first character, and objects are reduced to their item array with itemsOf.
 * parseItems walks that array backwards, mapping each entry through toItem, stamping the feed's
 * fields and applying the word filter. toItem uses text and first to take the first non-empty of
 * several field names across the supported formats, cleans the body HTML with Jsoup, and fills in
 * title, link, date, thumbnail and excerpt. parse builds explore entries from the same mapping, in
 * the array's order.
 */
package jsonfeed;

import android.content.Context;
import android.text.TextUtils;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.html.ContentParser2;
import app.model.BaseItem;
import app.model.ExploreEntry;
import app.model.Feed;
import app.model.PagedItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Reads feeds served as JSON: a WordPress REST post array ({@code [{"title":{"rendered":..},
 * "content":{"rendered":..},"link","date",..}]}), a Blogger post list ({@code {"items":[..]}})
 * or a JSON Feed ({@code {"items":[{"title","content_html","url","date_published",..}]}}).
 * Items come out oldest first, like the XML parser's; an item needs a title or a body.
 */
public class JsonFeedParser {

    public final int mode;

    public JsonFeedParser(int mode) {
        this.mode = mode;
    }

    /** Reads the whole stream as a JSON array or object and parses it. */
    public List<PagedItem> parseStream(Context context, Feed feed, InputStream inStream)
            throws IOException {
        // The whole stream is read into memory before parsing, and trim lets leading whitespace or
        // a newline come before the '['.
        String text = AppUtils.readStream(inStream).trim();
        try {
            // Anything that does not start with '[' is parsed as an object, so a body that is not
            // JSON fails there and comes out as the IOException below.
            return text.startsWith("[")
                    ? parseArray(context, feed, new JSONArray(text))
                    : parseObject(context, feed, new JSONObject(text));
        } catch (JSONException e) {
            // Parse errors are reported as IOException, the same as a failed read, so callers
            // handle a single exception type.
            throw new IOException(e);
        }
    }

    /** Same as {@link #parseArray(Context, Feed, JSONArray)}. */
    public List<PagedItem> parseJson(Context context, Feed feed, JSONArray array) {
        return parseArray(context, feed, array);
    }

    /**
     * The items of a JSON object holding them under the feed's jsonKey, or under "items" when the
     * feed names none (Blogger, JSON Feed).
     */
    public List<PagedItem> parseObject(Context context, Feed feed, JSONObject object) {
        // A missing key, or one that does not hold an array, gives an empty list rather than an
        // error.
        return parseArray(context, feed, itemsOf(feed, object));
    }

    /** The feed's items, oldest first; items dropped by the word filter are left out. */
    public List<PagedItem> parseArray(Context context, Feed feed, JSONArray array) {
        // PagedItem::new gives each entry a fresh item.
        return parseItems(context, feed, array, PagedItem::new);
    }

    /** The array the object holds its items in, or an empty one. */
    public static JSONArray itemsOf(Feed feed, JSONObject object) {
        // An empty or null jsonKey falls back to "items", so a response shaped as {"items":[...]}
        // needs no key set on the feed.
        String key = TextUtils.isEmpty(feed.jsonKey) ? "items" : feed.jsonKey;
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array.
        JSONArray items = object.optJSONArray(key);
        return items == null ? new JSONArray() : items;
    }

    /** As {@link #parseArray}, with the items made by the factory. */
    public <T extends BaseItem> List<T> parseItems(Context context, Feed feed, JSONArray array,
            Supplier<T> factory) {
        List<T> articles = new ArrayList<>();
        // Walks from the last index down, so a newest-first array [c, b, a] comes out as [a, b,
        // c].
        for (int index = array.length() - 1; index >= 0; index--) {
            // optJSONObject gives null for an element that is not an object, such as a number or a
            // nested array, and that element is skipped.
            JSONObject entry = array.optJSONObject(index);
            if (entry == null) {
                continue;
            }
            // An exception from any one entry, whether in mapping, date reading or filtering,
            // drops that entry only, and the rest of the array is still read.
            try {
                // The factory supplies a new item for each entry; toItem fills it in, or gives
                // null when the entry has neither a title nor a body.
                T article = toItem(entry, factory.get());
                if (article == null) {
                    continue;
                }
                // Stamped after toItem, because entries carry no feed fields.
                article.feedId = feed.id;
                article.feedTitle = feed.title;
                article.feedOption = feed.option;
                article.feedPreference = feed.preference;
                // The filter runs on the title and the cleaned body joined together, with null
                // read as empty, so a filter word in either one drops the item.
                if (!AppPrefs.isFilterDisabled(context)) {
                    String text = (article.title == null ? "" : article.title)
                            + (article.content == null ? "" : article.content);
                    if (AppUtils.containsAny(text, AppConfig.filterWords())) {
                        continue;
                    }
                }
                articles.add(article);
            } catch (Exception ignored) {
                // A malformed item is skipped.
            }
        }
        // Empty when the array is empty or every entry was skipped; never null.
        return articles;
    }

    /** Explore entries from a JSON array of items, in the array's order. */
    public List<ExploreEntry> parse(Context context, JSONArray array) {
        // Unlike parseItems, this keeps the array's order, sets no feed fields and applies no word
        // filter.
        List<ExploreEntry> entries = new ArrayList<>();
        for (int index = 0; index < array.length(); index++) {
            JSONObject entry = array.optJSONObject(index);
            if (entry == null) {
                continue;
            }
            // Only the mapping is shared with parseItems; an entry with neither a title nor a body
            // is skipped here too.
            PagedItem item = toItem(entry, new PagedItem());
            if (item == null) {
                continue;
            }
            ExploreEntry e = new ExploreEntry();
            // The raw id as text: a numeric id of 123 gives "123", and a missing id gives "".
            e.postId = text(entry, "id");
            e.title = item.title;
            e.author = item.author;
            e.date = item.date;
            e.date = item.date;
            e.dateMillis = item.dateMillis;
            e.url = item.url;
            e.url = item.url;
            e.content = item.content;
            e.excerpt = item.excerpt;
            e.thumbUrl = item.thumbUrl;
            e.thumbUrl = item.thumbUrl;
            // 1 when a thumbnail was found in the body or in the fallback image fields, else 0.
            e.hasThumb = TextUtils.isEmpty(item.thumbUrl) ? 0 : 1;
            entries.add(e);
        }
        return entries;
    }

    /** The item filled in from the entry, or null when it has neither title nor body. */
    private static <T extends BaseItem> T toItem(JSONObject entry, T article) {
        // The title may hold HTML or entities (WordPress sends title.rendered), so it is reduced
        // to plain text.
        String title = plainText(text(entry, "title"));
        String link = first(text(entry, "link"), text(entry, "url"));
        // Tried in this order, so an entry that has both date and date_published uses date.
        String pubDate = first(text(entry, "date"), text(entry, "published"),
                text(entry, "date_published"));
        String author = text(entry, "author");
        // The first non-empty field wins, so full content is preferred over an excerpt or summary;
        // when all are absent the content is "", which parses to an empty body.
        String content = first(text(entry, "content"), text(entry, "content_html"),
                text(entry, "content_text"), text(entry, "excerpt"), text(entry, "summary"));

        // link is the base URI that relative image URLs are resolved against.
        Document doc = Jsoup.parseBodyFragment(content, link);
        // Strips whatever UNSAFE_QUERY matches before the HTML is taken, so neither the stored
        // body nor the excerpt contains it.
        doc.body().select(ContentParser2.UNSAFE_QUERY).remove();
        String body = doc.body().html();
        // The thumbnail comes first from the body's own images, resolved against link.
        String thumbnail = ContentParser2.absUrl(doc.body().select("img"), link);
        if (TextUtils.isEmpty(thumbnail)) {
            // Reached only when the body has no usable image; the featured-image fields of the
            // different formats are tried, and the first non-empty one wins.
            thumbnail = first(text(entry, "jetpack_featured_media_url"), text(entry, "image"),
                    text(entry, "banner_image"));
            if (!TextUtils.isEmpty(thumbnail)) {
                // The fallback image is put in front of the body so the article shows it; a body
                // that already had an image is left as it is.
                body = ContentParser2.imageHtml(thumbnail) + body;
            }
        }
        // Checked after cleaning and after any fallback image is added, so a post whose only
        // content is a featured image still counts as having a body.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return null;
        }
        // A missing date gives 0, and so does a parse result of 0; either way dateMillis falls
        // back to the current time below.
        long timestamp = TextUtils.isEmpty(pubDate) ? 0 : DateUtils2.parseDate(pubDate, false);
        article.title = title;
        article.author = author;
        article.date = pubDate;
        article.dateMillis = timestamp == 0 ? DateUtils2.now() : timestamp;
        article.url = link;
        article.thumbUrl = thumbnail;
        article.content = body;
        // The excerpt is the body's visible text with tags dropped, cut to 300 chars; e.g. 1,200
        // chars of text keep indices 0 to 299.
        String summary = Jsoup.parseBodyFragment(body).text();
        article.excerpt = summary.length() > 300 ? summary.substring(0, 300) : summary;
        // Every parsed item starts unread and not bookmarked.
        article.isUnread = 1;
        article.isBookmarked = 0;
        return article;
    }

    /**
     * The value under key as text: a string as is, an object's "rendered", "name" or
     * "displayName" (WordPress and Blogger nest them), a number as its digits; "" when absent.
     */
    private static String text(JSONObject entry, String key) {
        // opt gives null for an absent key and JSONObject.NULL for an explicit null; both end as
        // "" below.
        Object value = entry.opt(key);
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            // The first non-empty of the three nested fields, e.g. {"rendered":"Hello"} gives
            // "Hello"; an object holding none of them gives "".
            return first(o.optString("rendered", ""), o.optString("name", ""),
                    o.optString("displayName", ""));
        }
        // Arrays are not flattened, so a value such as a list of authors reads as "".
        if (value == null || value == JSONObject.NULL || value instanceof JSONArray) {
            return "";
        }
        // Numbers and booleans become their text, e.g. 42 gives "42" and true gives "true".
        return String.valueOf(value);
    }

    private static String plainText(String html) {
        // Jsoup runs only when a tag or an entity may be present; e.g. "A &amp; B" becomes "A &
        // B", while "Plain title" is returned untouched.
        return html.indexOf('<') < 0 && html.indexOf('&') < 0 ? html
                : Jsoup.parseBodyFragment(html).text();
    }

    /**
     * Empty and null values are skipped; when none is left the result is "", never null, so
     * callers need no null checks.
     */
    private static String first(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        return "";
    }
}
