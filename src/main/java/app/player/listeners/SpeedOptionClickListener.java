/*
 * Handles a click on one entry of option's list. When index differs from option.x, w[index] is
 * divided by 100 (for example, 150 gives 1.5) and passed with the player view to d_2.b. F0 is
 * dismissed in either case.
 */
package app.player.listeners;

import android.view.View;

public final class SpeedOptionClickListener implements View.OnClickListener {
    public final com.google.android.exoplayer2.ui.d_2.e_2 option;
    public final int index;

    public SpeedOptionClickListener(com.google.android.exoplayer2.ui.d_2.e_2 option, int index) {
        this.option = option;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        com.google.android.exoplayer2.ui.d_2.e_2 option = this.option;
        int index = this.index;
        if (index != option.x) {
            float speed = option.w[index] / 100.0f;
            com.google.android.exoplayer2.ui.d_2.b(option.this$0, speed);
        }
        option.this$0.F0.dismiss();
    }
}
