/*
 * Holds a nullable color string and a nullable list of gradient strings, with value equality over
 * both fields and Parcelable support. Both fields have private setters, so they change only
 * through the constructors or setColorAndGradients. writeToParcel writes the color and then the
 * list, and CREATOR reads them in that order. A null list is written by writeStringList and comes
 * back as null from createStringArrayList.
 */
package com.sydetor.treeframecollage.model.text

import android.os.Parcel
import android.os.Parcelable

class ColorGradient : Parcelable {

    var color: String? = null
        private set

    var gradients: List<String>? = null
        private set

    constructor() : this(null, null)

    constructor(color: String) : this(color, null)

    constructor(color: String?, gradients: List<String>?) {
        this.color = color
        this.gradients = gradients
    }

    override fun describeContents(): Int = 0

    /**
     * writeStringList returns Unit, which makes the run block's result match the override's Unit
     * return.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(this@ColorGradient.color)
        writeStringList(gradients)
    }

    /**
     * Replaces both fields together; passing null clears either one.
     */
    fun setColorAndGradients(color: String?, gradients: List<String>?) {
        this.color = color
        this.gradients = gradients
    }

    /**
     * List equality compares content in order, so separately built lists with the same strings are
     * equal. hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorGradient) return false
        if (color != other.color) return false
        if (gradients != other.gradients) return false
        return true
    }

    override fun hashCode(): Int {
        val result = color?.hashCode() ?: 0
        return 31 * result + (gradients?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ColorGradient(color=$color, gradients=$gradients)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorGradient> {
            override fun createFromParcel(parcel: Parcel): ColorGradient = ColorGradient(
                parcel.readString(), parcel.createStringArrayList())

            override fun newArray(size: Int): Array<ColorGradient?> = arrayOfNulls(size)
        }
    }
}
