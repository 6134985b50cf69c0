/*
 * Fluent wrapper over one FragmentTransaction begun in the constructor: h and g queue steps and
 * return this for chaining, and d commits them.
 */
package androidx.fragment.app;

/**
 * Stands for androidx.fragment.app.BackStackRecord, the FragmentTransaction of a
 * FragmentManager: hands each call on to a transaction begun on that manager.
 */
public class a_2 {

    public final FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        // Each wrapper owns exactly one transaction, so a second call to d throws
        // IllegalStateException.
        this.transaction = fragmentManager.beginTransaction();
    }

    /** setCustomAnimations(enter, exit). */
    public a_2 h(int enter, int exit) {
        // Custom animations apply only to operations added after them, so h must come before g.
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** replace(containerViewId, fragment, tag). */
    public a_2 g(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** commit(). */
    public int d() {
        // Returns the back-stack id, or a negative value when not added to the back stack. It
        // throws IllegalStateException after the host's state has been saved.
        return transaction.commit();
    }
}
