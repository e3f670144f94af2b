/*
 * Checks CollageLayout against a two-cell template parsed with Gson. setUp sizes the view to
 * 1000x500, and apply() sets the inner spacing before handing over the template, so cells are
 * built with that spacing. There is one point manager per cell, in tile order. Each exposes its
 * cell's polygon, its draggable edges and the id that the layout's other calls take. The last test
 * calls LineIntersector and PuzzleLayout.isCollinear directly.
 */
package collage

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A template's size and vertices strings become cell polygons with draggable inner lines. */
@RunWith(RobolectricTestRunner::class)
class CollageLayoutTest {
    // Two cells side by side in a 2x1 template, as template.json gives them.
    private val twoCells = """{"name":"t2","size":"{2, 1}","enableDrag":true,"enableRound":true,
        "tiles":[{"vertices":"{0, 0}:{1, 0}:{1, 1}:{0, 1}"},{"vertices":"{1,0}:{2,0}:{2,1}:{1,1}"}]}"""
    private lateinit var layout: CollageLayout

    @Before
    fun setUp() {
        layout = CollageLayout()
        // 1000x500 has the template's 2:1 aspect, so one template unit is 500 px on both axes.
        layout.setViewSize(1000, 500)
    }

    private fun apply(json: String, inner: Float) {
        // Set before applyCollageItem so new cells use it; calling setInnerSize later repads
        // existing cells too, as the first test shows.
        layout.setInnerSize(inner)
        layout.applyCollageItem(Gson().fromJson(json, CollageItem::class.java))
    }

    /**
     * Adding 0.0 widens each Float coordinate to Double, so the pairs compare against Double
     * literals.
     */
    private fun points(cell: Int) = layout.getPointManager(cell).getCurrentPoints().map { it.x + 0.0 to it.y + 0.0 }

    @Test
    fun verticesScaleToTheViewAndInnerSpacingPadsEachCell() {
        apply(twoCells, 0f)
        assertEquals(android.util.Size(2, 1), layout.getSize())
        // Template x 0..1 times 500 gives 0..500, and y 0..1 gives 0..500.
        assertEquals(listOf(0.0 to 0.0, 500.0 to 0.0, 500.0 to 500.0, 0.0 to 500.0), points(0))
        assertEquals(listOf(500.0 to 0.0, 1000.0 to 0.0, 1000.0 to 500.0, 500.0 to 500.0), points(1))

        layout.setInnerSize(5f)
        // Inner size 5 moves every side 5 px inward: 0 becomes 5 and 500 becomes 495.
        assertEquals(listOf(5.0 to 5.0, 495.0 to 5.0, 495.0 to 495.0, 5.0 to 495.0), points(0))
        // The unpadded outline stays where the template puts it.
        assertEquals(500.0, layout.getPointManager(0).getCurrentPointNotPadding()[1].x, 1e-6)
        val id = layout.getPointManager(1).getId()
        // Cell 1's padded top-left is (500 + 5, 0 + 5), and its 500x500 outline less 5 on each
        // side leaves 490x490.
        assertEquals(505 to 5, layout.getRoundedSizeById(id))
        assertEquals(android.util.Size(490, 490), layout.getSizeById(id))
    }

    @Test
    fun onlyTheSharedInnerEdgeIsDraggable() {
        apply(twoCells, 0f)
        val left = layout.getPointManager(0)
        val right = layout.getPointManager(1)
        // Border edges (x or y at 0 or the template size) never move.
        assertEquals(listOf(listOf(1, 2)), left.getMoves().map { it.moves.toList() })
        // The left cell's points 1 and 2 form the vertical line x = 500, reported with orientation
        // 1.
        assertEquals(1, left.getMoves()[0].orientation)
        // The right cell reaches the same line through its points 3 and 0.
        assertEquals(listOf(listOf(3, 0)), right.getMoves().map { it.moves.toList() })
        layout.setCurrentPointManager(left.getId())
        // With the left cell current there is one label, at the midpoint of the shared edge: x 500
        // and y 250, half of the 500 px height.
        val labels = layout.getEdgeLabels()
        assertEquals(1, labels.size)
        assertEquals(500f, labels[0].pointF.x, 1e-3f)
        assertEquals(250f, labels[0].pointF.y, 1e-3f)
    }

    @Test
    fun draggingTheInnerEdgeResizesBothCellsUntilTheMinimumSize() {
        apply(twoCells, 0f)
        val left = layout.getPointManager(0)
        val right = layout.getPointManager(1)
        // A 100 px move takes the shared edge from 500 to 600 in both cells, while the right
        // cell's outer side stays at 1000.
        layout.moveAndSnap(100f, 0f, left.getId(), left.getMoves()[0].id)
        assertEquals(600.0, points(0)[1].first, 1e-6)
        assertEquals(600.0, points(1)[0].first, 1e-6)
        assertEquals(1000.0, points(1)[1].first, 1e-6)

        // A step that would leave the right cell under 150 px is dropped whole.
        layout.moveAndSnap(300f, 0f, left.getId(), left.getMoves()[0].id)
        // 600 + 300 = 900 would leave the right cell 1000 - 900 = 100 px wide, so the edge stays
        // at 600.
        assertEquals(600.0, points(0)[1].first, 1e-6)
        // Dragging back from the right cell moves the same shared edge.
        layout.moveAndSnap(0f, 0f, right.getId(), right.getMoves()[0].id)
        // Starting from 600, -200 puts the edge at 400; it is point 1 of the left cell and point 3
        // of the right one.
        layout.moveAndSnap(-200f, 0f, right.getId(), right.getMoves()[0].id)
        assertEquals(400.0, points(0)[1].first, 1e-6)
        assertEquals(400.0, points(1)[3].first, 1e-6)
    }

    @Test
    fun aFixedTemplateHasNoDraggableEdgesAndAPathOfTheSelectedCell() {
        // Switching enableDrag off in the JSON leaves every cell without draggable edges.
        apply(twoCells.replace("\"enableDrag\":true", "\"enableDrag\":false"), 0f)
        assertTrue(layout.getPointManager(0).getMoves().isEmpty())
        // With no cell selected the path is empty; after selectPointManager returns true, the path
        // outlines only that cell, 500..1000 by 0..500.
        assertTrue(layout.buildPath().isEmpty)
        assertTrue(layout.selectPointManager(layout.getPointManager(1).getId()))
        val bounds = android.graphics.RectF()
        layout.buildPath().computeBounds(bounds, true)
        assertEquals(android.graphics.RectF(500f, 0f, 1000f, 500f), bounds)
    }

    @Test
    fun linesIntersectAndCollinearityIsExact() {
        // x = 3 and y = 4
        val p = LineIntersector.intersect(Line(Vector(1.0, 0.0), PointD(3.0, 0.0)), Line(Vector(0.0, 2.0), PointD(0.0, 4.0)))
        assertEquals(PointD(3.0, 4.0), p)
        // A third point 1 unit off the line x = 0 is enough to fail the check.
        assertTrue(PuzzleLayout.isCollinear(PointD(0.0, 0.0), PointD(0.0, 10.0), PointD(0.0, 4.0)))
        assertTrue(!PuzzleLayout.isCollinear(PointD(0.0, 0.0), PointD(0.0, 10.0), PointD(1.0, 4.0)))
    }
}
