package app.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import fullscreen.FullscreenHandler;

// Stand-in for the web chrome client library the app bundled for fullscreen web video
// (VideoEnabledWebChromeClient; not served by any registry). A page's fullscreen video view is
// shown in the video layout while the normal layout is hidden, and back leaves fullscreen first.
// The app also names it web.AdController and webview.AdController; those users are pointed here.
public class AdController extends WebChromeClient {
    private final View nonVideoView;
    private final ViewGroup videoView;
    private FrameLayout videoViewContainer;
    private CustomViewCallback videoViewCallback;
    private boolean isVideoFullscreen;

    /** Told of fullscreen changes (the callers name it three ways; each set one is told). */
    public FullscreenHandler.OnFullscreenListener callback;
    public FullscreenHandler.OnFullscreenListener callbackDispatcher;
    public FullscreenHandler.OnFullscreenListener fullscreenListener;

    public AdController(View nonVideoView, ViewGroup videoView) {
        this.nonVideoView = nonVideoView;
        this.videoView = videoView;
    }

    /** True while a video is shown fullscreen. */
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /** Shows the page's video view fullscreen in the video layout. */
    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (view instanceof FrameLayout) {
            isVideoFullscreen = true;
            videoViewContainer = (FrameLayout) view;
            videoViewCallback = customViewCallback;
            nonVideoView.setVisibility(View.INVISIBLE);
            videoView.addView(videoViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.setVisibility(View.VISIBLE);
            toggled(true);
        }
    }

    /** Leaves fullscreen: removes the video view and shows the normal layout again. */
    @Override
    public void onHideCustomView() {
        if (isVideoFullscreen) {
            videoView.setVisibility(View.INVISIBLE);
            videoView.removeView(videoViewContainer);
            nonVideoView.setVisibility(View.VISIBLE);
            if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
                videoViewCallback.onCustomViewHidden();
            }
            isVideoFullscreen = false;
            videoViewContainer = null;
            videoViewCallback = null;
            toggled(false);
        }
    }

    /** Tells the set listeners of a fullscreen change. */
    protected void toggled(boolean fullscreen) {
        if (callback != null) {
            callback.setFullscreen(fullscreen);
        }
        if (callbackDispatcher != null) {
            callbackDispatcher.setFullscreen(fullscreen);
        }
        if (fullscreenListener != null) {
            fullscreenListener.setFullscreen(fullscreen);
        }
    }

    /** Back: leaves fullscreen and returns true when in it; otherwise returns false. */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    /** Same as {@link #onBackPressed()}. */
    public boolean consumeBackPress() {
        return onBackPressed();
    }

    /** Same as {@link #onBackPressed()}. */
    public boolean handleBack() {
        return onBackPressed();
    }

    /** Same as {@link #onBackPressed()}. */
    public boolean handleBackPressed() {
        return onBackPressed();
    }
}
