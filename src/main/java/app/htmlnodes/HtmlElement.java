// Stands for jsoup's org.jsoup.nodes.Element: a thin view that hands on to the wrapped element.
package app.htmlnodes;

import htmlselect.ElementList;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;

import java.util.Set;

/**
 * An element of a parsed tree, with its tag's flags in {@link #tag}.
 */
public class HtmlElement extends dg.l_2 {

    /**
     * The wrapped jsoup element; every query and change goes to it, so other views of the same
     * element see the changes.
     */
    public final Element element;

    /** The element's tag name and flags. */
    public final TagInfo tag;

    public HtmlElement(Element element) {
        super(element);
        this.element = element;
        // The tag flags are copied once here, so TagInfo keeps them as they were when the view was
        // made.
        this.tag = new TagInfo(element.tag());
    }

    /** Elements matching the CSS query, this one included, in document order. */
    public ElementList select(String cssQuery) {
        // Each call runs a fresh jsoup select, so matches reflect the tree as it is at the time of
        // the call.
        return ElementList.of(element.select(cssQuery));
    }

    /** The first element matching the CSS query, or null. */
    public HtmlElement selectFirst(String cssQuery) {
        Element found = element.selectFirst(cssQuery);
        // Null is returned directly when nothing matches, so wrap is only reached with a real
        // element.
        return found == null ? null : (HtmlElement) wrap(found);
    }

    /** Elements under this one (and itself) with the tag name. */
    public ElementList elementsByTag(String tagName) {
        return ElementList.of(element.getElementsByTag(tagName));
    }

    /** The combined, normalised text of this element and its children. */
    public String text() {
        return element.text();
    }

    /** The inner HTML. */
    public String html() {
        return element.html();
    }

    /** True when this element or a descendant holds non-blank text. */
    public boolean hasText() {
        return element.hasText();
    }

    /** True when this element has child nodes (text included), that is, when it is not empty. */
    public boolean hasChildren() {
        // Counts all child nodes, text included, while hasNoChildren counts elements only; for
        // <p>hi</p> the counts are 1 and 0, so both methods return true.
        return element.childNodeSize() > 0;
    }

    /** True when this element has no child elements. */
    public boolean hasNoChildren() {
        return element.childrenSize() == 0;
    }

    /** Adds the node as the last child, taking it from its old parent. */
    public HtmlElement appendChild(HtmlNode child) {
        // jsoup's appendChild moves the node out of any previous parent, so it is never in two
        // places. This view's parentNode is then set to match, but other views of the same node
        // keep their older parent.
        element.appendChild(child.node);
        child.parentNode = this;
        return this;
    }

    /** Parses the HTML and adds it at the end of this element. */
    public HtmlElement append(String html) {
        // The string is parsed as HTML in this element's context and added as new child nodes; it
        // is not escaped as text.
        element.append(html);
        return this;
    }

    /** Parses the HTML and adds it at the start of this element. */
    public HtmlElement prepend(String html) {
        element.prepend(html);
        return this;
    }

    /** The sibling elements after this one. */
    public ElementList nextSiblings() {
        return ElementList.of(element.nextElementSiblings());
    }

    /** The class names of the class attribute. */
    public Set<String> classNames() {
        return element.classNames();
    }

    /** Sets the class attribute. */
    public HtmlElement setClassName(String className) {
        // Replaces the whole class attribute; a value with spaces, such as "a b", yields two class
        // names from classNames().
        element.attr("class", className);
        return this;
    }

    /** The parent element, or null. */
    @Override
    public HtmlElement parent() {
        Element parent = element.parent();
        // Null for a detached element. Otherwise the parent is wrapped anew on each call rather
        // than read from parentNode, so it reflects moves made after this view was built.
        return parent == null ? null : (HtmlElement) wrap(parent);
    }

    /** The class attribute, or "". */
    public String className() {
        return element.className();
    }

    /** The data of script and style children. */
    public String data() {
        return element.data();
    }

    @Override
    public HtmlElement attr(String key, String value) {
        // Overridden to return this element type, so chained calls keep the element methods.
        element.attr(key, value);
        return this;
    }

    /**
     * A tag's name and flags: jsoup's block, inline and self-closing flags.
     */
    public static final class TagInfo {

        public final Tag tag;
        public final String name;
        public final boolean isBlock;
        public final boolean isInline;
        public final boolean isSelfClosing;

        public TagInfo(Tag tag) {
            this.tag = tag;
            // Each flag is read from the jsoup Tag once and stored, so reading the flags later
            // does not touch the Tag.
            this.name = tag.getName();
            this.isBlock = tag.isBlock();
            this.isInline = tag.isInline();
            this.isSelfClosing = tag.isSelfClosing();
        }

        /** The tag name. */
        public String getName() {
            return name;
        }
    }

    /** The wrapped jsoup element of a view, for hand-on classes. */
    static Node unwrap(HtmlNode node) {
        // Package-level access to the wrapped node, for views in this package.
        return node.node;
    }
}
