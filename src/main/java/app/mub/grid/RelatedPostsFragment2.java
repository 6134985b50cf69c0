/*
 * Fragment that lists related posts and opens the chosen one. onViewCreated sets things up in a
 * fixed order: it builds the post adapter, loads a rectangle banner, then optionally wraps the
 * adapter in a MoPub native-ad adapter before handing it on. Only after that does loadPosts create
 * the view model and attach observers, so every emission reaches an adapter that is already
 * installed. Taps either replace the current activity with a detail screen or go to the host's
 * Launcher. Ads, the preferences listener and the view-model cache are acquired and released
 * across the fragment lifecycle callbacks.
 */
package app.mub.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.adapter.VideoPostAdapter;
import app.detail.VideoPostDetailBaseFragment;
import app.dispatch.CallbackDispatcher;
import app.feed.ui.IntentHelper;
import app.model2.SubtitleItem;
import app.player.listeners.DispatchingClickListener;
import app.posts.RelatedPostsViewModel;
import app.prefs.PrefsChangeDispatcher;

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

import admob.AdMobBannerView;

import java.util.EnumSet;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;

public class RelatedPostsFragment2  extends VideoPostDetailBaseFragment implements VideoPostAdapter.OnVideoItemListener {
    public static final int NO_FLAGS = 0;


    /**
     * Host-side callback, used for web or iframe videos that can play in-app instead of starting a
     * new activity.
     */
    public interface Launcher {
        void launch(Bundle data);
    }

    /**
     * Stays null when the host context does not implement Launcher, because onAttach swallows the
     * failed cast.
     */
    public Launcher listener;
    public RelatedPostsViewModel viewModel;
    /**
     * Created in onViewCreated. Click handlers also read posts from it by adapter position.
     */
    public VideoPostAdapter dataSource;
    /**
     * Each loadBannerAd call creates at most one of these three banner views, picked by the
     * configured network name. destroyAds releases them.
     */
    public AdMobBannerView admobBannerView;
    public AdView facebookBannerView;
    public MoPubView mopubBannerView;
    /**
     * Set in setupAds only when native post-detail ads are enabled. It is destroyed and cleared in
     * onDestroyView.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    public RequestParameters adRequestParameters;

    /**
     * A single final instance, so the listener registered in onResume is the same object
     * unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener
            = new PrefsChangeDispatcher(this);

    /**
     * Looks up the post at the position and gives up quietly on any lookup exception or null. The
     * format check ignores case, so "VIDEO" counts as video. A video with neither flag set goes to
     * the Exo activity, and any non-video goes to PostDetailActivity. For example, a video with
     * isWeb 1 whose URL is not in-app playable opens MubPostDetailWebActivity.
     */
    @Override
    public void onItemClick(int position) {
        final SubtitleItem data;
        try {
            data = dataSource.differ.a(position);
        } catch (Exception e) {
            return;
        }
        if (data == null) return;

        Bundle bundle = postToBundle(data);
        Intent intent = IntentHelper.createBundleIntent("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);
        if (data.format.equalsIgnoreCase("video")) {
            if (data.isWeb == 1 || data.isIFrame == 1) {
                if (AppUtils.isInAppPlayable(data.videoUrl)) {
                    // Returns before startActivity, so in this case the current activity is not
                    // finished.
                    listener.launch(bundle);
                    return;
                }
                intent.setClass(requireContext(), MubPostDetailWebActivity.class);
            } else {
                intent.setClass(requireContext(), MubPostDetailExoActivity.class);
            }
        } else {
            intent.setClass(requireContext(), PostDetailActivity.class);
        }

        // The new screen replaces this one. Both transition animations are set to stay, and the
        // current activity is finished.
        Activity activity = requireActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.stay, R.anim.stay);
        activity.finish();
    }

