/*
 * Fragment extending VideoPostDetailBaseFragment that lists related posts, backed by
 * RelatedPostsViewModel and an ItemAdapter that may be wrapped in a MoPub recycler adapter to
 * interleave native ads. onViewCreated builds the adapter, the banner ad and the view model, then
 * observes the paged list and two named work entries so the list and load-more state follow
 * repository updates. A tap turns the row's ClickTargetTwo into a Bundle and either hands it to
 * the host through PostOpener or starts a detail activity chosen by format, finishing this one. A
 * long press opens a PostActionFragment sheet. Ad objects are created in onViewCreated and
 * released in onDestroyView; the preference listener is registered in onResume and unregistered in
 * onDestroyView.
 */
package app.related;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.c0_2;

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
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;

import admob.AdMobBannerView;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.adapters.posts.ItemAdapter;
import app.detail.VideoPostDetailBaseFragment;
import app.feed.ui.IntentHelper;
import app.muv.ui.ObserverDispatcher;
import app.player.listeners.DispatchingClickListener;
import app.prefs.PrefsChangeDispatcher;
import app.viewmodel.RelatedPostsViewModel;
import app.video.model.ClickTargetTwo;

public class RelatedPostsFragment2 extends VideoPostDetailBaseFragment implements ItemAdapter.ItemListener {

    /**
     * Kind given to the paged-list RelatedVideosObserver in onViewCreated; the load-more observer
     * gets kind 1.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Obtained through c0_2 in onViewCreated, so it stays null until a view exists; onCreate and
     * onDestroy check for null before using it.
     */
    public RelatedPostsViewModel viewModel;
    public ItemAdapter adapter;
    /**
     * One instance per fragment, so the object unregistered in onDestroyView is the same one
     * registered in onResume, which SharedPreferences needs in order to remove it.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefsChangeDispatcher(this);
    /**
     * Set from the host context in onAttach; if the host does not implement PostOpener, the cast
     * fails and the field stays null.
     */
    public PostOpener postOpener;

    /**
     * Each setupAds call creates at most one of these three banners, picked by the configured ad
     * source; destroyAds releases whichever are non-null.
     */
    public AdMobBannerView admobBanner;
    public AdView facebookBanner;
    public MoPubView mopubBanner;

