/*
 * ViewModel holding an edit history, a canvas width that defaults to 1920 and save progress, plus
 * static helpers that replay recorded pen strokes and draw stickers onto a Canvas. Strokes are
 * replayed inside one offscreen layer, so the eraser clears only strokes drawn in that layer and
 * not what the canvas held before.
 */
package gallery

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.drawing.PenType
import app.drawing.PointInfo
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker
import editor.filter.GroupEffectData

open class DrawingViewModel : ViewModel() {
    val history = GroupEffectData()

    var canvasWidth = 1920
    val saveProgress = MutableLiveData<Int>()

    companion object {

        /**
         * 此方法可以复现画笔轨迹
         */
        fun drawPointsOnCanvas(
            canvas: Canvas,
            drawPoints: ArrayList<PointInfo>,
            width: Int,
            height: Int
        ) {
            // The layer spans 0,0 to width,height at full alpha; stroke parts outside it are
            // clipped.
            val id: Int = canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), 255)
            for (touchPoint in drawPoints) {
                val paint: Paint
                when (touchPoint.getPenType()) {
                    PenType.ERASER -> {
                        paint = Paint()
                        paint.style = Paint.Style.STROKE
                        paint.isAntiAlias = true
                        paint.isDither = true
                        paint.strokeJoin = Paint.Join.ROUND
                        paint.strokeCap = Paint.Cap.ROUND
                        paint.strokeWidth = touchPoint.getPenSize()
                        // CLEAR turns covered pixels transparent, so the eraser paint needs no
                        // colour.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    }
                    else -> {
                        paint = Paint()
                        paint.setAntiAlias(true)
                        paint.setDither(true)
                        paint.color = touchPoint.getPenColor()
                        paint.style = Paint.Style.STROKE
                        paint.strokeJoin = Paint.Join.ROUND
                        paint.strokeCap = Paint.Cap.ROUND
                        paint.strokeWidth = touchPoint.getPenSize()
                    }
                }

                val path = Path()
                path.moveTo(touchPoint.getStartPoint().x, touchPoint.getStartPoint().y)

                for (quadTo in touchPoint.getCenterPoints()) {
                    // Eraser segments are straight lines to x1,y1 that ignore x2,y2, while other
                    // pens curve through control point x1,y1 to x2,y2. E.g. start 0,0, one centre
                    // point 10,0/10,10 and end 20,10 give a curve to 10,10, then a line to 20,10.
                    if (touchPoint.getPenType() == PenType.ERASER) {
                        path.lineTo(quadTo.getX1(), quadTo.getY1())
                    } else {
                        path.quadTo(quadTo.getX1(), quadTo.getY1(), quadTo.getX2(), quadTo.getY2())
                    }
                }

                path.lineTo(touchPoint.getEndPoint().x, touchPoint.getEndPoint().y)
                canvas.drawPath(path, paint)
            }
            // Restoring composites the layer onto the canvas; it must pair with the saveLayerAlpha
            // above.
            canvas.restoreToCount(id)
        }

        fun drawStickers(canvas: Canvas, stickers: List<Sticker>) {
            stickers.forEach {
                // Text stickers with blank text, such as only spaces, are skipped; the rest are
                // drawn in list order, with later ones on top.
                if (it is TextSticker && it.model.text.isBlank()) {
                    // 跳过文字为空白的文字贴纸
                } else {
                    it.draw(canvas)
                }
            }
        }
    }

}
