package app.muv.dao;

import androidx.paging.DataSource;
import app.model3.NumberedEntry;
import java.util.List;

public interface PostDao {
    List<NumberedEntry> getVideoPosts(int limit);

    void deleteAll();

    List<Long> insertAll(List<NumberedEntry> entries);

    /**
     * Each created source pages through the same module query.
     */
    app.paging.DataSource.Factory<Integer, NumberedEntry> getPostsByModule(int moduleId);

    void deleteByModule(int moduleId);

    /** getVideoPosts: the first video posts, at most the given number. */
    default List<NumberedEntry> getExtractNotifications(int limit) {
        return getVideoPosts(limit);
    }

    /** deleteAll under the name the tasks call. */
    default void clear() {
        deleteAll();
    }
}
