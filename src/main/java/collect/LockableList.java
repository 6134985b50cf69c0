/*
 * An ArrayList whose overridden add, addAll, set, remove, removeAll, retainAll, removeRange and
 * clear methods each call ensureMutable first and only then change the list. A subclass decides in
 * ensureMutable whether changes are allowed, for example by throwing. Because the check comes
 * first, a refused call leaves the contents unchanged.
 */
package collect;

import java.util.ArrayList;
import java.util.Collection;

public abstract class LockableList<E> extends ArrayList<E> {

    /**
     * Called before each overridden change; returning normally lets the change go ahead.
     */
    public abstract void ensureMutable();

    @Override
    public void add(int index, E element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public boolean add(E e) {
        ensureMutable();
        return super.add(e);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(c);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        ensureMutable();
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        ensureMutable();
        return super.removeAll(c);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        ensureMutable();
        return super.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }

    public LockableList(int initialCapacity) {
        super(initialCapacity);
    }
}
