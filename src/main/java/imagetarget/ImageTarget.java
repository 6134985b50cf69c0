// Stands for com.bumptech.glide.request.target.CustomTarget: a Glide target of any size.
package imagetarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import imagetransition.ImageTransition;

/**
 * A Glide target for a bitmap at its own size. Subclasses override Glide's callbacks or the image
 * ones they hand on to: onResourceReady to onImageReady, onLoadCleared to onImageCleared,
 * onLoadFailed to onImageFailed; each does nothing by default.
 */
public abstract class ImageTarget extends CustomTarget<Bitmap> {

    /**
     * Glide's typed callback widens the bitmap to Object and wraps the transition, which may be
     * null, so subclasses can override this method, the Object overload or onImageReady.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        onResourceReady((Object) resource, new ImageTransition(transition));
    }

    /** The image has loaded. */
    public void onResourceReady(Object resource, ImageTransition transition) {
        // An override that does not call super skips onImageReady.
        onImageReady(resource, transition);
    }

    /** The image has loaded. */
    public void onImageReady(Object resource, ImageTransition transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide calls this when the load is cleared, after which the earlier bitmap must no longer
        // be drawn; onImageCleared is where a subclass lets go of it.
        onImageCleared(placeholder);
    }

    /** The image was cleared; stop using it. */
    public void onImageCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // errorDrawable may be null when the request set no error drawable; it is passed on
        // unchanged.
        onImageFailed(errorDrawable);
    }

    /** The image failed to load. */
    public void onImageFailed(Drawable errorDrawable) {
    }
}
