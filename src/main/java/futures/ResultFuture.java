package futures;

import com.google.common.util.concurrent.AbstractFuture;

/** A future result that its maker completes with set. */
public final class ResultFuture<V> extends AbstractFuture<V> {
    @Override
    public boolean set(V value) {
        return super.set(value);
    }
}
