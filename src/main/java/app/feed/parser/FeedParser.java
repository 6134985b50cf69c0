/*
 * Turns RSS, Atom and RDF feed markup into lists of PagedItem or ExploreEntry records. parseStream
 * and parseSummaries read an InputStream through readFeedItems, while buildArticles starts from an
 * already parsed HtmlDocument through findItems. Both locators set isRss, which the per-entry
 * helpers getAuthor, getContent and getLink then read, so items must be located before fields are
 * extracted. Each entry gets a title, author, date, link, sanitized HTML body, thumbnail and short
 * excerpt, and is dropped when a filter word matches. notifyFlag passes the same isRss flag to a
 * FlagListener, and complete or cancel set it to true once under the object's lock.
 */
package app.feed.parser;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.h0_2;

import ads.wrappers.AdResultCallback;
import ads.wrappers.FlagListener;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.html.ContentParser2;
import app.model.Feed;
import app.model.ExploreEntry;
import app.model.PagedItem;
import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import htmlselect.ElementList;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedParser implements AdResultCallback {

    /**
     * Chooses the FlagListener call in notifyFlag: 2 means applyFlag and any other value means
     * updateFlag. The value 6 also makes the first constructor start with isRss set.
     */
    public final int mode;

    /**
     * True for RSS-style items and false for Atom entries once readFeedItems or findItems has run.
     * It is also the one-shot flag that complete and cancel guard.
     */
    public boolean isRss;

    /**
     * Passes the current isRss value to the listener. object must be a FlagListener, or the cast
     * throws ClassCastException.
     */
    @Override
    public void notifyFlag(Object object) {
        switch (mode){
            case 2:
                ((FlagListener) object).applyFlag(isRss);
                break;
            default:
                ((FlagListener) object).updateFlag(isRss);
                break;
        }

    }

    /**
     * Starts with isRss false except for mode 6. Either value is overwritten as soon as items are
     * located.
     */
    public FeedParser(int mode)
    {
        this.mode = mode;
        if (mode == 6) {
            this.isRss = true;
        }
    }

    public FeedParser(boolean isRss, int mode)
    {
        this.mode = mode;
        this.isRss = isRss;
    }


    /**
     * Reads the whole stream, locates the feed items and turns each one into a PagedItem stamped
     * with the feed's id, title, option and preference. An exception while handling one entry
     * skips only that entry, so a malformed item never stops the list. An IOException from reading
     * the stream happens outside the loop and propagates.
     */
    public List<PagedItem> parseStream(Context context, Feed feed, InputStream inStream) throws IOException {
        final List<PagedItem> articles = new ArrayList<>();

        boolean append;

        String tempTitle, author;
        long dateStamp;
        // Must run before the loop because it sets isRss, which decides how author, content and
        // link are read below.
        ElementList entries = readFeedItems(inStream);
        // Walks the entries from last to first, so the returned list is in reverse document order.
        for(int index = entries.size() - 1; index >=0; index--) {
        try {

            HtmlElement entry = entries.get(index);

            String title = getChildText(entry, "title");
            author = getAuthor(entry, isRss);

            String pubDate = getPubDate(entry);
            // Starts at 0 so that an undated entry, or one DateUtils2.parseDate cannot read, is
            // stamped with DateUtils2.now() instead.
            dateStamp = 0;

            if (!TextUtils.isEmpty(pubDate)) {
                dateStamp = (DateUtils2.parseDate(pubDate, false));
            }
            if (dateStamp == 0) {
                dateStamp = DateUtils2.now();
            }

            String link = getLink(entry, isRss);

            String content = getContent(entry, isRss);
            // Parses the extracted content string as a document and keeps its body element,
            // turning markup that was read as text into an element tree that can be sanitized and
            // searched for images.
            h0_2 parser = h0_2.l();
            HtmlElement item = parser.s
                    .parse(new StringReader(content), "", parser)
                    .body();
            // Sanitizing comes before html() and the image search, so the stored body and the
            // thumbnail both come from the cleaned tree.
            ContentParser2.sanitize(item);
            String body = item.html();
            // Thumbnail priority: the first img in the body, then whatever
            // ContentParser2.findEntryImage finds on the entry, then a URL child element that
            // looks like an image.
            String thumbnail = ContentParser2.firstImageUrl(item.select("img"), link);
            if (TextUtils.isEmpty(thumbnail)) {
                try {
                    thumbnail = ContentParser2.findEntryImage(entry, link);


                    if (TextUtils.isEmpty(thumbnail)) {
                        String enclosure = getChildText(entry, "URL");
                        String enclosureCheck = enclosure.toLowerCase(Locale.US);
                        if (enclosureCheck.contains(".jpg") || enclosureCheck.contains(".jpeg") || enclosureCheck.contains(".png") || enclosureCheck.contains(".gif")) {
                            thumbnail = enclosure;
                        }
                    }
                    // A thumbnail found outside the body is put in front of it as image HTML, so
                    // the stored content shows it. Any exception in this fallback is ignored and
                    // keeps whatever thumbnail was found so far.
                    if (!TextUtils.isEmpty(thumbnail)) {
                        body = ContentParser2.imageHtml(thumbnail) + body;
                    }


                } catch (Exception ignored) {
                }
            }
            // An entry is kept only if it has a title or a body.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {

                // create the story object


                final PagedItem article = new PagedItem();
                article.feedId = feed.id;
                article.feedTitle = feed.title;
                article.feedOption = feed.option;
                article.feedPreference = feed.preference;
                article.title = title;
                article.author = author;
                article.date = pubDate;
                article.dateMillis = dateStamp;
                article.url = link;
                article.thumbUrl = thumbnail;
                article.content = body;
                article.excerpt = summarize(body);
                // New articles always start unread and not bookmarked.
                article.isUnread = 1;
                article.isBookmarked = 0;
                append = true;
                // Unless filtering is turned off in the preferences, the title and HTML body are
                // joined and tested against AppConfig.filterWords(). A match drops the item.
                if (!AppPrefs.isFilterDisabled(context)) {
                    tempTitle = title;
                    // An empty title becomes "" before the join, so the check then runs on the
                    // body alone.
                    if (TextUtils.isEmpty(tempTitle)) {
                        tempTitle = "";
                    }
                    if (!TextUtils.isEmpty(body)) {
                        tempTitle += body;
                    }
                    if (AppUtils.containsAny(tempTitle, AppConfig.filterWords())) {
                        append = false;
                    }
                }

                if (append) {
                    articles.add(article);
                }

            }
    } catch (Exception ignored) {
        }
}
return articles;
        }

    /**
     * Same extraction as parseStream, but builds ExploreEntry objects that carry no feed fields
     * and no unread or bookmark flags. A failing entry is skipped without stopping the rest.
     */
    public List<ExploreEntry> parseSummaries(Context context, InputStream inStream) throws IOException {
        final List<ExploreEntry> entries = new ArrayList<ExploreEntry>();

        boolean append;
        String tempTitle, author;
        long dateStamp;
        ElementList xmlEntries =  readFeedItems(inStream);
    // Reverse traversal, as in parseStream, so entries come back last to first.
    int size = xmlEntries.size();
    for(int xmlEntryId = size - 1; xmlEntryId >=0; xmlEntryId--) {
        try {

            HtmlElement xmlEntry = xmlEntries.get(xmlEntryId);

            String title = getChildText(xmlEntry, "title");
            author = getAuthor(xmlEntry, isRss);

            String pubDate = getPubDate(xmlEntry);
            dateStamp = 0;

            if (!TextUtils.isEmpty(pubDate)) {
                dateStamp = (DateUtils2.parseDate(pubDate, false));
            }
            if (dateStamp == 0) {
                dateStamp = DateUtils2.now();
            }

            String link = getLink(xmlEntry, isRss);

            String content = getContent(xmlEntry, isRss);
            h0_2 parser = h0_2.l();
            HtmlElement item = parser.s
                    .parse(new StringReader(content), "", parser)
                    .body();
            ContentParser2.sanitize(item);
            String body = item.html();
            String thumbnail = ContentParser2.firstImageUrl(item.select("img"), link);
            if (TextUtils.isEmpty(thumbnail)) {
                try {
                    thumbnail = ContentParser2.findEntryImage(xmlEntry, link);

                    if (TextUtils.isEmpty(thumbnail)) {
                        String enclosure = getChildText(xmlEntry, "URL");
                        String enclosureCheck = enclosure.toLowerCase(Locale.US);
                        if (enclosureCheck.contains(".jpg") || enclosureCheck.contains(".jpeg") || enclosureCheck.contains(".png") || enclosureCheck.contains(".gif")) {
                            thumbnail = enclosure;
                        }
                    }
                    if (!TextUtils.isEmpty(thumbnail)) {
                        body = ContentParser2.imageHtml(thumbnail) + body;
                    }

                } catch (Exception ignored) {
                }
            }
            // Same keep rule and word filter as the article builders.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {

                // create the story object

                final ExploreEntry entry = new ExploreEntry();
                entry.title = title;
                entry.author = author;
                entry.date = pubDate;
                entry.dateMillis = dateStamp;
                entry.url = link;
                entry.thumbUrl = thumbnail;
                entry.content = body;
                entry.excerpt = summarize(body);

                append = true;
                if (!AppPrefs.isFilterDisabled(context)) {
                    tempTitle = title;
                    if (TextUtils.isEmpty(tempTitle)) {
                        tempTitle = "";
                    }
                    if (!TextUtils.isEmpty(body)) {
                        tempTitle += body;
                    }
                    if (AppUtils.containsAny(tempTitle, AppConfig.filterWords())) {
                        append = false;
                    }
                }

                if (append) {
                    entries.add(entry);
                }

            }
        } catch (Exception e3)
        {}
    }

