/*
 * Shows related posts below a post detail view, mixed with native ads when enabled, plus one
 * rectangle banner whose network comes from configuration. onViewCreated builds the PostAdapter
 * and wraps it in a MoPubRecyclerAdapter when native ads are enabled. It then wires a
 * RelatedPostViewModel whose paged list and two named work-status streams are observed. A click
 * maps the adapter position back to a post, turns it into a Bundle through buildArgs, and picks a
 * detail activity, a reward sheet or the host's PostOpener. Ads and the preference listener are
 * released in onDestroyView, the repository in onDestroy.
 */
package app.detail;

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
import org.fenmero.mauritania.ui.activities.modules.PostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailYoutubeActivity;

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
 * Ad fields stay null until loadBannerAd or the native-ad setup assigns them, and each teardown or
 * pause step checks for null before using one.
 */
public class RelatedPostsFragment extends VideoPostDetailBaseFragment implements PostAdapter.OnPostClickListener {

    public static final int DEFAULT_INDEX = 0;

    public AdMobBannerView admobBanner;
    public AdView facebookBanner;
    public MoPubView mopubBanner;

    /**
     * Non-null once native-ad setup has constructed it; getPostAt then translates every click
     * position through it.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    public RequestParameters adRequestParameters;
    public RelatedPostViewModel viewModel;

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so getView() still returns the view, which destroyAds
        // needs to clear the banner slot.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
        }
        destroyAds();
        AppPrefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    /**
     * Releases whichever banner exists, empties the rectangle slot and hides its container. An
     * exception from any step, such as a layout without the container id, is swallowed so the rest
     * of onDestroyView still runs.
     */
    public void destroyAds() {
        try {
            if (admobBanner != null) {
                admobBanner.a();
            }
            if (facebookBanner != null) {
                facebookBanner.destroy();
                // Cleared after destroy so a repeated call does not destroy the same view again.
                facebookBanner = null;
            }
            if (mopubBanner != null) {
                mopubBanner.destroy();
                mopubBanner = null;
            }
            // With no view left, only the ad objects are released.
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

    /**
     * Video posts flagged web or iframe open the YouTube or the web detail activity, depending on
     * the URL. Other video posts show a reward sheet to non-premium users when shouldShowAd
     * allows, and otherwise go to the host's opener. Every other format opens PostDetailActivity.
     */
    @Override
    public void onPostClick(int position) {
        PostText post = getPostAt(position);
        // A failed lookup yields null and the click is ignored.
        if (post == null) {
            return;
        }

        Bundle args = buildArgs(post);
        Intent i_bundle = IntentHelper.createBundleIntent("i_bundle", args);
        // Passes the base fragment's goHome flag on to whichever activity is opened.
        i_bundle.putExtra("is_go_home", goHome);
        // The match ignores case, so "Video" also routes here; post.format must be non-null.
        if (post.format.equalsIgnoreCase("video")) {
            // Either int flag equal to 1 is enough; buildArgs turns the same ints into the is_web
            // and is_iframe booleans.
            if (post.isWeb == 1 || post.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                    i_bundle.setClass(requireContext(), PostDetailYoutubeActivity.class);
                } else {
                    i_bundle.setClass(requireContext(), PostDetailWebActivity.class);
                }
            } else {
                // Both branches return, so openActivity below is reached only by the web, YouTube
                // and non-video paths.
                if (shouldShowAd(args) && !AppPrefs.isPremium(requireContext())) {
                    RewardBottomSheet sheet = RewardBottomSheet.newInstance(args);
                    sheet.show(getChildFragmentManager(), sheet.getTag());
                    return;
                } else {
                    // opener is set in onAttach only when the host activity implements PostOpener.
                    opener.openVideo(args);
                    return;
                }
            }
        } else {
            i_bundle.setClass(requireContext(), PostDetailActivity.class);
        }
        openActivity(requireActivity(), i_bundle, args);
    }

    // Positions from the ad-wrapping adapter are mapped back to the post list.
    public final PostText getPostAt(int position) {
        try {
            try {
                // With native ads, adapter positions count ad rows and getOriginalPosition removes
                // them: one ad at position 2 makes a click at 3 read post 2. If the mapping
                // throws, the raw position is used.
                if (adRecyclerAdapter != null) {
                    position = adRecyclerAdapter.getOriginalPosition(position);
                }
            } catch (Exception ignored) {
            }
            // A null postAdapter or an index the differ rejects is caught by the outer try and
            // returns null.
            return postAdapter.differ.getItem(position);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Opens a VideoPostDetailFragment in the child fragment manager, using the same arguments a
     * click would build, instead of navigating away.
     */
    @Override
    public void onPostMenuClick(int position) {
        PostText post = getPostAt(position);
        if (post == null) {
            return;
        }
        Bundle args = buildArgs(post);
        VideoPostDetailFragment postDetailFragment = new VideoPostDetailFragment();
        postDetailFragment.setArguments(args);
        postDetailFragment.show(getChildFragmentManager(), postDetailFragment.getTag());
    }

    /**
     * Does nothing once the fragment is detached or being removed, for subscribers, or when
     * AppUtils.canShowAds refuses. The configured type picks one of three networks, and any other
     * value loads no banner. Each branch keeps its view in a field so destroyAds and the pause and
     * resume hooks can reach it.
     */
    public final void loadBannerAd() {
        if (isAdded() && !isRemoving()) {
            boolean shouldShowAd = !AppPrefs.isSubscribed(requireContext()) && AppUtils.canShowAds(requireContext());
            if (shouldShowAd) {
                Context context = requireContext();
                View containerView = requireView();
                String bannerType = AppConfig.getDefaultBannerAdsRectanglePostDetail();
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
                        // The Facebook view takes its placement ID at construction, while the
                        // other two pass their IDs to BannerAds.
                        facebookBanner = new AdView(context, facebookBannerRectangle, AdSize.RECTANGLE_HEIGHT_250);
                        BannerAds.loadFacebookRectangleBanner(context, containerView, facebookBanner);
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Only the AdMob banner gets pause and resume calls; the other banners are not touched
        // here.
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
     * Keeping one instance means unregister receives the same object that was registered; a fresh
     * instance would not remove the registered one.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike RelatedPostsLoadMoreFragment, this class does not look up the inherited
        // loadMoreButton here, so it must be non-null once super.onViewCreated returns.
        loadMoreButton.setOnClickListener(new DispatchingClickListener(this));

        // Created first because both the native-ad wrapper and the fallback path install this
        // instance.
        postAdapter = new PostAdapter(requireContext(), this);

        // Runs after super.onViewCreated because the banner loaders receive requireView().
        loadBannerAd();

        if (AppConfig.shouldShowNativePostDetail(requireContext())) {
            try {
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();
                // Ad slot positions come from server-side configuration for the ad unit rather
                // than from fixed indexes.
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

                // All three renderers are registered so whichever network fills a slot has a
                // layout to bind into.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                // From here on, clicks report positions that include ad rows, and getPostAt maps
                // them back.
                setRecyclerAdapter(adRecyclerAdapter);

                // A failing ad load is swallowed; the wrapper is already installed and keeps
                // showing posts.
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


        // Scoped to this fragment, so the same view model is returned when the view is recreated,
        // and its arguments are reassigned each time.
        viewModel = new ViewModelProvider(this).get(RelatedPostViewModel.class);
        viewModel.arguments = requireArguments();
        // Arguments are set before initPagedList and enqueueRefresh run, and pagedList is read
        // only after initPagedList.
        viewModel.initPagedList();
        viewModel.enqueueRefresh();
        // Observers use the view lifecycle, so they detach in onDestroyView and are added again
        // for the next view.
        viewModel.pagedList.observe(getViewLifecycleOwner(), new RelatedPostsObserver(this, 0));
        viewModel.repository.getWorkInfos("related_post_refresh_work").observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
        viewModel.repository.getWorkInfos("related_post_load_more_work").observe(getViewLifecycleOwner(), new RelatedPostsObserver(this, 1));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without PostOpener leaves opener unset; the ClassCastException is swallowed.
        try {
            opener = (PostOpener) context;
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
     * Copies the post into the keys read by the detail screens. isWeb and isIFrame become true
     * only when equal to 1, so isWeb=2 gives is_web=false.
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
        args.putBoolean("is_iframe", post.isIFrame == 1);
        args.putBoolean("is_web", post.isWeb == 1);
        return args;
    }

    /**
     * Null until onViewCreated; getPostAt turns a null adapter into no post.
     */
    public PostAdapter postAdapter;

    /**
     * Implemented by the host activity to receive non-web video posts when no reward sheet is
     * shown.
     */
    public interface PostOpener {
        void openVideo(Bundle args);
    }

    public PostOpener opener;
}
