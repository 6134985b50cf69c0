// Stands for jsoup's org.jsoup.parser.TreeBuilder: builds a tree by handing on to jsoup's parser.
package app.htmlparser;

import androidx.fragment.app.h0_2;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import app.htmlnodes.HtmlNode;

import org.jsoup.parser.Parser;

import java.io.Reader;
import java.util.List;

/**
 * A tree builder: parses HTML or XML into a document or into a fragment's nodes.
 */
public abstract class HtmlParser {

    /** A new jsoup parser of this builder's kind (HTML or XML). */
    protected abstract Parser newParser();

    /** Parses the whole input into a document; the settings holder is read for nothing else. */
    public HtmlDocument parse(Reader input, String baseUri, h0_2 settings) {
        // A new jsoup parser is made on each call, so one builder can serve many parses; the
        // settings argument is never read.
        return new dg.f_2(newParser().parseInput(input, baseUri));
    }

    /** Same as {@link #parse(Reader, String, h0_2)}. */
    public HtmlDocument parseInput(Reader input, String baseUri, h0_2 settings) {
        return parse(input, baseUri, settings);
    }

    /** Parses the HTML as the content of the context element (which is not changed). */
    public List<HtmlNode> parseFragment(String html, HtmlElement context, String baseUri,
            h0_2 settings) {
        // jsoup's HTML fragment parser is used here whatever newParser returns, which is why
        // XmlTreeBuilder overrides this method. A null context is passed on as null, and the
        // settings argument is not read.
        return HtmlNode.wrapAll(Parser.parseFragment(html,
                context == null ? null : context.element, baseUri));
    }
}
