/*
 * Rebuilds a StringToIntConverter from a Parcel by reading int headers until the position reaches
 * the bound from a_2.t. Each header's low 16 bits, kept by the char cast, pick the field: for
 * example 0x00100002 gives id 2. Id 1 is the version, id 2 a list built with zac.CREATOR, and
 * other ids are passed to a_2.s.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

import r7.a_2;

public final class StringToIntConverterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readPos = a_2.t(parcel);
        ArrayList arrayList = null;
        int version = 0;
        while (parcel.dataPosition() < readPos) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                version = a_2.o(readInt, parcel);
            } else if (fieldId != 2) {
                a_2.s(readInt, parcel);
            } else {
                arrayList = a_2.j(parcel, readInt, zac.CREATOR);
            }
        }
        a_2.k(readPos, parcel);
        return new StringToIntConverter(version, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringToIntConverter[size];
    }
}
