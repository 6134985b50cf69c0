// Stands for jsoup's org.jsoup.nodes.Node: a thin view that hands on to the wrapped node.
package app.htmlnodes;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed HTML or XML tree. Views are made on demand, so two views of the same node
 * are equal but not the same object; parentNode is the parent at the time the view was made, and
 * changes made through the view keep it current.
 */
public class HtmlNode {

    /** The jsoup node this view hands on to. */
    public final Node node;

    /** The parent element or document, or null for a root or a removed node. */
    public HtmlNode parentNode;

    protected HtmlNode(Node node) {
        this.node = node;
        Node parent = node.parentNode();
        // The parent is wrapped once, at construction. Moves done on the jsoup node without going
        // through this view leave parentNode stale, while parent() and hasParent() always ask the
        // jsoup node.
        this.parentNode = parent == null ? null : wrap(parent);
    }

    /**
     * A view of the jsoup node, of the most specific kind: document ({@link dg.f_2}), element
     * ({@link dg.h_2}) or other node ({@link dg.l_2}).
     */
    public static HtmlNode wrap(Node node) {
        // A null node gives a null view, so callers can wrap a missing parent without a check.
        if (node == null) {
            return null;
        }
        // The Document test must come before the Element test, because a jsoup Document is itself
        // an Element and would otherwise get an element view.
        if (node instanceof Document) {
            return new dg.f_2((Document) node);
        }
        if (node instanceof Element) {
            return new dg.h_2((Element) node);
        }
        return new dg.l_2(node);
    }

    /** Views of the given jsoup nodes, in order. */
    public static List<HtmlNode> wrapAll(List<? extends Node> nodes) {
        // The list is presized and filled in input order, one new view per node; an empty input
        // gives an empty list.
        List<HtmlNode> result = new ArrayList<>(nodes.size());
        for (Node n : nodes) {
            result.add(wrap(n));
        }
        return result;
    }

    /** Detaches this node from its parent. */
    public void remove() {
        node.remove();
        // Cleared so this view no longer reports the old parent once node.remove() has detached
        // the node from the jsoup tree.
        parentNode = null;
    }

    /** True when this node has a parent. */
    public boolean hasParent() {
        return node.parentNode() != null;
    }

    /** The parent, or null. */
    public HtmlNode parent() {
        Node parent = node.parentNode();
        return parent == null ? null : wrap(parent);
    }

    /** The value of the attribute, or "" when it is missing. */
    public String attr(String key) {
        return node.attr(key);
    }

    /** Sets the attribute and returns this node. */
    public HtmlNode attr(String key, String value) {
        node.attr(key, value);
        return this;
    }

    /** True when the attribute is present. */
    public boolean hasAttr(String key) {
        return node.hasAttr(key);
    }

    /** The base URI of this node. */
    public String baseUri() {
        return node.baseUri();
    }

    /** The outer HTML of this node. */
    public String outerHtml() {
        return node.outerHtml();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is identity of the wrapped jsoup node, not its content: two views of one node
        // are equal, while two nodes that look alike are not.
        return o instanceof HtmlNode && ((HtmlNode) o).node == node;
    }

    @Override
    public int hashCode() {
        // Identity hash of the wrapped node, in step with equals, so views work as keys in hash
        // sets and maps.
        return System.identityHashCode(node);
    }

    @Override
    public String toString() {
        return node.toString();
    }
}
