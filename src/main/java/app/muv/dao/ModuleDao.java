package app.muv.dao;

import app.paging.DataSource;
import app.model3.NoteEntry;
import java.util.List;

/**
 * Module ids are Strings here, while PostDao takes an int moduleId.
 */
public interface ModuleDao {

    List<NoteEntry> getAllModules();

    NoteEntry getModuleById(String id);

    long insertModule(NoteEntry module);

    int updateModule(NoteEntry module);

    DataSource.Factory<Integer, NoteEntry> getModulesFactory();

    void deleteByIds(List<String> ids);

    /** getModuleById under the name the workers call. */
    default NoteEntry findById(String id) {
        return getModuleById(id);
    }

    /** getAllModules under the name the workers call. */
    default List<NoteEntry> getAll() {
        return getAllModules();
    }

    /** insertModule under the name the tasks call. */
    default long insert(NoteEntry module) {
        return insertModule(module);
    }

    /** updateModule under the name the workers call. */
    default int update(NoteEntry module) {
        return updateModule(module);
    }

    /** getModulesFactory under the name the view model calls. */
    default DataSource.Factory<Integer, NoteEntry> createDataSourceFactory() {
        return getModulesFactory();
    }
}
