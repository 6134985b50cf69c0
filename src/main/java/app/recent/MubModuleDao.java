package app.recent;

import app.feed.model.PostStats;

import java.util.List;

public interface MubModuleDao {
    long[] insertAll(List<PostStats> pasts);

    void deleteAll();

    List<PostStats> getAll();

    /**
     * The implementation returns null when no row has this id.
     */
    PostStats getById(int id);

    /** getById under the name the worker calls. */
    default PostStats findByModuleId(int id) {
        return getById(id);
    }

    /** getAll under the name the tasks call. */
    default List<PostStats> listAll() {
        return getAll();
    }
}
