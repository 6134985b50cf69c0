package app.feed.parser;

import java.util.Arrays;

/**
 * add/append, get/getAt and size/length are identical pairs over the same storage.
 */
public final class LongList {
    public int size;
    public long[] values;

    /**
     * Creates an instance with initial capacity {@code capacity}.
     */
    public LongList(int capacity, int mode) {
        // capacity must be at least 1, since doubling an empty array leaves it empty and the next
        // add throws.
        this.mode = mode;
        values = new long[capacity];
    }

    /**
     * Appends {@code value} to the list.
     */
    public void add(long value) {
        // Capacity doubles when the array is full, so 32 becomes 64, then 128.
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    /**
     * Returns the value at index {@code index} in the list.
     *
     * @throws IndexOutOfBoundsException If the specified index is invalid (i.e. less than zero or
     * greater than or equal to the current size of the list).
     */
    public long get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return values[index];
    }

    /**
     * Returns the current size of the list.
     */
    public int size() {
        return size;
    }

    public int mode;

    /**
     * Creates an empty instance with an initial capacity of 32.
     */
    public LongList(int mode) {
        // Only modes 1, 2 and 3 are kept; any other value is stored as 0.
        this(32, mode == 3 || mode == 1 || mode == 2 ? mode : 0);
    }


    /**
     * Appends {@code value} to the list.
     */
    public void append(long value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size + size);
        }
        values[size++] = value;
    }

    /**
     * Returns the value at index {@code index} in the list.
     *
     * @throws IndexOutOfBoundsException If the specified index is invalid (i.e. less than zero or
     * greater than or equal to the current size of the list).
     */
    public long getAt(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return values[index];
    }


    /**
     * Returns the current size of the list.
     */
    public int length() {
        return size;
    }
}
