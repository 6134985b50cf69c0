/*
 * Hosts a MuvSearchFragment in the content frame of the inherited toolbar layout. It uses the same
 * activity_video_post_search layout as the recent and saved lists. The fragment is added only when
 * there is no saved state, which avoids a duplicate after recreation.
 */
package org.fenmero.mauritania.ui.activities.modules.muv;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ads2.AppUtils;
import app.muv.ui.MuvSearchFragment;
import app.player.BaseToolbarActivity;

import org.fenmero.mauritania.R;

public class MuvPostListSearchActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_search;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // The action bar call is skipped when there is no toolbar.
        if (this.actionBar != null) {
            actionBar.n(false);
        }
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            final MuvSearchFragment sf = new MuvSearchFragment();
            ft.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // No tag is passed, so the fragment cannot be retrieved by tag.
            ft.g(R.id.content_frame, sf, null);
            ft.d();
        }
    }
}
