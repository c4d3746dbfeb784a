package com.daldato.library.notify.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache: once it holds more than maxSize entries, the least recently used one is
 * dropped. Not synchronized; callers lock around it.
 */
public class MemoryCache {

    private final LinkedHashMap map;

    public MemoryCache(final int maxSize) {
        // Access order, so get and put both count as a use.
        map = new LinkedHashMap(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                return size() > maxSize;
            }
        };
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }
}
