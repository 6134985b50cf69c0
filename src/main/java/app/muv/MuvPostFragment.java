package app.muv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.muv.ui.PostDetailFragment;

/**
 * The muv post sheet with its favourite icon: PostDetailFragment, whose favourite button shows
 * filled or outlined as the post is a favourite or not (MainThreadTask applies it).
 */
public class MuvPostFragment extends PostDetailFragment {

    /** The favourite icon, set once the view exists. */
    public ImageView favoriteIcon;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        favoriteIcon = fabFavorite;
    }

    /** Holds the sheet weakly while its favourite state is read. */
    public static class FavoriteStateTask {
        public final WeakReference<MuvPostFragment> fragmentRef;
        public final Bundle args;

        public FavoriteStateTask(MuvPostFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }
    }
}
