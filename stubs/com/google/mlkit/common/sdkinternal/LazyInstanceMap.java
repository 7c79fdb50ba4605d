// Stand-in for ML Kit's LazyInstanceMap (stubs/): one instance a key, made on first use.
package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

public abstract class LazyInstanceMap<K, V> {

    private final Map<K, V> instances = new HashMap<>();

    public V get(K key) {
        synchronized (instances) {
            if (instances.containsKey(key)) {
                return instances.get(key);
            }
            V value = create(key);
            instances.put(key, value);
            return value;
        }
    }

    protected abstract V create(K key);
}