    public RequestParameters adRequestParameters;
    /**
     * Set only when native list ads are enabled; it wraps adapter, becomes the list's adapter, and
     * is destroyed and cleared in onDestroyView.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            postOpener = (PostOpener) context;
        } catch (Exception ignored) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sync is requested only on fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            if (viewModel != null) {
                viewModel.syncVideoPosts();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The sync runs before super.onDestroy, while the view model reference is still held.
        if (viewModel != null) {
            viewModel.syncVideoPosts();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // loadMoreButton comes from the base class; its clicks go to a DispatchingClickListener
        // built around this fragment.
        loadMoreButton = view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new DispatchingClickListener(this));

        adapter = new ItemAdapter(requireContext(), this);

        // setupAds uses requireView, which succeeds here because the view already exists when
        // onViewCreated runs.
        setupAds();

        // Chooses between wrapping the list with the MoPub native ad adapter and using the plain
        // ItemAdapter directly.
        boolean isFacebookMoPub = AppConfig.shouldShowNativePostList(requireContext());

        if (isFacebookMoPub) {
            try {
                // Assign the ad recycler adapter to our recyclerView
                Activity activity = requireActivity();
                ItemAdapter itemAdapter = adapter;

                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // No location is sent and keywords are empty; only the five assets listed above
                // are requested.
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // MoPubServerPositioning takes ad slot positions from the ad unit's server
                // configuration, so they are not fixed in this code.
                adRecyclerAdapter = new MoPubRecyclerAdapter(activity, itemAdapter,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());

                // Facebook viewBinder
                final FacebookAdRenderer.FacebookViewBinder facebookViewBinder =
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build();

                // Facebook renderer
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(facebookViewBinder);

                // Admob viewBinder
                final GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());

                // Mopub viewBinder
                final MoPubStaticNativeAdRenderer mopubNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // Registering all three renderers lets the adapter show Facebook, AdMob or MoPub
                // static native ads, each in the layout given by its binder above.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(admobAdRenderer);
                adRecyclerAdapter.registerAdRenderer(mopubNativeAdRenderer);

                // From here the list shows adRecyclerAdapter, which inserts ad rows and passes
                // content rows to adapter.
                setRecyclerAdapter(adRecyclerAdapter);

                // Try to load some ads
                try {

                    // If the ad request fails, the exception is swallowed and the wrapped adapter
                    // stays in place without ads.
                    if (adRecyclerAdapter != null) {
                        String adUnitId = AppConfig.getMopubNativeIdPostList();

                        if (adRequestParameters != null) {
                            adRecyclerAdapter.loadAds(adUnitId, adRequestParameters);
                        } else {
                            adRecyclerAdapter.loadAds(adUnitId);
                        }
                    }

                } catch (Exception ignored) {

                }
            } catch (Exception e) {
                // Any failure while building the ad adapter falls back to the plain ItemAdapter,
                // so the list still shows posts.
                setRecyclerAdapter(adapter);
            }

        } else {
            setRecyclerAdapter(adapter);
        }

        // The view model is scoped to this fragment through c0_2 and receives its arguments before
        // initialize and start run; requireArguments throws if the fragment was created without
        // arguments.
        viewModel = new c0_2(this).a(RelatedPostsViewModel.class);
        viewModel.arguments = requireArguments();
        viewModel.initialize();
        viewModel.start();

        final RelatedPostsViewModel model = viewModel;

        // All three observers are bound to the view lifecycle, so they stop with the view and are
        // not stacked when the view is recreated; the two work observers watch entries keyed by
        // the names passed to repository.d.
        model.pagedList.e(getViewLifecycleOwner(), new RelatedVideosObserver(this, DEFAULT_VALUE));
        model.repository.d("related_post_video_refresh_work").e(getViewLifecycleOwner(), new ObserverDispatcher(this));
        model.repository.d("related_video_post_load_more_work").e(getViewLifecycleOwner(), new RelatedVideosObserver(this, 1));
    }

    @Override
    public void onItemClick(int position) {
        ClickTargetTwo clickTarget;
        try {
            // A failing lookup counts as no item, so the tap is ignored instead of crashing.
            clickTarget = adapter.differ.a(position);
        } catch (Exception ignored) {
            clickTarget = null;
        }
        if (clickTarget == null) return;

        Bundle bundle = toBundle(clickTarget);
        // The bundle travels under the key i_bundle together with the inherited goHome flag.
        Intent intent = IntentHelper.createBundleIntent("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);
        String format = clickTarget.format;
        Class clazz;
        // Example: format "video" with isWeb 1 and a URL that AppUtils.isInAppPlayable accepts
        // goes to postOpener and stays on this screen; the same post with a URL it rejects opens
        // VideoPostDetailWebActivity; isWeb 0 and isIFrame 0 opens VideoPostDetailExoActivity; any
        // other format, compared case-insensitively, opens PostDetailActivity.
        if (format.equalsIgnoreCase("video")) {
            boolean isWebVideo = (clickTarget.isWeb == 1 || clickTarget.isIFrame == 1);
            if (isWebVideo) {
                if (AppUtils.isInAppPlayable(clickTarget.videoUrl)) {
                    postOpener.openPost(bundle);
                    return;
                }
                clazz = VideoPostDetailWebActivity.class;
            } else {
                clazz = VideoPostDetailExoActivity.class;
            }
        } else clazz = PostDetailActivity.class;
        Context context = requireContext();
        intent.setClass(context, clazz);
        // The new activity replaces this one: the stay animation is applied and the current
        // activity finishes right after the start.
        final Activity activity = requireActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.stay, R.anim.stay);
        activity.finish();
    }

    @Override
    public void onItemLongClick(int position) {
        ClickTargetTwo clickTarget;
        try {
            clickTarget = adapter.differ.a(position);
        } catch (Exception ignored) {
            clickTarget = null;
        }
        if (clickTarget == null) return;
        // The long-press sheet gets the same bundle fields as a tap and is hosted by the child
        // fragment manager, so it is tied to this fragment.
        PostActionFragment sheet = PostActionFragment.newInstance(toBundle(clickTarget));
        sheet.show(getChildFragmentManager(), sheet.getTag());
    }

    /**
     * Copies each target field into a new Bundle under fixed keys; the int flags isIFrame and
     * isWeb become booleans that are true only for the value 1, so 2 or -1 give false.
     */
    public Bundle toBundle(ClickTargetTwo clickTarget) {
        final Bundle bundle = new Bundle();
        bundle.putString("post_id", clickTarget.postId);
        bundle.putString("title", clickTarget.title);
        bundle.putString("date", clickTarget.date);
        bundle.putLong("date_millis", clickTarget.dateMillis);
        bundle.putString("content", clickTarget.content);
        bundle.putString("format", clickTarget.format);
        bundle.putString("posta", clickTarget.posta);
        bundle.putString("thumb", clickTarget.thumb);
        bundle.putString("thumbFull", clickTarget.thumbFull);
        bundle.putString("videoUrl", clickTarget.videoUrl);
        bundle.putString("x_stream_data", clickTarget.streamData);
        bundle.putString("b_url", clickTarget.url);
        bundle.putString("b_categories", clickTarget.categories);
        bundle.putString("b_tags", clickTarget.tags);
        bundle.putBoolean("is_iframe", clickTarget.isIFrame == 1);
        bundle.putBoolean("is_web", clickTarget.isWeb == 1);
        return bundle;
    }

