/*
 * Runnable that hands a width and height to the size listener of either an AdVideoView or an
 * AdTextureVideoView. The constructor overload that was used sets mode to 0 or 1, and run casts
 * target back by that mode. It reads sizeListener when run executes, not at construction, and
 * calls j on it only if it is non-null at that moment.
 */
package ads.wrappers;

import com.google.android.gms.internal.ads.s1_2;
import com.google.android.gms.internal.ads.t1_2;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int width;
    public final int height;

    /**
     * Mode 0 marks target as an AdVideoView for the cast in run.
     */
    public DispatchTask(AdVideoView imageLoader, int width, int height) {
        this.mode = 0;
        this.target = imageLoader;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AdVideoView imageLoader = (AdVideoView) this.target;
                int width = this.width;
                int height = this.height;
                s1_2 listener = imageLoader.sizeListener;
                if (listener != null) {
                    ((t1_2) listener).j(width, height);
                    return;
                }
                return;
            }
            // Any mode other than 0 is treated as an AdTextureVideoView; only the second
            // constructor sets such a mode.
            default: {
                AdTextureVideoView view = (AdTextureVideoView) this.target;
                int width = this.width;
                int height = this.height;
                s1_2 listener = view.sizeListener;
                if (listener != null) {
                    ((t1_2) listener).j(width, height);
                    return;
                }
                return;
            }
        }
    }

    public DispatchTask(AdTextureVideoView view, int width, int height) {
        this.mode = 1;
        this.target = view;
        this.width = width;
        this.height = height;
    }
}
