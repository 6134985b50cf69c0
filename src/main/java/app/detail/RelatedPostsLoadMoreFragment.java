/*
 * Lists related posts for a video detail screen, with a rectangle banner and optional native ads,
 * and replaces the current activity when a post is chosen. onViewCreated binds the load-more
 * button, builds a PostAdapter and optionally wraps it in a MoPubRecyclerAdapter. It then creates
 * a RelatedPostViewModel and observes its paged list and two named work-status streams, sending
 * the list and load-more status through PostsObserver. A click builds an argument Bundle from the
 * post and either hands a YouTube video to the host's ExoPostOpener or starts a web, Exo or plain
 * detail activity. Banners and the ad wrapper are released in onDestroyView, the repository in
 * onDestroy.
 */
package app.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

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
import org.fenmero.mauritania.ui.activities.modules.PostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailWebActivity;

import adapters.PostAdapter;
import admob.AdMobBannerView;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.dispatch.CallbackDispatcher;
import app.feed.model.PostText;
import app.feed.ui.IntentHelper;
import app.player.listeners.DispatchingClickListener;
import app.prefs.PrefsChangeDispatcher;
import related.RelatedPostViewModel;

/**
 * Banner type and native-ad use come from the Yt-suffixed config getters, while the ad unit IDs
 * are the same post-detail ones used by RelatedPostsFragment.
 */
public class RelatedPostsLoadMoreFragment extends VideoPostDetailBaseFragment implements PostAdapter.OnPostClickListener {

    public static final int DEFAULT_INDEX = 0;

    public AdMobBannerView admobBanner;
    public AdView facebookBanner;
    public MoPubView mopubBanner;

