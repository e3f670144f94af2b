/*
 * Carries one frame's id, optional url and vip flag through an Android Parcel. writeToParcel and
 * the Parcel constructor handle the fields in the same order: id, url, then the flag as a single
 * byte.
 */
package com.sydetor.treeframecollage.model

import android.os.Parcel
import android.os.Parcelable

data class FrameItem(val id:String , val url:String? , val isVip:Boolean) : Parcelable{
    /**
     * Reads the fields in the order writeToParcel wrote them, so reordering either side shifts
     * every field. Any non-zero byte is read as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeByte(if (isVip) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class FrameItemCreator : Parcelable.Creator<FrameItem> {
        override fun createFromParcel(parcel: Parcel): FrameItem {
            return FrameItem(parcel)
        }

        override fun newArray(size: Int): Array<FrameItem?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: FrameItemCreator = FrameItemCreator()
    }
}
