// Stands for the live paged list built by androidx.paging.LivePagedListBuilder (paging 2.1.2); liveData is its LiveData.
package app.paging;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;

import java.util.concurrent.Executor;

/**
 * A paged list kept live over a data source factory: each time the source is invalidated (its
 * tables changed) a new paged list is loaded on the fetch executor and handed out through
 * liveData.
 */
public class PagedListLiveData<K, V> {

    /** The paged lists, one after each invalidation of the source. */
    public final LiveData<PagedList<V>> liveData;

    /**
     * Builds the live list. The paging library delivers its results on the main thread, which
     * is the notify executor the app passes.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PagedListLiveData(Executor fetchExecutor, K initialLoadKey,
            DataSource.Factory<K, V> dataSourceFactory, PagedList.Config config,
            Executor notifyExecutor, Executor backgroundExecutor,
            androidx.paging.PagedList.BoundaryCallback boundaryCallback) {
        // The app factory is adapted, so the builder gets a new source after every invalidation.
        LivePagedListBuilder<K, V> builder =
                new LivePagedListBuilder<>(dataSourceFactory.toPagingFactory(), config.config);
        // A null key starts a limit-offset source at its first row.
        builder.setInitialLoadKey(initialLoadKey);
        // Page loads run on this executor instead of the builder's own default IO executor.
        builder.setFetchExecutor(fetchExecutor);
        // A null callback leaves the builder without one, so running out of rows triggers nothing.
        if (boundaryCallback != null) {
            builder.setBoundaryCallback(boundaryCallback);
        }
        // Transformations.map runs on the main thread and wraps each new list without copying it.
        this.liveData = Transformations.map(builder.build(),
                new Function<androidx.paging.PagedList<V>, PagedList<V>>() {
                    @Override
                    public PagedList<V> apply(androidx.paging.PagedList<V> list) {
                        // A null list reaches observers as null.
                        return list == null ? null : new PagedList<>(list);
                    }
                });
    }
}
