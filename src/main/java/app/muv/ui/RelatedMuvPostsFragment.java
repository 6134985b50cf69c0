/*
 * Shows the related-post list under a video post's detail screen, backed by a
 * RelatedPostsViewModel that loads paged posts and runs refresh and load-more background work.
 * onViewCreated builds the adapter, places a rectangle banner and may wrap the adapter in a
 * native-ad recycler adapter. It then starts loading and attaches observers to the paged data and
 * both work streams. Tapping a post either hands its arguments to the hosting activity or starts a
 * detail activity chosen by format and playback kind, then finishes the current one. A long press
 * opens a detail fragment instead.
 */
package app.muv.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.detail.VideoPostDetailBaseFragment;
import app.dispatch.CallbackDispatcher;
import app.feed.adapters.RelatedPostAdapter;
import app.feed.ui.IntentHelper;
import app.listeners.PreferenceChangeListener;
import app.model3.TagEntry;
import app.player.listeners.ClickHandler;
import admob.AdMobBannerView;
import viewmodel2.RelatedPostsViewModel;

public class RelatedMuvPostsFragment extends VideoPostDetailBaseFragment implements RelatedPostAdapter.RelatedClickListener {

    public static final int INITIAL_INDEX = 0;

    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null.
     */
    @Nullable
    public PostSelectionListener listener;
    @Nullable
    public RelatedPostsViewModel viewModel;
    @Nullable
    public RelatedPostAdapter adapter;
    /**
     * Native-ad wrapper around the related-post adapter; it is non-null only after setNativeAds
     * succeeds, and it is cleared in onDestroyView.
     */
    @Nullable
    public MoPubRecyclerAdapter recyclerAdapter;
    /**
     * Kept so that the later loadAds call can pass the requested asset set; if it is null, ads
     * load without parameters.
     */
    @Nullable
    public RequestParameters adRequestParameters;
    @Nullable
    public MoPubView mopubBannerView;
    @Nullable
    public AdView facebookAdView;
    @Nullable
    public AdMobBannerView admobAdView;

    /**
     * Registered in onResume and unregistered in onDestroyView through AppPrefs.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PreferenceChangeListener(this);

    /**
     * Implemented by the host activity when it can display a selected post itself instead of
     * launching a new detail activity.
     */
    public interface PostSelectionListener {
        void onPostSelected(Bundle bundle);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement PostSelectionListener makes the cast throw; the exception
        // is swallowed and the listener stays unset.
        try {
            listener = (PostSelectionListener) context;
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Syncing runs only on a fresh creation, not on recreation from saved state, and only if a
        // view model is already present.
        if (savedInstanceState == null && viewModel != null) {
            viewModel.syncPosts();
        }
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.syncPosts();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The load-more button and the adapter are created before any data observer is attached,
        // so the first emission already has an adapter to fill.
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new ClickHandler(this));

        adapter = new RelatedPostAdapter(requireActivity(), this);
        setupAds();

        // When native post-detail ads are enabled, the list gets the ad-wrapping adapter;
        // otherwise the plain related-post adapter is installed directly.
        if (AppConfig.shouldShowNativePostDetailYt(requireContext())) {
            setNativeAds();
        } else {
            setupRelatedAdapter(adapter);
        }

        // The view model is scoped to this fragment, and its arguments are set before loading so
        // that the load and refresh calls can read the fragment's arguments.
        viewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);
        viewModel.arguments = requireArguments();

        viewModel.loadPagedPosts();
        viewModel.refreshPosts();

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        // Paged data goes to observer kind 0, refresh work to the dispatcher, and load-more work
        // to observer kind 1.
        viewModel.pagedPosts.observe(getViewLifecycleOwner(), new RelatedWorkObserver(this, 0));

        viewModel.workManager.d("related_muv_post_refresh_work").observe(getViewLifecycleOwner(), new CallbackDispatcher(this));

