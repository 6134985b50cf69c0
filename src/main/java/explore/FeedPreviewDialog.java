/*
 * Shows a bottom-sheet preview of an explore feed and wires its subscribe button. onCreate picks
 * the theme and keeps the argument bundle, and onCreateView inflates the layout, binds the views
 * and creates the adapter. onViewCreated then fills in the title, description and image from the
 * bundle and sets up the list. It also builds a paged query of explore entries into the view
 * model's exploreEntries, registers observers and starts FeedRefreshTask. The nested
 * FeedRefreshTask and FeedSaver reach the dialog only through a WeakReference and act only while
 * it is added and not being removed. FeedSaver removes a feed already stored under the same URL,
 * or else inserts a new one and copies the explore entries into the cache.
 */
package explore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.h0_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.q_2;
import androidx.media2.player.j0_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.feed.ui.ExplorePreviewAdapter;
import app.feed.ui.LongClickHandler;
import app.feed.ui2.LiveDataLinker;
import app.feed.ui2.RecyclerViewUtils;
import app.data.database.MultiHolder;
import app.dispatch.CallbackDispatcher;
import listener.FeedSubscribeClickListener;
import app.model.BaseItem;
import app.model.Entry;
import app.model.ExploreEntry;
import app.model.Feed;
import app.model.PagedItem;
import app.sync.PostCacheTask;
import app.tasks.DispatchTask;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import viewmodel.ExploreEntryJob;
import viewmodel.ExploreViewModel;

