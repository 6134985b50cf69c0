/*
 * Hosts a VideoRecentFragment in the content frame of the inherited toolbar layout, with toolbar
 * texts from the recent_watched and title_video resources. The fragment is added only when there
 * is no saved state, so recreation keeps the one the fragment manager restores instead of adding a
 * second.
 */
package org.fenmero.mauritania.ui.activities.modules.video;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppUtils;
import app.player.BaseToolbarActivity;
import app.related.VideoRecentFragment;

import org.fenmero.mauritania.R;

public class VideoPostListRecentActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // The toolbar may be missing, so its texts are set only when actionBar is not null.
        if (this.actionBar != null) {
            actionBar.x(R.string.recent_watched);
            actionBar.v(R.string.title_video);
        }
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            final VideoRecentFragment sf = new VideoRecentFragment();
            ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // No tag is given, so the fragment cannot be found by tag.
            ft.g(R.id.content_frame, sf, null);
            ft.d();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_search;
    }
}
