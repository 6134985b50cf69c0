/*
 * Shows one list of feed entries, with native ad rows mixed in when enabled, and decides when to
 * queue background refreshes. Its arguments (position, feed_id, cat_id, is_category,
 * is_refresh_category) are read again in onCreateView, onViewCreated and loadEntries, so the
 * fragment must carry the bundle that newInstance sets. onCreateView builds the plain entry
 * adapter; onViewCreated may wrap it in an ad adapter, attaches the list, creates the view model,
 * observes its results and two work-tag streams, then calls loadEntries(true). A swipe calls
 * loadEntries(false), which refreshes ads and queues a refresh without the recent-refresh checks.
 */
package app.feed.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.feed.ui.CardEntryAdapter;
import app.dialog.AnalyticsEvents;
import config.RemoteConfig;
import app.listeners.PreferenceChangeListener;
import app.model.PagedItem;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import viewmodel.FeedViewModel;

public class EntryListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CardEntryAdapter.CardItemListener {

    /**
     * Created in onViewCreated; loadEntries returns early while it is still null.
     */
    public FeedViewModel entryListViewModel;
    /**
     * Built only when native ads are set up; while it is null, loadAds uses the overloads without
     * parameters.
     */
    public RequestParameters adRequestParameters;
    /**
     * Wraps entryAdapter and inserts ad rows, so list positions differ from entry positions while
     * it is set; it stays null when native ads are off and is destroyed and cleared in
     * onDestroyView.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Created in onCreateView and read by onViewCreated, which may wrap it, so the view has to
     * exist first.
     */
    public CardEntryAdapter entryAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerEmptyErrorView entryList;
    public View emptyView;

    /**
     * Cleared after each entry launch in openEntry.
     */
    public Bundle pendingArgs = null;

