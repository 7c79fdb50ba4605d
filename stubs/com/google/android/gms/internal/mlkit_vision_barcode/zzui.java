// Stand-in for an ML Kit internal logger holder (mlkit_vision_barcode.zzui, stubs/): the ZXing-backed scanner logs nothing, so it
// holds no instance map and MLKitTrickery's reflective patch finds nothing to patch.
package com.google.android.gms.internal.mlkit_vision_barcode;

public class zzui {
}
