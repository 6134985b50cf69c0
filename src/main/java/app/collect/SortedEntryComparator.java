/*
 * Orders PagedItem objects by dateMillis, later first, with zero or negative dates after every
 * positive one; positive dates are compared as decimal text.
 */
package app.collect;

import app.model.PagedItem;
import java.text.Collator;
import java.util.Comparator;

public final class SortedEntryComparator implements Comparator {

    public static final SortedEntryComparator INSTANCE;

    static {
        INSTANCE = new SortedEntryComparator();
    }

    @Override
    public final int compare(Object leftObject, Object rightObject) {
        // rightItem is the first argument, so comparing leftDate with rightDate puts later dates
        // first.
        PagedItem rightItem = (PagedItem) leftObject;
        PagedItem leftItem = (PagedItem) rightObject;

        long rightDate = rightItem.dateMillis;

        // A non-positive date sorts after every positive date; two non-positive dates are equal.
        if (rightDate <= 0 || leftItem.dateMillis <= 0) {
            return Boolean.compare(rightDate <= 0, leftItem.dateMillis <= 0);
        }

        long leftDate = leftItem.dateMillis;
        Collator collator = Collator.getInstance();
        // Example: first 1600000000000, second 1700000000000 gives a positive result, so the
        // second sorts first.
        return collator.compare(String.valueOf(leftDate), String.valueOf(rightDate));
    }
}