    /**
     * Non-null once native-ad setup has constructed it; only ad loading and teardown use it.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    public RequestParameters adRequestParameters;
    public RelatedPostViewModel viewModel;

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so destroyAds can still reach the view and clear the
        // banner slot.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
        destroyAds();
        AppPrefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    /**
     * An exception from any step stops the rest of this cleanup but is swallowed, so onDestroyView
     * still unregisters the preference listener.
     */
    public void destroyAds() {
        try {
            if (admobBanner != null) {
                admobBanner.a();
            }
            if (facebookBanner != null) {
                facebookBanner.destroy();
                // Cleared so a repeated call does not destroy the view twice.
                facebookBanner = null;
            }
            if (mopubBanner != null) {
                mopubBanner.destroy();
                mopubBanner = null;
            }
            if (getView() != null) {
                RelativeLayout bannerLayoutRectangle = getView().findViewById(R.id.bannerLayoutRectangle);
                if (bannerLayoutRectangle != null) {
                    bannerLayoutRectangle.removeAllViews();
                }
                getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostClick(int position) {
        PostText post;
        try {
            // The click position indexes the post list directly; a failed lookup leaves post null
            // and the click is ignored.
            post = postAdapter.differ.getItem(position);
        } catch (Exception e) {
            post = null;
        }
        if (post == null) {
            return;
        }

        Bundle args = buildArgs(post);
        Intent i_bundle = IntentHelper.createBundleIntent("i_bundle", args);
        // Carries the base fragment's goHome flag to the started activity.
        i_bundle.putExtra("is_go_home", goHome);
        // A video with isWeb=1 and a YouTube URL goes to opener.openYoutubeVideo, while isWeb=1
        // with another URL opens PostDetailWebActivity. A video with both flags 0 opens
        // PostDetailExoActivity. Any non-video format opens PostDetailActivity.
        if (post.format.equalsIgnoreCase("video")) {
            if (post.isWeb == 1 || post.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                    // Returns at once, so only the activity branches reach the code that finishes
                    // this activity.
                    opener.openYoutubeVideo(args);
                    return;
                } else {
                    i_bundle.setClass(requireContext(), PostDetailWebActivity.class);
                }
            } else {
                i_bundle.setClass(requireContext(), PostDetailExoActivity.class);
            }
        } else {
            i_bundle.setClass(requireContext(), PostDetailActivity.class);
        }
        // The target starts with the stay animation on both sides and this activity is finished.
        // The new detail screen therefore replaces it on the back stack instead of stacking above
        // it.
        Activity activity = requireActivity();
        activity.startActivity(i_bundle);
        activity.overridePendingTransition(R.anim.stay, R.anim.stay);
        activity.finish();
    }

    /**
     * Shows the post's details in a VideoPostDetailFragment over this screen without starting an
     * activity.
     */
    @Override
    public void onPostMenuClick(int position) {
        PostText post;
        try {
            post = postAdapter.differ.getItem(position);
        } catch (Exception e) {
            post = null;
        }
        if (post == null) {
            return;
        }
        Bundle args = buildArgs(post);
        VideoPostDetailFragment postDetailFragment = new VideoPostDetailFragment();
        postDetailFragment.setArguments(args);
        postDetailFragment.show(getChildFragmentManager(), postDetailFragment.getTag());
    }

    /**
     * Same guards and branches as in RelatedPostsFragment, but the type comes from the Yt config
     * and canShowAds receives the activity. An unknown type loads nothing, and each created view
     * is kept in its field for destroyAds and the pause and resume hooks.
     */
    public final void loadBannerAd() {
        if (isAdded() && !isRemoving()) {
            boolean shouldShowAd = !AppPrefs.isSubscribed(requireContext()) && AppUtils.canShowAds(requireActivity());
            if (shouldShowAd) {
                Context context = requireContext();
                View containerView = requireView();
                String bannerType = AppConfig.getDefaultBannerAdsRectanglePostDetailYt();
                switch (bannerType) {
                    case "admob":
                        admobBanner = new AdMobBannerView(context);
                        String admobBannerRectangle = AppConfig.getAdmobBannerIdRectanglePostDetail();
                        BannerAds.loadRectangleBanner(context, containerView, admobBanner, admobBannerRectangle);
                        break;
                    case "mopub":
                        mopubBanner = new MoPubView(context);
                        String mopubBannerRectangle = AppConfig.getMopubBannerIdRectanglePostDetail();
                        BannerAds.loadMopubRectangleBanner(context, containerView, mopubBanner, mopubBannerRectangle);
                        break;
                    case "facebook":
                        String facebookBannerRectangle = AppConfig.getFacebookBannerIdRectanglePostDetail();
                        // Facebook takes its placement ID at construction; the other networks pass
                        // theirs to BannerAds.
                        facebookBanner = new AdView(context, facebookBannerRectangle, AdSize.RECTANGLE_HEIGHT_250);
                        BannerAds.loadFacebookRectangleBanner(context, containerView, facebookBanner);
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused and resumed.
        if (admobBanner != null) {
            admobBanner.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), prefsListener);
        if (admobBanner != null) {
            admobBanner.d();
        }
    }

    /**
     * Kept as one instance so unregister receives the object that was registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up before the listener is attached; a layout lacking this id makes the next line
        // throw.
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new DispatchingClickListener(this));

        // Created before the ad wiring because both the wrapper and the fallback install this
        // instance.
        postAdapter = new PostAdapter(requireContext(), this);

        // Needs requireView(), so it runs after super.onViewCreated.
        loadBannerAd();

        if (AppConfig.shouldShowNativePostDetailYt(requireContext())) {
            try {
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();
                // Ad slot positions come from server-side configuration for the ad unit.
                adRecyclerAdapter = new MoPubRecyclerAdapter(requireActivity(), postAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());

                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build()
                );
                GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build()
                );
                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build()
                );

                // Registering all three renderers lets any network that fills a slot bind into its
                // own layout.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                setRecyclerAdapter(adRecyclerAdapter);

                // A failing ad load is swallowed; the installed wrapper still shows the posts.
                try {
                    if (adRecyclerAdapter != null) {
                        String adUnitId = AppConfig.getMopubNativeIdPostDetail();
                        if (adRequestParameters != null) {
                            adRecyclerAdapter.loadAds(adUnitId, adRequestParameters);
                        } else {
                            adRecyclerAdapter.loadAds(adUnitId);
                        }
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                // Any setup failure falls back to the plain adapter without native ads.
                setRecyclerAdapter(postAdapter);
            }
        } else {
            setRecyclerAdapter(postAdapter);
        }

        // Scoped to this fragment, so a recreated view gets the same view model with its arguments
        // reassigned.
        viewModel = new ViewModelProvider(this).get(RelatedPostViewModel.class);
        viewModel.arguments = requireArguments();
        // pagedList is read only after initPagedList, and both calls follow the arguments
        // assignment.
        viewModel.initPagedList();
        viewModel.enqueueRefresh();
        // Kind 0 feeds the paged list to postAdapter, and kind 1 toggles the load-more button from
        // the load-more work status. Both stop with the view lifecycle.
        viewModel.pagedList.observe(getViewLifecycleOwner(), new PostsObserver(this, 0));
        // Refresh status goes to a CallbackDispatcher instead of PostsObserver.
        viewModel.repository.getWorkInfos("related_post_refresh_work").observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
        viewModel.repository.getWorkInfos("related_post_load_more_work").observe(getViewLifecycleOwner(), new PostsObserver(this, 1));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement ExoPostOpener leaves opener unset; the
            // ClassCastException is swallowed.
            opener = (ExoPostOpener) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            if (viewModel != null) {
                viewModel.clearRepository();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when the view was never created.
        if (viewModel != null) {
            viewModel.clearRepository();
        }
        super.onDestroy();
    }

    /**
     * Uses the same keys as RelatedPostsFragment.buildArgs; isWeb and isIFrame become true only
     * when equal to 1.
     */
    public Bundle buildArgs(PostText post) {
        Bundle args = new Bundle();
        args.putString("post_id", post.postId);
        args.putString("title", post.title);
        args.putString("date", post.date);
        args.putLong("date_millis", post.dateMillis);
        args.putString("content", post.content);
        args.putString("format", post.format);
        args.putString("posta", post.posta);
        args.putString("thumb", post.thumb);
        args.putString("thumbFull", post.thumbFull);
        args.putString("videoUrl", post.videoUrl);
        args.putString("x_stream_data", post.streamData);
        args.putString("b_url", post.url);
        args.putString("b_categories", post.categories);
        args.putString("b_tags", post.tags);
        args.putBoolean("is_web", post.isWeb == 1);
        args.putBoolean("is_iframe", post.isIFrame == 1);
        return args;
    }

    /**
     * Null until onViewCreated; the click handlers catch the failed lookup and ignore the click.
     */
    public PostAdapter postAdapter;

    /**
     * Implemented by the host activity to receive YouTube video posts instead of a new activity.
     */
    public interface ExoPostOpener {
        void openYoutubeVideo(Bundle args);
    }

    public ExoPostOpener opener;
}
