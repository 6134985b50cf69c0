/*
 * Detail screen that reuses VideoContextSheet's view setup, then hides the favorite button after
 * the parent has built it.
 */
package app.detail;

import android.os.Bundle;
import android.view.View;

public class VideoPostDetailFragment extends VideoContextSheet {

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        fabFavorite.setVisibility(View.GONE);
    }
}
