/*
 * Iterates a map's keys by position, reading the map's size and keys on every call rather than
 * copying them.
 */
package collection;

import java.util.Iterator;

/**
 * Walks a map's keys by index.
 */
public final class IndexIterator implements Iterator<Object> {
    private final BaseArrayMap map;
    private int index;

    public IndexIterator(BaseArrayMap map) {
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        // Callers must check hasNext first, since an index past the keys fails inside
        // ArrayList.get.
        return map.keys.get(index++);
    }
}
