/*
 * Shows explore feeds for one topic, chosen from a spinner. The bundle from intent extra i_bundle,
 * or from saved state, is shared as both bundle and args. A DispatchTask runs with this activity
 * on a background thread. Each spinner selection writes bundle_topic_id into that bundle and opens
 * a new ExploreFeedFragment with it as arguments. onSaveInstanceState stores the same bundle, so
 * the last chosen topic id survives recreation.
 */
package org.fenmero.mauritania.ui.activities.feed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.z0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import explore.ExploreFeedFragment;

import org.fenmero.mauritania.R;

import p2.DispatchTask;

import app.prefs.BaseActivity;

import app.ads2.AppUtils;

public class ExploreFeedActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    public static final int initialIndex = 0;
    public Bundle bundle;
    public Toolbar toolbar;
    public List<String> arrayList;
    public Spinner spinner;
    /** The args the topic loader reads (the same bundle as above). */
    public Bundle args;
    /** The topic ids in spinner order, filled by the topic loader. */
    public List<String> topicIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_feed);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            J(toolbar);
        }

        final app.compat.ActionBar actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.n(false);
        }

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getBundleExtra("i_bundle");

            }
        } else {
            bundle = savedInstanceState.getBundle("key_bundle");
        }
        // Both fields point at one object, so a write through either is seen through the other.
        args = bundle;

        // A new single-thread executor is made on each creation, so DispatchTask runs off the main
        // thread.
        Executor executor = Executors.newSingleThreadExecutor();

        executor.execute(new DispatchTask(ExploreFeedActivity.this));
    }

    @Override
    public void onBackPressed() {
        y.b();
        AppUtils.afterBackPressed(this);
    }

    /**
     * Spinner adapter of plain strings with simple_list_item_1 rows. Drop-down theme calls are
     * handed to themeHelper, whose inflater builds the drop-down rows.
     */
    public static class TopicAdapter extends ArrayAdapter<String> implements z0_2 {
        public final z0_2.a_2 themeHelper;

        public TopicAdapter(Context context, String[] arrayList) {
            super(context, android.R.layout.simple_list_item_1, arrayList);
            themeHelper = new z0_2.a_2(context);
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            themeHelper.a(theme);
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            LayoutInflater layoutInflater = themeHelper.c;
            return layoutInflater == null ? null : layoutInflater.getContext().getTheme();
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is passed, otherwise inflates simple_list_item_1.
            // Either way, text1 is set to the item at position i.
            View view2 = view;
            if (view2 == null) {
                z0_2.a_2 inflate = themeHelper;
                LayoutInflater from = inflate.c;
                if (from == null) {
                    from = inflate.b;
                }
                view2 = from
                        .inflate(android.R.layout.simple_list_item_1,
                                viewGroup,
                                false);
            }
            ((TextView) view2
                    .findViewById(android.R.id.text1)).setText(getItem(i));
            return view2;
        }
    }

    /**
     * position indexes arrayList, so that list must match the spinner's item order; for example,
     * position 2 stores arrayList.get(2) as bundle_topic_id. The spinner also reports its first
     * selection when it gets items, which opens the first topic without a tap.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        //save selection
        bundle.putString("bundle_topic_id", arrayList.get(position));

        //open new feed
        FragmentManager fragmentManager = B();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);

        Fragment fragment = new ExploreFeedFragment();

        // The shared bundle itself becomes the arguments, carrying whatever the intent put in
        // i_bundle plus the topic id.
        fragment.setArguments(bundle);

        fragmentTransaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        fragmentTransaction.g(R.id.content_frame, fragment, null);
        fragmentTransaction.d();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared bundle, including the latest bundle_topic_id, for onCreate to read back
        // under key_bundle.
        outState.putBundle("key_bundle", bundle);
    }

}
