/*
 * Runnable that the related posts screen posts with a delay to retry its banner.
 */
package app.mub.grid;

/**
 * Posted with a delay once the banners may show again: with kind 0 it shows the related posts
 * screen's banner (initAds checks that the screen is still added and ads are allowed).
 */
public final class DeferredRunnable implements Runnable {

    public final int kind;
    public final RelatedPostsFragment owner;

    public DeferredRunnable(RelatedPostsFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 does nothing when run.
        if (kind == 0) {
            owner.initAds();
        }
    }
}
