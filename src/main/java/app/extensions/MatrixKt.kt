/*
 * Reads scale, rotation and translation back out of a Matrix's nine values, and lists asset files
 * as folder-prefixed paths.
 */
package app.extensions

import android.content.res.AssetManager
import android.graphics.Matrix

fun Matrix.getScaleX(): Float {
    val matrixValues = FloatArray(9)
    getValues(matrixValues)

    val scaleX = matrixValues[Matrix.MSCALE_X]
    val skewY = matrixValues[Matrix.MSKEW_Y]
    // Scale is the length of the first column; a 30° rotation at scale 2 gives scaleX 1.732 and
    // skewY 1, so sqrt(3 + 1) = 2.
    val rScaleX = Math.sqrt(skewY.toDouble() * skewY + scaleX * scaleX).toFloat()
    return rScaleX
}

fun Matrix.getScaleY(): Float {
    val matrixValues = FloatArray(9)
    getValues(matrixValues)
    val scaleY = matrixValues[Matrix.MSCALE_Y]
    val skewX = matrixValues[Matrix.MSKEW_X]
    // Uses the second column, skewX and scaleY, in the same way as getScaleX.
    val rScaleY = Math.sqrt(skewX.toDouble() * skewX + scaleY * scaleY).toFloat()
    return rScaleY
}

fun Matrix.getRotation(): Float {
    val matrixValues = FloatArray(9)
    getValues(matrixValues)
    val skewX = matrixValues[Matrix.MSKEW_X]
    val scaleX = matrixValues[Matrix.MSCALE_X]
    // atan2 keeps the quadrant; for example skewX 0 and scaleX -1 gives π, which becomes 180
    // degrees.
    val rAngleRad = Math.atan2(skewX.toDouble(), scaleX.toDouble()).toFloat()
    val rAngleDeg = Math.toDegrees(rAngleRad.toDouble()).toFloat()

    return rAngleDeg
}

fun Matrix.getTranslateX(): Float {
    val matrixValues = FloatArray(9)
    this.getValues(matrixValues)
    return matrixValues[Matrix.MTRANS_X]
}

fun Matrix.getTranslateY(): Float {
    val matrixValues = FloatArray(9)
    this.getValues(matrixValues)
    return matrixValues[Matrix.MTRANS_Y]
}

internal fun AssetManager.listAssetPaths(folder: String): ArrayList<String> {
    val imagePaths = ArrayList<String>()
    // If list returns null the result is empty; each name becomes folder/name, so "frames" and
    // "a.png" give "frames/a.png".
    val assetList = list(folder) ?: emptyArray()
    assetList.forEach { asset ->
        imagePaths.add("$folder/$asset")
    }
    return imagePaths
}
