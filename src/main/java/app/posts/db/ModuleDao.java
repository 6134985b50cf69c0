package app.posts.db;

import app.model2.TitleItem;
import app.paging.DataSource;

import java.util.List;

public interface ModuleDao {
    long insertModule(TitleItem module);

    int updateModule(TitleItem module);

    void deleteModulesByIds(List<String> moduleIds);

    /**
     * Module ids are strings in this DAO, while PostDao takes an int moduleId.
     */
    TitleItem getModule(String moduleId);

    DataSource.Factory<Integer, TitleItem> getModulesFactory();

    List<TitleItem> getAllModules();

    /** getModulesFactory under the name the view model calls. */
    default DataSource.Factory<Integer, TitleItem> create() {
        return getModulesFactory();
    }

    /** getModulesFactory under the name the view model calls. */
    default DataSource.Factory<Integer, TitleItem> createDataSourceFactory() {
        return getModulesFactory();
    }

    /** deleteModulesByIds under the name the tasks call. */
    default void deleteByIds(List<String> ids) {
        deleteModulesByIds(ids);
    }

    /** getModule under the name the workers call. */
    default TitleItem findById(String id) {
        return getModule(id);
    }

    /** getAllModules under the name the workers call. */
    default List<TitleItem> getAll() {
        return getAllModules();
    }

    /** insertModule under the name the tasks call. */
    default long insert(TitleItem module) {
        return insertModule(module);
    }

    /** updateModule under the name the workers call. */
    default int update(TitleItem module) {
        return updateModule(module);
    }
}
