package viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import paging.PagedList;

/**
 * Forwards each emitted value to target. The switch has only a default branch, so type does not
 * change behaviour.
 */
public final class ResultObserver implements Observer {
   public final int type;
   public final MediatorLiveData target;

   public ResultObserver(MediatorLiveData target, int type) {
      this.type = type;
      switch (type) {
         default:
            this.target = target;
            return;
      }
   }

   @Override
   public final void onChanged(Object value) {
      switch (type) {
         default:
            // Any non-null value that is not a PagedList throws ClassCastException here.
            target.i((PagedList) value);
            return;
      }
   }
}