    public final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener =
            new PreferenceChangeListener(this);

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * fragment is created, as the Activity Result API requires; results go to an EntryListCallback
     * built with 1.
     */
    public final ActivityResultLauncher<Intent> openEntryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new EntryListCallback(this, 1));

    /**
     * Every later read uses requireArguments, which throws if this bundle was never set.
     */
    public static EntryListFragment newInstance(Bundle args) {
        EntryListFragment fragment = new EntryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a row of the list as shown to the entry behind it, and returns null when the lookup
     * throws, for example for an out-of-range position. If the ad adapter cannot translate the
     * position, the raw position is used.
     */
    public final PagedItem getEntryAt(int pos) {
        PagedItem entry = null;
        try {
            int position = pos;
            try {
                // Skip the ad rows inserted by the ad adapter
                if (adRecyclerAdapter != null) {
                    position = adRecyclerAdapter.getOriginalPosition(pos);
                }
            } catch (Exception ignored) {
            }
            entry = entryAdapter.differ.getItem(position);
        } catch (Exception ignored) {
        }
        return entry;
    }

    /**
     * Picks the detail screen, logs the selection and launches it through openEntryLauncher; the
     * whole extras bundle is forwarded under i_bundle.
     */
    public final void openEntry(Bundle extras) {
        Intent intent = new Intent();
        int position = extras.getInt("position");
        int entryId = extras.getInt("entry_id");
        String title = extras.getString("title");
        String entryUrl = extras.getString("b_url");

        // Position 2 always opens the single entry layout
        if (AppConfig.isSingleEntryDetailLayout() ||
                Objects.equals(position, 2)) {
            intent.setClass(requireContext(), EntryDetailActivity.class);
            intent.putExtra("is_single_layout", true);
        } else {
            // Reached only when the layout switch is off and position is not 2, e.g. position 0;
            // no is_single_layout extra is added on this path.
            intent.setClass(requireContext(), EntryDetailsActivity.class);
        }

        intent.putExtra("i_bundle", extras);
        AnalyticsEvents.logSelectContent(requireContext(), title,
                entryUrl, "x_EntryListFragment_x");
        openEntryLauncher.launch(intent, null);
        pendingArgs = null;
    }

    /**
     * Attaches either the ad wrapper or the plain entry adapter with a vertical linear layout and
     * registers emptyView; onViewCreated calls it once per view.
     */
    public final void setupAdapter(RecyclerView.Adapter adapter) {
        entryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerViewUtils.configure(entryList);
        entryList.setAdapter(adapter);
        entryList.setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        // Nulling the ad adapter after destroying it turns later loadAds calls into no-ops.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
            adRecyclerAdapter = null;
        }
        AppPrefs.unregisterPrefsListener(requireContext(), prefsChangeListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        startRefreshDelayed();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), prefsChangeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int position;
        int feedId;
        boolean showNatives = false;
        int entryId;
        int catId;

        // Missing keys read as 0 for position, -1 for feed_id and false for the flag.
        position = requireArguments().getInt("position");
        feedId = requireArguments().getInt("feed_id", -1);
        boolean isRefreshCategory = requireArguments().getBoolean("is_refresh_category");
        // Position 2, a single feed (feed_id above 0) and refresh-category lists need only the app
        // config check; e.g. position 0 with no feed_id and is_refresh_category false also needs
        // the remote flag show_natives_entry_list_categories.
        if (Objects.equals(position, 2) || feedId > 0 || isRefreshCategory) {
            showNatives = AppConfig.shouldShowNativeEntryList(requireContext());
        } else {
            // Not in all articles list
            showNatives = AppConfig.shouldShowNativeEntryList(requireContext()) &&
                    RemoteConfig.getInstance().getBoolean("show_natives_entry_list_categories");
        }

        if (showNatives) {
            final FragmentActivity activity = requireActivity();
            final CardEntryAdapter origAdapter = entryAdapter;
            try {
                // Asks for title, text, icon, main image and call-to-action text; no location is
                // sent and keywords are empty.
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // The wrapper takes over the entry adapter and gets ad slots from server
                // positioning, so the number and places of ad rows are not set here.
                adRecyclerAdapter = new MoPubRecyclerAdapter(activity, origAdapter,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());
                final GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());
                final MoPubStaticNativeAdRenderer staticAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // Each renderer binds its own layout and view ids; all three are registered before
                // any ads load.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(admobAdRenderer);
                adRecyclerAdapter.registerAdRenderer(staticAdRenderer);

                setupAdapter(adRecyclerAdapter);
                loadAds(true);
            } catch (Exception ex) {
                // Any failure while building or attaching ads falls back to the plain adapter, so
                // entries still show.
                setupAdapter(entryAdapter);
            }
        } else {
            setupAdapter(entryAdapter);
        }

        // Scoped to this fragment, so the same view model is kept across configuration changes.
        entryListViewModel = new ViewModelProvider(this).get(FeedViewModel.class);

        // Observed with the view lifecycle owner, so these observers are removed when the view is
        // destroyed.
        entryListViewModel.loadFeeds(requireArguments());
        entryListViewModel.results.observe(getViewLifecycleOwner(),
                new EntryListCallback(this, 0));

        // Here cat_id and feed_id default to 0, unlike the -1 defaults in loadEntries; the tag is
        // the prefix plus the id, e.g. cat_id 7 observes tag_cat_feeds_refresh_work7.
        catId = requireArguments().getInt("cat_id");
        entryListViewModel.getWorkInfos(
                "tag_cat_feeds_refresh_work" + catId)
                .observe(getViewLifecycleOwner(),
                        new EntryListObserver(this, catId, 0));

        entryId = requireArguments().getInt("feed_id");
        // Same pattern per feed, e.g. feed_id 5 gives tag_feed_refresh_work5; the two observers
        // differ only in the id and the last argument, 0 for the category and 1 for the feed.
        entryListViewModel.getWorkInfos("tag_feed_refresh_work" + entryId)
                .observe(getViewLifecycleOwner(),
                        new EntryListObserver(this, entryId, 1));

        loadEntries(true);
    }

    /**
     * With fromOnCreate true, a feed (feed_id above 0) is refreshed unless AppPrefs says it was
     * refreshed, a refresh-category list likewise by its category, and other lists queue nothing.
     * With false, ads are refreshed first and a feed or category refresh is queued without those
     * checks. Position 2 queues nothing either way. Example: feed_id 5 already refreshed returns
     * at once at startup, while the same list from a swipe queues feed 5.
     */
    public final void loadEntries(boolean fromOnCreate) {
        // Runs before the view-model check, so ads refresh even when no view model exists.
        if (!fromOnCreate) loadAds(false);
        if (entryListViewModel == null) {
            return;
        }

        int position = requireArguments().getInt("position");
        int feedId = requireArguments().getInt("feed_id", -1);
        // When the key is absent, -1 reaches enqueueCategoryRefresh.
        int catId = requireArguments().getInt("cat_id", -1);
        boolean isCat = requireArguments().getBoolean("is_category");
        boolean isRefreshCategory = requireArguments().getBoolean("is_refresh_category");

        if (fromOnCreate) {
            if (Objects.equals(position, 2)) {
                return;
            }
            if (feedId > 0) {
                boolean recent = AppPrefs.isFeedRefreshed(requireContext(), feedId);
                if (recent) {
                    return;
                }
                entryListViewModel.enqueueFeedRefresh(feedId);
                return;
            }
            if (!isRefreshCategory) {
                return;
            }
            // Do not refresh the same Category again
            boolean recent = AppPrefs.isCategoryRefreshed(requireContext(), catId);
            if (recent) {
                return;
            }
        } else {
            if (Objects.equals(position, 2)) {
                return;
            }
            if (feedId > 0) {
                entryListViewModel.enqueueFeedRefresh(feedId);
                return;
            }
        }
        // Reached at startup only for a refresh-category list whose category is not recent, and
        // from a swipe for every non-feed list other than position 2.
        entryListViewModel.enqueueCategoryRefresh(catId, isCat);
    }

    /**
     * firstTime chooses loadAds over refreshAds; both use the entry-list ad unit id and the
     * request parameters when they were built. Does nothing without the ad adapter and swallows
     * any exception.
     */
    public final void loadAds(boolean firstTime) {
        try {
            if (adRecyclerAdapter != null) {
                String adUnitId = AppConfig.getMopubNativeIdEntryList();
                if (firstTime) {
                    // Load ads: call this method as soon as the adapter gets a dataset
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.loadAds(adUnitId, adRequestParameters);
                    } else {
                        adRecyclerAdapter.loadAds(adUnitId);
                    }
                } else {
                    // Refresh ads, eg: in a pull to refresh situation
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.refreshAds(adUnitId, adRequestParameters);
                    } else {
                        adRecyclerAdapter.refreshAds(adUnitId);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRefresh() {
        // Comes from the swipe gesture, which onCreateView disables for position 2.
        loadEntries(false);
    }

    /**
     * Posts a RefreshRunnable to run on an animation frame at least 250 ms later; skipped while
     * the swipe layout is not inflated.
     */
    public final void startRefreshDelayed() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.postOnAnimationDelayed(new RefreshRunnable(this, 0), 250L);
    }

    /**
     * pos counts rows of the attached adapter, so ad rows are included when the ad wrapper is in
     * use.
     */
    public final void scrollToPosition(int pos) {
        if (entryList != null)
            entryList.smoothScrollToPosition(pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int position;
        View rootView = inflater.inflate(R.layout.fragment_entry_list, container, false);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        entryList = rootView.findViewById(R.id.entry_list);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Setup refresh listener and progress colors
        swipeRefreshLayout.setColorSchemeResources(AppUtils.getThemeColorRes(requireActivity(), true));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(requireActivity(), false));
        swipeRefreshLayout.setOnRefreshListener(this);

        entryAdapter = new CardEntryAdapter(requireActivity(), R.layout.list_item_entry_compact, this);
        // With PREVENT, the RecyclerView does not restore saved layout state while this policy is
        // set.
        entryAdapter.setStateRestorationPolicy(
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        // No pull to refresh at position 2
        position = requireArguments().getInt("position");
        swipeRefreshLayout.setEnabled(!Objects.equals(position, 2));

        return rootView;
    }

    /** No flags: the default of the dispatch tasks that name this fragment. */
    public static final int DEFAULT_FLAGS = 0;
}
