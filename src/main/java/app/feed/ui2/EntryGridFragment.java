/*
 * Shows a feed's or category's entries in an auto-fitting staggered grid with pull-to-refresh,
 * optionally interleaving native ads by wrapping the entry adapter in a MoPubRecyclerAdapter.
 * onCreateView picks small or large layouts from the stored layout type and builds the entry
 * adapter. onViewCreated then installs that adapter, plain or ad-wrapped, and connects the view
 * model: paged results reach the adapter through EntryGridCallback, and refresh-work states are
 * observed per feed and per category tag. scheduleRefresh queues refresh work once when the view
 * is created and again on each swipe. openEntry starts a detail screen whose result comes back to
 * EntryGridCallback to restore the scroll position.
 */
package app.feed.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.view.AutoFitStagGridRecyclerView;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.dialog.AnalyticsEvents;
import app.feed.ui.EntryAdapter;
import app.model.PagedItem;
import app.prefs.PrefsChangeDispatcher;
import config.RemoteConfig;
import viewmodel.FeedViewModel;

public class EntryGridFragment
        extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, EntryAdapter.ItemListener {

    public AutoFitStagGridRecyclerView entryGrid;
    /**
     * Holds the entries. When ads are on, it is wrapped by adAdapter, and the wrapper is what the
     * grid shows, so grid positions then include ad slots.
     */
    public EntryAdapter entryAdapter;
    /**
     * Null when ads are not prepared and after onDestroyView; every caller checks for null before
     * using it.
     */
    public MoPubRecyclerAdapter adAdapter;
    /**
     * Built alongside adAdapter and passed to each ad load or refresh; when it is null, those
     * calls go out without parameters.
     */
    public RequestParameters adRequestParameters;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;

    public FeedViewModel feedViewModel;

    /**
     * An entry bundle waiting to be opened. EntryGridRunnable, in any mode other than 0, passes it
     * to openEntry, which sets it back to null.
     */
    public Bundle pendingBundle = null;

    /**
     * Added to preferences in onResume and removed in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PrefsChangeDispatcher(this);
    /**
     * Registered as a field initializer so it exists before the fragment is created, as
     * registerForActivityResult requires. Results go to EntryGridCallback.onActivityResult.
     */
    public final ActivityResultLauncher<Intent> detailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new EntryGridCallback(this,1));

    /**
     * Returns the entry at a grid position, or null when the position cannot be resolved, for
     * example when it lies outside the differ's list or the entry adapter is missing, since every
     * exception is swallowed.
     */
    public final PagedItem getEntryAt(int pos) {
        PagedItem entry = null;
        try {
            EntryAdapter entryAdapter = this.entryAdapter;
            try {
                // the ad adapter shifts positions, map back to the entry list
                if (adAdapter != null) {
                    // If the mapping throws, the unmapped position is looked up instead.
                    pos = adAdapter.getOriginalPosition(pos);
                }
            } catch (Exception e) {
            }
            entry = entryAdapter.differ.getItem(pos);
        } catch (Exception e) {
        }
        return entry;
    }

    /**
     * Installs whichever adapter it is given, plain or ad-wrapped, and links the empty view for
     * when the grid has no items.
     */
    public final void setupAdapter(RecyclerView.Adapter adapter1) {
        entryGrid.setItemAnimator(new DefaultItemAnimator());
        entryGrid.setAdapter(adapter1);
        entryGrid.setEmptyView(emptyView);
    }

    /**
     * true requests the first batch of ads and false refreshes the existing ones. It does nothing
     * without adAdapter, and every exception is swallowed.
     */
    public final void loadAds(boolean load) {

        try {
            if (this.adAdapter != null) {
                // The ad unit id comes from remote config; a blank value falls back to a fixed id.
                String str = RemoteConfig.getInstance().getString("mopub_native_id_entry_grid");
                if (TextUtils.isEmpty(str.trim())) {
                    str = "YOUR_MOPUB_NATIVE_AD_UNIT_ID";
                }

                if (load) {
                    if (this.adRequestParameters != null) {
                        this.adAdapter.loadAds(str, this.adRequestParameters);
                    } else {
                        this.adAdapter.loadAds(str);
                    }
                } else {
                    if (this.adRequestParameters != null) {
                        this.adAdapter.refreshAds(str, this.adRequestParameters);
                    } else {
                        this.adAdapter.refreshAds(str);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on every resume.
        AppPrefs.registerPrefsListener(this.requireContext(), this.prefChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the refresh spinner 250 ms after pausing, via EntryGridRunnable mode 0.
        stopRefreshDelayed();
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {

        boolean prepareForAd = false;
        int position = requireArguments().getInt("position");
        int feed_id = requireArguments().getInt("feed_id", -1);
        boolean is_Refresh_here = requireArguments().getBoolean("is_refresh_category");
        // Position 2, a single feed, or a category marked for refresh needs only the general
        // native-ads switch. Any other category screen also needs the remote flag
        // show_natives_entry_list_categories.
        if ((Objects.equals(position, 2) || feed_id > 0 || is_Refresh_here)) {
            prepareForAd = AppConfig.shouldShowNativeEntryList(requireContext());
        } else {
            prepareForAd = AppConfig.shouldShowNativeEntryList(requireContext())
                    && RemoteConfig.getInstance().getBoolean("show_natives_entry_list_categories");
        }


        if (!prepareForAd) {
            setupAdapter(entryAdapter);
        } else {
            FragmentActivity act_g = requireActivity();
            // The wrapped adapter is the one built in onCreateView, so that method must have run
            // before this point.
            EntryAdapter adapterAd = entryAdapter;
            try {
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                adRequestParameters = new RequestParameters.Builder()
                        .location(null).keywords("").desiredAssets(desiredAssets).build();
                // Server positioning means the ad slots are decided remotely, not in this code.
                adAdapter = new MoPubRecyclerAdapter(act_g, adapterAd, new MoPubNativeAdPositioning.MoPubServerPositioning());

                int nativeFb = R.layout.native_ad_facebook_card_small;
                int nativeFAdmob = R.layout.native_ad_admob_card_small;
                int nativeMopub = R.layout.native_ad_static_mopub_card_small;
                // Uses the same layout-type test as onCreateView, so ad cards match the size of
                // the entry cards.
                if ("layout_type_large".equals((AppPrefs.getEntryLayoutType(requireContext())))) {
                    nativeFb = R.layout.native_ad_facebook_card_large;
                    nativeFAdmob = R.layout.native_ad_admob_card_large;
                    nativeMopub = R.layout.native_ad_static_mopub_card_large;
                }

                //Facebook native ad
                FacebookAdRenderer.FacebookViewBinder fBBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(nativeFb)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build();
                FacebookAdRenderer fbRenderer = new FacebookAdRenderer(fBBinder);

                //Google native Ad
                GooglePlayServicesViewBinder viewBinder = new GooglePlayServicesViewBinder
                        .Builder(nativeFAdmob)
                        .mediaLayoutId(R.id.native_media_layout)
                        .iconImageId(R.id.native_icon_image)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();

                GooglePlayServicesAdRenderer admobCustomRenderer = new GooglePlayServicesAdRenderer(viewBinder);

                //Mopub cutom_native_ad
                ViewBinder mopubBnder = new ViewBinder.Builder(nativeMopub)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();
                MoPubStaticNativeAdRenderer staticAdRenderer = new MoPubStaticNativeAdRenderer(mopubBnder);


                // All three renderers are registered, so whichever network fills a slot has a
                // layout to render into.
                adAdapter.registerAdRenderer(fbRenderer);
                adAdapter.registerAdRenderer(admobCustomRenderer);
                adAdapter.registerAdRenderer(staticAdRenderer);

                // The wrapper, not the plain adapter, is attached; loadAds(true) then requests the
                // first ads.
                setupAdapter(adAdapter);
                loadAds(true);

            } catch (Exception e) {
                // Any failure while building the ad setup falls back to the plain adapter, so
                // entries still show.
                setupAdapter(entryAdapter);
            }
        }


        // The view model is scoped to this fragment and initialised from the same arguments
        // bundle.
        feedViewModel = new ViewModelProvider(this).get(FeedViewModel.class);
        feedViewModel.init(requireArguments());
        // Mode 0 submits each new paged list to the entry adapter. Using the view lifecycle owner
        // stops delivery once the view is destroyed.
        feedViewModel.results.observe(this.getViewLifecycleOwner(), new EntryGridCallback(EntryGridFragment.this,0));

        // getInt without a default gives 0 for a missing id, so the tag then ends in 0; cat_id 7
        // gives tag_cat_feeds_refresh_work7. Both the category tag and the feed tag are observed
        // whichever id is set.
        int catId = this.requireArguments().getInt("cat_id");
        feedViewModel.getWorkInfos("tag_cat_feeds_refresh_work" + catId)
                .observe(this.getViewLifecycleOwner(), new EntryGridObserver(this, catId, 0));
        int feedId = this.requireArguments().getInt("feed_id");
        feedViewModel.getWorkInfos("tag_feed_refresh_work" + feedId)
                .observe(this.getViewLifecycleOwner(), new EntryGridObserver(this, feedId, 1));

        // true marks this as the automatic refresh, which skips a feed or category already marked
        // refreshed.
        scheduleRefresh(true);
    }

    @Override
    public void onDestroyView() {

        // Destroyed and nulled so that position mapping in getEntryAt and in the result callback
        // falls back to raw positions.
        if (adAdapter != null) {
            adAdapter.destroy();
            adAdapter = null;
        }

        AppPrefs.unregisterPrefsListener(this.requireContext(), prefChangeListener);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle args) {

        int layout = R.layout.fragment_entry_grid;
        int item_layout = R.layout.list_item_entry_grid;


        // A large layout type swaps both the fragment layout and the item layout; any other value
        // keeps the grid layouts.
        if ("layout_type_large".equals(AppPrefs.getEntryLayoutType(requireContext()))) {
            layout = R.layout.fragment_entry_large;
            item_layout = R.layout.list_item_entry_large;
        }


        View rootView = inflater.inflate(layout, container, false);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        entryGrid = rootView.findViewById(R.id.entry_grid);
        emptyView = rootView.findViewById(R.id.empty_view);
        swipeRefresh.setColorSchemeResources(AppUtils.getThemeColorRes(requireActivity(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(requireActivity(), false));
        swipeRefresh.setOnRefreshListener(EntryGridFragment.this);
        // The adapter gets this fragment as its item listener.
        entryAdapter = new EntryAdapter(requireActivity(), item_layout, this);
        int position = requireArguments().getInt("position");


        // Pull-to-refresh is turned off for position 2, matching scheduleRefresh, which queues
        // nothing there.
        swipeRefresh.setEnabled(!Objects.equals(position, 2));

        return rootView;
    }

    /**
     * The swipe path: false also refreshes ads and queues work even when the target is already
     * marked refreshed.
     */
    @Override
    public void onRefresh() {
        scheduleRefresh(false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves only the layout manager's scroll state, under the key that onViewStateRestored
        // reads back.
        if (entryGrid != null && entryGrid.getLayoutManager() != null) {
            bundle.putParcelable(
                    "parcelable.recycler.layout",
                    entryGrid.getLayoutManager().onSaveInstanceState()
            );
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        // Returns early when nothing was saved or the grid has no layout manager yet.
        if (savedState == null || entryGrid == null || entryGrid.getLayoutManager() == null)
            return;
        Parcelable localObject =
                savedState.getParcelable("parcelable.recycler.layout");
        entryGrid.getLayoutManager().onRestoreInstanceState(localObject);
    }

    /**
     * Takes an adapter position, which counts ad slots when ads are on. It is ignored when there
     * is no view.
     */
    public final void scrollToPosition(int paramInt) {
        if (entryGrid != null) {
            entryGrid.smoothScrollToPosition(paramInt);
        }
    }



    /**
     * The fragment reads these argument keys: position, feed_id, cat_id, is_category and
     * is_refresh_category.
     */
    public static EntryGridFragment newInstance(Bundle b) {
        EntryGridFragment fragment = new EntryGridFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * With load true, position 2 does nothing. A positive feed_id queues a feed refresh unless
     * that feed is marked refreshed. Otherwise a category refresh is queued only if
     * is_refresh_category is set and the category is not marked refreshed. With load false, ads
     * are refreshed and position 2 does nothing. A positive feed_id always queues the feed, and
     * every other case queues the category.
     */
    public final void scheduleRefresh(boolean load) {

        if (!load){
            // Ads are refreshed even before the view model exists.
            loadAds(false);
        }

        // No work is queued until onViewCreated has set the view model.
        if (feedViewModel == null) {
            return;
        }

        final int position = this.requireArguments().getInt("position");
        final int feedId = this.requireArguments().getInt("feed_id", -1);
        final int catId = this.requireArguments().getInt("cat_id", -1);
        final boolean is_cat = this.requireArguments().getBoolean("is_category");
        final boolean is_Refresh_here = this.requireArguments().getBoolean("is_refresh_category");


        if (load) {

            if (Objects.equals(position, 2)) {
                return;
            }


            if (feedId > 0) {

                if (AppPrefs.isFeedRefreshed(requireContext(), feedId)) return;
                feedViewModel.enqueueFeedRefresh(feedId);
                return;
            } else if ((is_Refresh_here) && (!AppPrefs.isCategoryRefreshed(requireContext(), catId))) {
                // falls through to the category refresh below
            } else {
                return;
            }


        } else {

            if (Objects.equals(position, 2)) return;

            if (feedId > 0) {
                feedViewModel.enqueueFeedRefresh(feedId);
                return;

            }
        }


        // Example: feed_id -1, cat_id 4, is_refresh_category true and the category not yet marked
        // refreshed gives enqueueCategoryRefresh(4, is_category). On the swipe path with neither
        // id set, catId is -1.
        feedViewModel.enqueueCategoryRefresh(catId, is_cat);

    }

    /**
     * Reads position, title and b_url from the entry bundle. It picks the detail screen, logs the
     * selection, launches the screen through detailLauncher, and clears pendingBundle.
     */
    public final void openEntry(Bundle bundle) {
        Intent intent = new Intent();
        final int position = bundle.getInt("position");
        final int entry_id = bundle.getInt("entry_id");
        final String entry_title = bundle.getString("title");
        final String bUrl = bundle.getString("b_url");

        // This is the same condition under which EntryGridCallback skips restoring the scroll
        // position.
        if (AppConfig.isSingleEntryDetailLayout() || Objects.equals(position, 2)) {
            intent.setClass(requireContext(), EntryDetailActivity.class);
            intent.putExtra("is_single_layout", true);

        } else {
            intent.setClass(requireContext(), EntryDetailsActivity.class);
        }

        // The whole bundle is forwarded under i_bundle for the detail screen.
        intent.putExtra("i_bundle", bundle);
        AnalyticsEvents.logSelectContent(requireContext(), entry_title, bUrl, "x_EntryGridFragment_x");
        detailLauncher.launch(intent, null);

        // The pending entry is consumed once its screen has been launched.
        pendingBundle = null;

    }

    /**
     * Hides the spinner on an animation frame 250 ms later; with no layout, nothing is posted.
     */
    public final void stopRefreshDelayed() {
        if (swipeRefresh != null) {
            swipeRefresh.postOnAnimationDelayed(
                    new EntryGridRunnable(this,0),
                    250L);
        }
    }
}
