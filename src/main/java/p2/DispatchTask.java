/*
 * Bundles many small deferred actions into one Runnable. Each constructor stores its argument in
 * target and a fixed code in action, and run() switches on that code to cast target back and act
 * on it. The actions cover media playback objects, ad expiry and ad loading on detail screens,
 * clearing the cache table, fetching a remote JSON value into preferences, and UI state such as
 * refresh and progress indicators. Actions that read the database or remote config hand their
 * results to the main thread with runOnUiThread, and only while the host activity isn't finishing.
 * Exceptions in those actions are caught and discarded, so a failure ends the action quietly.
 */
package p2;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.gson.Gson;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.listeners.TitleComparator;
import b6.Scheduler;
import app.player.BaseWebActivity;
import f6.SpinnerUpdater;
import app.model.Entry;
import app.model.Feed;
import app.model.Article;
import locale.ConfigLocales;
import app.feed.ui2.EntryGridFragment;
import app.feed.ui2.FeedSettingsDialogFragment;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBody;
import explore.CategoryNameComparator;
import explore.CountrySearchFragment;
import explore.FeedListFragment;
import app.metadata.Country;
import app.metadata.CountryListResponse;
import pc.PlayerController;
import app.net.route.RequestExecutor;
import config.RemoteConfig;
import app.data.database.MultiHolder;
import app.dispatch.QueryArgs;
import app.prefs.BannerDetailActivity;
import app.ads2.AppPrefs;
import app.ads2.HttpClientFactory;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreFeedActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;

/**
 * Runnable that performs one of several deferred actions; the constructor used selects the action.
 */
public final class DispatchTask implements Runnable {
    // Selects the action performed in run(), set by each constructor
    public final int action;
    /**
     * The object the action works on. Its runtime type is fixed by the constructor that set
     * action, and run() casts it back to exactly that type.
     */
    public final Object target;

