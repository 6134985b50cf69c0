/*
 * The type given at construction picks what run does with the MultiHolder: 0, 3 and 5 call
 * deleteAll on the download, module and alert-state DAOs, 1, 2, 4 and 6 call resetIndex,
 * vacuumDatabase, closeSession and purgeStale, and any other value, negatives included, calls
 * deleteAll on the schedule DAO. run works on whichever thread calls it, so MainViewModel.refresh
 * posts it to an executor.
 */
package viewmodel;

import app.data.database.MultiHolder;
import org.fenmero.mauritania.db.AppDatabase;

// Runs one of several database tasks, chosen by type.
public final class DbTask implements Runnable {
   public final int type;
   public final MultiHolder container;

   public DbTask(MultiHolder container, int type) {
      this.type = type;
      switch (type) {
         default:
            this.container = container;
            return;
      }
   }

   @Override
   public final void run() {
      switch (type) {
         case 0:
            ((AppDatabase) container.database).getDownloadDao().deleteAll();
            return;
         case 1:
            container.resetIndex();
            return;
         case 2:
            container.vacuumDatabase();
            return;
         case 3:
            ((AppDatabase) container.database).getModuleDao().deleteAll();
            return;
         case 4:
            container.closeSession();
            return;
         case 5:
            ((AppDatabase) container.database).getAlertStateDao().deleteAll();
            return;
         case 6:
            container.purgeStale();
            return;
         default:
            ((AppDatabase) container.database).getScheduleDao().deleteAll();
            return;
      }
   }
}
