// Stands for jsoup's org.jsoup.nodes.Document (obfuscated name): y0() is body().
package dg;

import app.htmlnodes.HtmlDocument;

import org.jsoup.nodes.Document;

/**
 * A document view, also under the minified member names; every document view is one.
 */
public class f_2 extends HtmlDocument {

    public f_2(Document document) {
        // The jsoup document is passed to HtmlDocument unchanged.
        super(document);
    }

    /** The body element, created when missing. */
    public h_2 y0() {
        // jsoup's body() adds a body element when the document lacks one. The cast needs the view
        // it returns to be an h_2.
        return (h_2) body();
    }
}
