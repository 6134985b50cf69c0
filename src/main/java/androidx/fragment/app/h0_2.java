// Stands for jsoup's org.jsoup.parser.Parser (obfuscated name): l() is htmlParser(),
// r() xmlParser(), s the tree builder.
package androidx.fragment.app;

import app.htmlparser.HtmlParser;
import app.htmlparser.XmlTreeBuilder;

/**
 * A parser: the tree builder to use (s), handed to the builder's parse calls.
 */
public class h0_2 {

    /** The tree builder; an HTML parser's is an {@link eg.j_2}. */
    public final HtmlParser s;

    public h0_2(HtmlParser treeBuilder) {
        this.s = treeBuilder;
    }

    /** A new HTML parser. */
    public static h0_2 l() {
        return new h0_2(new eg.j_2());
    }

    /** A new XML parser. */
    public static h0_2 r() {
        return new h0_2(new XmlTreeBuilder());
    }
}
