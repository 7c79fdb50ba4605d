// Stand-in for an ML Kit internal logging-options type (mlkit_vision_barcode.zztp, stubs/): the app's MLKitTrickery subclasses it.
package com.google.android.gms.internal.mlkit_vision_barcode;

public abstract class zztp {

    public abstract int zza();

    public abstract String zzb();

    public abstract boolean zzc();
}
