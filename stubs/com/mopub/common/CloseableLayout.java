package com.mopub.common;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for MoPub's CloseableLayout (SDK not served by any registry): a plain frame with a close listener type.
public class CloseableLayout extends FrameLayout {
    public CloseableLayout(Context context) {
        super(context);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
