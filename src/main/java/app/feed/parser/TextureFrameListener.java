/*
 * Receives SurfaceTexture frame callbacks and posts itself to handler, so updateTexImage runs on
 * the handler's thread instead of the callback's. Runtime errors from the update are ignored.
 */
package app.feed.parser;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

@TargetApi(17)
public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener, Runnable {

    /**
     * EGL key/value pairs ending in EGL_NONE: an ES2-renderable config with 8-bit red, green, blue
     * and alpha, no depth buffer, no caveat, and window surfaces.
     */
    public static final int[] CONFIG_ATTRIBS =
            new int[]{
                    EGL14.EGL_RENDERABLE_TYPE,
                    EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_RED_SIZE,
                    8,
                    EGL14.EGL_GREEN_SIZE,
                    8,
                    EGL14.EGL_BLUE_SIZE,
                    8,
                    EGL14.EGL_ALPHA_SIZE,
                    8,
                    EGL14.EGL_DEPTH_SIZE,
                    0,
                    EGL14.EGL_CONFIG_CAVEAT,
                    EGL14.EGL_NONE,
                    EGL14.EGL_SURFACE_TYPE,
                    EGL14.EGL_WINDOW_BIT,
                    EGL14.EGL_NONE
            };

    public final Handler handler;
    /**
     * Room for one texture name.
     */
    public final int[] textureIds;

    public EGLDisplay display;
    public EGLSurface surface;
    public EGLContext context;

    public SurfaceTexture surfaceTexture;

    public TextureFrameListener(Handler handler) {
        this.handler = handler;
        textureIds = new int[1];
    }

    @Override
    public void run(){
        // Reads the field once, so a concurrent change to null cannot come between the check and
        // the call.
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (RuntimeException e) {
                // Ignored.
            }
        }

    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posting puts off the update instead of running it inside the callback.
        handler.post(this);
    }


    public static final class EglException extends RuntimeException {

        private EglException(String message) {
            super(message);
        }

    }

}
