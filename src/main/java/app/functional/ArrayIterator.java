package app.functional;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator over a read-only array. */
public final class ArrayIterator<T> implements Iterator<T>, KMappedMarker {

  public int index;
  public final T[] array;

  public ArrayIterator(T[] array) {
    this.array = array;
  }

  @Override
  public boolean hasNext() {
    return (index < array.length);
  }

  @Override
  public T next() {
    try {
      return array[index++];
    } catch (ArrayIndexOutOfBoundsException e) {
      // Undo the increment so that a failed next() leaves index at array.length and hasNext()
      // keeps returning false.
      index--;
      throw new NoSuchElementException(e.getMessage());
    }
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
