/*
 * Forwards each value it observes to target as a PagedList; every type takes the default branch. A
 * non-null value of another class fails the cast with ClassCastException, while null passes
 * through.
 */
package viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.paging.PagedList;

public final class PagedListObserver implements Observer {
   public final int type;
   public final MediatorLiveData target;

   public PagedListObserver(MediatorLiveData target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onChanged(Object value) {
      switch (type) {
         default:
            target.setValue((PagedList) value);
            return;
      }
   }
}
