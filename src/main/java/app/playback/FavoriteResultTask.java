/*
 * Runs on the main thread after a favourite lookup and switches the activity's heart icon to match
 * the result. favorite only chooses the drawable; its fields are never read.
 */
package app.playback;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.favorites.MuvFavorite;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import app.util.ResourceUtils;

/**
 * Shows a looked-up favourite on the activity's favourite icon, on the main thread: the filled
 * heart when favorite is non-null, the outline otherwise, tinted white.
 */
public final class FavoriteResultTask implements Runnable {
    public final MuvFavorite favorite;
    public final MuvPostDetailExoActivity activity;

    public FavoriteResultTask(MuvFavorite favorite, MuvPostDetailExoActivity activity) {
        this.favorite = favorite;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from loading or tinting is swallowed, leaving the icon unchanged.
        try {
            Drawable drawable = ResourceUtils.getDrawable(activity,
                    favorite != null ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_outline_24dp);
            // A missing drawable, or an icon that is not yet bound, skips the update.
            if (drawable != null && activity.favoriteIcon != null) {
                drawable.setTint(ContextCompat.getColor(activity, android.R.color.white));
                activity.favoriteIcon.setImageDrawable(drawable);
            }
        } catch (Exception ignored) {
        }
    }
}
