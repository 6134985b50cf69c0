// Stands for androidx.paging.AsyncPagedListDiffer (paging-runtime 2.1.2): submitList (also d, submit), getItem (also a, get), getItemCount (size).
package app.diff;

import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.paging.PagedList;

/**
 * Holds the paged list an adapter shows: a new list is compared with the current one off the
 * main thread and the adapter told what changed; reading an item asks for the pages around it.
 */
public class ListDiffer<T> {

    /** The real differ. */
    public final AsyncPagedListDiffer<T> differ;

    /**
     * The adapter should read its count and items through size and get, because the differ reports
     * its changes straight to that adapter.
     */
    public ListDiffer(RecyclerView.Adapter adapter, DiffUtil.ItemCallback<T> diffCallback) {
        this.differ = new AsyncPagedListDiffer<>(adapter, diffCallback);
    }

    /** Shows list, or nothing for null. */
    public void submitList(PagedList<T> list) {
        // The differ holds the wrapper's list field. Passing the same underlying list again
        // changes nothing; a different one is compared off the main thread and the adapter
        // notified of the difference.
        differ.submitList(list == null ? null : list.list);
    }

    /** Same as submitList. */
    public void d(PagedList<T> list) {
        submitList(list);
    }

    /** Same as submitList. */
    public void submit(PagedList<T> list) {
        submitList(list);
    }

    /** The item at position (null while a placeholder), loading the pages around it. */
    public T get(int position) {
        // Reading position i makes the current list load pages around i, so binding a row is what
        // pulls in more data.
        return differ.getItem(position);
    }

    /** Same as get. */
    public T a(int position) {
        return get(position);
    }

    /** Same as get. */
    public T getItem(int position) {
        return get(position);
    }

    /** The number of items shown, placeholders included. */
    public int size() {
        // Gives 0 while no list has been submitted, and again after null is submitted.
        return differ.getItemCount();
    }

    /** Same as size. */
    public int getItemCount() {
        return size();
    }

    /** Same as size. */
    public int getCount() {
        return size();
    }

    /** Same as size. */
    public int getSize() {
        return size();
    }
}
