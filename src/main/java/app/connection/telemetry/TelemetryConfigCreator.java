/*
 * Rebuilds a zzj object from a Parcel by reading tagged fields in a loop until the parcel position
 * reaches the bound taken at the start. It then passes the collected Bundle, Feature array, int
 * and ConnectionTelemetryConfiguration to the zzj constructor.
 */
package app.connection.telemetry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzj;

public final class TelemetryConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.i0(parcel);
        Bundle bundle = null;
        ConnectionTelemetryConfiguration connectionTelemetryConfiguration = null;
        Feature[] featureArr = null;
        // Any field whose id never appears keeps these defaults: null for the three objects and 0
        // for the int.
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.X(parcel);
            int fieldId = SafeParcelReader.O(header);
            // Ids 1 to 4 each fill one local, and a repeated id overwrites the earlier value. Id 4
            // lands in the final else branch, while every other id is passed to h0 along with its
            // header.
            if (fieldId == 1) {
                bundle = SafeParcelReader.g(parcel, header);
            } else if (fieldId == 2) {
                featureArr = SafeParcelReader.K(parcel, header, Feature.CREATOR);
            } else if (fieldId == 3) {
                intValue = SafeParcelReader.Z(parcel, header);
            } else if (fieldId != 4) {
                SafeParcelReader.h0(parcel, header);
            } else {
                connectionTelemetryConfiguration = SafeParcelReader.C(parcel, header, ConnectionTelemetryConfiguration.CREATOR);
            }
        }
        SafeParcelReader.N(parcel, end);
        return new zzj(bundle, featureArr, intValue, connectionTelemetryConfiguration);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzj[size];
    }
}
