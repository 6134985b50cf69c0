// Stands for jsoup's org.jsoup.parser.Parser (obfuscated name): l() is htmlParser(),
// r() xmlParser(), s the tree builder.
package androidx.fragment.app;

import app.htmlparser.HtmlParser;
import app.htmlparser.XmlTreeBuilder;

/**
 * A parser: the tree builder to use (s), handed to the builder's parse calls.
 * <p>
 * The minified build merged this class with Firebase Dynamic Links' DynamicLink.Builder, so it
 * also plays that role: made with the no-argument constructor it has no tree builder, t holds the
 * link's parameters and b(suffix) builds the link. No link service is served, so it hands back the
 * long link built locally, which leads where a short one would.
 */
public class h0_2 {

    /** The tree builder; an HTML parser's is an {@link eg.j_2}. Null for a link builder. */
    public final HtmlParser s;

    /** A link builder's parameters (an android.os.Bundle); null for a parser. */
    public final Object t;

    /**
     * A parser, where t stays null.
     */
    public h0_2(HtmlParser treeBuilder) {
        this.s = treeBuilder;
        this.t = null;
    }

    /** A dynamic-link builder. */
    public h0_2() {
        // A link builder that starts with an empty Bundle. Callers fill it through t before
        // calling b.
        this.s = null;
        this.t = new android.os.Bundle();
    }

    /**
     * Builds the link: a task that succeeds with the long link set under "dynamicLink" (the
     * domain, ?link= with the item's URL and the parameters the caller set), as no link service
     * is reached to shorten it.
     */
    public app.result.ConsentResult b(int suffix) {
        // The result is built from whatever Parcelable is stored under "dynamicLink" in t, or null
        // if nothing was stored. On a parser, t is null, so this throws NullPointerException.
        return new app.result.ConsentResult(((android.os.Bundle) t).getParcelable("dynamicLink"), null);
    }

    /** A new HTML parser. */
    public static h0_2 l() {
        // Each call makes a new tree builder, so two parsers never share builder state.
        return new h0_2(new eg.j_2());
    }

    /** A new XML parser. */
    public static h0_2 r() {
        // Same as l, but with an XML tree builder.
        return new h0_2(new XmlTreeBuilder());
    }
}
