package app.muv.dao;

import app.model3.TagEntry;

import java.util.List;

/**
 * Typed on TagEntry, unlike the NoteEntry DAO sharing this name.
 */
public interface PostRecentStore {

	List<TagEntry> search(String id);

	app.paging.DataSource.Factory<Integer, TagEntry> pagingSource(String id);

	List<Long> insertAll(List<TagEntry> tags);

	void clear();
 

	/** clear under the name the database holder calls. */
	default void deleteAll() {
		clear();
	}

	/** pagingSource under the name the view model calls. */
	default app.paging.DataSource.Factory<Integer, TagEntry> createDataSourceFactory(String id) {
		return pagingSource(id);
	}

	/** search: related posts are keyed by the post they relate to. */
	default List<TagEntry> getByPostId(String postId) {
		return search(postId);
	}
}