    /**
     * Unlike a plain click, a long click keeps the current activity and shows the post in a child
     * dialog fragment.
     */
    @Override
    public void onItemLongClick(int position) {
        final SubtitleItem data;
        try {
            data = dataSource.differ.a(position);
        } catch (Exception e) {
            return;
        }
        if (data == null) return;

        final Bundle bundle = postToBundle(data);

        PostDetailFragment detailFragment = PostDetailFragment.newInstance(bundle);
        detailFragment.show(getChildFragmentManager(), detailFragment.getTag());
    }

    public final void loadBannerAd() {
        // requireContext and requireView throw when the fragment is detached or has no view, so
        // those states return early.
        if (!isAdded() || isRemoving()) return;

        if (AppPrefs.isSubscribed(requireContext())
                || !AppUtils.canShowAds(requireActivity())) {
            return;
        }

        Context context = requireContext();
        View view = requireView();
        // Only "admob", "mopub" and "facebook" create a banner. Any other configured value loads
        // nothing.
        switch (AppConfig.getDefaultBannerAdsRectanglePostDetailYt()) {
            case "admob":
                admobBannerView = new AdMobBannerView(context);
                String admobId = AppConfig.getAdmobBannerIdRectanglePostDetail();
                BannerAds.loadRectangleBanner(context, view, admobBannerView, admobId);
                break;
            case "mopub":
                mopubBannerView = new MoPubView(context);
                String mopubId = AppConfig.getMopubBannerIdRectanglePostDetail();
                BannerAds.loadMopubRectangleBanner(context, view, mopubBannerView, mopubId);
                break;
            case "facebook":
                String facebookId = AppConfig.getFacebookBannerIdRectanglePostDetail();
                facebookBannerView = new AdView(context, facebookId, AdSize.RECTANGLE_HEIGHT_250);
                BannerAds.loadFacebookRectangleBanner(context, view, facebookBannerView);
                break;
        }
    }

    @Override
    public void onPause() {
        // Of the three banner types, only the AdMob view is forwarded pause and resume here.
        if (admobBannerView != null) {
            admobBannerView.c();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on each resume. The matching unregister happens in onDestroyView with the
        // same listener instance.
        AppPrefs.registerPrefsListener(requireContext(), prefsListener);

        if (admobBannerView != null) {
            admobBannerView.d();
        }
    }

    @Override
    public void onDestroyView() {
        // Ad teardown runs before super.onDestroyView, while getView can still return the layout
        // that destroyAds clears.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
            adRecyclerAdapter = null;
        }
        destroyAds();

        AppPrefs.unregisterPrefsListener(requireContext(), prefsListener);

        super.onDestroyView();
    }

    public void destroyAds() {
        // Facebook and MoPub references are cleared after destroy, but the AdMob reference is
        // kept. Any exception silently skips the remaining steps.
        try {
            if (admobBannerView != null) {
                admobBannerView.a();
            }
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }
            if (mopubBannerView != null) {
                mopubBannerView.destroy();
                mopubBannerView = null;
            }
            // With no view there is no banner container to empty or hide.
            if (getView() == null) return;
            RelativeLayout rectLayout = getView().findViewById(R.id.bannerLayoutRectangle);
            if (rectLayout != null) {
                rectLayout.removeAllViews();
            }
            getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new DispatchingClickListener(this));

