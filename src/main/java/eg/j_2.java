// Stands for jsoup's org.jsoup.parser.HtmlTreeBuilder (obfuscated name): e(reader, baseUri,
// parser) is parse.
package eg;

import androidx.fragment.app.h0_2;

import app.htmlparser.HtmlTreeBuilder;

import dg.f_2;

import java.io.Reader;

/**
 * The HTML tree builder, also under its minified parse name.
 */
public class j_2 extends HtmlTreeBuilder {

    /** Parses the whole input into a document. */
    public f_2 e(Reader input, String baseUri, h0_2 settings) {
        // Each call creates a fresh parser from newParser(), which reads the whole input, and
        // wraps the resulting jsoup document in a new f_2.
        return new f_2(newParser().parseInput(input, baseUri));
    }
}
