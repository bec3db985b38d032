// Stand-in for the support library helper that loads a relation map in parts: only the member this app uses.
package android.support.v4.media.session;

import collection.HashArrayMap;

import functions.UnaryFunction;

import java.util.Iterator;

public final class b_2 {
    /**
     * Runs fn on parts of at most 999 keys, the most one SQL statement may bind. A part starts
     * with the map's values; for a collection those are the lists fn fills, otherwise the values
     * fn put in the part are copied back into the map.
     */
    public static void P(HashArrayMap map, boolean isCollection, UnaryFunction fn) {
        HashArrayMap part = new HashArrayMap(999);
        Iterator<Object> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            part.put(key, map.get(key));
            if (part.size == 999 || !keys.hasNext()) {
                fn.invoke(part);
                if (!isCollection) {
                    for (Object partKey : part.keySet()) {
                        map.put(partKey, part.get(partKey));
                    }
                }
                part = new HashArrayMap(999);
            }
        }
    }
}
