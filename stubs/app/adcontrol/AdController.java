package app.adcontrol;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for the bundled fullscreen web chrome client (VideoEnabledWebChromeClient; not served
// by any registry) as the video player names it: app.web.AdController, telling the player's
// fullscreen listener of changes.
public class AdController extends app.web.AdController {
    /** The player's fullscreen listener. */
    public video.EmbeddedPlayer.FullscreenListener callbackAdapter;

    public AdController(View nonVideoView, ViewGroup videoView) {
        super(nonVideoView, videoView);
    }

    @Override
    protected void toggled(boolean fullscreen) {
        super.toggled(fullscreen);
        if (callbackAdapter != null) {
            callbackAdapter.j(fullscreen);
        }
    }

    /** Same as {@link #onBackPressed()}. */
    public boolean handleBackPress() {
        return onBackPressed();
    }
}
