/*
 * Lists the posts related to the current one, shows a rectangle banner from AdMob, Facebook or
 * MoPub picked by config, and can wrap the list in a MoPub adapter that inserts native ads.
 * onViewCreated builds the adapter, loads ads, then creates the view model, starts loading and
 * refreshing, and subscribes observers: the paged list goes to the adapter's differ, the refresh
 * work goes to ObserverDispatcher, and the load-more work shows or hides the load-more button. A
 * tap routes the post by format and source, and a long-press opens PostActionFragment. onResume
 * registers the preference listener, which onDestroyView removes along with the ad adapter and the
 * banners.
 */
package app.related;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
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

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.adapters.posts.ItemAdapter;
import app.detail.RewardBottomSheet;
import app.detail.VideoPostDetailBaseFragment;
import app.feed.ui.IntentHelper;
import app.listeners.PreferenceChangeListener;
import app.muv.ui.ObserverDispatcher;
import app.player.listeners.ClickHandler;
import app.viewmodel.RelatedPostsViewModel;
import app.video.model.ClickTargetTwo;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;

public class RelatedPostsFragment extends VideoPostDetailBaseFragment implements ItemAdapter.ItemListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Listener to handle on post open
     */
    public PostOpenListener listener;

    /**
     * SharedPreferences listener
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(RelatedPostsFragment.this);

    /**
     * Main Adapter
     */
    public app.adapters.posts.ItemAdapter adapter;

    /**
     * The Recycler Adapter wrapping the main adapter with native ads
     */
    public MoPubRecyclerAdapter recyclerAdapter;

    /**
     * MoPub Ad Request parameters for Native Ads
     */
    public RequestParameters requestParameters;

    /**
     * RelatedPostsViewModel
     */
    public RelatedPostsViewModel viewModel;


    /**
     * View holding the Facebook Rectangle Banner
     */
    public AdView facebookBanner;

    /**
     * AdView holding the Admob Banner
     */
    public admob.AdMobBannerView admobBanner;

    /**
     * MopubView holding the Mopub Rectangle Banner
     */
    public MoPubView mopubBanner;




    /**
     * The wrapping ad adapter is destroyed and cleared first; after that, getPostAt uses raw
     * positions.
     */
    @Override
    public void onDestroyView() {
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
            recyclerAdapter = null;
        }
        destroyAds();
        AppPrefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }



    /**
     * Releases whichever banner loadAds created, then empties and hides the banner container. An
     * exception stops the remaining steps without being reported.
     */
    public void destroyAds() {
        try {

            if (this.admobBanner != null) {
                this.admobBanner.a();
            }

            if (this.facebookBanner != null) {
                facebookBanner.destroy();
                facebookBanner = null;
            }

            if (this.mopubBanner != null) {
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






    /**
     * Routing example: a "video" post with isWeb 0 and isIFrame 0 shows the reward sheet when
     * shouldShowAd is true and the user is not premium, and otherwise goes to the host listener. A
     * video with isWeb or isIFrame set to 1 opens the YouTube activity for YouTube URLs and the
     * web activity for anything else. Any other format opens PostDetailActivity.
     */
    @Override
    public void onItemClick(int position) {
        ClickTargetTwo post = getPostAt(position);
        if (post == null) {
            return;
        }

        Bundle bundle = buildPostArgs(post);
        Intent intent = IntentHelper.createBundleIntent("i_bundle", bundle);
        intent.putExtra("is_go_home", goHome);
        Class<?> cls;
        // The format match ignores case, so "Video" also counts as a video.
        if(post.format.equalsIgnoreCase("video")) {

            if (post.isWeb == 1 || post.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                    cls = VideoPostDetailYoutubeActivity.class;
                } else {
                    cls = VideoPostDetailWebActivity.class;
                }
            } else {
                // Native video posts never start an activity here; both branches return early.
                if(shouldShowAd(bundle) && !(AppPrefs.isPremium(requireContext()))) {
                    RewardBottomSheet rv = RewardBottomSheet.newInstance(bundle);
                    rv.show(getChildFragmentManager(),rv.getTag());
                    return;
                } else {
                    listener.openPost(bundle);
                    return;
                }
            }
        } else{
            cls = PostDetailActivity.class;
        }

        intent.setClass(requireContext(), cls);
        openActivity(requireActivity(), intent, bundle);
    }

    /**
     * Method to get at position
     *
     * @param position position
     * @return ClickTarget
     */
    public final ClickTargetTwo getPostAt(int position) {
        // Converts a position in the displayed list into an item of the wrapped adapter, and
        // returns null on any failure so that callers simply stop.
        ClickTargetTwo post = null;
        try {
            try {
                if (recyclerAdapter != null) {
                    // The displayed list can contain native ad rows, so the MoPub adapter maps the
                    // position back to the original item index. For example, with one ad above it,
                    // displayed row 3 is item 2. The inner try still lets a failed mapping fall
                    // through to the raw position.
                    position = recyclerAdapter.getOriginalPosition(position);
                }
            } catch (Exception ignored) {
            }
            post = adapter.differ.a(position);
        } catch (Exception ignored) {
        }
        return post;
    }

    @Override
    public void onItemLongClick(int position) {
        ClickTargetTwo post = getPostAt(position);
        if (post == null) {
            return;
        }

        // The long-press sheet receives the same bundle keys as the tap path, which FavoriteTask
        // reads back.
        PostActionFragment fragment = PostActionFragment.newInstance(buildPostArgs(post));
        fragment.show(getChildFragmentManager(), fragment.getTag());
    }

    /**
     * Loads the rectangle banner ad
     */
    public final void loadAds() {
        // The banner loads only while the fragment is attached, the user is not subscribed and
        // AppUtils allows ads. A config value other than "admob", "facebook" or "mopub" loads no
        // banner.
        if (isAdded() && !isRemoving()) {
            final boolean adv_1 = !AppPrefs.isSubscribed(requireContext()) && AppUtils.canShowAds(requireContext());
            if (adv_1) {

                final Context context = requireContext();
                // BannerAds receives the fragment's root view, which holds the banner container.
                final View bannerView = requireView();
                switch (AppConfig.getDefaultBannerAdsRectanglePostDetail()) {
                    case "admob":
                        admobBanner = new admob.AdMobBannerView(context);
                        BannerAds.loadRectangleBanner(context, bannerView, admobBanner,
                                AppConfig.getAdmobBannerIdRectanglePostDetail());
                        break;
                    case "facebook":
                        facebookBanner = new AdView(context, AppConfig.getFacebookBannerIdRectanglePostDetail(),
                                AdSize.RECTANGLE_HEIGHT_250);

                        BannerAds.loadFacebookRectangleBanner(context, bannerView,
                                facebookBanner);
                        break;
                    case "mopub":
                        mopubBanner = new MoPubView(context);
                        BannerAds.loadMopubRectangleBanner(context, bannerView, mopubBanner,
                                AppConfig.getMopubBannerIdRectanglePostDetail());
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered on every resume but removed only in onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), prefsListener);
        if (admobBanner != null) {
            admobBanner.d();
        }
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMoreButton.setOnClickListener(new ClickHandler(RelatedPostsFragment.this));
        // The plain adapter must exist before native ad setup, because the MoPub adapter wraps it.
        adapter = new app.adapters.posts.ItemAdapter(requireContext(), RelatedPostsFragment.this);
        // Setup Ads
        loadAds();
        boolean nativeAd = AppConfig.shouldShowNativePostDetail(requireContext());
        // The label lets the catch below leave this block, which skips ad loading after falling
        // back to the plain adapter.
        nativeSetup:
        if (nativeAd) {
            FragmentActivity context = requireActivity();
            app.adapters.posts.ItemAdapter itemAdapter = adapter;
            try {
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                // The native ad request sets no location and empty keywords, and asks only for the
                // five listed assets.
                this.requestParameters = new RequestParameters.Builder()
                        .location(null).keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // With server positioning, the ad server decides where native ads sit among the
                // posts.
                this.recyclerAdapter = new MoPubRecyclerAdapter(context, itemAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());

                FacebookAdRenderer.FacebookViewBinder viewBinder = new FacebookAdRenderer.FacebookViewBinder
                        .Builder(R.layout.native_ad_facebook_modules)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build();

                GooglePlayServicesViewBinder admobBinder = new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .build();

                ViewBinder mopubViewBinder = new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

                MoPubStaticNativeAdRenderer mopubRenderer = new MoPubStaticNativeAdRenderer(mopubViewBinder);
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(viewBinder);
                final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(admobBinder);
                // Renderers for all three networks are registered so that an ad from any of them
                // can be drawn.
                recyclerAdapter.registerAdRenderer(facebookAdRenderer);
                recyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                recyclerAdapter.registerAdRenderer(mopubRenderer);
                setupRelatedAdapter(recyclerAdapter);

            } catch (Exception e) {
                // When native setup fails, the plain adapter is shown without ads.
                setupRelatedAdapter(adapter);
                break nativeSetup;
            }

            try {
                if (recyclerAdapter != null) {
                    String mopubNativeAdId = AppConfig.getMopubNativeIdPostDetail();
                    // Requests use the parameters built above when they exist, and otherwise fall
                    // back to the overload without parameters.
                    if (this.requestParameters != null) {
                        recyclerAdapter.loadAds(mopubNativeAdId, this.requestParameters);
                    } else {
                        this.recyclerAdapter.loadAds(mopubNativeAdId);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            setupRelatedAdapter(adapter);
        }

        // Setup View Model
        viewModel = new c0_2(RelatedPostsFragment.this).a(RelatedPostsViewModel.class);
        viewModel.arguments = requireArguments();
        viewModel.loadRelatedPosts();
        viewModel.refreshRelatedVideos();
        // Observer kind 0 passes each paged list to the adapter's differ. Kind 1, below, shows or
        // hides the load-more button from the load-more work status.
        viewModel.pagedList.e(getViewLifecycleOwner(), new RelatedPostsObserver(RelatedPostsFragment.this, 0));
        viewModel.repository.d("related_post_video_refresh_work").e(getViewLifecycleOwner(), new ObserverDispatcher(RelatedPostsFragment.this));
        viewModel.repository.d("related_video_post_load_more_work").e(getViewLifecycleOwner(), new RelatedPostsObserver(RelatedPostsFragment.this, 1));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PostOpenListener leaves the listener null, because
            // the cast failure is swallowed.
            listener = (PostOpenListener) context;
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && viewModel != null) {
            viewModel.syncVideoPosts();
        }
    }

    @Override
    public void onDestroy() {
        // Syncing runs only when onViewCreated has created the view model.
        if (viewModel != null) {
            viewModel.syncVideoPosts();
        }
        super.onDestroy();
    }





    /**
     * Turns a post into the argument bundle used by the detail screens, the reward sheet and
     * PostActionFragment. The int flags become booleans that are true only for exactly 1; for
     * example, isIFrame 2 gives false.
     */
    public Bundle buildPostArgs(ClickTargetTwo post) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", post.postId);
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
        boolean b = post.isIFrame == 1;
        bundle.putBoolean("is_iframe", b);
        b = post.isWeb == 1;
        bundle.putBoolean("is_web", b);
        return bundle;
    }










    /**
     * Interface for the Post Open Listener
     */
    public interface PostOpenListener {

        void openPost(Bundle bundle);
    }


}
