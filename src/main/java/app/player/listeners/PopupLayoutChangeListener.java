/*
 * Keeps F0 placed against the anchor view when that view changes size. On a width or height change
 * while F0 is showing, it calls s on the player view and moves F0 to offsets computed from the
 * player width, the size of F0 and H0.
 */
package app.player.listeners;

import android.view.View;

public final class PopupLayoutChangeListener implements View.OnLayoutChangeListener {
    public final com.google.android.exoplayer2.ui.d_2 playerView;

    public PopupLayoutChangeListener(com.google.android.exoplayer2.ui.d_2 playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        com.google.android.exoplayer2.ui.d_2 playerView = this.playerView;
        java.util.Objects.requireNonNull(playerView);
        boolean changed = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop;
        if (!changed || !playerView.F0.isShowing()) return;
        playerView.s();
        // For example, a 1080 px wide player, a 400 px wide F0 and an H0 of 16 give x = 664; a 300
        // px tall F0 then gives y = -316.
        int x = playerView.getWidth() - playerView.F0.getWidth() - playerView.H0;
        int y = -playerView.F0.getHeight() - playerView.H0;
        playerView.F0.update(view, x, y, -1, -1);
    }
}
