package app.youtube;

import java.util.List;

import fenrira.model.FeedSearchResult;
import app.paging.DataSource;

/**
 * Stores, looks up, pages and deletes youtube_video rows as FeedSearchResult objects, grouped by
 * kindId.
 */
public interface VideoDao {

    long[] insertAll(List<FeedSearchResult> videos);

    int updateAll(List<FeedSearchResult> videos);

    FeedSearchResult findByKindAndVideoId(int kindId, String videoId);

    int countByKindAndVideoId(int kindId, String videoId);

    DataSource.Factory<Integer, FeedSearchResult> pagingByKind(int kindId);

    DataSource.Factory<Integer, FeedSearchResult> sortedPagingByKind(int kindId);

    void deleteByKind(int kindId);

    void deleteAll();

    /** deleteAll under the name the tasks call. */
    default void clear() {
        deleteAll();
    }

    /** The channel's stored videos (kindId is the channel module's id), in the order fetched. */
    default DataSource.Factory<Integer, FeedSearchResult> getChannelVideos(int kindId) {
        return pagingByKind(kindId);
    }

    /** The playlist's stored videos (kindId is the playlist module's id), in the order fetched. */
    default DataSource.Factory<Integer, FeedSearchResult> getPlaylistVideos(int kindId) {
        return sortedPagingByKind(kindId);
    }
}
