// Stands for jsoup's org.jsoup.nodes.Element (obfuscated name): t0 select, w0 text, i0 html,
// h0 hasText, v the tag.
package dg;

import app.htmlnodes.HtmlElement;

import gg.d_2;

import org.jsoup.nodes.Element;

/**
 * An element view, also under the minified member names.
 */
public class h_2 extends HtmlElement {

    /** The tag: u is its block flag. */
    public final Tag v;

    public h_2(Element element) {
        super(element);
        // The block flag is read once here, so a later change to the element's tag does not show
        // in v.
        this.v = new Tag(element.tag());
    }

    /** Elements matching the CSS query, this one included. */
    public d_2 t0(String cssQuery) {
        // The search covers this element and all its descendants; the jsoup Elements result is
        // passed to gg.d_2.of.
        return d_2.of(element.select(cssQuery));
    }

    /** The combined, normalised text. */
    public String w0() {
        // Includes the text of child elements with whitespace normalised; for example, <p>a
        // <b>b</b></p> gives "a b".
        return element.text();
    }

    /** The inner HTML. */
    public String i0() {
        return html();
    }

    /** True when this element or a descendant holds non-blank text. */
    public boolean h0() {
        // Text made only of whitespace does not count, so an element holding just spaces gives
        // false.
        return element.hasText();
    }

    /** A tag's block flag (u). */
    public static final class Tag {

        public final boolean u;

        Tag(org.jsoup.parser.Tag tag) {
            // Copies jsoup's isBlock at construction; the flag never changes after that.
            this.u = tag.isBlock();
        }
    }
}
