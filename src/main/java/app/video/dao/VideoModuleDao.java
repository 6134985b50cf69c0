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
}
