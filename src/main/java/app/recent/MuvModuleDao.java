package app.recent;

import app.feed.model.PostCounter;

import java.util.List;

public interface MuvModuleDao {
    long[] insertAll(List<PostCounter> pastCounters);

    void deleteAll();

    PostCounter getById(int id);

    List<PostCounter> getAll();

    /** getAll under the name the tasks call. */
    default List<PostCounter> listAll() {
        return getAll();
    }
}
