// Stands for ExoPlayer's SphericalGLSurfaceView surface state as the recovered dispatch code names it.
package surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the surface a video is drawn on; listeners hear when it goes away.
 */
public class SurfaceOwner {
    /**
     * Both are plain public fields, read and replaced directly by the code that owns the surface;
     * nothing here synchronises them.
     */
    public Surface surface;
    public SurfaceTexture surfaceTexture;
    /**
     * A copy-on-write list lets listeners be added or removed while another thread walks it to
     * report a destroyed surface. Each walk sees a snapshot.
     */
    public final CopyOnWriteArrayList<SurfaceListener> listeners = new CopyOnWriteArrayList<>();

    /** Told when the surface is destroyed. */
    public interface SurfaceListener {
        void onSurfaceDestroyed(Surface surface);
    }
}
