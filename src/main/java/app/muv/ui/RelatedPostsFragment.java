/*
 * Shows posts related to the current one, with an optional rectangle banner and optional MoPub
 * native ads mixed into the list. onViewCreated builds a RelatedPostAdapter, loads the banner,
 * wraps the adapter in a MoPubRecyclerAdapter when native ads are enabled, then creates a
 * RelatedPostsViewModel from the fragment arguments and observes its paged list and two named work
 * streams. A tap turns a list position into a TagEntry, packs it with buildArgs and routes it to a
 * detail activity, a reward sheet or the host's PostOpener; a long press opens a
 * PostDetailFragment. Ad objects are destroyed in onDestroyView.
 */
package app.muv.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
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
import app.detail.RewardBottomSheet;
import app.detail.VideoPostDetailBaseFragment;
import app.feed.adapters.RelatedPostAdapter;
import app.feed.ui.IntentHelper;
import app.model3.TagEntry;
import app.mub.grid.ScreenDataObserver;
import app.player.listeners.DispatchingClickListener;
import app.prefs.PrefsChangeDispatcher;
import viewmodel2.RelatedPostsViewModel;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;

public class RelatedPostsFragment extends VideoPostDetailBaseFragment implements RelatedPostAdapter.RelatedClickListener {

    public static final int ID = 0;
    /**
     * Non-null once native ad setup has reached its construction in onViewCreated; getItem
     * translates positions through it and onDestroyView destroys and clears it.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Asks for title, text, icon, main image and call-to-action assets; when null, loadAds is
     * called with the unit id alone.
     */
    public RequestParameters adRequestParameters;
    /**
     * At most one of these three banners is created by a loadAds call, chosen by the configured
     * network name.
     */
    public admob.AdMobBannerView admobBanner;
    public AdView facebookBanner;
    public MoPubView mopubBanner;
    public RelatedPostsViewModel viewModel;

    /**
     * Host activity cast in onAttach; stays null when the host does not implement PostOpener,
     * since the cast failure is swallowed.
     */
    public PostOpener opener;

    public RelatedPostAdapter adapter;

