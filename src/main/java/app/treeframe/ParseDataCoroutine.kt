/*
 * Maps each content coordinate into a view-space Coordinate. When the input is empty, it returns
 * one area spanning 0,0 to width,height, so callers always get at least one area.
 */
package app.treeframe

import app.tree.ContentCoordinate
import app.tree.Coordinate

suspend fun ParseDataCoroutine(
    temp: ArrayList<ContentCoordinate>,
    width: Int,
    height: Int,
    widthView: Int,
    heightView: Int,
): ArrayList<Coordinate> {
    val areas: ArrayList<Coordinate> = ArrayList()
    for (t in temp) {
        areas.add(t.toCoordinate(width, height, widthView, heightView))
    }
    if (areas.isEmpty()) {
        // add full rect area
        areas.add(Coordinate(0f, 0f, width.toFloat(), height.toFloat()))
    }
    return areas
}