public class FeedPreviewDialog
        extends BottomSheetDialogFragment
        implements ExplorePreviewAdapter.PreviewHost {

    public static final String TAG
            = FeedPreviewDialog.class.getSimpleName();
    /**
     * Created in onViewCreated, so it stays null if the view was never built; onDestroyView checks
     * for that.
     */
    public ExploreViewModel viewModel;
    public ExplorePreviewAdapter adapter;
    public RecyclerEmptyErrorView recyclerView;
    public ProgressBar progressBar;
    public FloatingActionButton subscribeButton;
    public ImageView feedImage;
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Set in onCreate from getArguments(). onViewCreated reads it without a null check, so the
     * dialog must be created with non-null arguments, for example through newInstance.
     */
    public Bundle feedArgs;
    public boolean pendingLoad;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDarkTheme = AppUtils.isDarkTheme(requireActivity());
        // The dark or light bottom-sheet theme is chosen once, from AppUtils.isDarkTheme. setStyle
        // has to be called here, before the dialog is created, to take effect.
        setStyle(0,
                isDarkTheme ?
                R.style.BottomSheetDialogTheme_Dark :
                R.style.BottomSheetDialogTheme_Light);
        if (getArguments() != null) {
            feedArgs = getArguments();
        }
    }

    @Override
    public void onDestroyView() {
        ExploreViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Posts the same PostCacheTask that onViewCreated posts at start, onto the view
            // model's executor, before the view is torn down.
            viewModel.executors.executor.execute(
                    new PostCacheTask(viewModel));
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Missing keys default to empty strings, so the text views get empty text rather than
        // null.
        final String title =
                feedArgs.getString("feed_title", "");
        final String description =
                feedArgs.getString("bundle_description", "");
        final String imageUrl =
                feedArgs.getString("thumb", "");
        final h0_2 titleSpanner =
                h0_2.l();
        titleView.setText(((eg.j_2) titleSpanner.s).e(
                new StringReader(title), "", titleSpanner).w0());
        final h0_2 descriptionSpanner =
                h0_2.l();
        descriptionView.setText(((eg.j_2) descriptionSpanner.s).e(
                new StringReader(description), "", descriptionSpanner).w0());

        // Any exception here is swallowed so the rest of onViewCreated still runs. An empty thumb
        // is replaced by a fixed URL string, and the resource from AppUtils.getPlaceholderRes is
        // used both while loading and when loading fails.
        try {
            final Context context = requireContext();
            int imageSize = AppUtils.getPlaceholderRes(context);
            com.bumptech.glide.Glide.with(context)
                    .load(TextUtils.isEmpty(imageUrl) ? "https://dummy.website/dfake.jpg" : imageUrl)
                    .placeholder(imageSize)
                    .error(imageSize)
                    .into(feedImage);
        } catch (Exception ignored) {
            //Ignore
        }

        // Click and long-click on the subscribe button are both handed to listeners that hold this
        // dialog.
        FeedSubscribeClickListener clickListener
                = new FeedSubscribeClickListener(this);
        subscribeButton.setOnClickListener(clickListener);
        LongClickHandler longClickListener
                = new LongClickHandler(this);
        subscribeButton.setOnLongClickListener(longClickListener);
        final ExplorePreviewAdapter adapter = this.adapter;

        requireContext();
        recyclerView.setLayoutManager(
                new LinearLayoutManager(requireContext(),
                        LinearLayoutManager.VERTICAL,
                        false));
        RecyclerViewUtils.apply(recyclerView);

        recyclerView.setAdapter(adapter);

        // ViewModelProvider(this) scopes the view model to this dialog, and the field is only
        // assigned here.
        viewModel = new ViewModelProvider(this).get(ExploreViewModel.class);
        viewModel.executors.executor.execute(
                new PostCacheTask(viewModel));

        final Bundle arguments = requireArguments();
        // arguments goes onto the view model before ExploreEntryJob and the paged list receive
        // that view model.
        viewModel.arguments =
                arguments;

        final ExploreViewModel entryModel = viewModel;
        app.paging.DataSource.Factory<Integer, ExploreEntry> factory =
                ((AppDatabase) entryModel.container.database).exploreEntryDao().getPagedEntries();
        app.paging.PagedList.Config config = new app.paging.PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE);
        // A null factory from the DAO stops setup with IllegalArgumentException before any paged
        // list is built.
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor executor = entryModel.executors.executor;
        ExploreEntryJob boundaryCallback = new ExploreEntryJob(entryModel);
        Executor ioExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        // The view model's executor is passed twice, with arch.ExecutorsHolder.mainThreadExecutor between them. Only field b, the
        // LiveData, is kept.
        LiveData<app.paging.PagedList<Object>> pagedEntries =
                new app.paging.PagedListLiveData(executor, null, factory, config, ioExecutor, executor, boundaryCallback).liveData;
        q_2<app.paging.PagedList<ExploreEntry>> entries = entryModel.exploreEntries;
        // The paged LiveData is linked into exploreEntries before observeViewModel attaches
        // CallbackDispatcher to it, so the source is in place when the dispatcher is registered.
        LiveDataLinker.link(entries, entries, 2, pagedEntries);

        observeViewModel(viewModel);

        // The refresh starts last, after the observers are attached. The task object is not kept,
        // and it holds the dialog only weakly.
        new FeedRefreshTask(this, feedArgs).refresh();
    }

    private void observeViewModel(
            final ExploreViewModel viewModel) {
        // CallbackDispatcher and j0_2 both get this dialog together with the view lifecycle owner.
        // getViewLifecycleOwner() is only valid once the view exists.
        viewModel.exploreEntries.e(getViewLifecycleOwner(),
                new CallbackDispatcher(this));

        viewModel.workManager.e();
        // This tag differs from the refresh_explore_feed_work tag that ExploreFeedFragment uses.
        viewModel.workManager.d(
                "refresh_explore_entry_work").e(getViewLifecycleOwner(),
                new j0_2(this));
    }

    /**
     * The WeakReference lets a queued refresh find that the dialog has been collected instead of
     * keeping it alive. args is not read by refresh itself, but DispatchTask receives this task
     * along with the dialog.
     */
    public static class FeedRefreshTask {

        public final WeakReference<FeedPreviewDialog> load;
        public final Bundle args;

        public FeedRefreshTask(FeedPreviewDialog fragment, Bundle args) {
            this.load = new WeakReference<>(fragment);
            this.args = args;
        }

        public void refresh() {
            try {
                final FeedPreviewDialog fragment =
                        load.get();
                // Each call with a live dialog creates a new single-thread executor and hands
                // DispatchTask this task and the dialog. Nothing runs if the dialog was collected,
                // is detached or is being removed, and any exception is swallowed.
                if (fragment != null
                        && fragment.isAdded()
                        && !fragment.isRemoving()) {
                    Executor executor =
                            Executors.newSingleThreadExecutor();
                    executor.execute(
                            new DispatchTask(this, fragment));
                }
            } catch (Exception ignore) {
                //no ops
            }
        }
    }

    /**
     * Switches the feed described by args between stored and not stored in the local database,
     * with the feed URL deciding which. Like FeedRefreshTask, it reaches the dialog through a
     * WeakReference and acts only while the dialog is added and not being removed.
     */
    public static class FeedSaver {

        public final WeakReference<FeedPreviewDialog> fragmentRef;
        public final Bundle args;

        public FeedSaver(
                final FeedPreviewDialog fragment,
                final Bundle args
        ) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        public final void save() {
            try {
                final FeedPreviewDialog fragment =
                        fragmentRef.get();
                if (fragment != null
                        && fragment.isAdded()
                        && !fragment.isRemoving()) {
                    // The application context is cast to MyApplication to reach the repository, so
                    // this works only when the app's Application class is MyApplication; otherwise
                    // the cast fails and the exception is swallowed.
                    final Context context =
                            fragment.requireContext().getApplicationContext();
                    final MultiHolder repo =
                            ((MyApplication) context).getRepository();
                    final String title =
                            args.getString("feed_title", "");
                    final String feedUrl =
                            args.getString("feed_url", "");
                    final String webUrl =
                            args.getString("web_url", "");
                    final String bid =
                            args.getString("google_blog_id", "");
                    final String thumb =
                            args.getString("thumb", "");
                    // is_order_by falls back to "date". is_fetch, is_notify, is_show_in_home and
                    // is_visit_websites fall back to true, is_json and is_search to false, and
                    // every other string to empty.
                    final String orderBy =
                            args.getString("is_order_by", "date");
                    final boolean isJson =
                            args.getBoolean("is_json", false);
                    final boolean isFetch =
                            args.getBoolean("is_fetch", true);
                    final boolean isNotify =
                            args.getBoolean("is_notify", true);
                    final boolean isSearch =
                            args.getBoolean("is_search", false);
                    final boolean isShowInHome =
                            args.getBoolean("is_show_in_home", true);
                    final boolean isVisitWebsites =
                            args.getBoolean("is_visit_websites", true);

                    final int count =
                            repo.countByName(feedUrl);
                    // A positive count of rows for feedUrl means the feed is already stored. It is
                    // then deleted, the three repository updates are called with 0 for its URL,
                    // and the preference named is_feed_refreshed_ plus its id is removed; for
                    // example, feed id 42 removes is_feed_refreshed_42.
                    if (count > 0) {
                        final Feed feed =
                                repo.findRecordByName(feedUrl);
                        repo.deleteByName(feed.feedUrl);
                        repo.updateText(0,
                                feed.feedUrl);
                        repo.setStringAt(0,
                                feed.feedUrl);
                        repo.updateValue(0,
                                feed.feedUrl);
                        final String key =
                                "is_feed_refreshed_" + feed.id;
                        AppPrefs.removePref(
                                context,
                                key);
                    } else {
                        // The new feed takes its categoryId from the code of the entry returned by
                        // repo.getEntry(-1_000_000). If that lookup returns null, nothing is
                        // inserted.
                        final Entry select =
                                repo.getEntry(-1_000_000);
                        if (select != null) {
                            final Feed record = new Feed();
                            record.categoryId =
                                    select.code;
                            record.title =
                                    title;
                            record.feedUrl =
                                    feedUrl;
                            record.siteUrl =
                                    webUrl;
                            record.googleBlogId =
                                    bid;
                            record.orderBy =
                                    orderBy;
                            // Each boolean is stored as 1 or 0 in the Feed's int fields.
                            record.isJson =
                                    isJson ? 1 : 0;
                            record.isFetch =
                                    isFetch ? 1 : 0;
                            record.isNotify =
                                    isNotify ? 1 : 0;
                            record.isSearch =
                                    isSearch ? 1 : 0;
                            record.isShowInHome =
                                    isShowInHome ? 1 : 0;
                            record.isVisitWebsite =
                                    isVisitWebsites ? 1 : 0;
                            // An icon is recorded only for a non-empty thumb; otherwise iconUrl
                            // and hasIcon keep the values a new Feed starts with.
                            if (!TextUtils.isEmpty(thumb)) {
                                record.iconUrl = thumb;
                                record.hasIcon = 1;
                            }
                            final int rowId =
                                    (int) ((AppDatabase) repo.database).feedDao().insert(record);
                            // Only a positive row id counts as a successful insert. It then drives
                            // the same three repository calls with 1 instead of 0 and is passed to
                            // saveEntries as the new feed's id.
                            if (rowId > 0) {
                                repo.updateText(1, feedUrl);
                                repo.setStringAt(1, feedUrl);
                                repo.updateValue(1, feedUrl);
                                saveEntries(repo, rowId);
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                //no ops
            }
        }

        /**
         * Copies every stored ExploreEntry into a PagedItem for the feed with this id and inserts
         * them in one insertAll call. Entry fields come from each ExploreEntry, while feedId,
         * feedTitle, isShowInHome and isVisitWebsite come from the feed, and every item gets type
         * 1 and read 0. With three entries, three items sharing one feedId are inserted. A missing
         * feed or a null or empty entry list inserts nothing, and any exception is swallowed.
         */
        public final void saveEntries(
                final MultiHolder repo,
                final int feedId
        ) {
            try {
                final Feed feed =
                        ((AppDatabase) repo.database).feedDao().getById(feedId);
                if (feed != null) {
                    final List<ExploreEntry> entries =
                            ((AppDatabase) repo.database).exploreEntryDao().getAll();
                    if (entries != null && !entries.isEmpty()) {
                        final ArrayList<BaseItem> objects =
                                new ArrayList<>();
                        for (final ExploreEntry record : entries) {
                            final BaseItem object =
                                    new PagedItem();
                            object.feedId =
                                    feed.id;
                            object.title =
                                    record.title;
                            object.feedTitle =
                                    feed.title;
                            object.isShowInHome =
                                    feed.isShowInHome;
                            object.isVisitWebsite =
                                    feed.isVisitWebsite;
                            object.url =
                                    record.url;
                            object.thumbUrl =
                                    record.thumbUrl;
                            object.webUrl =
                                    record.webUrl;
                            object.blogId =
                                    record.blogId;
                            object.orderBy =
                                    record.orderBy;
                            object.extraA =
                                    record.extraA;
                            object.extraB =
                                    record.extraB;
                            object.hasThumb =
                                    record.hasThumb;
                            object.type =
                                    1;
                            object.read =
                                    0;
                            objects.add(object);
                        }
                        if (!objects.isEmpty()) {
                            ((AppDatabase) repo.database).getCacheDao().insertAll((List) objects);
                        }
                    }
                }
            } catch (Exception ignore) {
                //no ops
            }
        }
    }

    /**
     * The given bundle becomes the arguments that onCreate copies into feedArgs; passing null
     * leaves feedArgs unset.
     */
    public static FeedPreviewDialog newInstance(
            Bundle arguments
    ) {
        final FeedPreviewDialog fragment =
                new FeedPreviewDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // onViewCreated uses the title, description, image, button and list views bound here
        // without null checks, so these ids must exist in dialog_explore_feed_preview.
        View view = inflater.inflate(R.layout.dialog_explore_feed_preview,
                container,
                false);
        recyclerView =
                view.findViewById(R.id.explore_entry_list);
        progressBar =
                view.findViewById(com.mopub.mobileads.R.id.progress_bar);
        feedImage =
                view.findViewById(R.id.feedImage);
        titleView =
                view.findViewById(R.id.feedTitle);
        descriptionView =
                view.findViewById(R.id.feedDescription);
        subscribeButton =
                view.findViewById(R.id.fabSubscription);
        adapter =
                new ExplorePreviewAdapter(
                        requireContext(),
                        this);

        return view;
    }

    /** The screen name sent with analytics events. */
    public static final String SCREEN_NAME = "FeedPreviewDialog";
}
