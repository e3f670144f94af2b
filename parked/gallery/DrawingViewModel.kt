package gallery

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.lifecycle.d0_2
import androidx.lifecycle.w0_2
import app.drawing.PenType
import app.drawing.PointInfo
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker
import editor.filter.GroupEffectData

open class DrawingViewModel : w0_2() {
    val history = GroupEffectData(0)

    var canvasWidth = 1920
    val colorLive = d0_2<Int>()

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
            // Strokes go into an offscreen layer, so CLEAR erases only strokes in this layer, not
            // earlier canvas content. restoreToCount composites the layer back.
            val id: Int = canvas.saveLayerAlpha(0f, 0f, width.toFloat(), height.toFloat(), 255)
            // Points are drawn in list order, so an eraser removes only strokes earlier in the
            // list.
            for (touchPoint in drawPoints) {
                val paint: Paint
                when (touchPoint.penType) {
                    PenType.ERASER -> {
                        paint = Paint()
                        paint.style = Paint.Style.STROKE
                        paint.isAntiAlias = true
                        paint.isDither = true
                        paint.strokeJoin = Paint.Join.ROUND
                        paint.strokeCap = Paint.Cap.ROUND
                        paint.strokeWidth = touchPoint.penSize
                        // CLEAR wipes pixels along the stroke, so the eraser paint needs no color.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    }
                    else -> {
                        paint = Paint()
                        paint.setAntiAlias(true)
                        paint.setDither(true)
                        paint.color = touchPoint.penColor
                        paint.style = Paint.Style.STROKE
                        paint.strokeJoin = Paint.Join.ROUND
                        paint.strokeCap = Paint.Cap.ROUND
                        paint.strokeWidth = touchPoint.penSize
                    }
                }

                val path = Path()
                path.moveTo(touchPoint.startPoint.x, touchPoint.startPoint.y)

                for (quadTo in touchPoint.centerPoints) {
                    // Eraser paths use straight lines through each first control point, while pen
                    // paths use quadratic curves.
                    if (touchPoint.penType == PenType.ERASER) {
                        path.lineTo(quadTo.x1, quadTo.y1)
                    } else {
                        path.quadTo(quadTo.x1, quadTo.y1, quadTo.x2, quadTo.y2)
                    }
                }

                // Every path ends with a line to the end point, even when there are no center
                // points.
                path.lineTo(touchPoint.endPoint.x, touchPoint.endPoint.y)
                canvas.drawPath(path, paint)
            }
            canvas.restoreToCount(id)
        }

        fun drawStickers(canvas: Canvas, stickers: List<Sticker>) {
            stickers.forEach {
                // A text sticker whose text is blank, such as "  ", is skipped. Every other
                // sticker is drawn.
                if (it is TextSticker && it.model.text.isBlank()) {
                    // 跳过文字为空白的文字贴纸
                } else {
                    it.draw(canvas)
                }
            }
        }
    }

}