    @Override
    public final void run() {
        // Each case casts target to the type its constructor accepted. Because action and target
        // are final and assigned together, the pairing can't change after construction.
        switch (action) {
            case 0:
                {
                    BufferHolder holder = (BufferHolder) target;
                    synchronized (holder) {
                        holder.ready = false;
                        BufferHolder.Lock lock = holder.lock;
                        synchronized (lock) {
                            Arrays.fill(lock.flags, false);
                            lock.dirty = true;
                        }
                        return;
                    }
                }
            case 1:
                {
                    QueryArgs queryArgs = (QueryArgs) target;
                    queryArgs.source.execute(queryArgs.name, queryArgs.args);
                    return;
                }
            // Action 2 flushes the scheduler's queue on whichever thread runs this task.
            case 2:
                ((Scheduler) target).queue.flush();
                return;
            // Action 3 runs its body at most once per target: flag u is checked first and set
            // last, so a second run only returns.
            case 3:
                {
                    com.google.android.exoplayer2.drm.b_2.e_2 reference = (com.google.android.exoplayer2.drm.b_2.e_2) target;
                    if (!reference.u) {
                        com.google.android.exoplayer2.drm.d_2 session = reference.t;
                        // With no t, the call to d is skipped, but the target is still removed
                        // from its owner's n collection and marked done.
                        if (session != null) {
                            session.d(reference.s);
                        }
                        reference.this$0.n.remove(reference);
                        reference.u = true;
                    }
                    return;
                }
            // Action 4 starts the given MediaCodec when the task runs rather than when it is
            // created.
            case 4:
                ((MediaCodec) target).start();
                return;
            // Action 5 only calls z() on the target.
            case 5:
                ((com.google.android.exoplayer2.source.o_2) target).z();
                return;
            // Action 6 hands the DASH source to DashManifestCalls.startLoadingManifest.
            case 6:
                app.dispatch.DashManifestCalls.startLoadingManifest((DashMediaSource) target);
                return;
            case 7:
                {
                    com.google.android.exoplayer2.source.hls.d_2 hlsTarget = (com.google.android.exoplayer2.source.hls.d_2) target;
                    // T is set before D() is called, so D() already sees it as true.
                    hlsTarget.T = true;
                    hlsTarget.D();
                    return;
                }
            case 8:
                // Action 8 passes the target to static method c of its own class.
                com.google.android.exoplayer2.source.rtsp.f_2.c((com.google.android.exoplayer2.source.rtsp.f_2) target);
                return;
            // Action 9 calls z() on the SmoothStreaming source.
            case 9:
                ((SsMediaSource) target).z();
                return;
            // Action 10 calls h with false on the target.
            case 10:
                ((com.google.android.exoplayer2.ui.b_2) target).h(false);
                return;
            // Action 11 refreshes the player controller, passing false.
            case 11:
                ((PlayerController) target).refresh(false);
                return;
            case 12:
                {
                    // Action 12 handles an expired inline ad. The cast to BaseAd gives access to
                    // listener c, and a null target fails at requireNonNull before anything is
                    // logged.
                    BaseAd baseAd = (MoPubInline) target;
                    Objects.requireNonNull(baseAd);
                    MoPubLog.log(MoPubLog.AdapterLogEvent.EXPIRED, MoPubInline.ADAPTER_NAME, "time in seconds");
                    AdLifecycleListener.InteractionListener interactionListener = baseAd.c;
                    // With no listener attached the expiry is only logged; otherwise it is also
                    // reported as MoPubErrorCode.EXPIRED.
                    if (interactionListener != null) {
                        interactionListener.onAdFailed(MoPubErrorCode.EXPIRED);
                    }
                    return;
                }
            case 13:
                {
                    // Action 13 empties the cache table through the app-wide database instance.
                    // Any exception from getting the database or clearing it is swallowed, so the
                    // task simply ends.
                    MyApplication myApplication = (MyApplication) target;
                    Objects.requireNonNull(myApplication);
                    try {
                        AppDatabase.getInstance(myApplication, myApplication.appExecutors).cacheDao().clear();
                    } catch (Exception ignored) {}
                    return;
                }
            case 14:
                {
                    Context context = (Context) target;
                    try {
                        // Action 14 builds a client with arguments true, 5 and 5 and caps its
                        // dispatcher at one request at a time. The URL is read from remote config
                        // key ip_api_json_url.
                        HttpClient client = HttpClientFactory.createClientWithTimeouts(true, 5L, 5L);
                        client.dispatcher.setMaxRequests(1);
                        HttpRequest.Builder builder = new HttpRequest.Builder();
                        builder.url(RemoteConfig.getInstance().getString("ip_api_json_url"));
                        // execute() returns the response directly, so the whole request finishes
                        // inside run(). An unsuccessful response writes nothing, and any
                        // exception, including a null body, is swallowed below.
                        HttpResponse response = ((RequestExecutor) client.newCall(builder.build())).execute();
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body;
                            Objects.requireNonNull(body);
                            String json = body.string();
                            // A null or empty body is skipped, so a previously saved ip_api_json
                            // value is never replaced with nothing.
                            if (!TextUtils.isEmpty(json)) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ip_api_json", json)
                                        .apply();
                            }
                        }
                    } catch (Exception ignored) {}
                    return;
                }
            case 15:
                {
                    BannerDetailActivity activity = (BannerDetailActivity) target;
                    // Action 15 loads ads only while the activity is not finishing and AppPrefs
                    // doesn't mark the user as premium. This means no load starts for an activity
                    // that is being closed.
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            // Action 16 clears the main activity's rateDialogShown flag.
            case 16:
                ((MyMainActivity) target).rateDialogShown = false;
                return;
            case 17:
                {
                    Activity activity = (EntryDetailsActivity) target;
                    // The isFinishing check stops finish() from being called again on an activity
                    // that is already closing, for example when this task runs after the user has
                    // left.
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                    return;
                }
            case 18:
                {
                    ExploreFeedActivity activity = (ExploreFeedActivity) target;
                    Objects.requireNonNull(activity);
                    try {
                        // Action 18 reads the locale and topic ids from the activity's args bundle
                        // and loads that locale's topics through the repository's database.
                        String localeId = activity.args.getString("bundle_locale_id");
                        String topicId = activity.args.getString("bundle_topic_id");
                        List list = ((AppDatabase) ((MyApplication) activity.getApplicationContext()).getRepository().value)
                                .topicDao().findByLocale(localeId);
                        // A null or empty topic list leaves the spinner untouched.
                        if (list != null && !list.isEmpty()) {
                            // After sorting by TitleComparator, index i in topicIds and in titles
                            // refers to the same topic. The id comes from each item's summary and
                            // the label from its link.
                            Collections.sort(list, TitleComparator.INSTANCE);
                            activity.topicIds = new ArrayList<>();
                            String[] titles = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                activity.topicIds.add(((Article) list.get(i)).summary);
                                titles[i] = ((Article) list.get(i)).link;
                            }
                            // indexOf returns -1 when topicId isn't among the ids, and that value
                            // is still passed to SpinnerUpdater. For example, ids [a, b, c] with
                            // topicId b give 1.
                            int selected = activity.topicIds.indexOf(topicId);
                            // The spinner update runs on the main thread only if the activity
                            // isn't finishing.
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(new SpinnerUpdater(activity, titles, selected));
                            }
                        }
                    } catch (Exception ignored) {}
                    return;
                }
            case 19:
                {
                    // Action 19 stops the web screen's refresh indicator. A null layout is
                    // skipped.
                    SwipeRefreshLayout layout = ((BaseWebActivity) target).refreshLayout;
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                    return;
                }
            case 20:
                {
                    PostDetailExoActivity activity = (PostDetailExoActivity) target;
                    // Actions 20 to 25 apply the same guard as action 15 to each post detail
                    // activity: they load ads only when the activity is not finishing and the user
                    // is not premium.
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            case 21:
                {
                    PostDetailWebActivity activity = (PostDetailWebActivity) target;
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            case 22:
                {
                    PostDetailYoutubeActivity activity = (PostDetailYoutubeActivity) target;
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            case 23:
                {
                    MuvPostDetailExoActivity activity = (MuvPostDetailExoActivity) target;
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            case 24:
                {
                    MuvPostDetailWebActivity activity = (MuvPostDetailWebActivity) target;
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            case 25:
                {
                    MuvPostDetailYoutubeActivity activity = (MuvPostDetailYoutubeActivity) target;
                    if (!activity.isFinishing() && !AppPrefs.isPremium(activity)) {
                        activity.loadAds();
                    }
                    return;
                }
            case 26:
                {
                    // Action 26 turns the grid's refresh indicator on, the reverse of action 19.
                    SwipeRefreshLayout swipeRefresh = ((EntryGridFragment) target).swipeRefresh;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(true);
                    }
                    return;
                }
            case 27:
                {
                    FeedSettingsDialogFragment fragment = (FeedSettingsDialogFragment) target;
                    Objects.requireNonNull(fragment);
                    try {
                        // Action 27 loads the feed named by argument feed_id and all categories,
                        // then stores the categories on the fragment. Bundle.getInt yields 0 when
                        // the key is absent.
                        MultiHolder repository = ((MyApplication) fragment.requireActivity().getApplicationContext()).getRepository();
                        Feed feed = repository.getFeed(fragment.requireArguments().getInt("feed_id"));
                        List<Entry> categories = repository.getCategories();
                        fragment.categories = categories;
                        // names starts empty, so with null or no categories the updater still
                        // runs, with an empty array. Otherwise names[i] is the title of
                        // categories[i].
                        String[] names = new String[0];
                        if (categories != null && !categories.isEmpty()) {
                            names = new String[fragment.categories.size()];
                            for (int i = 0; i < fragment.categories.size(); i++) {
                                names[i] = fragment.categories.get(i).title;
                            }
                        }
                        Activity activity = fragment.requireActivity();
                        // Posting is skipped when the host activity is finishing.
                        // requireActivity() throws if the fragment has no activity, and that
                        // exception is swallowed below.
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new CategoryDialogUpdater(fragment, names, feed));
                        }
                    } catch (Exception ignored) {}
                    return;
                }
            case 28:
                {
                    // Action 28 hides the list's progress bar with GONE, so it no longer takes
                    // layout space.
                    ProgressBar progressBar = ((FeedListFragment) target).progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return;
                }
            default:
                {
                    // Any other action value lands here. In practice that is 29, set by the
                    // CountrySearchFragment constructor, and this branch builds the country list
                    // from remote config key explore_countries_json.
                    CountrySearchFragment fragment = (CountrySearchFragment) target;
                    Objects.requireNonNull(fragment);
                    try {
                        String json = RemoteConfig.getInstance().getString("explore_countries_json");
                        CountryListResponse response = new Gson().fromJson(json, CountryListResponse.class);
                        // Gson returns null for empty input. A null result or an empty countries
                        // list posts nothing.
                        if (response != null) {
                            List<Country> countries = response.countries;
                            if (countries != null && countries.size() != 0) {
                                ArrayList list = new ArrayList<>();
                                for (Country country : response.countries) {
                                    // Countries whose visible flag is false are left out of the
                                    // list.
                                    if (country.visible) {
                                        String name = country.name;
                                        String code = country.code;
                                        // For example, code DE becomes Locale("", "de"), and with
                                        // German as the first configured locale getDisplayCountry
                                        // gives Deutschland. A null code throws inside this inner
                                        // try, so the config name is kept and the country is still
                                        // added.
                                        try {
                                            // Prefer the country name in the user's current locale
                                            String displayCountry = new Locale("", code.toLowerCase(Locale.ENGLISH))
                                                    .getDisplayCountry(ConfigLocales.fromConfiguration(fragment.getResources().getConfiguration()).get(0));
                                            if (!TextUtils.isEmpty(displayCountry)) {
                                                name = displayCountry;
                                            }
                                        } catch (Exception ignored) {}
                                        // A new Country is built rather than editing the parsed
                                        // one. It carries the chosen name together with the
                                        // original code and visibility.
                                        Country localized = new Country();
                                        localized.name = name;
                                        localized.code = country.code;
                                        localized.visible = country.visible;
                                        list.add(localized);
                                    }
                                }
                                // Sorting runs after localization, so the comparator sees the
                                // names that will be displayed.
                                Collections.sort(list, CategoryNameComparator.INSTANCE);
                                if (!fragment.requireActivity().isFinishing()) {
                                    // The sorted list goes to app.tasks.DispatchTask, a class in
                                    // another package, which is run on the main thread.
                                    fragment.requireActivity().runOnUiThread(new app.tasks.DispatchTask(fragment, list));
                                }
                            }
                        }
                    } catch (Exception ignored) {}
                    return;
                }
        }
    }

    /**
     * Selects action 14. The context is used only to reach the default shared preferences.
     */
    public DispatchTask(Context context) {
        action = 14;
        target = context;
    }

    /**
     * Selects action 4, which starts this codec later.
     */
    public DispatchTask(MediaCodec mediaCodec) {
        action = 4;
        target = mediaCodec;
    }

    /**
     * Selects action 2, a flush of this scheduler's queue.
     */
    public DispatchTask(Scheduler scheduler) {
        action = 2;
        target = scheduler;
    }

    /**
     * Selects action 19, which stops this activity's refresh indicator.
     */
    public DispatchTask(BaseWebActivity baseWebActivity) {
        action = 19;
        target = baseWebActivity;
    }

    /**
     * Selects action 3, the one-time removal of this reference from its owner.
     */
    public DispatchTask(com.google.android.exoplayer2.drm.b_2.e_2 sessionReference) {
        action = 3;
        target = sessionReference;
    }

    /**
     * Selects action 6.
     */
    public DispatchTask(DashMediaSource dashMediaSource) {
        action = 6;
        target = dashMediaSource;
    }

    /**
     * Selects action 7, which sets T before calling D().
     */
    public DispatchTask(com.google.android.exoplayer2.source.hls.d_2 hlsSource) {
        action = 7;
        target = hlsSource;
    }

    /**
     * Selects action 5.
     */
    public DispatchTask(com.google.android.exoplayer2.source.o_2 mediaPeriod) {
        action = 5;
        target = mediaPeriod;
    }

    /**
     * Selects action 8.
     */
    public DispatchTask(com.google.android.exoplayer2.source.rtsp.f_2 rtspSource) {
        action = 8;
        target = rtspSource;
    }

    /**
     * Selects action 9.
     */
    public DispatchTask(SsMediaSource ssMediaSource) {
        action = 9;
        target = ssMediaSource;
    }

    /**
     * Selects action 10.
     */
    public DispatchTask(com.google.android.exoplayer2.ui.b_2 playerView) {
        action = 10;
        target = playerView;
    }

    /**
     * Selects action 12, the expiry report for this ad.
     */
    public DispatchTask(MoPubInline moPubInline) {
        action = 12;
        target = moPubInline;
    }

    /**
     * Selects action 26, which shows this fragment's refresh indicator.
     */
    public DispatchTask(EntryGridFragment entryGridFragment) {
        action = 26;
        target = entryGridFragment;
    }

    /**
     * Selects action 27, which loads the feed and categories for this dialog.
     */
    public DispatchTask(FeedSettingsDialogFragment feedSettingsDialogFragment) {
        action = 27;
        target = feedSettingsDialogFragment;
    }

    /**
     * Selects action 28, which hides this fragment's progress bar.
     */
    public DispatchTask(FeedListFragment feedListFragment) {
        action = 28;
        target = feedListFragment;
    }

    /**
     * Selects action 29, which run() handles in its default branch.
     */
    public DispatchTask(CountrySearchFragment countrySearchFragment) {
        action = 29;
        target = countrySearchFragment;
    }

    /**
     * Selects action 13. The application supplies both the context and appExecutors for the
     * database instance.
     */
    public DispatchTask(MyApplication myApplication) {
        action = 13;
        target = myApplication;
    }

    /**
     * Selects action 16, which resets rateDialogShown.
     */
    public DispatchTask(MyMainActivity myMainActivity) {
        action = 16;
        target = myMainActivity;
    }

    /**
     * Selects action 17, which finishes this activity if it is still open.
     */
    public DispatchTask(EntryDetailsActivity entryDetailsActivity) {
        action = 17;
        target = entryDetailsActivity;
    }

    /**
     * Selects action 18, which fills this activity's topic spinner.
     */
    public DispatchTask(ExploreFeedActivity exploreFeedActivity) {
        action = 18;
        target = exploreFeedActivity;
    }

    /**
     * Selects action 20, the guarded ad load for this activity.
     */
    public DispatchTask(PostDetailExoActivity postDetailExoActivity) {
        action = 20;
        target = postDetailExoActivity;
    }

    /**
     * Selects action 21, the guarded ad load.
     */
    public DispatchTask(PostDetailWebActivity postDetailWebActivity) {
        action = 21;
        target = postDetailWebActivity;
    }

    /**
     * Selects action 22, the guarded ad load.
     */
    public DispatchTask(PostDetailYoutubeActivity postDetailYoutubeActivity) {
        action = 22;
        target = postDetailYoutubeActivity;
    }

    /**
     * Selects action 23, the guarded ad load.
     */
    public DispatchTask(MuvPostDetailExoActivity muvPostDetailExoActivity) {
        action = 23;
        target = muvPostDetailExoActivity;
    }

    /**
     * Selects action 24, the guarded ad load.
     */
    public DispatchTask(MuvPostDetailWebActivity muvPostDetailWebActivity) {
        action = 24;
        target = muvPostDetailWebActivity;
    }

    /**
     * Selects action 25, the guarded ad load.
     */
    public DispatchTask(MuvPostDetailYoutubeActivity muvPostDetailYoutubeActivity) {
        action = 25;
        target = muvPostDetailYoutubeActivity;
    }

    /**
     * Selects action 11, which refreshes this controller with false.
     */
    public DispatchTask(PlayerController playerController) {
        action = 11;
        target = playerController;
    }

    /**
     * Selects action 15, the guarded ad load for the banner detail screen.
     */
    public DispatchTask(BannerDetailActivity bannerDetailActivity) {
        action = 15;
        target = bannerDetailActivity;
    }
}
