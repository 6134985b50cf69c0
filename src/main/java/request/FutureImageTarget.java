// Stands for com.bumptech.glide.request.RequestFutureTarget: a target whose get() waits.
package request;

import com.bumptech.glide.request.RequestFutureTarget;

/**
 * A target and listener whose get() blocks until the image loads or fails.
 */
public class FutureImageTarget<R> extends RequestFutureTarget<R> {

    /**
     * width and height are the requested size in pixels and pass straight to RequestFutureTarget,
     * which has Glide load at that size.
     */
    public FutureImageTarget(int width, int height) {
        super(width, height);
    }
}
