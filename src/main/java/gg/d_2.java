// Stands for jsoup's org.jsoup.select.Elements (obfuscated name): p remove, m html, r select,
// e attr.
package gg;

import dg.h_2;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Element views found by a query, in document order.
 */
public class d_2 extends ArrayList<h_2> {

    /** Views of the jsoup elements. */
    public static d_2 of(Collection<Element> elements) {
        // Each jsoup element gets a new h_2 view, in the order the collection gives them.
        d_2 list = new d_2();
        for (Element e : elements) {
            list.add(new h_2(e));
        }
        return list;
    }

    /**
     * Rebuilt on every call from the views now in the list, so the bulk operations always see the
     * list's current contents.
     */
    private Elements elements() {
        Elements result = new Elements(size());
        for (h_2 e : this) {
            result.add(e.element);
        }
        return result;
    }

    /** Removes every element from the tree. */
    public d_2 p() {
        for (h_2 e : this) {
            // Calls H on each view in list order; the list keeps its views and is returned for
            // chaining.
            e.H();
        }
        return this;
    }

    /** The combined inner HTML, separated by new lines. */
    public String m() {
        return elements().html();
    }

    /** Elements under these (and these) matching the CSS query. */
    public d_2 r(String cssQuery) {
        // The jsoup select also matches the listed elements themselves, and every result is
        // wrapped in a new view.
        return of(elements().select(cssQuery));
    }

    /** Sets the attribute on every element. */
    public d_2 e(String key, String value) {
        // The temporary Elements holds the same element objects as the views, so setting the
        // attribute changes the tree.
        elements().attr(key, value);
        return this;
    }
}
