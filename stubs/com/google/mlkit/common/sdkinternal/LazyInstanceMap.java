// Stand-in for ML Kit's LazyInstanceMap (stubs/): one instance a key, made by create; only its shape is used here.
package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

public abstract class LazyInstanceMap<K, V> {

    /** The instances made so far; MLKitTrickery finds this map and create by reflection. */
    private final Map<K, V> instances = new HashMap<>();

    protected abstract V create(K key);
}
