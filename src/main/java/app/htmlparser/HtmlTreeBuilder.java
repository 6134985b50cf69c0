// Stands for jsoup's org.jsoup.parser.HtmlTreeBuilder: the HTML tree builder.
package app.htmlparser;

import org.jsoup.parser.Parser;

/**
 * Builds HTML trees the way browsers do, fixing up malformed markup.
 */
public class HtmlTreeBuilder extends HtmlParser {

    @Override
    protected Parser newParser() {
        // A fresh jsoup HTML parser on each call, so parse state is never shared between calls.
        return Parser.htmlParser();
    }
}
