/*
 * Queues a background refresh for one explore entry feed. enqueueExploreEntry reads feed_url and
 * is_json from the owning ExploreViewModel's arguments, builds input data through WorkDataFactory,
 * and hands a request for ExploreEntryWorker to WorkEnqueuer under the fixed unique name
 * name_refresh_explore_entry_work. The owner given to the constructor supplies both the context
 * and the bundle.
 */
package viewmodel;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import java.util.HashMap;

import app.paging.PagedList;

import app.collect.WorkDataFactory;
import app.collect.WorkEnqueuer;
import app.model.ExploreEntry;

import org.fenmero.mauritania.service.feed.ExploreEntryWorker;

public class ExploreEntryJob extends PagedList.Task<ExploreEntry> {
   public final ExploreViewModel owner;

   @Override
   public void enqueueExploreEntry() {
      ExploreViewModel viewmodel = this.owner;
      Context context = viewmodel
            .c
            .getApplicationContext();
      // arguments must be set on the owner before this runs; a null bundle throws
      // NullPointerException at getString, while a missing key only yields null or false.
      Bundle args = viewmodel.arguments;
      HashMap<String, Object> map = new HashMap<>();
      map.put("feed_url", args.getString("feed_url"));
      androidx.work.c_2 inputdata = WorkDataFactory.createInputData(
            map,
            "is_json",
            args.getBoolean("is_json"),
            map
      );
      androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(ExploreEntryWorker.class);
      builder.b.e_4 = inputdata;
      builder.c.add("refresh_explore_entry_work");
      WorkEnqueuer.enqueueWork(
            context,
            "name_refresh_explore_entry_work",
            1,
            (androidx.work.e_2) builder.b()
      );
   }

   public ExploreEntryJob(ExploreViewModel owner) {
      this.owner = owner;
   }
}
