package app.collect;

import app.model.PagedItem;
import java.text.Collator;
import java.util.Comparator;

/**
 * @noinspection ALL
 */
public final class EntryDateComparator implements Comparator {
    public static final EntryDateComparator INSTANCE = new EntryDateComparator();
    @Override
    public final int compare(
            Object o1,
            Object o2)
    {
        PagedItem source = (PagedItem) o1;
        PagedItem target = (PagedItem) o2;
        long t, s;
        // Here t holds the source date and s the target, so comparing s to t sorts later dates
        // first. A non-positive date sorts after every positive date; two non-positive dates are
        // equal.
        if ((t = source.dateMillis) > 0 && (s = target.dateMillis) > 0) {
            return Collator.getInstance().compare(String.valueOf(s), String.valueOf(t));
        }
        return Boolean.compare(source.dateMillis <= 0, target.dateMillis <= 0);
    }
}