    /**
     * Created once per instance so onDestroyView unregisters the same listener object that
     * onResume registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

    @Override
    public void onDestroyView() {
        // The native ad adapter goes first, then the banners; all of this runs before
        // super.onDestroyView so getView() still returns the layout that destroyAds empties.
        MoPubRecyclerAdapter moPubRecyclerAdapter = this.adRecyclerAdapter;
        if (moPubRecyclerAdapter != null) {
            moPubRecyclerAdapter.destroy();
            this.adRecyclerAdapter = null;
        }
        destroyAds();
        AppPrefs.unregisterPrefsListener(requireContext(), this.prefsListener);
        super.onDestroyView();
    }

    /**
     * Destroys whichever banner exists, clears the Facebook and MoPub fields, empties the
     * rectangle layout and hides its container. One catch wraps every step, so an exception stops
     * the remaining steps without any report.
     */
    public void destroyAds() {
        try {
            // AdMobBannerView is handled through its BaseAdView type for destroy, pause and
            // resume.
            BaseAdView admobBannerView = this.admobBanner;

            if (admobBannerView != null) {
                admobBannerView.destroy();
            }

            AdView audienceNetworkAdView = this.facebookBanner;

            if (audienceNetworkAdView != null) {
                audienceNetworkAdView.destroy();
                this.facebookBanner = null;
            }

            MoPubView moPubView = this.mopubBanner;

            if (moPubView != null) {
                moPubView.destroy();
                this.mopubBanner = null;
            }

            View view2 = this.getView();

            if (view2 != null) {
                RelativeLayout relativeLayout = view2.findViewById(R.id.bannerLayoutRectangle);

                if (relativeLayout != null) {
                    relativeLayout.removeAllViews();
                }

                // Hidden even when the rectangle layout itself was not found, so the container
                // never stays visible after teardown.
                this.getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Routing for a tapped row: a video that is web or iframe opens MuvPostDetailYoutubeActivity
     * for a YouTube URL and MuvPostDetailWebActivity otherwise; any other video shows
     * RewardBottomSheet when a reward is required and the user is not premium, else goes to
     * opener; every non-video format opens PostDetailActivity. Example: format "Video", isWeb 0,
     * isIFrame 0 and no reward needed ends in opener.open(args).
     */
    @Override
    public void onItemClick(int i) {
        TagEntry privateLoadItem = getItem(i);

        // getItem returns null for any position it cannot resolve, so the tap is ignored.
        if (privateLoadItem == null) {
            return;
        }

        Bundle privateBuildArgs = buildArgs(privateLoadItem);
        // The same args travel inside the intent under i_bundle, and is_go_home passes on the
        // inherited goHome flag.
        Intent bundleIntent = IntentHelper.createBundleIntent("i_bundle", privateBuildArgs);
        bundleIntent.putExtra("is_go_home", this.goHome);

        // Case-insensitive, so "Video" and "VIDEO" also take the video branch.
        if (privateLoadItem.format.equalsIgnoreCase("video")) {

            // Web and iframe videos open in a detail activity
            if (privateLoadItem.isWeb == 1 || privateLoadItem.isIFrame == 1) {

                if (AppUtils.isYoutubeUrl(privateLoadItem.videoUrl)) {
                    bundleIntent.setClass(requireContext(), MuvPostDetailYoutubeActivity.class);
                } else {
                    bundleIntent.setClass(requireContext(), MuvPostDetailWebActivity.class);
                }

                openPostDetail(requireActivity(), bundleIntent, privateBuildArgs);

            } else if (isRewardRequired(privateBuildArgs) && !AppPrefs.isPremium(requireContext())) {
                // Premium users skip this sheet even when isRewardRequired is true.
                RewardBottomSheet newInstance = RewardBottomSheet.newInstance(privateBuildArgs);
                newInstance.show(getChildFragmentManager(), newInstance.getTag());
            } else {
                opener.open(privateBuildArgs);
            }

        } else {
            bundleIntent.setClass(requireContext(), PostDetailActivity.class);
            openPostDetail(requireActivity(), bundleIntent, privateBuildArgs);
        }
    }

    /**
     * Maps a visible list position to the underlying item. With native ads on, the MoPub adapter's
     * getOriginalPosition removes ad rows, so with one ad above it, position 5 becomes 4. If that
     * mapping throws, the raw index is used; any failure in the differ lookup yields null.
     */
    public final TagEntry getItem(int index) {
        TagEntry tagEntry = null;
        try {
            int pos = index;
            try {
                if (this.adRecyclerAdapter != null) {
                    pos = this.adRecyclerAdapter.getOriginalPosition(pos);
                }
            } catch (Exception ignored) {
            }
            tagEntry = this.adapter.differ.a(pos);
        } catch (Exception ignored) {
        }
        return tagEntry;
    }

    @Override
    public void onItemLongClick(int i) {
        TagEntry privateLoadItem = getItem(i);
        if (privateLoadItem == null) {
            return;
        }
        // A long press shows the post in a PostDetailFragment on the child fragment manager, with
        // the same args a tap would build.
        final PostDetailFragment newInstance = PostDetailFragment.newInstance(buildArgs(privateLoadItem));
        newInstance.show(getChildFragmentManager(), newInstance.getTag());
    }

    public final void loadAds() {
        Context context; // rectangle banner (admob, mopub, facebook)
        // Skipped while the fragment is not added or is being removed, because requireContext and
        // requireView would throw.
        if (isAdded() && !this.isRemoving()) {

            // Banners show only to users who are not subscribed and only when AppUtils allows ads.
            boolean showRectangleAd = (!AppPrefs.isSubscribed(requireContext()) && AppUtils.canShowAds(requireContext()));

            if (showRectangleAd) {

                context = requireContext();
                View view2 = requireView();
                String detailRectAdNetwork = AppConfig.getDefaultBannerAdsRectanglePostDetail();

                int adTag;

                // Maps the configured network name to a tag: "admob" 0, "mopub" 1, "facebook" 2,
                // anything else -1, which matches no case below and loads nothing.
                switch (detailRectAdNetwork) {
                    case "admob":
                        adTag = 0;
                        break;
                    case "mopub":
                        adTag = 1;
                        break;
                    case "facebook":
                        adTag = 2;
                        break;
                    default:
                        adTag = -1;
                        break;
                }

                switch (adTag) {
                    case 0:
                        this.admobBanner = new admob.AdMobBannerView(context);
                        String str2 = AppConfig.getAdmobBannerIdRectanglePostDetail();
                        BannerAds.loadRectangleBanner(context, view2, this.admobBanner, str2);

                        break;
                    case 1:
                        this.mopubBanner = new MoPubView(context);
                        String str3 = AppConfig.getMopubBannerIdRectanglePostDetail();
                        BannerAds.loadMopubRectangleBanner(context, view2, this.mopubBanner, str3);

                        break;
                    case 2:
                        String str4 = AppConfig.getFacebookBannerIdRectanglePostDetail();
                        // Facebook takes its unit id and the 250-height rectangle size at
                        // construction, while the AdMob and MoPub ids go to the BannerAds loader.
                        this.facebookBanner = new AdView(context, str4, AdSize.RECTANGLE_HEIGHT_250);
                        BannerAds.loadFacebookRectangleBanner(context, view2, this.facebookBanner);

                        break;
                }

            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the AdMob banner before the fragment itself pauses; MoPub and Facebook banners
        // get no pause call here.
        BaseAdView admobBannerView = this.admobBanner;
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the preference listener on every resume; it is removed only in onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), this.prefsListener);
        BaseAdView admobBannerView = this.admobBanner;
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
    }

    @Override
    public void onViewCreated(View view2, Bundle bundle) {
        super.onViewCreated(view2, bundle);

        this.loadMoreButton.setOnClickListener(new DispatchingClickListener(this));

        // The adapter must exist before it is wrapped for native ads and before the paged-list
        // observer, which ignores updates while adapter is null.
        this.adapter = new RelatedPostAdapter(requireActivity(), this);

        loadAds();

        nativeAds:
        {
            // Native ads on: the adapter is wrapped in a MoPubRecyclerAdapter with server-side
            // positioning and Facebook, AdMob and MoPub renderers; native ads off: the plain
            // adapter is used.
            if (AppConfig.shouldShowNativePostDetail(requireContext())) {

                FragmentActivity activity = requireActivity();
                RelatedPostAdapter postAdapter = this.adapter;

                try {
                    EnumSet of = EnumSet.of(
                            RequestParameters.NativeAdAsset.TITLE,
                            RequestParameters.NativeAdAsset.TEXT,
                            RequestParameters.NativeAdAsset.ICON_IMAGE,
                            RequestParameters.NativeAdAsset.MAIN_IMAGE,
                            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                    this.adRequestParameters = new RequestParameters.Builder()
                            .location(null)
                            .keywords("")
                            .desiredAssets(of)
                            .build();

                    this.adRecyclerAdapter = new MoPubRecyclerAdapter(activity, postAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());

                    FacebookAdRenderer.FacebookViewBinder builder_fb = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                            .textId(R.id.native_ad_body)
                            .mediaViewId(R.id.native_ad_media)
                            .adIconViewId(R.id.native_ad_icon)
                            .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                            .advertiserNameId(R.id.native_ad_title)
                            .callToActionId(R.id.native_ad_call_to_action)
                            .build();

                    FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(builder_fb);

                    GooglePlayServicesViewBinder builder_admob = new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                            .mediaLayoutId(R.id.native_media_layout)
                            .iconImageId(R.id.native_icon_image)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .callToActionId(R.id.native_cta)
                            .build();

                    GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(builder_admob);

                    MoPubStaticNativeAdRenderer builder_mopub = new MoPubStaticNativeAdRenderer(
                            new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                    .titleId(R.id.native_title)
                                    .textId(R.id.native_text)
                                    .mainImageId(R.id.native_main_image)
                                    .iconImageId(R.id.native_icon_image)
                                    .callToActionId(R.id.native_cta)
                                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                    .build()
                    );

                    // Renderers for each network are registered before the wrapper becomes the
                    // list adapter.
                    this.adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                    this.adRecyclerAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                    this.adRecyclerAdapter.registerAdRenderer(builder_mopub);

                    setRecyclerAdapter(this.adRecyclerAdapter);
                } catch (Exception ignored) {
                    // Fall back to the plain adapter and skip loading native ads
                    setRecyclerAdapter(this.adapter);
                    // Any failure during setup shows the plain adapter and leaves the labelled
                    // block, so no native ad request is made.
                    break nativeAds;
                }

                try {

                    if (this.adRecyclerAdapter != null) {

                        String adUnitId = AppConfig.getMopubNativeIdPostDetail();

                        // adRequestParameters is always built by the time this point is reached,
                        // so the asset-filtered request is the one sent.
                        if (this.adRequestParameters != null) {
                            this.adRecyclerAdapter.loadAds(adUnitId, this.adRequestParameters);
                        } else {
                            this.adRecyclerAdapter.loadAds(adUnitId);
                        }

                    }

                } catch (Exception ignored) {
                }

            } else {
                setRecyclerAdapter(this.adapter);
            }
        }

        // The view model is scoped to this fragment and receives the fragment arguments before the
        // load and refresh calls.
        this.viewModel = new ViewModelProvider(this).get(RelatedPostsViewModel.class);
        this.viewModel.arguments = requireArguments();

        this.viewModel.loadPagedPosts();
        this.viewModel.refreshPosts();
        // Index 0 makes RelatedPostsObserver push each new PagedList into the adapter's differ.
        this.viewModel.pagedList.observe(getViewLifecycleOwner(), new RelatedPostsObserver(this, 0));

        RelatedPostsViewModel relatedPostsViewModel = this.viewModel;
        // Refresh work info goes to ScreenDataObserver; load-more work info goes to
        // RelatedPostsObserver index 1, which hides the load-more button while that work runs and
        // shows it once finished.
        relatedPostsViewModel.repository.d("related_muv_post_refresh_work")
                .e(getViewLifecycleOwner(), new ScreenDataObserver(this));

        this.viewModel.repository.d("related_muv_post_load_more_work").e(getViewLifecycleOwner(), new RelatedPostsObserver(this, 1));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.opener = (PostOpener) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs only for a fresh create, not a restore from saved state, and only if a view model
        // already exists on this instance.
        if (bundle == null) {
            RelatedPostsViewModel relatedPostsViewModel = this.viewModel;
            if (relatedPostsViewModel != null) {
                relatedPostsViewModel.syncPosts();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Calls syncPosts on the way out when onViewCreated has created a view model.
        RelatedPostsViewModel relatedPostsViewModel = this.viewModel;
        if (relatedPostsViewModel != null) {
            relatedPostsViewModel.syncPosts();
        }
        super.onDestroy();
    }

    /**
     * Copies a TagEntry into the Bundle keys that PostDetailFragment.BookmarkToggler reads back;
     * the int flags isWeb and isIFrame become booleans, true only for 1, so a stored 2 gives
     * false.
     */
    public final Bundle buildArgs(TagEntry privateLoadItem) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", privateLoadItem.text);
        bundle.putString("title", privateLoadItem.title);
        bundle.putString("date", privateLoadItem.date);
        bundle.putLong("date_millis", privateLoadItem.dateMillis);
        bundle.putString("content", privateLoadItem.content);
        bundle.putString("format", privateLoadItem.format);
        bundle.putString("posta", privateLoadItem.posta);
        bundle.putString("thumb", privateLoadItem.thumb);
        bundle.putString("thumbFull", privateLoadItem.thumbFull);
        bundle.putString("videoUrl", privateLoadItem.videoUrl);
        bundle.putString("x_stream_data", privateLoadItem.streamData);
        bundle.putString("b_url", privateLoadItem.url);
        bundle.putString("b_categories", privateLoadItem.categories);
        bundle.putString("b_tags", privateLoadItem.tags);
        bundle.putBoolean("is_web", privateLoadItem.isWeb == 1);
        bundle.putBoolean("is_iframe", privateLoadItem.isIFrame == 1);
        return bundle;
    }

    /**
     * Implemented by the host activity to open video posts that take neither the web or iframe
     * route nor the reward sheet.
     */
    public interface PostOpener {
        void open(Bundle bundle);
    }

}
