/*
 * Builds the shared layout of a video post detail screen. onCreateView inflates it and binds the
 * view fields; onViewCreated then reads the fragment arguments, wires the title and arrow clicks,
 * fills the title, and picks which action row to show from remote config and the parsed stream
 * item. setupRelatedAdapter dereferences the bound list, so it only works after onCreateView. The
 * progress and load-more helpers null-check each view, so calling them before binding does
 * nothing.
 */
package app.detail;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.StringReader;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.view.ExpandableTextView;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.sync.BaseActivityFragment;
import config.RemoteConfig;
import app.player.listeners.ClickHandler;
import app.player.listeners.DispatchingClickListener;
import media.MediaItem;
import app.feed.ui2.RecyclerViewUtils;
import app.ads2.AppUtils;

public abstract class VideoPostDetailBaseFragment extends BaseActivityFragment {
    public static final int DEFAULT_FLAG = 0;
    public boolean isIframe;
    public boolean isWeb;
    public RecyclerEmptyErrorView relatedVideoPostList;
    public TextView relatedVideoPostTitle;
    public ExpandableTextView titleView;
    public ImageView toggleMoreImage;
    /**
     * Raw JSON from the "x_stream_data" argument. It has no default, so it is null when the caller
     * omits it; onViewCreated parses it into a MediaItem.
     */
    public String streamData;
    public RelativeLayout loadMoreButton;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public LinearLayout loadMoreIcon;

    public void setupRelatedAdapter(RecyclerView.Adapter adapter) {
        // The list, title and load-more views must already be bound by onCreateView, or these
        // calls fail on a null list.
        relatedVideoPostList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.configure(relatedVideoPostList);
        relatedVideoPostList.setAdapter(adapter);
        relatedVideoPostList.setRecommendedTitleView(relatedVideoPostTitle);
        relatedVideoPostList.setLoadMoreButtonView(loadMoreButton);
        relatedVideoPostList.setErrorView(null);
    }