return entries;
    }


    /**
     * Returns true, and wakes all threads waiting on this object, only when this call changes
     * isRss from false to true. If the flag is already true, it returns false and notifies no one.
     */
    public synchronized boolean complete() {
        if (isRss) {
            return false;
        }

        this.isRss = true;
        // notifyAll needs this object's lock, which the synchronized modifier supplies.
        notifyAll();

        return true;
    }

    /**
     * Works exactly like complete and uses the same flag, so whichever of the two runs first
     * returns true. The other returns false until isRss becomes false again.
     */
    public synchronized boolean cancel() {
        if (isRss) {
            return false;
        }

        this.isRss = true;
        notifyAll();

        return true;
    }

    /**
     * Version of parseStream for markup already parsed into an HtmlDocument. Items come from
     * findItems instead of a stream, and the per-entry steps, filtering and reverse order are the
     * same.
     */
    public List<PagedItem> buildArticles(Context context, Feed feed, HtmlDocument act) {
        final List<PagedItem> articles = new ArrayList<>();


        boolean append;
        String tempTitle, author;
        long dateStamp;

        // Sets isRss before the loop reads it, just as readFeedItems does.
        ElementList entries = findItems(act);


        for(int index = entries.size() - 1; index >=0; index--) {

        try {

            HtmlElement entry = entries.get(index);
            String title = getChildText(entry, "title");
            author = getAuthor(entry, isRss);

            String pubDate = getPubDate(entry);
            dateStamp = 0;

            if (!TextUtils.isEmpty(pubDate)) {
                dateStamp = (DateUtils2.parseDate(pubDate, false));
            }
            if (dateStamp == 0) {
                dateStamp = DateUtils2.now();
            }

            String link = getLink(entry, isRss);

            String content = getContent(entry, isRss);
            h0_2 parser = h0_2.l();
            HtmlElement item = parser.s
                    .parse(new StringReader(content), "", parser)
                    .body();
            ContentParser2.sanitize(item);
            String body = item.html();
            String thumbnail = ContentParser2.firstImageUrl(item.select("img"), link);
            if (TextUtils.isEmpty(thumbnail)) {
                try {
                    thumbnail = ContentParser2.findEntryImage(entry, link);


                    if (TextUtils.isEmpty(thumbnail)) {
                        String enclosure = getChildText(entry, "URL");
                        String enclosureCheck = enclosure.toLowerCase(Locale.US);
                        if (enclosureCheck.contains(".jpg") || enclosureCheck.contains(".jpeg") || enclosureCheck.contains(".png") || enclosureCheck.contains(".gif")) {
                            thumbnail = enclosure;
                        }
                    }
                    if (!TextUtils.isEmpty(thumbnail)) {
                        body = ContentParser2.imageHtml(thumbnail) + body;
                    }
                } catch (Exception ignored) {
                }
            }
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {

                // create the story object

                final PagedItem article = new PagedItem();
                article.feedId = feed.id;
                article.feedTitle = feed.title;
                article.feedOption = feed.option;
                article.feedPreference = feed.preference;
                article.title = title;
                article.author = author;
                article.date = pubDate;
                article.dateMillis = dateStamp;
                article.url = link;
                article.thumbUrl = thumbnail;
                article.content = body;
                article.excerpt = summarize(body);
                article.isUnread = 1;
                article.isBookmarked = 0;

                append = true;
                if (!AppPrefs.isFilterDisabled(context)) {
                    tempTitle = title;
                    if (TextUtils.isEmpty(tempTitle)) {
                        tempTitle = "";
                    }
                    if (!TextUtils.isEmpty(body)) {
                        tempTitle += body;
                    }
                    if (AppUtils.containsAny(tempTitle, AppConfig.filterWords())) {
                        append = false;
                    }
                }

                if (append) {


                        articles.add(article);

                }

            }

        } catch (Exception e3) {}

    }
return articles;
}

    /**
     * Tries item containers in a fixed order: channel/item, feed/entry, rdf|rdf/item, then
     * feed/item. isRss ends up false only when feed/entry matches, so the RDF and feed/item cases
     * are read by RSS rules.
     */
    public ElementList findItems(HtmlDocument act)
    {
        ElementList result = act.select("channel").select("item");
        isRss = true;
        if (result.isEmpty()) {
            result = act.select("feed").select("entry");
            if (result.isEmpty()) {
                result = act.select("rdf|rdf").select("item");
                if (result.isEmpty()) {
                    result = act.select("feed").select("item");
                }

            }
            else
            {
                // Reached only when feed/entry found something, so the rest of the parse follows
                // Atom rules.
                isRss = false;
            }
        }
        return result;
    }
    /**
     * Reads the stream fully into a string, parses it, and locates items with the same ordered
     * fallbacks and isRss rule as findItems.
     */
    public ElementList readFeedItems(InputStream inStream) throws IOException {

        String feedStream = AppUtils.readStream(inStream);

        h0_2 parser = h0_2.r();
        HtmlElement html = parser.s
                .parse(new StringReader(feedStream), "", parser);

        ElementList result = html.select("channel").select("item");
        isRss = true;
        if (result.isEmpty()) {
            result = html.select("feed").select("entry");
            if (result.isEmpty()) {
                result = html.select("rdf|rdf").select("item");
                if (result.isEmpty()) {
                    result = html.select("feed").select("item");
                }

            }
            else
            {
                isRss = false;
            }
        }

        return result;
    }

    /**
     * Returns the text of the first match whose own parent has the same tag name as parent. It
     * returns an empty string when nothing matches or when any exception occurs. The parent-tag
     * check rejects matches that sit inside some other element, such as a title nested in a child
     * of the item. In names like dc|creator, the pipe separates a namespace prefix from the local
     * name.
     */
    public String getChildText(HtmlElement parent, String name)
    {

        String result = "";
        try {
            ArrayList<HtmlElement> es = parent.select(name);
            if (!es.isEmpty()) {

                for(HtmlElement e : es)
                {
                if (e != null && ((HtmlElement) e.parentNode).tag.name.equals(parent.tag.name)) {
                    result = e.text();
                    break;
                }
                }

            }
        } catch (Exception ignored) {
        }

        return result;

    }

    /**
     * RSS items read dc|creator, and Atom entries read the name inside the first author element.
     * Either way, an empty result falls back to the text of an author child, so an RSS author
     * given only in author still appears.
     */
    public String getAuthor(HtmlElement parent, boolean isRss)
    {
        String result = "";

        if (isRss) {
            result = getChildText(parent, "dc|creator");
        } else {
            HtmlElement author = parent.elementsByTag(
                    "author").first();
            if (author != null) {
                author = author.elementsByTag(
                        "name").first();
                if (author != null) {
                    result = author.text();
                }
            }
        }

        if (TextUtils.isEmpty(result)) {
            result = getChildText(parent, "author");
        }

        return result;
    }

    /**
     * Uses the first non-empty source among fulltext, content|encoded (RSS) or content (Atom),
     * description or summary, and last a YouTube embed built from yt|videoId and
     * media|description. Audio and video markup from ContentParser2.mediaHtml is then added after
     * whichever text was chosen, even when that text is empty.
     */
    public String getContent(HtmlElement parent, boolean isRss)
    {
        StringBuilder content = new StringBuilder(getChildText(parent, "fulltext"));
        if (TextUtils.isEmpty(content)) {
            HtmlElement element;
            content = new StringBuilder(getChildText(parent, isRss ? "content|encoded" : "content"));
            if (TextUtils.isEmpty(content)) {
                content = new StringBuilder(getChildText(parent, isRss ? "description" : "summary"));
                if (TextUtils.isEmpty(content)) {
                    HtmlElement yt = parent.selectFirst("yt|videoId");
                    element = parent.selectFirst("media|description");
                    if (yt != null && element != null) {
                        String videoId = yt.text();
                        String ytContent = element.text();
                        if (!TextUtils.isEmpty(videoId) && !ytContent.contains(videoId)) {
                            ytContent = "<iframe width=\"655\" height=\"368\" src=\""
                                    + String.format("https://www.youtube.com/embed/%s?feature=oembed", videoId)
                                    + "\" frameborder=\"0\" allowfullscreen></iframe>" + " " + ytContent;
                        }
                        content = new StringBuilder(ytContent);
                    }
                }
            }
        }
        // Audio comes first, then video. A blank or failing lookup adds nothing.
        String media = "";
        try {
            String audio = ContentParser2.mediaHtml(parent, "audio");
            if (audio != null && audio.trim().length() > 0) {
                media = audio;
            }
        } catch (Exception ignored) {
        }
        try {
            String video = ContentParser2.mediaHtml(parent, "video");
            if (video != null && video.trim().length() > 0) {
                media = media + video;
            }
        } catch (Exception ignored) {
        }
        content.append(media);

        return content.toString();
    }

    /**
     * Returns the first non-empty text among nine date elements, checked in the order written. An
     * empty string means none was found, and the callers then use the current time.
     */
    public String getPubDate(HtmlElement parent)
    {
        String result = getChildText(parent, "pubDate");
        if (TextUtils.isEmpty(result)) {
            result = getChildText(parent, "dc|date");
            if (TextUtils.isEmpty(result)) {
                result = getChildText(parent, "published");
                if (TextUtils.isEmpty(result)) {
                    result = getChildText(parent, "updated");
                    if (TextUtils.isEmpty(result)) {
                        result = getChildText(parent, "atom|updated");
                        if (TextUtils.isEmpty(result)) {
                            result = getChildText(parent, "atom|published");
                            if (TextUtils.isEmpty(result)) {
                                result = getChildText(parent, "a10|updated");
                                if (TextUtils.isEmpty(result)) {
                                    result = getChildText(parent, "date");
                                    if (TextUtils.isEmpty(result)) {
                                        result = getChildText(parent, "publishedDate");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * RSS links come from the text of the link element. Atom links come from the href of the first
     * link with rel=alternate, else type=text/html, else any href, counting only links whose
     * parent has the entry's tag. An empty result falls back to feedburner|origLink and then to a
     * URL-shaped guid or id. A link ending in .mp3 or .mp4 is replaced by such a guid or id when
     * one exists.
     */
    public String getLink(HtmlElement parent, boolean isRss)
    {
        String result = "";

        if (isRss) {
            result = getChildText(parent, "link");
        } else {
            ArrayList<HtmlElement> es = parent.select("link[rel=alternate]");
            if (es.isEmpty()) {
                es = parent.select("link[type=text/html]");
                if (es.isEmpty()) {
                    es = parent.select("link[href]");
                }
            }
            if (!es.isEmpty()) {
                for(HtmlElement e : es)
                {
                // Same parent-tag test as getChildText, so a link nested inside another element is
                // ignored.
                if (e != null && ((HtmlElement) e.parentNode).tag.name.equals(parent.tag.name))
                {
                    result = e.attr("href");
                    break;}

            }
            }
        }

        // fall back to the guid or id when it looks like a URL
        if (TextUtils.isEmpty(result)) {
            result = getChildText(parent, "feedburner|origLink");
            if (TextUtils.isEmpty(result)) {
                try {
                    String checkRegEx = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
                    String alternate = getChildText(parent, "guid");
                    if (TextUtils.isEmpty(alternate)) {
                        alternate = getChildText(parent, "id");
                    }
                    // A guid that is present but not URL-shaped is not used. id is checked only
                    // when guid is empty.
                    if (alternate.matches(checkRegEx)) {
                        result = alternate;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        if (!TextUtils.isEmpty(result)) {
            // rewrite link if MP3 (podcasts)
            try {
                String checkRegEx = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
                // Compares the lowercased link, so .MP3 also counts. The media link stays when no
                // URL-shaped guid or id exists.
                if (result.toLowerCase(Locale.US).endsWith(".mp3") || result.toLowerCase(Locale.US).endsWith(".mp4")) {
                    String alternate = getChildText(parent, "guid");
                    if (TextUtils.isEmpty(alternate)) {
                        alternate = getChildText(parent, "id");
                    }
                    if (alternate.matches(checkRegEx)) {
                        result = alternate;
                    }
                }
            } catch (Exception ignored) {
            }

        }

        return result;
    }

    /**
     * Builds a plain-text excerpt: at most the first 2048 characters of HTML are parsed, and the
     * text is capped at 156 characters plus an ellipsis. For example, 200 characters of text
     * become 156 characters followed by …, 157 in all. Empty or null input, or a failure while
     * parsing, gives an empty string.
     */
    public String summarize(String body) {
        String summary = "";
        try {
            if (!TextUtils.isEmpty(body)) {
                // The cut is made on the HTML before parsing, so the excerpt comes from the first
                // 2048 characters of markup, not of visible text.
                if (body.length() > 2048) {
                    body = body.substring(0, 2048);
                }
                h0_2 parser = h0_2.l();
                HtmlElement item = parser.s
                        .parse(new StringReader(body), "", parser);
                summary = item.text();
                try {
                    int summaryLength = 156;
                    if(summary.length() > summaryLength)
                        summary = summary.substring(0, summaryLength) + "…";
                } catch (Exception e) {
                }

            }
        } catch (Exception ignored) {
}
        return summary;
    }
}
