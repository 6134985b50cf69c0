// Stand-in for Firebase's inject.Provider (firebase-components, not served by any registry).
package oc;

/** Supplies a value on demand. */
public interface b_2 {
    Object get();
}
