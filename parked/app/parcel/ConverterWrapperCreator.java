/*
 * Rebuilds a zaa object from a Parcel. It reads int headers until the parcel position reaches the
 * bound returned by a_2.t, and casts each header to char to keep its low 16 bits as a field id.
 * Field 1 becomes the version and field 2 a StringToIntConverter; any other id goes to a_2.s.
 * Missing fields stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

import r7.a_2;

public final class ConverterWrapperCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readPos = a_2.t(parcel);
        int version = 0;
        StringToIntConverter stringToIntConverter = null;
        while (parcel.dataPosition() < readPos) {
            int readInt = parcel.readInt();
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                version = a_2.o(readInt, parcel);
            } else if (fieldId != 2) {
                a_2.s(readInt, parcel);
            } else {
                stringToIntConverter = a_2.e(parcel, readInt, StringToIntConverter.CREATOR);
            }
        }
        a_2.k(readPos, parcel);
        return new zaa(version, stringToIntConverter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
