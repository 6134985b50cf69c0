/*
 * Each method parses its input afresh with jsoup, so no state is kept between calls. Post content
 * goes through contentHtml, mediaJson and firstImage. Feed entries go through clean and sanitize
 * to strip markup, then through findEntryImage, absUrl and mediaHtml for media, with resolve
 * making each found URL absolute against the entry link. buildEntryHtml hands the pieces to
 * HtmlTemplate.
 */
package app.html;

import app.htmlnodes.HtmlElement;

import htmlselect.ElementList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads post and feed-entry HTML.
 * <p>
 * A post's content is HTML that may carry its media description as JSON in the first
 * {@code <script type="application/json">} element. The content methods return the HTML without
 * that element, the media methods return its JSON text, and the image methods return the src of
 * the first img with one. Each returns "" where there is nothing to return.
 */
public final class ContentParser2 {

    /** The element holding a post's media JSON. */
    public static final String MEDIA_QUERY = "script[type=application/json]";

    /** Elements that never belong in stored entry HTML. */
    public static final String UNSAFE_QUERY =
            "script, style, noscript, form, input, button, select, textarea";

    /**
     * Group 1 takes 11 id characters after a watch query's v= (even after other parameters) or
     * after embed/, v/, shorts/, live/ or youtu.be/; a longer run gives its first 11.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/|live/)"
                    + "|youtu\\.be/)([A-Za-z0-9_-]{11})");

    private ContentParser2() {
    }

    // ---- post content ----

    /** The content's HTML without its media JSON element. */
    public static String contentHtml(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        Document doc = Jsoup.parseBodyFragment(content);
        // Every media element is removed, not only the first one that mediaJson reads.
        doc.body().select(MEDIA_QUERY).remove();
        // Returns the body's inner HTML, without the wrapper that jsoup adds.
        return doc.body().html();
    }

    /** The media JSON text of the content, or "". */
    public static String mediaJson(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        Element script = Jsoup.parseBodyFragment(content).body().selectFirst(MEDIA_QUERY);
        // data() gives the script's raw contents, which text() would leave out; surrounding
        // whitespace is trimmed.
        return script == null ? "" : script.data().trim();
    }

    /** The src of the first img in the HTML that has one, or "". */
    public static String firstImage(String html) {
        if (html == null || html.isEmpty()) {
            return "";
        }
        // An img whose src is present but blank still matches, and then gives "".
        Element img = Jsoup.parseBodyFragment(html).body().selectFirst("img[src]");
        return img == null ? "" : img.attr("src").trim();
    }

    // ---- feed entries ----

    /** Removes scripts, styles and form controls from the selected elements. */
    public static void clean(Elements elements) {
        // jsoup's select also tests each selected element itself, so a selected script is removed
        // too.
        elements.select(UNSAFE_QUERY).remove();
    }

    /** Same as {@link #clean(Elements)}. */
    public static void clean(gg.d_2 elements) {
        for (dg.h_2 e : elements) {
            e.element.select(UNSAFE_QUERY).remove();
        }
    }

    /** Removes scripts, styles and form controls from the element. */
    public static void sanitize(HtmlElement element) {
        element.element.select(UNSAFE_QUERY).remove();
    }

    /** The first image's src made absolute against baseUrl, or "". */
    public static String absUrl(Elements images, String baseUrl) {
        for (Element img : images) {
            // A src that is absent reads as "" and is skipped, so the first image with a usable
            // src wins.
            String src = resolve(img.attr("src"), baseUrl);
            if (!src.isEmpty()) {
                return src;
            }
        }
        return "";
    }

    /** Same as {@link #absUrl(Elements, String)}. */
    public static String extractImage(gg.d_2 images, String baseUrl) {
        // Copies the wrapped elements into jsoup Elements so that absUrl does the work.
        Elements elements = new Elements();
        for (dg.h_2 e : images) {
            elements.add(e.element);
        }
        return absUrl(elements, baseUrl);
    }

    /** Same as {@link #absUrl(Elements, String)}. */
    public static String firstImageUrl(ElementList images, String baseUrl) {
        return absUrl(images.elements(), baseUrl);
    }

    /** The HTML that shows the image above an entry's content. */
    public static String imageHtml(String imageUrl) {
        // Only double quotes are escaped, which is what the double-quoted attribute needs; null
        // gives an empty src.
        return "<p><img src=\"" + (imageUrl == null ? "" : imageUrl.replace("\"", "&quot;"))
                + "\"></p>";
    }

    /**
     * The image a feed entry names outside its content (media:content or media:thumbnail,
     * an image enclosure, itunes:image), made absolute against link, or "".
     */
    public static String findEntryImage(HtmlElement entry, String link) {
        Element e = entry.element;
        // Order of preference: media:content marked as an image by medium or type, then
        // media:thumbnail, then an image enclosure; each needs a url attribute. The | is jsoup's
        // namespace form for media:content.
        Element found = e.selectFirst("media|content[url][medium=image], media|content[url][type^=image]");
        if (found == null) {
            found = e.selectFirst("media|thumbnail[url]");
        }
        if (found == null) {
            found = e.selectFirst("enclosure[url][type^=image]");
        }
        if (found != null) {
            // Returning here makes itunes:image, which keeps its URL in href, the last resort.
            return resolve(found.attr("url"), link);
        }
        found = e.selectFirst("itunes|image[href]");
        return found == null ? "" : resolve(found.attr("href"), link);
    }

    /**
     * A player for the entry's first enclosure of the kind ("audio" or "video"), e.g.
     * {@code <audio controls src="..."></audio>}, or "" when it has none.
     */
    public static String mediaHtml(HtmlElement parent, String kind) {
        // kind goes into the query unquoted; with the comma, whichever matching element comes
        // first in document order wins.
        Element found = parent.element.selectFirst(
                "enclosure[url][type^=" + kind + "], media|content[url][type^=" + kind + "]");
        if (found == null) {
            return "";
        }
        return "<" + kind + " controls src=\"" + found.attr("url").replace("\"", "&quot;")
                + "\"></" + kind + ">";
    }

    /** The 11-character video id of a YouTube watch, embed, shorts or youtu.be URL, or "". */
    public static String extractYoutubeVideoId(String url) {
        if (url == null) {
            return "";
        }
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : "";
    }

    /** The entry page; see {@link HtmlTemplate#build}. */
    public static String buildEntryHtml(String title, String meta, String sourceUrl,
            String content, String css, String visitLabel) {
        return HtmlTemplate.build(title, meta, sourceUrl, content, css, visitLabel);
    }

    private static String resolve(String url, String base) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        // Without a base the trimmed URL is returned as it is, relative or not.
        if (url.isEmpty() || base == null || base.isEmpty()) {
            return url;
        }
        try {
            // An absolute url ignores the base and a relative one resolves against it, e.g. a.png
            // against a base ending in /post/1 replaces the 1 with a.png.
            return new URL(new URL(base), url).toExternalForm();
        } catch (Exception e) {
            return url;
        }
    }
}
