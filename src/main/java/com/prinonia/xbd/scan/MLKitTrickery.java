package com.prinonia.xbd.scan;

import com.google.android.gms.internal.mlkit_vision_barcode.zztp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzui;
import com.google.android.gms.internal.mlkit_vision_common.zzme;
import com.google.android.gms.internal.mlkit_vision_common.zzms;

import com.google.mlkit.common.sdkinternal.LazyInstanceMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Redirects lookups in the static lazy instance maps of zzui and zzms so that each known logging
 * options key is swapped for a wrapper whose zzc() is always false before the instance is created.
 */
public class MLKitTrickery {
    private static boolean initialized;

    /**
     * Matches exact runtime class names only, so subclasses, including the two wrappers below, are
     * never treated as known options and never wrapped again.
     */
    private static boolean isKnownOptionsClass(Object obj) {
        return "com.google.android.gms.internal.mlkit_vision_barcode.zztl"
                .equals(obj.getClass().getName())
                || "com.google.android.gms.internal.mlkit_vision_common.zzma"
                .equals(obj.getClass().getName())
                || "com.google.android.gms.internal.mlkit_vision_text_common.zzqr"
                .equals(obj.getClass().getName());
    }

    private static Object wrapKnownOptions(Object obj) {
        if ("com.google.android.gms.internal.mlkit_vision_barcode.zztl"
                .equals(obj.getClass().getName())) {
            return new BarcodeLoggingOptions((zztp) obj);
        }
        if ("com.google.android.gms.internal.mlkit_vision_common.zzma"
                .equals(obj.getClass().getName())) {
            return new CommonLoggingOptions((zzme) obj);
        }
        // Every other class name yields null, which makes the patched get return null without
        // creating anything.
        return null;
    }

    public static boolean isMlkitType(Object obj) {
        return isKnownOptionsClass(obj);
    }

    public static Object wrapOptions(Object obj) {
        return wrapKnownOptions(obj);
    }

