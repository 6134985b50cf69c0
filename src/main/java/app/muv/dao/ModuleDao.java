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
}