    public final void setupAds() {
        if (isAdded()) {
            // No banner is set up for premium users, when AppUtils.canShowAds refuses, or while
            // the fragment is detached or being removed.
            if (isRemoving() || AppPrefs.isPremium(requireContext()) || !AppUtils.canShowAds(requireActivity())) {
                return;
            }
            Context context = requireContext();
            View view = requireView();
            String adSource = AppConfig.getDefaultBannerAdsPostDetail();

            // An ad source other than these three names leaves every banner field null.
            switch (adSource) {
                case "admob":
                    admobBanner = new AdMobBannerView(context);
                    String admobPlacementId = AppConfig.getAdmobBannerIdPostDetail();
                    BannerAds.loadAdMobBanner(context, view, admobBanner, admobPlacementId);
                    break;
                case "facebook":
                    String fbPlacementId = AppConfig.getFacebookBannerIdPostDetail();
                    // The Facebook banner takes its placement id and a fixed 250-high rectangle
                    // size when constructed, while AdMob and MoPub get their ids through
                    // BannerAds.
                    facebookBanner = new AdView(context, fbPlacementId, AdSize.RECTANGLE_HEIGHT_250);
                    BannerAds.loadFacebookBanner(context, view, facebookBanner);
                    break;
                case "mopub":
                    mopubBanner = new MoPubView(context);
                    String mopubPlacementId = AppConfig.getMopubBannerIdPostDetail();
                    BannerAds.loadMoPubBanner(context, view, mopubBanner, mopubPlacementId);
                    break;
            }

        }
    }

    @Override
    public void onPause() {
        // Only the AdMob banner gets lifecycle calls here, c() on pause and d() on resume.
        if (admobBanner != null) {
            admobBanner.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, with one unregister in onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
        if (admobBanner != null) {
            admobBanner.d();
        }
    }

    @Override
    public void onDestroyView() {
        // The ad adapter is destroyed and cleared before the view goes, so a recreated view builds
        // a new one.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
            adRecyclerAdapter = null;
        }
        destroyAds();
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    /**
     * Destroys the Facebook and MoPub banners and clears their fields, while admobBanner only gets
     * a() and keeps its reference. It then empties the rectangle banner layout and hides its
     * container. Any exception is swallowed, so a missing container view just skips the remaining
     * steps.
     */
    public void destroyAds() {
        try {
            if (admobBanner != null) {
                admobBanner.a();
            }
            if (facebookBanner != null) {
                facebookBanner.destroy();
                facebookBanner = null;
            }
            if (mopubBanner != null) {
                mopubBanner.destroy();
                mopubBanner = null;
            }

            // The view check lets destroyAds be called when the fragment has no view, skipping the
            // layout cleanup.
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
     * Contract for the host context, cast in onAttach. It receives the post bundle when a tapped
     * web or iframe video can be played in the app, and the fragment then returns without starting
     * an activity.
     */
    public interface PostOpener {
        void openPost(Bundle bundle);
    }

    /** The default kind of the runnables that name this fragment. */
    public static final int defaultValue = 0;
}
