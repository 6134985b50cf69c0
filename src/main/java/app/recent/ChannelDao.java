package app.recent;

import app.feed.model.PostSummary;

import java.util.List;

/**
 * Single and list lookups take different keys: a uniqueId for findByKey, and a groupBy value for
 * findAllByKey and deleteByKey.
 */
public interface ChannelDao {
    PostSummary findByKey(String uniqueId);

    PostSummary getById(int id);

    List<PostSummary> getAll();

    List<PostSummary> findAllByKey(String groupBy);

    long[] insertAll(List<PostSummary> pastSummaries);

    int updateAll(List<PostSummary> pastSummaries);

    void deleteByKey(String groupBy);

    /** deleteByKey: rows are grouped by module. */
    default void deleteByModule(String module) {
        deleteByKey(module);
    }

    /** findAllByKey: the rows of one module group, named as the reset task names them. */
    default List<PostSummary> findByName(String groupBy) {
        return findAllByKey(groupBy);
    }

    /** insertAll under the name the module loader calls. */
    default long[] saveAll(List<PostSummary> summaries) {
        return insertAll(summaries);
    }
}
