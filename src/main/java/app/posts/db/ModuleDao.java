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
}
