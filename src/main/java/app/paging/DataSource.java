// Stands for androidx.paging.DataSource (paging 2.1.2) as the app's factories hand it out; Factory is DataSource.Factory.
package app.paging;

/**
 * A source of pages that a paged list loads from. Every such source of the app is a real paging
 * data source (a Room limit-offset source, {@link datasource.LimitOffsetDataSource}).
 */
public interface DataSource<K, V> {

    /**
     * Builds a fresh source each time the paged list needs one: DataSource.Factory. A factory
     * overrides one of a() and create(), and the other hands on to it.
     */
    abstract class Factory<K, V> {

        /** Builds a new source, as create() does. */
        public DataSource a() {
            // Defers to create(). A subclass must override a() or create(), or the two call each
            // other until the stack overflows.
            return create();
        }

        /** Builds a new source, as a() does. */
        public DataSource create() {
            return a();
        }

        /** The paging library's own factory (a Room DAO's) as one of these. */
        public static <K, V> Factory<K, V> from(final androidx.paging.DataSource.Factory<K, V> factory) {
            // Adapts a library factory by overriding create(), so a() reaches it through the
            // default above.
            return new Factory<K, V>() {
                @Override
                public DataSource create() {
                    // The cast needs the created source to implement this interface as well.
                    // Otherwise it throws ClassCastException.
                    return (DataSource) factory.create();
                }
            };
        }

        /** This factory as the paging library's own factory. */
        public androidx.paging.DataSource.Factory<K, V> toPagingFactory() {
            // The reverse adapter, handed to LivePagedListBuilder. A fresh source is created on
            // each call, as the library requests one after every invalidation.
            return new androidx.paging.DataSource.Factory<K, V>() {
                @Override
                @SuppressWarnings("unchecked")
                public androidx.paging.DataSource<K, V> create() {
                    return (androidx.paging.DataSource<K, V>) Factory.this.create();
                }
            };
        }
    }
}
