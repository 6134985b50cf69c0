/*
 * Shows related video posts below a post detail screen, optionally inside a MoPub adapter that
 * inserts native ads, plus one rectangle banner from a configured network. onViewCreated builds
 * the post adapter, places the banner, picks the plain or ad-wrapping adapter, then binds a
 * RelatedPostsViewModel and subscribes to its related list and to two named work streams. A tap
 * maps the list position back to a post, packs it with buildArgs and routes it to a web, YouTube
 * or generic detail activity, a reward sheet, or the host listener. onDestroyView releases the ad
 * views and the preferences listener, and onDestroy clears the view model cache.
 */
package app.mub.grid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.j0_2;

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

import app.adapter.VideoPostAdapter;
import admob.AdMobBannerView;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.detail.RewardBottomSheet;
import app.detail.VideoPostDetailBaseFragment;
import app.feed.ui.IntentHelper;
import app.listeners.PreferenceChangeListener;
import app.model2.SubtitleItem;
import app.player.listeners.ClickHandler;
import app.posts.RelatedPostsViewModel;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;

/**
 * The fragment is handed to VideoPostAdapter as its item listener, so clicks arrive as positions
 * in whichever adapter the list shows, which may include native ad slots.
 */
public class RelatedPostsFragment extends VideoPostDetailBaseFragment implements VideoPostAdapter.OnVideoItemListener {

    // constants
    public static final int ZERO = 0;

    // The adapter for the <code>RecyclerView</code> to display list of video items.
    public VideoPostAdapter adapter;


    // The adapter for the <code>RecyclerView</code> to display list of video items including ads.
    public MoPubRecyclerAdapter recyclerAdapter;
    /**
     * The view model for which this fragment is bound.
     * <p>
     * The view model controls the logic for loading the relevant related posts.
     */
    public RelatedPostsViewModel viewModel;

    /**
     * MoPub view for showing banner ads.
     */
    public MoPubView mopubView;

    // Admob view for showing banner ads.
    public AdMobBannerView admobView;

    // Facebook view for showing banner ads.
    public AdView facebookAdView;

    /**
     * Holds the host context cast in onAttach, and stays null when the host does not implement the
     * interface.
     */
    public OnPostSelectedListener listener;
    /**
     * Native ad request options built in onViewCreated, and passed to loadAds when non-null.
     */
    public RequestParameters requestParameters;

