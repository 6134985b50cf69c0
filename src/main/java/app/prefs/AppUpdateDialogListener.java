/*
 * One dialog click listener that serves two callers, picked by the constructor used. Type 0 holds
 * a BaseActivity and an AppUpdate, and type 1 holds a NavigationDrawerFragment and a Feed. onClick
 * casts target and payload back by type, and the final fields are only set in these constructors,
 * so each cast matches its pair.
 */
package app.prefs;

import android.content.DialogInterface;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.dispatch.MainThreadTask;
import app.model.Feed;
import app.update.AppUpdate;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;

public final class AppUpdateDialogListener implements DialogInterface.OnClickListener {

  public final Object payload;

  public final Object target;

  public final int type;

  public AppUpdateDialogListener(BaseActivity activity, AppUpdate item) {
    this.type = 0;
    this.target = activity;
    this.payload = item;
  }

  public AppUpdateDialogListener(NavigationDrawerFragment fragment, Feed item) {
    this.type = 1;
    this.target = fragment;
    this.payload = item;
  }

  @Override
  public final void onClick(DialogInterface p1, int p2) {
    switch (type) {

      // update dialog: close it, or leave the app when the update is mandatory
      case 0: {
        BaseActivity p0 = (BaseActivity) target;
        AppUpdate item = (AppUpdate) payload;
        // A dismissable update only closes the dialog. Otherwise the activity finishes its whole
        // task, and if finishAffinity throws, finish closes just this activity.
        if (item.dismissable) {
          if (p1 != null) p1.dismiss();
        } else {
          try {
            p0.finishAffinity();
          } catch (Exception e) {
            p0.finish();
          }
        }
        break;
      }

      // navigation drawer: run the feed task in the background
      case 1: {
        NavigationDrawerFragment p0 = (NavigationDrawerFragment) target;
        Feed item = (Feed) payload;
        // Each click makes a new single-thread executor, so MainThreadTask runs away from the
        // thread that delivered the click.
        Executor e = Executors.newSingleThreadExecutor();

        e.execute(new MainThreadTask(p0, item));
        break;
      }

    }
  }
}
