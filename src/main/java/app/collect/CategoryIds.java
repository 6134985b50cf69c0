/*
 * Turns either kind of category list into one comma-separated id string, keeping list order and
 * duplicates; a null list or an empty one gives "", so callers need no separate check.
 */
package app.collect;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import config.Category;
import config.model.CategoryConfig;

/**
 * A module's configured categories as the comma-separated id list the post APIs filter by, e.g.
 * "3,7"; "" when there are none.
 */
public final class CategoryIds {

    private CategoryIds() {
    }

    /** The catId of each category of the mub config. */
    public static String of(List<Category> categories) {
        List<String> ids = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                // Example: categories with catIds 3 and 7 give "3,7", and a single category gives
                // "3" with no comma; a null element in the list throws NullPointerException here.
                ids.add(category.catId);
            }
        }
        return TextUtils.join(",", ids);
    }

    /** The categoryId of each category of the video config. */
    public static String ofConfigs(List<CategoryConfig> categories) {
        List<String> ids = new ArrayList<>();
        if (categories != null) {
            for (CategoryConfig category : categories) {
                ids.add(category.categoryId);
            }
        }
        return TextUtils.join(",", ids);
    }
}
