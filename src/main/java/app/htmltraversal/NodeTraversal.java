// Stands for jsoup's org.jsoup.select.NodeTraversor: walks a tree depth first.
package app.htmltraversal;

import app.htmlnodes.HtmlNode;

import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

/**
 * Walks the tree under a root, depth first, calling the visitor's head and tail for each node.
 */
public final class NodeTraversal {

    private NodeTraversal() {
    }

    /** Visits root and every node under it. */
    public static void traverse(NodeVisitor visitor, HtmlNode root) {
        // The visitor receives raw jsoup nodes, not views. Root must be non-null, since its node
        // is read before the walk starts.
        NodeTraversor.traverse(visitor, root.node);
    }
}
