package app.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Binds the session's service through a link; work waiting for it is kept in the registry. */
public final class ServiceBinder {
    public final Context context;
    public final Registry registry = new Registry();
    public ServiceLink connection;

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public static final class Registry {
        public final List<Runnable> pending = new ArrayList<>();
    }
}