    /**
     * Flips the title between collapsed and expanded, turning the arrow 180 degrees while expanded
     * so it tracks titleView.expanded.
     */
    public final void toggleDescription() {
        if (titleView.expanded) {
            titleView.collapse();
            toggleMoreImage.setRotation(0f);
        } else {
            titleView.expand();
            toggleMoreImage.setRotation(180f);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        final String title = requireArguments().getString("title", "");
        String content = requireArguments().getString("content", "");
        streamData = requireArguments().getString("x_stream_data");
        isIframe = requireArguments().getBoolean("is_iframe", false);
        isWeb = requireArguments().getBoolean("is_web", false);
        titleView.setInterpolator(new OvershootInterpolator());
        titleView.setOnClickListener(new DispatchingClickListener(this));
        toggleMoreImage.setOnClickListener(new ClickHandler(this));
        // A null span means no styled title was built, so the plain-text branch below is used
        // instead.
        SpannableStringBuilder spannable = AppUtils.buildTitleSpan(requireActivity(), title, content);
        if (spannable != null) {
            titleView.setText(spannable);
        } else {
            // Falls back to the plain text of the title parsed as HTML
            h0_2 parser = h0_2.l();
            titleView.setText(parser.s.parse(new StringReader(title), "", parser).text());
        }
        LinearLayout linearLayout = rootView.findViewById(R.id.downloadContainer);
        LinearLayout epgContainer = rootView.findViewById(R.id.epgContainer);
        LinearLayout twitterContainer = rootView.findViewById(R.id.twitterContainer);
        MediaItem item = null;
        try {
            // Malformed JSON throws and is swallowed, leaving item null. Every later read goes
            // through isDetailValid, so a null item means no hiding flag, no live flag and no
            // URLs.
            item = new Gson().fromJson(streamData, MediaItem.class);
        } catch (Exception ignored) {

        }
        boolean isDownloadEnabled = false;
        if (RemoteConfig.getInstance().getBoolean("is_show_download_button")) {
            // With the remote flag on, the button shows unless misc.hideDownloadButton is true; a
            // missing item, xData or misc counts as not hidden. With the flag off this stays
            // false, and the &= below cannot turn it on.
            isDownloadEnabled = !(isDetailValid(item) && item.xData.misc != null ? item.xData.misc.hideDownloadButton : false);
        }
        // && binds tighter than ||, so this reads as (not web, not iframe and not live) or a
        // download URL that is non-empty after trim. Example: isWeb true with downloadUrl " x "
        // keeps the button; isWeb true with downloadUrl "   " trims to empty and hides it.
        isDownloadEnabled &= (!isWeb && !isIframe && !(isDetailValid(item) && item.xData.isLive) || !TextUtils.isEmpty(isDetailValid(item) && !TextUtils.isEmpty(item.xData.downloadUrl) ? item.xData.downloadUrl.trim() : ""));
        // EPG counts as available only when epgUrl is non-empty after trimming, so a
        // whitespace-only URL disables it.
        boolean isEpgEnabled = !TextUtils.isEmpty(isDetailValid(item) && !TextUtils.isEmpty(item.xData.epgUrl) ? item.xData.epgUrl.trim() : "");
        // Only one of the download, EPG and Twitter rows is shown
        linearLayout.setVisibility(isDownloadEnabled ? View.VISIBLE : View.GONE);
        // Precedence runs download, then EPG, then Twitter; Twitter is the fallback when neither
        // other row qualifies.
        epgContainer.setVisibility(isEpgEnabled && !isDownloadEnabled ? View.VISIBLE : View.GONE);
        twitterContainer.setVisibility(!isDownloadEnabled && !isEpgEnabled ? View.VISIBLE : View.GONE);
    }

    public final boolean isDetailValid(MediaItem item) {
        // Checks both levels so callers can read item.xData fields directly; misc can still be
        // null past this and is checked separately.
        return item != null && item.xData != null;
    }

    /**
     * Restores the idle state after a load: the button is clickable, the bar is hidden and the
     * icon is shown. hideLoadMoreButton does the reverse. Each view is null-checked, so calls
     * before onCreateView do nothing.
     */
    public void showLoadMoreButton() {
        if (loadMoreButton != null) {
            loadMoreButton.setEnabled(true);
        }
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
        if (loadMoreIcon != null) {
            loadMoreIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadMoreButton() {
        if (loadMoreButton != null) {
            loadMoreButton.setEnabled(false);
        }
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.VISIBLE);
        }
        if (loadMoreIcon != null) {
            loadMoreIcon.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_video_post_detail, container, false);
        relatedVideoPostList = rootView.findViewById(R.id.relatedVideoPostList);
        relatedVideoPostTitle = rootView.findViewById(R.id.relatedVideoPostTitle);
        titleView = rootView.findViewById(R.id.videoPostTitle);
        toggleMoreImage = rootView.findViewById(R.id.toggleMoreImgBtn);
        loadMoreIcon = rootView.findViewById(R.id.loadMoreTextIcon);
        loadMoreButton = rootView.findViewById(R.id.loadMoreButton);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        // The id comes from another package's R class. If the inflated layout has no view with it,
        // progressBar stays null and the progress helpers do nothing.
        progressBar = rootView.findViewById(com.mopub.mobileads.R.id.progress);
        return rootView;
    }

    /** Same as setupRelatedAdapter. */
    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        setupRelatedAdapter(adapter);
    }

    /** Same as showProgress. */
    public void startLoading() {
        showProgress();
    }

    /** Same as hideProgress. */
    public void stopLoading() {
        hideProgress();
    }

    /** Same as showProgress. */
    public void showLoading() {
        showProgress();
    }

    /** Same as hideProgress. */
    public void hideLoading() {
        hideProgress();
    }

    /** Removes the banners of the screen; the screens with banners override it. */
    public void destroyAds() {
    }

    /** Same as destroyAds: banners are hidden while "is_temporary_hide_banner" is set. */
    public void hideBanners() {
        destroyAds();
    }
}
