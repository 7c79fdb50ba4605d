// Stand-in for an ML Kit internal logging-options type (mlkit_vision_common.zzme, stubs/): the app's MLKitTrickery subclasses it.
package com.google.android.gms.internal.mlkit_vision_common;

public abstract class zzme {

    public abstract int zza();

    public abstract String zzb();

    public abstract boolean zzc();
}
