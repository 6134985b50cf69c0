/*
 * Comparator for sorting Article topics by the link field, which holds the shown title.
 */
package app.listeners;

import java.util.Comparator;

import app.model.Article;

/**
 * Orders topics by their shown title (Article.link), ignoring case; missing titles come first.
 */
public final class TitleComparator implements Comparator<Object> {

    public static final TitleComparator INSTANCE = new TitleComparator();

    private TitleComparator() {
    }

    @Override
    public int compare(Object a, Object b) {
        // Any argument that is not an Article throws ClassCastException. Example: null against "a"
        // gives -1, and "apple" against "Banana" gives a negative result.
        String left = ((Article) a).link;
        String right = ((Article) b).link;
        if (left == null) return right == null ? 0 : -1;
        if (right == null) return 1;
        return left.compareToIgnoreCase(right);
    }
}
