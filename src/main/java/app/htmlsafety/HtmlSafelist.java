// Stands for jsoup's org.jsoup.safety.Safelist: the tags and attributes a clean keeps.
package app.htmlsafety;

import org.jsoup.safety.Safelist;

/**
 * The elements and attributes that cleaning keeps; everything else is dropped (the text of a
 * dropped element is kept). Hands on to jsoup's Safelist.
 */
public class HtmlSafelist {

    /**
     * The jsoup Safelist that this wrapper changes in place; addTags and addAttributes mutate it
     * and return this for chaining.
     */
    public final Safelist safelist;

    public HtmlSafelist() {
        // An empty Safelist allows no tags, so cleaning with it keeps only text until tags are
        // added.
        this(new Safelist());
    }

    public HtmlSafelist(Safelist safelist) {
        this.safelist = safelist;
    }

    /** Keeps text only. */
    public static HtmlSafelist none() {
        // Each factory wraps a new jsoup Safelist, so changing one returned object does not change
        // the others.
        return new HtmlSafelist(Safelist.none());
    }

    /** Keeps b, em, i, strong and u. */
    public static HtmlSafelist simpleText() {
        return new HtmlSafelist(Safelist.simpleText());
    }

    /** Keeps simple text formatting, lists, quotes and links (with rel=nofollow added). */
    public static HtmlSafelist basic() {
        return new HtmlSafelist(Safelist.basic());
    }

    /** As basic, plus img with its common attributes. */
    public static HtmlSafelist basicWithImages() {
        return new HtmlSafelist(Safelist.basicWithImages());
    }

    /** Keeps the full range of text and structural body HTML. */
    public static HtmlSafelist relaxed() {
        return new HtmlSafelist(Safelist.relaxed());
    }

    /** Allows the tags. */
    public HtmlSafelist addTags(String... tags) {
        safelist.addTags(tags);
        return this;
    }

    /** Allows the attributes on the tag (":all" for every tag). */
    public HtmlSafelist addAttributes(String tag, String... attributes) {
        // Example: addAttributes(":all", "class") keeps the class attribute on every allowed tag.
        safelist.addAttributes(tag, attributes);
        return this;
    }
}
