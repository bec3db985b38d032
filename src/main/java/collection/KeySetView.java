package collection;

import java.util.AbstractSet;

/**
 * The keys of a map, in its order.
 */
public final class KeySetView extends AbstractSet<Object> {
    public final BaseArrayMap map;

    public KeySetView(BaseArrayMap map) {
        this.map = map;
    }

    @Override
    public IndexIterator iterator() {
        return new IndexIterator(map);
    }

    @Override
    public int size() {
        return map.size;
    }
}
