/*
 * Shows the recently watched list under a toolbar. It sets the title and subtitle, then puts a
 * MubPostSearchFragment into content_frame on a fresh start only.
 */
package org.fenmero.mauritania.ui.activities.modules.mub;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.player.BaseToolbarActivity;

import app.mub.grid.MubPostSearchFragment;

import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public class MubPostListRecentActivity extends BaseToolbarActivity {
	@Override
	public int getLayoutId() {
		return R.layout.activity_video_post_search;
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
	    // The theme is applied before super.onCreate so it is in place before any views are
	    // inflated.
	    AppUtils.applyTheme(this, false);
		super.onCreate(savedInstanceState);

		// actionBar can be null when no bar is present, and the guard skips the titles in that
		// case.
		if (actionBar != null) {
			actionBar.setTitle(R.string.recent_watched);
			actionBar.setSubtitle(R.string.title_mub);
		}
		// On recreation the FragmentManager restores the fragment, so a new one is added only on a
		// fresh start.
		if (savedInstanceState == null) {
			final FragmentManager manager = getSupportFragmentManager();
			final FragmentTransaction transaction = manager.beginTransaction();
			final MubPostSearchFragment fragment = new MubPostSearchFragment();
			transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
			// No tag is given, so this fragment cannot be found with findFragmentByTag.
			transaction.replace(R.id.content_frame, fragment, null);
			transaction.commit();
		}

	}
}
