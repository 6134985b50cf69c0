package app.video.dao;

import java.util.List;

import app.video.model.ClickTarget;

/**
 * Modules are passed as ClickTarget; lookups and deletes take string keys.
 */
public interface VideoModuleDao {
    long insert(ClickTarget module);

    int update(ClickTarget module);

    void deleteByIds(List<String> tags);

    app.paging.DataSource.Factory<Integer, ClickTarget> getPagedVideoModules();

    List<ClickTarget> getAllVideoModules();

    ClickTarget getVideoModuleById(String tag);

    /** getVideoModuleById under the name the worker calls. */
    default ClickTarget findById(String id) {
        return getVideoModuleById(id);
    }

    /** getAllVideoModules under the name the tasks call. */
    default List<ClickTarget> getAll() {
        return getAllVideoModules();
    }

    /** getPagedVideoModules under the name the view model calls. */
    default app.paging.DataSource.Factory<Integer, ClickTarget> loadAllPaged() {
        return getPagedVideoModules();
    }
}
