// Stands for androidx.paging.PagedList (paging 2.1.2): it wraps the real list; Config is PagedList.Config, BoundaryCallback PagedList.BoundaryCallback.
package app.paging;

import java.util.AbstractList;

/**
 * A list loaded page by page from a data source. Reads go to the real paged list it wraps, which
 * the list differs hand on to the paging library.
 */
public class PagedList<T> extends AbstractList<T> {

    /** The real paged list. */
    public final androidx.paging.PagedList<T> list;

    /**
     * Wraps the list without copying, so reads see the real list as it loads.
     */
    public PagedList(androidx.paging.PagedList<T> list) {
        this.list = list;
    }

    /** Returns the item at index, or null while it is a placeholder not yet loaded. */
    @Override
    public T get(int index) {
        // The real list's get also asks it to load pages near index, so reading drives loading.
        return list.get(index);
    }

    /** The list's size, placeholders included. */
    @Override
    public int size() {
        // Counts placeholders, so with placeholders on it can exceed the number of loaded items.
        return list.size();
    }

    /**
     * How a paged list loads: PagedList.Config, built from page size, prefetch distance,
     * placeholders, initial load size and maximum size.
     */
    public static class Config {

        /** The real configuration. */
        public final androidx.paging.PagedList.Config config;

        /**
         * Builder.build throws IllegalArgumentException for a page size below 1, for no
         * placeholders with a prefetch of 0, or for a bounded maxSize under pageSize plus twice
         * the prefetch. For example, pageSize 20 with prefetch 10 needs a maxSize of at least 40.
         */
        public Config(int pageSize, int prefetchDistance, boolean enablePlaceholders,
                int initialLoadSizeHint, int maxSize) {
            this.config = new androidx.paging.PagedList.Config.Builder()
                    .setPageSize(pageSize)
                    .setPrefetchDistance(prefetchDistance)
                    .setEnablePlaceholders(enablePlaceholders)
                    .setInitialLoadSizeHint(initialLoadSizeHint)
                    .setMaxSize(maxSize)
                    .build();
        }
    }

    /**
     * Told when a paged list runs out of local rows: PagedList.BoundaryCallback. b() is
     * onZeroItemsLoaded and a(item) onItemAtEndLoaded; both do nothing unless overridden.
     */
    public static class BoundaryCallback extends androidx.paging.PagedList.BoundaryCallback<Object> {

        /** Called when the source gave no items at all. */
        public void b() {
        }

        /** Called with the last item once the end of the loaded rows is reached. */
        public void a(Object itemAtEnd) {
        }

        /**
         * The library calls these overrides, which forward to b and a, so subclasses override only
         * those.
         */
        @Override
        public void onZeroItemsLoaded() {
            b();
        }

        @Override
        public void onItemAtEndLoaded(Object itemAtEnd) {
            a(itemAtEnd);
        }
    }

    /**
     * A boundary callback that enqueues a refresh of one explore entry when the source gave no
     * items at all.
     */
    public abstract static class Task<T> extends BoundaryCallback {

        /** Enqueues the refresh. */
        public abstract void enqueueExploreEntry();

        /**
         * Only the zero-items case enqueues. Reaching the end of the loaded rows keeps
         * BoundaryCallback's empty a(item), and onItemAtFrontLoaded stays the library's no-op.
         */
        @Override
        public void b() {
            enqueueExploreEntry();
        }
    }
}
