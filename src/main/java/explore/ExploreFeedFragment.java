/*
 * Lists the stored feeds of one explore topic and enqueues a background refresh of them.
 * onCreateView inflates the list and progress bar and creates the FeedAdapter. onViewCreated then
 * attaches the adapter, puts the arguments on the view model, links a paged query for the topic
 * into exploreFeeds, enqueues a one-time ExploreFeedWorker carrying the topic and locale ids, and
 * registers the observers last. The recycler's layout state survives recreation through one bundle
 * key that is shared by onSaveInstanceState and onViewStateRestored. toBundle turns an ImageItem
 * into a Bundle of string and boolean extras.
 */
package explore;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.j0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import app.feed.ui.FeedAdapter;
import app.collect.WorkEnqueuer;
import app.feed.ui2.LiveDataLinker;
import app.feed.ui2.RecyclerViewUtils;
import app.model.ImageItem;
import app.paging.DataSource;
import app.paging.PagedList;
import app.paging.PagedListLiveData;
import arch.ExecutorsHolder;
import viewmodel.ExploreViewModel;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.feed.ExploreFeedWorker;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

public class ExploreFeedFragment
        extends BaseFragment
        implements FeedAdapter.FeedHost {

    public static final String TAG
            = ExploreFeedFragment.class.getSimpleName();
    public FeedAdapter adapter;
    public RecyclerEmptyErrorView recyclerView;
    public ProgressBar progressBar;

    /**
     * Any exception thrown while reading position i from the adapter's differ is swallowed and
     * null is returned, so callers must handle a null item.
     */
    public final ImageItem getFeed(int i) {
        try {
            return adapter.differ.a(i);
        } catch (Exception e) {
            //Ignore
        }
        return null;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        // adapter is created in onCreateView, which runs before this method, so it is non-null
        // here.
        final FeedAdapter feedAdapter = adapter;
        requireContext();
        recyclerView.setLayoutManager(
                new LinearLayoutManager(requireContext(),
                        LinearLayoutManager.VERTICAL,
                        false));
        RecyclerViewUtils.apply(recyclerView);
        recyclerView.setAdapter(feedAdapter);
        ExploreViewModel viewModel
                = new ViewModelProvider(this).get(
                ExploreViewModel.class);

        // arguments must be on the view model before the data source below reads bundle_topic_id
        // from it.
        viewModel.arguments =
                requireArguments();

        // The topic's stored feeds, paged as ExploreFeedFragment2 pages its results, feed
        // exploreFeeds before anything observes it.
        final DataSource.Factory<Integer, ImageItem> dataSource = DataSource.Factory.from(
                ((AppDatabase) viewModel.repository.database).imageItemDao()
                        .getFeedsByTopic(viewModel.arguments.getString("bundle_topic_id")));
        final Executor background = viewModel.executors.background;
        LiveDataLinker.link(viewModel.exploreFeeds, viewModel.exploreFeeds, 4,
                new PagedListLiveData(background, null, dataSource,
                        new PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE),
                        ExecutorsHolder.ioExecutor, background, null).liveData);

        final Context context =
                requireContext();
        final Bundle arguments =
                requireArguments();
        // The worker input carries both ids. A missing argument is still put into the map, as a
        // null value.
        final HashMap<String, String> hashMap =
                new HashMap<>();
        hashMap.put("bundle_topic_id",
                arguments.getString(
                        "bundle_topic_id"));
        hashMap.put("bundle_locale_id",
                arguments.getString(
                        "bundle_locale_id"));
        final Data build = new Data(hashMap);
        Data.toByteArrayInternal(build);
        final WorkRequest.Builder builder =
                new OneTimeWorkRequest.Builder(
                        ExploreFeedWorker.class);
        builder.setInputData(build);
        // This tag is the same string observeViewModel passes to workManager.d, so both must
        // change together. The name given to WorkEnqueuer is a separate string.
        builder.addTag("refresh_explore_feed_work");
        WorkEnqueuer.enqueue(context, "name_refresh_explore_feed_work", 1,
                (OneTimeWorkRequest) builder.build());

        // Observers are registered only after exploreFeeds has its source linked and the work is
        // enqueued.
        observeViewModel(viewModel);
    }

    private void observeViewModel(ExploreViewModel viewModel) {
        // getViewLifecycleOwner() ties both registrations to this view and is only valid once the
        // view exists, which is why this is called from onViewCreated.
        viewModel.exploreFeeds.e(getViewLifecycleOwner(),
                new j0_2(this));
        viewModel.workManager.e();
        viewModel.workManager.d("refresh_explore_feed_work").e(getViewLifecycleOwner(),
                new androidx.media2.player.c_2(this, viewModel));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after onViewCreated, so the layout manager set there is already
        // in place. The checks skip restoring on a first creation, when the bundle is null, and
        // when the view was never built.
        if (savedInstanceState != null
                && recyclerView != null
                && recyclerView.getLayoutManager() != null) {
            final Parcelable parcel
                    = savedInstanceState.getParcelable("parcelable.recycler.layout");
            recyclerView.getLayoutManager()
                    .onRestoreInstanceState(parcel);
        }
    }

    /**
     * Some fields go under keys unlike their names: label goes under feed_id and url under
     * bundle_topic_id. isExisting becomes true only when it equals 1; 0 or any other value gives
     * false.
     */
    public final Bundle toBundle(ImageItem obj) {
        Bundle bundle = new Bundle();
        bundle.putString("feed_id",
                obj.label);
        bundle.putString("bundle_topic_id",
                obj.url);
        bundle.putString("feed_title",
                obj.title);
        bundle.putString("bundle_description",
                obj.description);
        bundle.putString("feed_url",
                obj.feedUrl);
        bundle.putString("web_url",
                obj.webUrl);
        bundle.putString("thumb",
                obj.iconUrl);
        bundle.putString("cover",
                obj.coverUrl);
        bundle.putBoolean("is_existing",
                obj.isExisting == 1);
        return bundle;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_explore_feed_list,
                container,
                false);
        recyclerView =
                view.findViewById(R.id.explore_feed_list);
        progressBar =
                view.findViewById(com.mopub.mobileads.R.id.progress);
        adapter =
                new FeedAdapter(
                        requireContext(),
                        this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes under the same key onViewStateRestored reads. Nothing is saved when the view or
        // its layout manager is missing.
        if (recyclerView != null
                && recyclerView.getLayoutManager() != null) {
            savedInstanceState.putParcelable("parcelable.recycler.layout",
                    recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    /** Same as toBundle. */
    public final Bundle buildArgs(ImageItem obj) {
        return toBundle(obj);
    }

    /** Same as getFeed. */
    public final ImageItem getFeedAt(int i) {
        return getFeed(i);
    }

    /** The screen name sent with analytics events. */
    public static final String SCREEN_NAME = "ExploreFeedFragment";
}