        viewModel.workManager.d("related_muv_post_load_more_work").observe(getViewLifecycleOwner(), new RelatedWorkObserver(this, 1));
    }

    /**
     * Builds the native-ad wrapper, registers one renderer per ad network and installs the
     * wrapper. If any step throws, it falls back to the plain adapter and skips ad loading.
     */
    private void setNativeAds() {
        FragmentActivity ctx = requireActivity();
        RelatedPostAdapter core = adapter;
        try {
            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT
            );

            // Assets requested from the ad server are title, text, icon, main image and
            // call-to-action, with no location and empty keywords.
            adRequestParameters = new RequestParameters.Builder()
                    .location(null)
                    .keywords("")
                    .desiredAssets(desiredAssets)
                    .build();

            // Server positioning lets the ad server decide where ads are inserted among the
            // related posts held by the core adapter.
            recyclerAdapter = new MoPubRecyclerAdapter(ctx, core, new MoPubNativeAdPositioning.MoPubServerPositioning());

            FacebookAdRenderer facebookRenderer = new FacebookAdRenderer(
                    new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                            .textId(R.id.native_ad_body)
                            .mediaViewId(R.id.native_ad_media)
                            .adIconViewId(R.id.native_ad_icon)
                            .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                            .advertiserNameId(R.id.native_ad_title)
                            .callToActionId(R.id.native_ad_call_to_action)
                            .build()
            );

            GooglePlayServicesAdRenderer admobRenderer = new GooglePlayServicesAdRenderer(
                    new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                            .mediaLayoutId(R.id.native_media_layout)
                            .iconImageId(R.id.native_icon_image)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .callToActionId(R.id.native_cta)
                            .build()
            );

            MoPubStaticNativeAdRenderer mopubRenderer = new MoPubStaticNativeAdRenderer(
                    new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .mainImageId(R.id.native_main_image)
                            .iconImageId(R.id.native_icon_image)
                            .callToActionId(R.id.native_cta)
                            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                            .build()
            );

            // Each renderer binds its own layout; an ad whose network has no registered renderer
            // cannot be displayed.
            recyclerAdapter.registerAdRenderer(facebookRenderer);
            recyclerAdapter.registerAdRenderer(admobRenderer);
            recyclerAdapter.registerAdRenderer(mopubRenderer);

            setupRelatedAdapter(recyclerAdapter);

        } catch (Exception ignore) {
            setupRelatedAdapter(adapter);
            return;
        }

        // Ad loading has its own try, so a load failure after a successful setup leaves the
        // wrapper installed rather than reverting to the plain adapter.
        try {
            if (recyclerAdapter != null) {
                String sid = AppConfig.getMopubNativeIdPostDetail();
                RequestParameters params = adRequestParameters;
                if (params != null) {
                    recyclerAdapter.loadAds(sid, params);
                } else {
                    recyclerAdapter.loadAds(sid);
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused and resumed here; the other banner types get no pause or
        // resume handling in these callbacks.
        if (admobAdView != null) {
            admobAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
        if (admobAdView != null) {
            admobAdView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        // The wrapper is destroyed and nulled before the view goes, so nothing can reach it after
        // teardown. destroyAds then releases the banners while the view still exists.
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
            recyclerAdapter = null;
        }
        destroyAds();
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    /**
     * Creates at most one rectangle banner, chosen by the configured network name. Nothing is
     * created for a detached or removing fragment, for a subscribed user, when ads are disallowed,
     * or for a network name other than the three listed.
     */
    public final void setupAds() {
        if (!isAdded() || isRemoving()) {
            return;
        }

        if (!AppPrefs.isSubscribed(requireContext()) && AppUtils.canShowAds(requireActivity())) {
            Context ctx = requireContext();
            View placement = requireView();
            String network = AppConfig.getDefaultBannerAdsRectanglePostDetailYt();

            switch (network) {
                case "admob":
                    admobAdView = new AdMobBannerView(ctx);
                    String admobId = AppConfig.getAdmobBannerIdRectanglePostDetail();
                    BannerAds.loadRectangleBanner(ctx, placement, admobAdView, admobId);
                    break;
                case "mopub":
                    mopubBannerView = new MoPubView(ctx);
                    String mopubId = AppConfig.getMopubBannerIdRectanglePostDetail();
                    BannerAds.loadMopubRectangleBanner(ctx, placement, mopubBannerView, mopubId);
                    break;
                case "facebook":
                    String facebookId = AppConfig.getFacebookBannerIdRectanglePostDetail();
                    facebookAdView = new AdView(ctx, facebookId, AdSize.RECTANGLE_HEIGHT_250);
                    BannerAds.loadFacebookRectangleBanner(ctx, placement, facebookAdView);
                    break;
            }
        }
    }

    public void destroyAds() {
        // Each banner type is destroyed if present, then the banner container is emptied and
        // hidden. Any exception is swallowed so that ad teardown cannot block destroying the view.
        try {
            if (admobAdView != null) {
                admobAdView.destroy();
            }
            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }
            if (mopubBannerView != null) {
                mopubBannerView.destroy();
                mopubBannerView = null;
            }
            if (getView() != null) {
                RelativeLayout container = getView().findViewById(R.id.bannerLayoutRectangle);
                if (container != null) {
                    container.removeAllViews();
                }
                getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * An out-of-range position or a missing adapter throws inside the lookup; the exception is
     * caught and the click is ignored.
     */
    @Override
    public void onItemClick(int position) {
        TagEntry tag = null;
        try {
            tag = adapter.differ.getItem(position);
        } catch (Exception ignore) {
        }
        if (tag == null) return;

        Bundle args = buildPostArgs(tag);
        Intent intent = IntentHelper.createBundleIntent("i_bundle", args);
        // goHome is inherited from the base detail fragment and travels with the intent next to
        // the wrapped arguments.
        intent.putExtra("is_go_home", goHome);

        // Routing: a web or iframe video that plays in-app goes to the host listener and the
        // current screen stays; any other web or iframe video opens the web detail activity; other
        // videos open the ExoPlayer detail activity; all other formats open the generic detail
        // activity.
        if (tag.format.equalsIgnoreCase("video")) {
            if (tag.isWeb == 1 || tag.isIFrame == 1) {
                if (AppUtils.isInAppPlayable(tag.videoUrl)) {
                    // The hosting activity shows this post itself
                    listener.onPostSelected(args);
                    return;
                }
                intent.setClass(requireContext(), MuvPostDetailWebActivity.class);
            } else {
                intent.setClass(requireContext(), MuvPostDetailExoActivity.class);
            }
        } else {
            intent.setClass(requireContext(), PostDetailActivity.class);
        }

        // The new detail screen replaces this activity: the 'stay' animation is applied to both
        // the entering and exiting transition, and the current activity is finished.
        FragmentActivity activity = requireActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.stay, R.anim.stay);
        activity.finish();
    }

    /**
     * Long press previews the post in a PostDetailFragment shown through the child fragment
     * manager, without leaving or finishing the current activity.
     */
    @Override
    public void onItemLongClick(int position) {
        TagEntry tag = null;
        try {
            tag = adapter.differ.getItem(position);
        } catch (Exception ignore) {
        }
        if (tag == null) return;

        PostDetailFragment fragment = PostDetailFragment.newInstance(buildPostArgs(tag));
        fragment.show(getChildFragmentManager(), fragment.getTag());
    }

    /**
     * Copies a related entry into the argument bundle shared by the intent, the host listener and
     * the long-press fragment. post_id comes from the entry's text field, and isWeb and isIFrame
     * become booleans that are true only when their value is 1.
     */
    public final Bundle buildPostArgs(TagEntry tag) {
        Bundle args = new Bundle();
        args.putString("post_id", tag.text);
        args.putString("title", tag.title);
        args.putString("date", tag.date);
        args.putLong("date_millis", tag.dateMillis);
        args.putString("content", tag.content);
        args.putString("format", tag.format);
        args.putString("posta", tag.posta);
        args.putString("thumb", tag.thumb);
        args.putString("thumbFull", tag.thumbFull);
        args.putString("videoUrl", tag.videoUrl);
        args.putString("x_stream_data", tag.streamData);
        args.putString("b_url", tag.url);
        args.putString("b_categories", tag.categories);
        args.putString("b_tags", tag.tags);
        args.putBoolean("is_web", tag.isWeb == 1);
        args.putBoolean("is_iframe", tag.isIFrame == 1);
        return args;
    }

}
