// Stands for androidx.lifecycle.ViewModelProvider (lifecycle 2.3.1); a is get.
package androidx.lifecycle;

/**
 * Gives the view models kept in an owner's store, creating them with the owner's default factory.
 */
public class c0_2 extends ViewModelProvider {

    public c0_2(ViewModelStoreOwner owner) {
        // Uses the owner's store and, when the owner supplies a default factory, that factory;
        // otherwise ViewModelProvider's new-instance factory.
        super(owner);
    }

    /** Returns the owner's view model of this class, created on first use: {@link #get}. */
    public <T extends ViewModel> T a(Class<T> modelClass) {
        // Keyed by the class's canonical name, so repeated calls with one class return the same
        // instance. A local or anonymous class has no canonical name and throws
        // IllegalArgumentException.
        return get(modelClass);
    }
}
