// Stands for com.bumptech.glide.request.transition.Transition: hands on to Glide's.
package imagetransition;

import com.bumptech.glide.request.transition.Transition;

/**
 * The transition Glide offers with a loaded image; null when Glide gave none.
 */
public class ImageTransition {

    /**
     * Glide's transition as it was received; it may be null, so check before running it.
     */
    public final Transition<?> transition;

    public ImageTransition(Transition<?> transition) {
        this.transition = transition;
    }
}
