/*
 * Lists the feeds stored for one locale and hands each feed's data out as a Bundle. onCreateView
 * inflates the layout and creates the adapter. onViewCreated then wires the list, builds a paged
 * LiveData over the database query for the locale in the fragment's arguments, links it into the
 * view model's trendingResults, and observes that with a CallbackDispatcher. It also shows the
 * progress bar and starts a BackgroundTask off the main thread. getFeedAt reads rows back from the
 * adapter, and feedToBundle turns a row into argument keys, including the bundle_locale_id that
 * onViewCreated reads.
 */
package explore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.q_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.feed.ui.FeedSubscriptionAdapter;
import app.dispatch.BackgroundTask;
import app.dispatch.CallbackDispatcher;
import app.model.TextItem;
import app.feed.ui2.LiveDataLinker;
import app.feed.ui2.RecyclerViewUtils;
import viewmodel.ExploreViewModel;

public class FeedListFragment extends BaseFragment
    implements FeedSubscriptionAdapter.FeedActionListener {

    public static final String TAG = FeedListFragment.
            class.getSimpleName();

    public RecyclerEmptyErrorView emptyErrorView;
    public FeedSubscriptionAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle state) {
        final View v = inflater.inflate(R.layout.fragment_explore_feed_list,
                container, false);
        emptyErrorView = v.findViewById(R.id.explore_feed_list);
        progressBar = v.findViewById(com.mopub.mobileads.R.id.progress_bar);
        // Created here but attached to the list in onViewCreated, which must run after this
        // method.
        adapter = new FeedSubscriptionAdapter(requireContext(),
                this);
        return v;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle state) {
        FeedSubscriptionAdapter adapter = this.adapter;
        RecyclerView recyclerView = emptyErrorView;
        Context c = requireContext();

        LinearLayoutManager lm = new LinearLayoutManager(c,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        RecyclerViewUtils.configure(emptyErrorView);
        emptyErrorView.setAdapter(adapter);

        ExploreViewModel viewModel =
                new ViewModelProvider(this).
                        get(ExploreViewModel.
                                class);

        // Stores the arguments in the view model as it reads the locale; requireArguments throws
        // IllegalStateException when the fragment has no arguments.
        String localeId = (viewModel.arguments = requireArguments()).
                getString("bundle_locale_id");
        // Paged feeds of this locale, fed into trendingResults
        app.paging.DataSource.Factory<Integer, TextItem> dataSource = ((AppDatabase) viewModel.repository.database).
                getQueueDao().getFeedsByLocale(localeId);
        app.paging.PagedList.Config dataConfig = new app.paging.PagedList.Config(20, 20, true, 60, Integer.
                MAX_VALUE);

        // Checked only after the DAO call, so a null factory from getFeedsByLocale stops setup
        // here with an exception before any LiveData is built.
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // Loading runs on the view model's disk executor, and results are handed back through the
        // main-thread executor.
        Executor fetchExecutor = viewModel.executors.diskIo;
        Executor notifyOnMainThreadExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        LiveData<app.paging.PagedList<Object>> pagedList = new app.paging.PagedListLiveData(
                fetchExecutor,
                null,
                dataSource,
                dataConfig,
                notifyOnMainThreadExecutor,
                fetchExecutor,
                null
        ).liveData;


        q_2<app.paging.PagedList<TextItem>>
                queuedResults = viewModel.trendingResults;

        LiveDataLinker.link(queuedResults,
                queuedResults, 3,
                pagedList);

        // Observing with the view lifecycle owner stops delivery when the view is destroyed, even
        // though the fragment itself may live on.
        viewModel.trendingResults.observe(getViewLifecycleOwner(),
                new CallbackDispatcher(this));

        final Context context = requireContext();
        final Bundle bundle = requireArguments();

        // Shown before the task is queued; the layout may lack the bar, hence the null check.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Looper looper = Looper.getMainLooper();
        final Handler handler = new Handler(looper);

        executor.execute(new BackgroundTask(this,
                context, bundle));
        // shutdown does not cancel the task already submitted. That task runs to the end, the
        // thread then stops, and the executor accepts no more work.
        executor.shutdown();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before onCreateView has set the list, or while the list has no layout
        // manager.
        if (emptyErrorView != null)
            if (emptyErrorView.getLayoutManager() != null) {
                Parcelable listState = emptyErrorView.getLayoutManager().
                        onSaveInstanceState();
                outState.putParcelable("parcelable.recycler.layout", listState);
            }
    }

    public final TextItem getFeedAt(int position) {
        TextItem item = null;
        try {
            // Any exception thrown by the lookup is swallowed and yields null, so callers must
            // handle a null TextItem.
            item = adapter.differ.a(position);
        } catch (Exception ignore) {
        }
        return item;
    }

    /**
     * Integer flags become booleans, and only 1 counts as true: isJson 2 gives false.
     * bundle_locale_id is the same key onViewCreated reads. Fields a to u are the
     * explore_country_feed columns, title to localeId.
     */
    public final Bundle feedToBundle(TextItem item) {
        Bundle b = new Bundle();
        b.putString("feed_id", item.t);
        b.putString("bundle_locale_id", item.u);
        b.putString("feed_title", item.a);
        b.putString("bundle_description", item.b);
        b.putString("feed_url", item.c);
        b.putString("rss_url", item.d);
        b.putString("web_url", item.e);
        b.putString("google_blog_id", item.f);
        b.putString("thumb", item.g);
        b.putString("cover", item.h);
        b.putString("is_order_by", item.i);
        // max_results is copied as an int unchanged, unlike the flags below.
        b.putInt("max_results", item.j);
        b.putBoolean("is_json", item.k == 1);
        b.putBoolean("is_fetch", item.l == 1);
        b.putBoolean("is_notify", item.m == 1);
        b.putBoolean("is_search", item.n == 1);
        b.putBoolean("is_show_in_home", item.o == 1);
        b.putBoolean("is_visit_websites", item.p == 1);
        b.putBoolean("is_existing", item.q == 1);
        return b;
    }

    /** Same as getFeedAt. */
    public final TextItem getFeed(int position) {
        return getFeedAt(position);
    }
}
