/*
 * Declares reading Note objects by locale id, single inserts, and deleting all.
 */
package app.explore;

import app.model.Note;
import java.util.List;

public interface FeedItemDao {
    List<Note> findByLocaleId(String localeId);

    long insert(Note note);

    void deleteAll();
}
