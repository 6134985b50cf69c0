/*
 * Hosts a SavedMuvFragment in the content frame of the inherited toolbar layout, with toolbar
 * texts from the favorite and title_muv resources. The fragment is added only on a first launch,
 * so recreation keeps the restored fragment and does not add a duplicate.
 */
package org.fenmero.mauritania.ui.activities.modules.muv;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppUtils;
import app.muv.ui.SavedMuvFragment;
import app.player.BaseToolbarActivity;

import org.fenmero.mauritania.R;

public class MuvPostListSavedActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_search;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // Toolbar texts are set only when an action bar exists.
        if (this.actionBar != null) {
            actionBar.x(R.string.favorite);
            actionBar.v(R.string.title_muv);
        }
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            final SavedMuvFragment sf = new SavedMuvFragment();
            ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // Added without a tag, so it cannot be found by tag later.
            ft.g(R.id.content_frame, sf, null);
            ft.d();
        }
    }
}