        // The adapter must exist before setupAds, which either wraps it or installs it directly.
        dataSource = new VideoPostAdapter(requireActivity(), this);
        loadBannerAd();
        setupAds();
        loadPosts();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (Launcher) context;
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * This runs after onViewCreated, so loadPosts has normally set viewModel already. The cache is
     * cleared only on a fresh start without saved state, not when the fragment is restored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            if (viewModel != null) {
                viewModel.clearCache();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.clearCache();
        }
        super.onDestroy();
    }

    /**
     * With native ads enabled, the list gets a MoPub wrapper around dataSource, and server-side
     * positioning decides where ads go. Any exception while building or registering the wrapper
     * falls back to the bare dataSource. Ad loading runs in its own try, so a load failure keeps
     * the wrapper installed.
     */
    private void setupAds() {
        if (AppConfig.shouldShowNativePostDetailYt(requireContext())) {
            FragmentActivity activity = requireActivity();
            VideoPostAdapter adapter = dataSource;

            try {
                // These five native asset kinds are requested for each ad.
                final EnumSet<RequestParameters.NativeAdAsset> assets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(assets)
                        .build();

                adRecyclerAdapter = new MoPubRecyclerAdapter(
                        activity,
                        adapter,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());

                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());

                final GooglePlayServicesAdRenderer admobNativeAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());

                final MoPubStaticNativeAdRenderer mopubNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // Three renderers are registered, one each for Facebook, AdMob and static MoPub
                // layouts.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(admobNativeAdRenderer);
                adRecyclerAdapter.registerAdRenderer(mopubNativeAdRenderer);

                // The wrapper, not dataSource, becomes the list's adapter, so rows and ads both
                // pass through it.
                setupRelatedAdapter(adRecyclerAdapter);

            } catch (Exception e) {
                setupRelatedAdapter(dataSource);
                return;
            }

            // Reached only when the first block finished, which means adRequestParameters was
            // built earlier in this call.
            try {
                if (adRecyclerAdapter != null) {
                    String mopubNativeAdUnitId = AppConfig.getMopubNativeIdPostDetail();
                    RequestParameters adRequest = adRequestParameters;
                    if (adRequest != null) {
                        adRecyclerAdapter.loadAds(mopubNativeAdUnitId, adRequest);
                    } else {
                        adRecyclerAdapter.loadAds(mopubNativeAdUnitId);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            setupRelatedAdapter(dataSource);
        }
    }

    private void loadPosts() {
        // The provider is scoped to this fragment, so the same view model instance survives view
        // recreation. requireArguments throws if the fragment has no arguments.
        viewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);
        viewModel.arguments = requireArguments();

        // Both load and refresh are started before any observer is attached.
        viewModel.loadRelated();
        viewModel.refreshRelated();

        // Each observer is bound to the view lifecycle owner, so it is removed when the view is
        // destroyed.
        viewModel.relatedPosts.e(getViewLifecycleOwner(), new RelatedObserver(this, 0));

        // The two repository streams are keyed by name. The refresh stream goes to
        // CallbackDispatcher, and the load-more stream uses mode 1.
        viewModel.repository.d("related_mub_post_refresh_work")
                .e(getViewLifecycleOwner(), new CallbackDispatcher(this));
        viewModel.repository.d("related_mub_post_load_more_work")
                .e(getViewLifecycleOwner(), new RelatedObserver(this, 1));
    }

    /**
     * The bundle keys must match what the detail screens and PostDetailFragment read. The integer
     * flags become booleans only when equal to 1, so a value of 2 is stored as false.
     */
    private Bundle postToBundle(@NonNull SubtitleItem post) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", post.value);
        bundle.putString("title", post.title);
        bundle.putString("date", post.date);
        bundle.putLong("date_millis", post.dateMillis);
        bundle.putString("content", post.content);
        bundle.putString("format", post.format);
        bundle.putString("posta", post.posta);
        bundle.putString("thumb", post.thumb);
        bundle.putString("thumbFull", post.thumbFull);
        bundle.putString("videoUrl", post.videoUrl);
        bundle.putString("x_stream_data", post.streamData);
        bundle.putString("b_url", post.url);
        bundle.putString("b_categories", post.categories);
        bundle.putString("b_tags", post.tags);
        bundle.putBoolean("is_web", post.isWeb == 1);
        bundle.putBoolean("is_iframe", post.isIFrame == 1);
        return bundle;
    }

    /** Same as loadBannerAd. */
    public final void loadBannerAds() {
        loadBannerAd();
    }
}
