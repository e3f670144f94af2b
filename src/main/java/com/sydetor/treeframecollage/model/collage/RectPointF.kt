/*
 * Stores the four corners of a quadrilateral and measures its sides as straight-line distances, so
 * a rotated or skewed shape still reports its edge lengths. Width uses only the top edge and
 * height only the left edge. The class is Parcelable: writeToParcel writes the corners in the
 * order top-left, top-right, bottom-left, bottom-right, and RectPointFCreator reads them back in
 * that same order, so the two must stay in step.
 */
package com.sydetor.treeframecollage.model.collage

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.hypot

class RectPointF : Parcelable {
    private var pointTopLeft: PointF
    private var pointTopRight: PointF
    private var pointBottomLeft: PointF
    private var pointBottomRight: PointF

    constructor(
        pointTopLeft: PointF,
        pointTopRight: PointF,
        pointBottomLeft: PointF,
        pointBottomRight: PointF
    ) {
        this.pointTopLeft = pointTopLeft
        this.pointTopRight = pointTopRight
        this.pointBottomLeft = pointBottomLeft
        this.pointBottomRight = pointBottomRight
    }

    /**
     * Top edge length; for example, corners (0,0) and (3,4) give 5.
     */
    fun getWidth(): Float {
        return distance(
            pointTopLeft,
            pointTopRight
        )
    }

    /**
     * Only the left edge is measured, so the right edge can differ on a non-rectangular shape
     * without affecting the result.
     */
    fun getHeight(): Float {
        return distance(
            pointTopLeft,
            pointBottomLeft
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(pointTopLeft, flags)
        dest.writeParcelable(pointTopRight, flags)
        dest.writeParcelable(pointBottomLeft, flags)
        dest.writeParcelable(pointBottomRight, flags)
    }

    companion object {
        @JvmStatic
        fun distance(
            point1: PointF,
            point2: PointF
        ): Float {
            // The distance is computed in double and narrowed to Float.
            return hypot(
                (point1.x - point2.x).toDouble(),
                (point1.y - point2.y).toDouble()
            ).toFloat()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RectPointF?> = RectPointFCreator()
    }

    class RectPointFCreator : Parcelable.Creator<RectPointF?> {
        override fun createFromParcel(source: Parcel): RectPointF {
            // Arguments are evaluated in order, matching the write order. The !! throws
            // NullPointerException if a corner was written as null.
            return RectPointF(
                source.readParcelable<PointF>(RectPointF::class.java.classLoader)!!,
                source.readParcelable<PointF>(RectPointF::class.java.classLoader)!!,
                source.readParcelable<PointF>(RectPointF::class.java.classLoader)!!,
                source.readParcelable<PointF>(RectPointF::class.java.classLoader)!!
            )
        }

        /**
         * Required by Parcelable.Creator; every slot starts as null.
         */
        override fun newArray(size: Int): Array<RectPointF?> {
            return arrayOfNulls(size)
        }
    }
}
