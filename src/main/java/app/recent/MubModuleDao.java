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
}
