/*
 * Base activity that exposes AppCompat's support action bar, fragment manager, delegate and back
 * dispatcher under short names. J and F().y both install a toolbar as the action bar. H returns a
 * wrapper only once such a toolbar, or a bar provided by the theme, exists.
 */
package app.compat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * Stands for androidx.appcompat.app.AppCompatActivity (also named f.j_2): the app's activity
 * base, with the short names its subclasses call for the support action bar, the fragment
 * manager and the back-press dispatcher.
 */
public class CompatActivity extends AppCompatActivity {

    /** The back-press dispatcher: {@code y.b()} runs the default back handling. */
    public final BackDispatcher y = new BackDispatcher();

    /** Sets the toolbar as this activity's action bar. */
    public void J(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The support action bar, or null when there is none. */
    public ActionBar H() {
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        // Returns a new wrapper on each call, all over the same bar. Check for null, because a
        // theme without an action bar and no toolbar set gives none.
        return bar == null ? null : new ActionBar(bar);
    }

    /** The support fragment manager. */
    public FragmentManager B() {
        return getSupportFragmentManager();
    }

    /** The AppCompat delegate, through which {@code F().y(toolbar)} sets the action bar. */
    public Delegate F() {
        return new Delegate();
    }

    /** Hands on to the activity's AppCompatDelegate. */
    public class Delegate {
        /** Sets the toolbar as the action bar. */
        public void y(Toolbar toolbar) {
            // Has the same effect as J, since AppCompatActivity.setSupportActionBar forwards to
            // its delegate in the same way.
            getDelegate().setSupportActionBar(toolbar);
        }
    }

    /** Hands on to the activity's OnBackPressedDispatcher. */
    public class BackDispatcher {
        /** Runs the back-press callbacks, else the default back handling (finish). */
        public void b() {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