    // Replaces the backing map of the lazy instance map held by sourceClass so that
    // known option keys missing from the map are wrapped and created on demand.
    private static void installLazyInstanceMap(Object thisObject, Class<?> sourceClass)
            throws Exception {

        // Takes the first declared field whose type is LazyInstanceMap or a subtype; sourceClass must declare
        // one, or the install fails.
        Field mapField = null;
        for (Field field : sourceClass.getDeclaredFields()) {
            if (LazyInstanceMap.class.isAssignableFrom(field.getType())) {
                mapField = field;
                break;
            }
        }
        if (mapField == null) {
            throw new Exception("LazyInstanceMap field not found in class " + sourceClass);
        }
        mapField.setAccessible(true);

        // The field is static here, so thisObject is passed as null.
        final Object lazyInstance = mapField.get(thisObject);
        Object currentLazyInstanceMap = lazyInstance;
        if (currentLazyInstanceMap == null) {
            Throwable exception = null;
            // Tries every declared constructor with all-null arguments; constructors with
            // primitive parameters throw and are skipped, and a later success replaces an earlier
            // one in the field.
            for (Constructor c : mapField.getType().getDeclaredConstructors()) {
                try {
                    c.setAccessible(true);
                    currentLazyInstanceMap = c.newInstance(new Object[c.getParameterTypes().length]);
                    mapField.set(thisObject, currentLazyInstanceMap);
                } catch (Throwable e) {
                    exception = e;
                }
            }
            if (currentLazyInstanceMap == null) {
                throw new Exception("Failed to initialize LazyInstanceMap " + mapField.getType(), exception);
            }
        }

        Class currentClass = currentLazyInstanceMap.getClass();

        // Looked up on the concrete class only, so create must be declared there and not
        // inherited, or NoSuchMethodException aborts the install.
        Method create = currentClass.getDeclaredMethod("create", Object.class);
        // A refused setAccessible is ignored; invoke may then fail with IllegalAccessException,
        // which the patched get catches.
        try {
            create.setAccessible(true);
        } catch (SecurityException e) {
        }
        final Method createMethod = create;
        final Object finalCurrentLazyInstanceMap = currentLazyInstanceMap;

        // Walks up the hierarchy and patches only the first Map-typed field found.
        do {
            Field instances = null;
            for (Field f : currentClass.getDeclaredFields()) {
                if (Map.class.isAssignableFrom(f.getType())) {
                    instances = f;
                    break;
                }
            }
            if (instances != null) {
                instances.setAccessible(true);
                final Map<Object, Object> oldMap = (Map<Object, Object>) instances.get(currentLazyInstanceMap);

                // Reads go to oldMap; entries made on demand are stored in oldMap under the
                // original key, so later lookups hit without calling create again.
                Map<Object, Object> map =
                        new HashMap<Object, Object>() {
                            @Override
                            public boolean containsKey(Object k) {
                                if (oldMap == null) {
                                    return false;
                                }
                                if (oldMap.containsKey(k)) {
                                    return true;
                                }

                                // Reporting known options keys as present steers callers to get,
                                // where the wrapped instance is built.
                                return isMlkitType(k);
                            }

                            @Override
                            public Object get(Object k) {
                                if (oldMap == null) {
                                    return null;
                                }
                                Object object = oldMap.get(k);
                                if (object != null) {
                                    return object;
                                }
                                // Only the create call sees the wrapper; the cache key stays the
                                // original options object.
                                Object wrappedKey = wrapOptions(k);
                                if (wrappedKey == null) {
                                    return null;
                                }

                                try {
                                    object = createMethod.invoke(finalCurrentLazyInstanceMap, wrappedKey);
                                    oldMap.put(k, object);
                                    return object;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        };
                instances.set(currentLazyInstanceMap, map);
                return;
            }
            currentClass = currentClass.getSuperclass();
        } while (currentClass != null);

        throw new Exception("It appears that " + currentLazyInstanceMap.getClass() + " does not have a backing map field");
    }

    /**
     * Errors are swallowed; initialized becomes true only after both maps are patched, so a
     * failure leaves later calls free to try again.
     */
    public static void initialize() {
        try {
            if (initialized) {
                return;
            }

            installLazyInstanceMap(null /* static */, zzui.class);
            installLazyInstanceMap(null /* static */, zzms.class);
            initialized = true;
        } catch (Exception e) {
        }
    }

    /**
     * Copies the library name and event type from source and pins enableFirelog to false.
     */
    public static class BarcodeLoggingOptions extends zztp {
        private final int firelogEventType;
        private final String libraryName;
        private final boolean enableFirelog;

        public BarcodeLoggingOptions(zztp source) {
            this.enableFirelog = false;
            this.libraryName = source.zzb();
            this.firelogEventType = source.zza();
        }

        @Override
        public int zza() {
            return firelogEventType;
        }

        @Override
        public String zzb() {
            return libraryName;
        }

        @Override
        public boolean zzc() {
            return enableFirelog;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Equal to any zztp with the same library name and event type whose zzc() is false; a
            // null libraryName throws here and in hashCode.
            if (obj instanceof zztp) {
                zztp other = (zztp) obj;
                return libraryName.equals(other.zzb())
                        && !other.zzc()
                        && firelogEventType == other.zza();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // 1231 and 1237 are the Boolean.hashCode values for true and false, so this always
            // mixes in 1237; the int products wrap on overflow.
            return ((libraryName.hashCode() ^ 1000003) * 1000003 ^ (enableFirelog ? 1231 : 1237)) * 1000003
                    ^ firelogEventType;
        }

        @Override
        public String toString() {
            return "MlkitVisionBarcodeLoggingOptions{libraryName='"
                    + libraryName
                    + "', enableFirelog="
                    + false
                    + ", firelogEventType="
                    + firelogEventType
                    + "}";
        }
    }

    /**
     * Same scheme as BarcodeLoggingOptions, for zzme keys.
     */
    public static class CommonLoggingOptions extends zzme {
        private final int firelogEventType;
        private final String libraryName;
        private final boolean enableFirelog;

        public CommonLoggingOptions(zzme source) {
            this.enableFirelog = false;
            this.libraryName = source.zzb();
            this.firelogEventType = source.zza();
        }

        @Override
        public int zza() {
            return firelogEventType;
        }

        @Override
        public String zzb() {
            return libraryName;
        }

        @Override
        public boolean zzc() {
            return enableFirelog;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof zzme) {
                zzme other = (zzme) obj;
                return libraryName.equals(other.zzb())
                        && !other.zzc()
                        && firelogEventType == other.zza();
            }
            return false;
        }

        @Override
        public int hashCode() {
            return ((libraryName.hashCode() ^ 1000003) * 1000003 ^ (enableFirelog ? 1231 : 1237)) * 1000003
                    ^ firelogEventType;
        }

        @Override
        public String toString() {
            return "MlkitVisionCommonLoggingOptions{libraryName='"
                    + libraryName
                    + "', enableFirelog="
                    + false
                    + ", firelogEventType="
                    + firelogEventType
                    + "}";
        }
    }
}