    @Override
    public void onDestroyView() {
        // Nulling the wrapper after destroying it makes getPostAt use raw indices from then on.
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
            recyclerAdapter = null;
        }
        destroyAds();
        // Undoes the registration made in onResume, and the same prefsListener object is needed
        // for that to match.
        AppPrefs.unregisterPrefsListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    /**
     * Tears down each banner view that initAds may have created, then empties and hides the banner
     * container. Every step shares one try block, so an exception in an early step silently skips
     * the rest.
     */
    public void destroyAds() {
        try {
            if (admobView != null) admobView.a();
            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }
            if (mopubView!=null){
                mopubView.destroy();
                mopubView =null;
            }

            // getView() returns null once the view is gone, and then the container lookup is
            // skipped.
            if (getView() != null) {
                final RelativeLayout bannerLayoutRectangle = (RelativeLayout) getView().findViewById(R.id.bannerLayoutRectangle);
                if (bannerLayoutRectangle != null) {
                    bannerLayoutRectangle.removeAllViews();
                }
                getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Non-video posts open PostDetailActivity. Web or iframe videos open the YouTube activity when
     * the URL is recognised as YouTube, and the web activity otherwise. Other videos open a reward
     * sheet when shouldShowAd agrees and the user is not premium, and go to the host listener
     * otherwise. Example: format "Video" (matched ignoring case), isWeb 0, isIFrame 0,
     * shouldShowAd true, not premium: a RewardBottomSheet is shown and no activity starts.
     */
    @Override
    public void onItemClick(int index) {
        SubtitleItem item;
        if ((item = getPostAt(index)) == null) {
            return;
        }

        Bundle postArgs = buildArgs(item);
        Intent intent = IntentHelper.createBundleIntent("i_bundle", postArgs);
        // The goHome value from the base fragment travels with the intent, whichever activity is
        // chosen.
        intent.putExtra("is_go_home", goHome);

        Context context;
        Class<?> clazz;

        if (item.format.equalsIgnoreCase("video")) {

            //Web type
            if (item.isWeb == 1 || item.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(item.videoUrl)) {
                    context = requireContext();
                    clazz = MubPostDetailYoutubeActivity.class;
                } else {
                    context = requireContext();
                    clazz = MubPostDetailWebActivity.class;
                }
            } else if (shouldShowAd(postArgs) && !AppPrefs.isPremium(requireContext())) {
                RewardBottomSheet bottomSheet = RewardBottomSheet.newInstance(postArgs);
                bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
                return;
            } else {
                listener.onPostSelected(postArgs);
                return;
            }
        } else {
            context = requireContext();
            clazz = PostDetailActivity.class;
        }

        // Only the activity branches reach this point, and each of them has assigned both context
        // and clazz.
        intent.setClass(context, clazz);
        openActivity(requireActivity(), intent, postArgs);
    }

    /**
     * Maps a position in the displayed list, which includes ad slots when recyclerAdapter is set,
     * back to an index in the post adapter and reads that item there. If the mapping fails, the
     * raw index is used. Any failure in the lookup itself, such as a null adapter, returns null,
     * and both click handlers treat null as "ignore".
     */
    public final SubtitleItem getPostAt(int index) {
        try {
            int pos = index;
            try {
                if (recyclerAdapter != null) {
                    pos = recyclerAdapter.getOriginalPosition(index);
                }
            } catch (Exception ignored) {
            }
            return adapter.differ.a(pos);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A long press shows the post in a PostDetailFragment sheet with the same args as a tap, and
     * without the ad or premium checks.
     */
    @Override
    public void onItemLongClick(int index) {
        SubtitleItem item;
        if ((item = getPostAt(index)) == null) {
            return;
        }

        Bundle args = buildArgs(item);
        PostDetailFragment bottomSheetFragment = PostDetailFragment.newInstance(args);
        bottomSheetFragment.show(getChildFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * Creates at most one banner view, chosen by the configured network name. Any name other than
     * admob, mopub or facebook shows no banner.
     */
    public final void initAds() {
        // requireContext and requireView would throw on a detached or departing fragment, so those
        // cases return early.
        if (!isAdded() || isRemoving()) {
            return;
        }

        // Banners need both conditions: not subscribed, and ads allowed by AppUtils. The tap path
        // checks isPremium instead.
        if ((!AppPrefs.isSubscribed(requireContext()) && AppUtils.canShowAds(requireContext()))) {
            Context context = requireContext();
            View view = requireView();
            // Show the rectangle banner of the configured ad network.
            switch (AppConfig.getDefaultBannerAdsRectanglePostDetail()) {
                case "admob":
                    admobView = new AdMobBannerView(context);
                    BannerAds.showAdmobBanner(context, view, admobView, AppConfig.getAdmobBannerIdRectanglePostDetail());
                    break;
                case "mopub":
                    mopubView = new MoPubView(context);
                    BannerAds.showMopubBanner(context, view, mopubView, AppConfig.getMopubBannerIdRectanglePostDetail());
                    break;
                case "facebook":
                    // The Facebook view receives its placement id when it is constructed, while
                    // the other two networks receive theirs in the BannerAds call.
                    facebookAdView = new AdView(context, AppConfig.getFacebookBannerIdRectanglePostDetail(), AdSize.RECTANGLE_HEIGHT_250);
                    BannerAds.showFacebookBanner(context, view, facebookAdView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the Bundle of post args for the given item.
     *
     * @return the Bundle containing the post args.
     */
    public final Bundle buildArgs(SubtitleItem item) {
        // Some keys differ from the field names: value is stored under post_id, streamData under
        // x_stream_data, and url, categories and tags under b_ prefixes. The int flags isWeb and
        // isIFrame become booleans that are true only when equal to 1, so a value of 2 gives
        // false.
        final Bundle extras = new Bundle();

        extras.putString("post_id", item.value);
        extras.putString("title", item.title);
        extras.putString("date", item.date);
        extras.putLong("date_millis", item.dateMillis);
        extras.putString("content", item.content);
        extras.putString("format", item.format);
        extras.putString("posta", item.posta);
        extras.putString("thumb", item.thumb);

        extras.putString("thumbFull", item.thumbFull);
        extras.putString("videoUrl", item.videoUrl);
        extras.putString("x_stream_data", item.streamData);
        extras.putString("b_url", item.url);
        extras.putString("b_categories", item.categories);
        extras.putString("b_tags", item.tags);
        extras.putBoolean("is_web", item.isWeb == 1);
        extras.putBoolean("is_iframe", item.isIFrame == 1);
        return extras;
    }

    @Override
    public void onPause() {
        // The call is forwarded only when initAds created an AdMob banner.
        if (admobView != null) {
            admobView.c();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, while the matching unregister happens in
        // onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), prefsListener);

        if (admobView != null) {
            admobView.d();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Load More
        loadMoreButton.setOnClickListener(new ClickHandler(this));

        //Recycler list
        adapter = new VideoPostAdapter(requireActivity(), this);
        // Banners are placed before the list adapter is chosen, and initAds needs the view, which
        // exists at this point.
        initAds();

        // When native ads are enabled, the post adapter is wrapped in a MoPubRecyclerAdapter that
        // takes ad positions from server positioning. An exception while building the wrapper
        // falls back to the plain post adapter.
        if (AppConfig.shouldShowNativePostDetail(requireContext())) {
            try {
                final EnumSet<RequestParameters.NativeAdAsset> mDesiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                String keywords = "";
                // Requests carry no location and empty keywords, and ask only for the five listed
                // asset types.
                requestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords(keywords)
                        .desiredAssets(mDesiredAssets)
                        .build();

                recyclerAdapter = new MoPubRecyclerAdapter(requireActivity(), adapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                // Bind Facebook ads.
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .adIconViewId(R.id.native_ad_icon)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());

                // Bind AdMob ads.
                final GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());

                // Bind MoPub ads.
                final MoPubStaticNativeAdRenderer moPubAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // All three renderers are registered before the wrapper is attached to the list
                // and before any ads load.
                recyclerAdapter.registerAdRenderer(facebookAdRenderer);
                recyclerAdapter.registerAdRenderer(admobAdRenderer);
                recyclerAdapter.registerAdRenderer(moPubAdRenderer);
                // The wrapper, not the post adapter, is attached, so click positions arrive in the
                // wrapper's position space and getPostAt must translate them.
                setupRelatedAdapter(recyclerAdapter);
                // A failure while loading ads is swallowed and keeps the wrapper attached. A
                // failure while building the wrapper switches to the plain adapter instead.
                try {
                    if (recyclerAdapter != null) {
                        String nativeId = AppConfig.getMopubNativeIdPostDetail();
                        if (requestParameters != null) {
                            recyclerAdapter.loadAds(nativeId, requestParameters);
                        } else {
                            recyclerAdapter.loadAds(nativeId);
                        }
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                setupRelatedAdapter(adapter);
            }
        } else {
            setupRelatedAdapter(adapter);
        }

        // Request and refresh related posts.
        viewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);
        // The arguments must be present before loadRelated runs, and requireArguments throws if
        // the fragment has none.
        viewModel.arguments = requireArguments();
        viewModel.loadRelated();
        viewModel.refreshRelated();
        // Initialize related posts callback.
        viewModel.relatedPosts.e(getViewLifecycleOwner(), new ObserverAdapter(this,0));
        // Initialize related posts refresh callback.
        viewModel.repository.d("related_mub_post_refresh_work")
                .e(getViewLifecycleOwner(), new j0_2(this));
        // Initialize related posts load more callback.
        viewModel.repository.d("related_mub_post_load_more_work")
                .e(getViewLifecycleOwner(), new ObserverAdapter(this,1));
    }


    /**
     * A host that does not implement OnPostSelectedListener is tolerated here because the cast
     * failure is swallowed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnPostSelectedListener) context;
        } catch (Exception ignored) {
        }
    }


    /**
     * Clears the view model cache only on a fresh creation, not on a restore from saved state. The
     * call is skipped while viewModel is still unassigned, and it is first assigned in
     * onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // force clearing of the cache if this is a new creation of the fragment
        if (savedInstanceState == null) {
            if (viewModel != null) {
                viewModel.clearCache();
            }
        }
    }


    /**
     * The cache is also cleared on final destruction, which comes after the view and its ads have
     * been torn down.
     */
    @Override
    public void onDestroy() {
        if (this.viewModel != null) {
            viewModel.clearCache();
        }
        super.onDestroy();
    }

    /**
     * Interface for listening to post selection events from {@link RelatedPostsFragment}.
     */
    public interface OnPostSelectedListener {

        /**
         * This method is called when the user selects a post from a post list
         * to view post detail.
         */
        void onPostSelected(Bundle args);

    }

    /**
     * One listener object per fragment, so the instance registered in onResume is the same one
     * unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

}
