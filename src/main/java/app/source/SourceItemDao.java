/*
 * The default insert passes the same list to insertAll, so callers may use either name and get the
 * same storage behaviour.
 */
package app.source;

import java.util.List;

import app.explore.ExploreEntryDao;
import app.model.ExploreEntry;

/**
 * The explore entries DAO under the name the explore workers use: insert stores the entries as
 * insertAll does.
 */
public interface SourceItemDao extends ExploreEntryDao {

    /** Same as insertAll. */
    default void insert(List<ExploreEntry> entries) {
        insertAll(entries);
    }
}
