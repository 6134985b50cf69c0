// Stands for jsoup's org.jsoup.safety.Cleaner: copies what a safelist allows into a new tree.
package app.htmlsafety;

import app.htmlnodes.HtmlElement;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.safety.Cleaner;
import org.jsoup.select.NodeVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleans trees by its safelist, handing on to jsoup's Cleaner.
 */
public class HtmlCleaner {

    /**
     * The safelist is read at each clean, so tags added to it later affect later cleans.
     */
    public final HtmlSafelist safelist;

    public HtmlCleaner(HtmlSafelist safelist) {
        this.safelist = safelist;
    }

    /**
     * A visitor that, on its first visit (the root), copies the allowed part of the root's
     * content into the destination; its later visits do nothing. Dropped elements leave their
     * allowed content in their place.
     */
    public final class CleaningVisitor implements NodeVisitor {

        public final HtmlElement root;
        public final HtmlElement destination;
        /**
         * Set on the first head call, so only the root visit does the copy and the visits of its
         * descendants return at once.
         */
        private boolean done;

        public CleaningVisitor(HtmlElement root, HtmlElement destination, Object unused) {
            this.root = root;
            this.destination = destination;
        }

        @Override
        public void head(Node node, int depth) {
            if (done) {
                return;
            }
            done = true;
            Document dirty = Document.createShell(root.element.baseUri());
            // Clones are used so the root's own tree is left unchanged. They go into a fresh
            // shell's body because jsoup's Cleaner reads only the body.
            for (Node child : root.element.childNodes()) {
                dirty.body().appendChild(child.clone());
            }
            Document clean = new Cleaner(safelist.safelist).clean(dirty);
            // Copied to a new list first, because each appendChild below moves a node out of
            // clean's body; iterating that body directly would change the list while it is being
            // walked.
            List<Node> kept = new ArrayList<>(clean.body().childNodes());
            for (Node child : kept) {
                destination.element.appendChild(child);
            }
        }

        @Override
        public void tail(Node node, int depth) {
        }
    }
}
