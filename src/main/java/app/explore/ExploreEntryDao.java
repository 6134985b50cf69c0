package app.explore;

import androidx.paging.DataSource;

import java.util.List;

import app.model.ExploreEntry;

/**
 * Both read methods return rows deduplicated by url, newest first.
 */
public interface ExploreEntryDao {
	void insertAll(List<ExploreEntry> entries);
	
	DataSource.Factory<Integer, ExploreEntry> getPagingFactory();
	
	List<ExploreEntry> getAll();
	
	void deleteAll();
}
