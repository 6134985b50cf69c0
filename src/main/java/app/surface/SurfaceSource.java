// Stands for ExoPlayer's SphericalGLSurfaceView surface state as the recovered dispatch code names it.
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the surface a video is drawn on; listeners hear of each new one.
 */
public class SurfaceSource {
    /**
     * These are plain public fields with no locking, written and read directly by other code.
     */
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    /**
     * Copy-on-write, so a listener can be added or removed while another thread is iterating the
     * list to announce a new surface; that iteration sees a fixed snapshot.
     */
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Told when a new surface replaces the old one. */
    public interface Listener {
        void onSurfaceChanged(Surface surface);
    }
}
