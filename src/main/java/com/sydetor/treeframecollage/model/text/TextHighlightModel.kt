/*
 * Holds nullable lists of color ints and gradient ints and picks one color for a given index. It
 * provides value equality and Parcelable support. getColorAt prefers colors at the exact index,
 * falls back to gradients at index % 5, and otherwise returns -1. Each list is written as a
 * presence flag (0 for null, 1 for present), then its size and elements. CREATOR reads them back
 * in the same order and assigns the private fields inside apply.
 */
package com.sydetor.treeframecollage.model.text

import android.os.Parcel
import android.os.Parcelable

class TextHighlightModel : Parcelable {
    private var colors: List<Int>? = null
    private var gradients: List<Int>? = null

    constructor() : this(null, null)

    constructor(colors: List<Int>?, gradients: List<Int>?) {
        this.colors = colors
        this.gradients = gradients
    }

    /**
     * Example: with two colors and five gradients, index 1 returns colors[1], while index 7 is out
     * of range for colors and returns gradients[2]. A negative index such as -3 gives -3 % 5 = -3,
     * which fits neither list, so the result is -1.
     */
    fun getColorAt(index: Int): Int {
        val colors = colors
        // A stored color is used even if gradients is also present; the gradient fallback runs
        // only when this is null.
        var selectedColor = if ((colors != null && index in colors.indices)) colors[index] else null
        val gradients = gradients

        if (selectedColor == null) {
            selectedColor =
                if ((gradients != null && (index % 5) in gradients.indices)) gradients[index % 5] else null
            // -1 when neither list has an entry for the index
            selectedColor = if (selectedColor == null) {
                -1
            } else {
                selectedColor
            }
        }

        return selectedColor
    }

    override fun describeContents(): Int = 0

    /**
     * The colors block is written first, then gradients, each as flag, size and elements.
     * createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = parcel.run {
        colors.also {
            when (it) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { i -> writeInt(i) }
                }
            }
        }
        gradients.also {
            when (it) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(it.size)
                    it.forEach { i -> writeInt(i) }
                }
            }
        }
        // gradients.also yields the list, so without this Unit the run block would not match the
        // declared Unit return.
        Unit
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextHighlightModel) return false
        if (colors != other.colors) return false
        if (gradients != other.gradients) return false
        return true
    }

    override fun hashCode(): Int {
        val result = colors?.hashCode() ?: 0
        return 31 * result + (gradients?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "TextHighlightModel(colors=$colors, gradients=$gradients)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextHighlightModel> {
            override fun createFromParcel(parcel: Parcel): TextHighlightModel = TextHighlightModel(
                null, null).apply {
                // A flag of 0 means colors was null when written, and no size or elements follow
                // it.
                val flag = parcel.readInt()
                colors = if (flag != 0) {
                    val size = parcel.readInt()
                    val list = mutableListOf<Int>()
                    for (i in 0 until size) {
                        list.add(parcel.readInt())
                    }

                    list
                } else {
                    null
                }

                // This reads the gradients flag, which must come after all colors ints have been
                // consumed.
                gradients = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = mutableListOf<Int>()
                    for (i in 0 until size) {
                        list.add(parcel.readInt())
                    }

                    list
                } else {
                    null
                }
            }

            // Required by Parcelable.Creator; every slot starts as null.
            override fun newArray(size: Int): Array<TextHighlightModel?> = arrayOfNulls(size)
        }
    }
}
