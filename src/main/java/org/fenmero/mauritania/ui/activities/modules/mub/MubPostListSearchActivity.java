/*
 * Shows the search screen: it hides the toolbar title and adds a MubPostSearchFragment2 to
 * content_frame on a fresh start.
 */
package org.fenmero.mauritania.ui.activities.modules.mub;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseToolbarActivity;

import app.mub.grid.MubPostSearchFragment2;

import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class MubPostListSearchActivity extends BaseToolbarActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_search;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is set before any views are inflated.
        AppUtils.applyTheme(this,false);
        super.onCreate(savedInstanceState);
        if (actionBar != null) {
            // The title is hidden, leaving the toolbar space for the fragment; this is skipped
            // when no action bar is present.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // On recreation the FragmentManager restores the fragment, so a new one is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            final MubPostSearchFragment2 fragment = new MubPostSearchFragment2();
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // A null tag leaves the fragment reachable only by its container id.
            transaction.replace(R.id.content_frame, fragment, null);
            transaction.commit();
        }
    }
}
