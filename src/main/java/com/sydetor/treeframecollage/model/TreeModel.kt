/*
 * Carries four ints (resourceId, restLayout, number, position) through an Android Parcel. CREATOR
 * is exposed as a static field through @JvmField, which is where the Parcelable framework looks
 * for it when rebuilding instances.
 */
package com.sydetor.treeframecollage.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class TreeModel(val resourceId:Int, val restLayout:Int,val number:Int,val position:Int):Parcelable {
    /**
     * The write order here must match the read order in the Parcel constructor. Otherwise values
     * land in the wrong properties without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resourceId)
        parcel.writeInt(restLayout)
        parcel.writeInt(number)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("ParcelCreator")
    class TreeModelCreator : Parcelable.Creator<TreeModel> {
        override fun createFromParcel(parcel: Parcel): TreeModel {
            return TreeModel(parcel)
        }

        override fun newArray(size: Int): Array<TreeModel?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Kotlin evaluates the four readInt calls left to right, which matches the order writeToParcel
     * wrote them in.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(),parcel.readInt(),parcel.readInt()) {
    }
    companion object {
        @JvmField
        val CREATOR: TreeModelCreator = TreeModelCreator()
    }
}
