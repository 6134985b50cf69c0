/*
 * Hosts a SavedVideoFragment in the content frame of the inherited toolbar layout, with toolbar
 * texts from the favorite and title_video resources. The fragment is added only on a first launch,
 * so a recreated activity keeps the restored fragment and gets no duplicate.
 */
package org.fenmero.mauritania.ui.activities.modules.video;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppUtils;
import app.player.BaseToolbarActivity;
import app.related.SavedVideoFragment;

import org.fenmero.mauritania.R;

public class VideoPostListSavedActivity extends BaseToolbarActivity {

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
            actionBar.v(R.string.title_video);
        }
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            final SavedVideoFragment sf = new SavedVideoFragment();
            ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // Added without a tag, so it cannot be looked up by tag.
            ft.g(R.id.content_frame, sf, null);
            ft.d();
        }
    }
}
