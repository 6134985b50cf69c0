/*
 * Declares bulk insert, paged and full reads, and clearing of ExploreEntry rows, plus a default
 * method that hands out the paging factory's sources as app.paging.DataSource.
 */
package app.explore;

import androidx.paging.DataSource;

import java.util.List;

import app.model.ExploreEntry;

public interface ExploreEntryDao {
	void insertAll(List<ExploreEntry> entries);
	
	DataSource.Factory<Integer, ExploreEntry> getPagingFactory();
	
	List<ExploreEntry> getAll();
	
	void deleteAll();

	/** getPagingFactory as the app's paging factory (its sources are app paging sources). */
	default app.paging.DataSource.Factory<Integer, ExploreEntry> getPagedEntries() {
		final DataSource.Factory<Integer, ExploreEntry> factory = getPagingFactory();
		return new app.paging.DataSource.Factory<Integer, ExploreEntry>() {
			@Override
			public app.paging.DataSource create() {
				// The cast is checked on each create call, so a source that is not an
				// app.paging.DataSource fails there with ClassCastException.
				return (app.paging.DataSource) factory.create();
			}
		};
	}
}
