package androidx.recyclerview.widget;

/**
 * Stands for androidx.recyclerview.widget.DiffUtil, for its ItemCallback under the short names
 * the adapters implement.
 */
public final class p_2 {

    private p_2() {
    }

    /**
     * Stands for DiffUtil.ItemCallback: b tells whether two items are the same item,
     * a whether the same item's contents are unchanged.
     */
    public abstract static class e_2<T> extends DiffUtil.ItemCallback<T> {

        /** areContentsTheSame. */
        public abstract boolean a(T oldItem, T newItem);

        /** areItemsTheSame. */
        public abstract boolean b(T oldItem, T newItem);

        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return b(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return a(oldItem, newItem);
        }
    }
}
