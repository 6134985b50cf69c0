// Stands for jsoup's org.jsoup.nodes.Node (obfuscated name): s the parent, H() remove(),
// R(html) before(html), i(key) attr(key).
package dg;

import app.htmlnodes.HtmlNode;

import org.jsoup.nodes.Node;

/**
 * A node view, also under the minified member names; every view made by
 * {@link HtmlNode#wrap} is one.
 */
public class l_2 extends HtmlNode {

    /** The parent at the time the view was made, or null. */
    public l_2 s;

    public l_2(Node node) {
        super(node);
        // The parent is captured once. If the node later moves, s still names the old parent until
        // remove() clears it.
        this.s = (l_2) parentNode;
    }

    /** The attribute's value, or "". */
    public String i(String key) {
        // jsoup returns an empty string for a missing attribute, never null.
        return node.attr(key);
    }

    /** Detaches this node from its parent. */
    public void H() {
        remove();
    }

    @Override
    public void remove() {
        super.remove();
        // Cleared after the superclass removes the node, so s never names a parent the node has
        // already left.
        s = null;
    }

    /** Parses the HTML and inserts it before this node. */
    public l_2 R(String html) {
        // The parsed nodes become preceding siblings, so the node needs a parent. The method
        // returns this node, so calls can chain.
        node.before(html);
        return this;
    }
}
