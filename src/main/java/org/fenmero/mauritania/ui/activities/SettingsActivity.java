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
import xmlprefs.XmlPreferenceInflater;

/**
 * Hosts the settings fragment in activity_settings. The toolbar is optional and is wired up only
 * when the layout contains one.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.setupWindow(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            F().y(toolbar);
        }
        ActionBar actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
        }
        // A new SettingsFragment is placed into R.id.settings on every onCreate, including after
        // recreation.
        FragmentManager fragmentManager = B();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        fragmentTransaction.g(R.id.settings, new SettingsFragment(), null);
        fragmentTransaction.d();
    }


    /**
     * Builds its screen from R.xml.root_preferences. The feedback_pref and privacy_pref entries
     * are looked up by key and skipped when the XML lacks them.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        public static final int DEFAULT_VALUE = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceManager prefManager = this.r0;
            if (prefManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = getContext();
            // inflate the preference hierarchy and make it the fragment's root screen
            prefManager.e = true;
            XmlPreferenceInflater inflater = new XmlPreferenceInflater(context, prefManager);
            XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
            Preference rootPreferenceObj;
            // The parser is closed in finally, so it is released even when inflation throws.
            try {
                rootPreferenceObj = inflater.inflate(parser, null);
            } finally {
                parser.close();
            }
            // The root element of root_preferences must be a PreferenceScreen, otherwise this cast
            // throws ClassCastException.
            PreferenceScreen screen = (PreferenceScreen) rootPreferenceObj;
            screen.q(prefManager);
            SharedPreferences.Editor editor = prefManager.d;
            if (editor != null) {
                // apply() writes asynchronously, so building the screen does not wait on storage.
                editor.apply();
            }
            boolean result = false;
            prefManager.e = false;
            Preference preference = screen;
            // A non-null rootKey must name a PreferenceScreen inside the inflated tree. Any other
            // preference type, or a key that is not found, throws IllegalArgumentException.
            if (rootKey != null) {
                Preference rootPreference = screen.F(rootKey);
                if (!(rootPreference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey
                            + " is not a PreferenceScreen");
                }
                preference = rootPreference;
            }
            PreferenceScreen preferenceScreen = (PreferenceScreen) preference;
            PreferenceManager prefs = this.r0;
            PreferenceGroup oldRoot = prefs.g;
            // The old root is replaced only when the screen actually differs. Otherwise result
            // stays false and nothing below is scheduled.
            if (preferenceScreen != oldRoot) {
                if (oldRoot != null) {
                    oldRoot.t();
                }
                prefs.g = preferenceScreen;
                result = true;
            }
            if (result && preferenceScreen != null) {
                this.t0 = true;
                // The hasMessages check keeps message 1 from being queued twice when this runs
                // repeatedly.
                if (this.u0 && !this.w0.hasMessages(1)) {
                    this.w0.obtainMessage(1).sendToTarget();
                }
            }
            Preference feedback_pref = this.r0.g.F("feedback_pref");
            if (feedback_pref != null) {
                String email = AppConfig.getAppContactEmail();
                // the feedback entry is only shown when a contact address is configured
                boolean selectable = !TextUtils.isEmpty(email);
                // The adapter is touched only when selectability really changes. Removing the
                // pending runnable before posting it again collapses several changes into one
                // refresh.
                if (feedback_pref.N != selectable) {
                    feedback_pref.N = selectable;
                    Preference.OnPreferenceChangeInternalListener listener = feedback_pref.X;
                    if (listener != null) {
                        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) listener;
                        adapter.z.removeCallbacks(adapter.A);
                        adapter.z.post(adapter.A);
                    }
                }
                feedback_pref.w = new androidx.media2.player.c_2(this, email);
            }
            Preference privacy_pref = this.r0.g.F("privacy_pref");
            if (privacy_pref != null) {
                privacy_pref.w = new CallbackDispatcher(this);
            }
        }
    }
}
