package collection;

import java.util.Collection;
import java.util.Collections;

/**
 * The array map with views of its keys and values.
 */
public class HashArrayMap extends BaseArrayMap {
    public HashArrayMap(int capacity) {
        super(capacity);
    }

    public KeySetView keySet() {
        return new KeySetView(this);
    }

    public Collection<Object> values() {
        return Collections.unmodifiableList(values);
    }
}
