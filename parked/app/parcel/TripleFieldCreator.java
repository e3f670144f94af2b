/*
 * Rebuilds a zac object from a Parcel, looping over int headers until the bound from a_2.t and
 * taking each header's low 16 bits as a field id. Ids 1, 2 and 3 fill the version, a string and an
 * int, and other ids go to a_2.s. The constructor takes the int before the string, unlike the
 * field order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zac;

import r7.a_2;

public final class TripleFieldCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readPos = a_2.t(parcel);
        String stringValue = null;
        int version = 0;
        int intValue = 0;
        while (parcel.dataPosition() < readPos) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                version = a_2.o(readInt, parcel);
            } else if (fieldId == 2) {
                stringValue = a_2.f(readInt, parcel);
            } else if (fieldId != 3) {
                a_2.s(readInt, parcel);
            } else {
                intValue = a_2.o(readInt, parcel);
            }
        }
        a_2.k(readPos, parcel);
        return new zac(version, intValue, stringValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zac[size];
    }
}
