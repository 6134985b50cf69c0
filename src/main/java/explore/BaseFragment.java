/*
 * Base fragment whose runInBackground hands a DispatchTask2, built from the fragment and the given
 * Bundle, to a single-thread executor so that the work runs off the main thread. onCreate only
 * passes the saved state on to Fragment.
 */
package explore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.dispatch.DispatchTask2;

public abstract class BaseFragment extends Fragment {

    public static final int STATE_IDLE = 0;

    public void runInBackground(final Bundle b) {
        final Executor executor = Executors.
                newSingleThreadExecutor();

        final Executor networkExecutor = Executors.
                newFixedThreadPool(3);

        final Handler handler = new Handler(Looper.
                getMainLooper());

        // Each call makes its own executor, so two calls can run their tasks at the same time on
        // separate threads.
        executor.execute(new DispatchTask2(this,
                b));
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

}
