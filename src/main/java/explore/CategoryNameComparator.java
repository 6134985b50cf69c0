/*
 * Orders Country objects by name with a Collator for the default locale, so in an English locale
 * "apple" sorts before "Banana", unlike String.compareTo. When either name is null or empty, the
 * pair counts as equal (0). An argument that is not a Country fails with ClassCastException at the
 * casts.
 */
package explore;

import android.text.TextUtils;

import app.metadata.Country;

import java.text.Collator;
import java.util.Comparator;

public final class CategoryNameComparator implements Comparator {

    public static final CategoryNameComparator INSTANCE =
            new CategoryNameComparator();

    @Override
    public final int compare(Object first, Object second) {
        Country category1 = (Country)first;
        Country category2 = (Country)second;
        int result = 0;
        if (!TextUtils.isEmpty(category1.name) && !TextUtils.isEmpty(category2.name)) {
            Collator collator = Collator.getInstance();
            result = collator.compare(category1.name, category2.name);
        }
        return result;
    }
}
