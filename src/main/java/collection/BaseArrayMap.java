package collection;

import java.util.ArrayList;

/**
 * A map kept in insertion order in two parallel lists; size is the number of keys.
 */
public class BaseArrayMap {
    public int size;
    final ArrayList<Object> keys;
    final ArrayList<Object> values;

    public BaseArrayMap(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public Object get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    /** Returns the previous value, or null for a new key, which goes last. */
    public Object put(Object key, Object value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        size++;
        return null;
    }

    public Object remove(Object key) {
        int index = keys.indexOf(key);
        if (index < 0) {
            return null;
        }
        keys.remove(index);
        size--;
        return values.remove(index);
    }
}
