package viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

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
            // The paged list is passed on as it came, whichever paged list type the source gives.
            target.setValue(value);
            return;
      }
   }
}
