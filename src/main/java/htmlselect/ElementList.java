// Stands for jsoup's org.jsoup.select.Elements: a list of element views handing on to jsoup.
package htmlselect;

import app.htmlnodes.HtmlElement;
import app.htmlnodes.HtmlNode;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Elements found by a query, in document order. Changes to the list itself do not touch the
 * tree; remove() and the other tree methods do.
 */
public class ElementList extends ArrayList<HtmlElement> {

    /**
     * An empty list; adding views does not change any document.
     */
    public ElementList() {
    }

    /**
     * Copies the views into a new list; the views, and the elements they stand for, are shared
     * with the source.
     */
    public ElementList(Collection<? extends HtmlElement> elements) {
        super(elements);
    }

    /** Views of the jsoup elements. */
    public static ElementList of(Collection<Element> elements) {
        ElementList list = new ElementList();
        for (Element e : elements) {
            // The cast needs HtmlNode.wrap to return an HtmlElement for every Element; anything
            // else throws ClassCastException.
            list.add((HtmlElement) HtmlNode.wrap(e));
        }
        return list;
    }

    /** The jsoup elements behind the views. */
    public Elements elements() {
        // A fresh jsoup Elements on every call, so the text, html, attr and select results follow
        // the list's current views.
        Elements result = new Elements(size());
        for (HtmlElement e : this) {
            result.add(e.element);
        }
        return result;
    }

    /** Elements under these (and these) matching the CSS query. */
    public ElementList select(String cssQuery) {
        // The jsoup select also matches the listed elements themselves; the results are new views.
        return of(elements().select(cssQuery));
    }

    /** The first element, or null when empty. */
    public HtmlElement first() {
        // Returning null, not throwing, on an empty list means callers must check for null.
        return isEmpty() ? null : get(0);
    }

    /** The combined text of all the elements, separated by spaces. */
    public String text() {
        return elements().text();
    }

    /** The combined inner HTML of all the elements, separated by new lines. */
    public String html() {
        return elements().html();
    }

    /** The combined outer HTML of all the elements. */
    public String outerHtml() {
        return elements().outerHtml();
    }

    /** The attribute's value on the first element that has it, or "". */
    public String attr(String key) {
        // Reads through the jsoup elements in list order, so the order of the views decides which
        // value wins.
        return elements().attr(key);
    }

    /** Sets the attribute on every element. */
    public ElementList attr(String key, String value) {
        // Sets the attribute through each view in turn, so the change lands on each element in the
        // tree.
        for (HtmlElement e : this) {
            e.attr(key, value);
        }
        return this;
    }

    /** Removes every element from the tree; the list keeps its views. */
    public ElementList remove() {
        // Each view removes its element from the tree, but the view stays in the list and can
        // still be read afterwards.
        for (HtmlElement e : this) {
            e.remove();
        }
        return this;
    }
}
