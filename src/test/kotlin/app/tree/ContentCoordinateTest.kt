package app.tree

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** A tree frame's slot data "x-y,x-y" (first pair right-bottom, last pair left-top) becomes a rectangle. */
class ContentCoordinateTest {
    private fun coordinate(data: String?) =
        Gson().fromJson(if (data == null) "{}" else """{"center":"1","data":"$data"}""", ContentCoordinate::class.java)

    @Test
    fun slotIsScaledFromTheImageToTheTarget() {
        val c = coordinate("300-400,100-50").toCoordinate(500, 400, 1000, 800)
        assertEquals(Coordinate(50f, 25f, 100f, 175f), c)
        // Middle pairs are ignored: only the first and last count.
        assertEquals(c, coordinate("300-400,999-999,100-50").toCoordinate(500, 400, 1000, 800))
    }

    @Test
    fun missingDataGivesAnEmptySlot() {
        val c = coordinate(null).toCoordinate(500, 400, 1000, 800)
        assertEquals(0f, c.width)
        assertEquals(0f, c.height)
    }

    @Test(expected = NumberFormatException::class)
    fun malformedPairsThrow() {
        coordinate("300x400").toCoordinate(500, 400, 1000, 800)
    }
}
