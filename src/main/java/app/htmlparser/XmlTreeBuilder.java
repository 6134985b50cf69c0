// Stands for jsoup's org.jsoup.parser.XmlTreeBuilder: the XML tree builder.
package app.htmlparser;

import app.htmlnodes.HtmlElement;
import app.htmlnodes.HtmlNode;

import androidx.fragment.app.h0_2;

import org.jsoup.parser.Parser;

import java.util.List;

/**
 * Builds XML trees as written, without HTML's fix-ups; tag names keep their case.
 */
public class XmlTreeBuilder extends HtmlParser {

    @Override
    protected Parser newParser() {
        // Unlike the HTML parser, the XML parser adds no html, head or body elements to the tree.
        return Parser.xmlParser();
    }

    @Override
    public List<HtmlNode> parseFragment(String html, HtmlElement context, String baseUri,
            h0_2 settings) {
        // Uses jsoup's XML fragment parser instead of the base class's HTML one; the context
        // element and the settings are ignored, because the XML parse takes no context.
        return HtmlNode.wrapAll(Parser.parseXmlFragment(html, baseUri));
    }
}
