/*
 * Hosts the app's settings screen. onCreate applies the theme before super.onCreate, inflates
 * activity_settings, hands the toolbar to F().y and calls m(true) on the action bar when each
 * exists, and places a new SettingsFragment into the R.id.settings container. The nested fragment
 * inflates root_preferences, narrows it to the sub-screen named by rootKey when one is given, and
 * installs it. It then attaches click listeners to the feedback and privacy entries if they are
 * present in the installed screen.
 */
package org.fenmero.mauritania.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.a_2;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import org.fenmero.mauritania.R;

import app.dispatch.CallbackDispatcher;
import app.prefs.BaseActivity;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.compat.ActionBar;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the views
        // inflated below pick it up.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar skips this call instead of passing null.
        if (toolbar != null) {
            F().y(toolbar);
        }
        ActionBar actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
        }
        FragmentManager fragmentManager = B();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        fragmentTransaction.g(R.id.settings, new SettingsFragment(), null);
        fragmentTransaction.d();
    }


    public static class SettingsFragment extends PreferenceFragmentCompat {
        public static final int DEFAULT_VALUE = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceManager prefManager = getPreferenceManager();
            // The fragment's preference manager exists only after its own onCreate has run, so
            // this fails fast rather than letting inflation break later.
            if (prefManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = getContext();
            // inflate the preference hierarchy and make it the fragment's root screen
            Preference rootPreferenceObj;
            try {
                // Inflating with a null root yields a fresh hierarchy; the cast below requires
                // root_preferences to have a PreferenceScreen at its top.
                rootPreferenceObj = prefManager.inflateFromResource(context, R.xml.root_preferences, null);
            } finally {
            }
            PreferenceScreen screen = (PreferenceScreen) rootPreferenceObj;
            boolean result = false;
            Preference preference = screen;
            // A non-null rootKey must name a nested PreferenceScreen; a missing key returns null,
            // which also fails the instanceof test and throws.
            if (rootKey != null) {
                Preference rootPreference = screen.findPreference(rootKey);
                if (!(rootPreference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
                preference = rootPreference;
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
            PreferenceManager prefs = getPreferenceManager();
            PreferenceGroup oldRoot = prefs.getPreferenceScreen();
            // The screen is replaced only when it differs from the one already installed, and
            // result records whether that happened.
            if (preferenceScreen != oldRoot) {
                setPreferenceScreen(preferenceScreen);
                result = true;
            }
            if (result && preferenceScreen != null) {
            }
            // findPreference searches the installed screen, so with a rootKey the feedback entry
            // is found only if it sits under that sub-screen.
            Preference feedback_pref = findPreference("feedback_pref");
            if (feedback_pref != null) {
                String email = AppConfig.getAppContactEmail();
                // the feedback entry is only shown when a contact address is configured
                boolean selectable = !TextUtils.isEmpty(email);
                // An empty or null contact address makes the entry unselectable; setSelectable
                // runs only when the state actually changes.
                if (feedback_pref.isSelectable() != selectable) {
                    feedback_pref.setSelectable(selectable);
                }
                // The listener is attached even when the entry is unselectable and receives the
                // address as read, which may be empty.
                feedback_pref.setOnPreferenceClickListener(new androidx.media2.player.c_2(this, email));
            }
            Preference privacy_pref = findPreference("privacy_pref");
            if (privacy_pref != null) {
                privacy_pref.setOnPreferenceClickListener(new CallbackDispatcher(this));
            }
        }
    }
}
