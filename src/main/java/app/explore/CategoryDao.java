package app.explore;

import app.model.Entry;
import java.util.List;

/**
 * In CategoryDaoImpl, both single-row lookups return null when no row matches.
 */
public interface CategoryDao {
    List<Entry> getCategoriesSorted();

    Entry getCategoryByOrder(int orderNum);

    List<Entry> getCategoriesSortedCopy();

    List<Entry> getAllCategories();

    void updateExpanded(int id, int isExpanded);

    void deleteAll();

    void update(Entry category);

    long insertAndReturnId(Entry category);

    void delete(Entry category);

    Entry getCategoryById(int categoryId);

    /** getCategoriesSorted under the name the drawer and the database holder call. */
    default List<Entry> getAll() {
        return getCategoriesSorted();
    }

    /** getCategoryById under the name the database holder calls. */
    default Entry getById(int id) {
        return getCategoryById(id);
    }

    /** getCategoriesSorted under the name the database holder calls. */
    default List<Entry> loadAll() {
        return getCategoriesSorted();
    }

    /** insertAndReturnId: adds the category and returns its new row id. */
    default long insert(Entry category) {
        return insertAndReturnId(category);
    }

    /** insertAndReturnId under the name the tasks call. */
    default long save(Entry category) {
        return insertAndReturnId(category);
    }

    /** updateExpanded under the name the flag task calls. */
    default void updateEnabled(int id, int enabled) {
        updateExpanded(id, enabled);
    }
}
