// Stands for org.jsoup.Jsoup (obfuscated name): b(url) is connect(url), c(html) parse(html).
package ag;

import dg.f_2;

import org.jsoup.Jsoup;

/**
 * jsoup's entry points under their minified names.
 */
public final class c_2 {

    /**
     * Private, since the class holds only static entry points.
     */
    private c_2() {
    }

    /** A new connection to the URL (a {@link bg.d_2}). */
    public static bg.d_2 b(String url) {
        return new bg.d_2(url);
    }

    /** Parses the HTML into a document. */
    public static f_2 c(String html) {
        // Jsoup.parse builds a full document even from a fragment, adding any missing html, head
        // and body elements.
        return new f_2(Jsoup.parse(html));
    }
}
