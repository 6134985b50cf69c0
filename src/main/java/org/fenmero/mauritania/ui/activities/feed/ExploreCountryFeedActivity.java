/*
 * Shows an ExploreFragment for one country and titles the action bar with that country. The
 * country bundle comes from the intent extra i_bundle on first creation and from saved state
 * key_bundle afterwards. onSaveInstanceState writes it back, so the title and flag survive
 * recreation.
 */
package org.fenmero.mauritania.ui.activities.feed;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

import org.fenmero.mauritania.R;

import app.prefs.BaseActivity;

import app.ads2.AppUtils;
import explore.ExploreFragment;

public class ExploreCountryFeedActivity extends BaseActivity {

    public Bundle countryArgs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_country_feed);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            F().y(toolbar);
        }

        final app.compat.ActionBar actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.s(true);
        }

        // The fragment is created only on first creation, and no arguments are set on it here.
        if (savedInstanceState == null) {

            final Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                countryArgs = intent.getBundleExtra("i_bundle");
            }

            FragmentManager fragmentManager = B();
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);

            Fragment countryFragment = new ExploreFragment();

            fragmentTransaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragmentTransaction.g(R.id.content_frame, countryFragment, null);
            fragmentTransaction.d();

        } else {
            countryArgs = savedInstanceState.getBundle("key_bundle");
        }

        // Without a bundle, such as a launch with no extras, the title and flag are left as they
        // are.
        if (countryArgs != null && actionBar != null) {
            String label = countryArgs.getString("country_name");
            // The label is prefixed with two spaces.
            actionBar.y(String.format(Locale.getDefault(), "  %s", label));

            try {
                // The flag is looked up by name: for example, country_code "DE" gives ic_flag_de.
                // A missing code throws on toLowerCase, and an unknown name makes getIdentifier
                // return 0, which getDrawable rejects. Both failures are caught, leaving the title
                // without a flag.
                String iconName = "ic_flag_" + countryArgs.getString("country_code").toLowerCase(Locale.ENGLISH);
                int imgResId = getResources().getIdentifier(iconName,
                        "drawable",
                        getPackageName());

                actionBar.o(true);
                actionBar.t(getDrawable(imgResId));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", countryArgs);
    }

}
