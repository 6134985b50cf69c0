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

    void insert(Entry category);

    long insertAndReturnId(Entry category);

    void delete(Entry category);

    Entry getCategoryById(int categoryId);

    /** getAllCategories under the name the database holder calls. */
    default List<Entry> getAll() {
        return getAllCategories();
    }

    /** getCategoryById under the name the database holder calls. */
    default Entry getById(int id) {
        return getCategoryById(id);
    }

    /** getCategoriesSorted under the name the database holder calls. */
    default List<Entry> loadAll() {
        return getCategoriesSorted();
    }
}
