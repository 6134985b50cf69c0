// Stands for jsoup's org.jsoup.nodes.Document: a thin view that hands on to the wrapped document.
package app.htmlnodes;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * A parsed document. outputSettings starts as the document's own settings; a new value assigned
 * to it is used when this document's body or head is serialised through its views.
 */
public class HtmlDocument extends dg.h_2 {

    /**
     * The wrapped jsoup document; body(), head() and the serialising overrides all read it
     * directly.
     */
    public final Document document;

    /** How the document serialises. */
    public Document.OutputSettings outputSettings;

    public HtmlDocument(Document document) {
        super(document);
        this.document = document;
        // Starts as the same object the document holds, so applySettings does nothing until a
        // different object is assigned; changes made to this object in place reach the document at
        // once.
        this.outputSettings = document.outputSettings();
    }

    /** An empty document with html, head and body, for the base URI. */
    public static HtmlDocument createShell(String baseUri) {
        return new dg.f_2(Document.createShell(baseUri));
    }

    /** The body element, created when missing. */
    public HtmlElement body() {
        // Returns a view owned by this document rather than a plain wrap, so serialising the body
        // later through that view still applies a replaced outputSettings.
        return owned(document.body());
    }

    /** The head element, created when missing. */
    public HtmlElement head() {
        return owned(document.head());
    }

    @Override
    public String html() {
        // Pushed before serialising so the output follows the current outputSettings even when it
        // was reassigned after construction.
        applySettings();
        return super.html();
    }

    @Override
    public String outerHtml() {
        applySettings();
        return super.outerHtml();
    }

    /** Hands a replaced outputSettings value on to the document. */
    void applySettings() {
        // Null keeps the document's existing settings, and the reference check skips a needless
        // set when the same object is already installed. Example: assigning a new OutputSettings
        // with prettyPrint(false) and then calling body().html() installs it before the HTML is
        // built.
        if (outputSettings != null && outputSettings != document.outputSettings()) {
            document.outputSettings(outputSettings);
        }
    }

    private dg.h_2 owned(Element element) {
        return new OwnedElement(element, this);
    }

    /** An element view that applies its document's outputSettings before serialising. */
    static final class OwnedElement extends dg.h_2 {

        /**
         * The document whose outputSettings this view pushes before each serialisation; views made
         * by a plain wrap lack it and serialise with whatever settings the document already has.
         */
        final HtmlDocument owner;

        OwnedElement(Element element, HtmlDocument owner) {
            super(element);
            this.owner = owner;
        }

        @Override
        public String html() {
            owner.applySettings();
            return super.html();
        }

        @Override
        public String outerHtml() {
            owner.applySettings();
            return super.outerHtml();
        }
    }
}
