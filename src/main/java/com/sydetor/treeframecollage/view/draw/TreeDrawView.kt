/*
 * A drawing toolbar panel that inflates the draw_view layout, collects its children into a
 * DrawViewBinding, and turns taps and seekbar moves into DrawListener calls. It draws no strokes
 * itself. It holds the pen state: the type, one shared color and a separate width for each pen.
 * The two width listeners write into that state and report it. updateUndoRedoIcons takes the undo
 * and redo flags in the same order DrawView.onCheckUndoRedo reports them.
 */
package com.sydetor.treeframecollage.view.draw

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import adapter.ColorAdapter
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.view.TreeSeekbarView
import databinding.DrawViewBinding
import app.drawing.PenType

class TreeDrawView : ConstraintLayout {
    /**
     * Changed only by the brush and eraser buttons. Color picks report whichever type is current.
     */
    var penType: PenType = PenType.NORMAL
    /**
     * One color is shared by both pens and sent with eraser reports too, though DrawView's replay
     * ignores color for eraser strokes.
     */
    var penColor: Int = Color.parseColor("#E95A64")
    /**
     * Each pen keeps its own width, so switching pens restores that pen's last value. Both start
     * at 10, matching the seekbar progress set in the constructor.
     */
    var normalWidth: Float = 10f
    var eraserWidth: Float = 10f

    /**
     * Picking a color reports the width stored for the current penType, so eraserWidth while the
     * eraser is selected.
     */
    private val mColorAdapter: ColorAdapter by lazy {
        ColorAdapter {
            penColor = Color.parseColor(it)
            drawListener?.onBrushChanged(
                if (penType == PenType.ERASER) eraserWidth else normalWidth, penColor, penType
            )
        }
    }
    /**
     * Every call goes through ?., so events before a listener is set are dropped.
     */
    var drawListener: DrawListener? = null
    val binding: DrawViewBinding


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // The layout is inflated without attaching it and then added, so view is the layout's own
        // root. That root is cast to ConstraintLayout below.
        val view = LayoutInflater.from(context).inflate(R.layout.draw_view, this, false)
        addView(view)

        // Looks up a required child of the inflated layout and fails on the first missing one
        fun <T : View> requireChildView(id: Int): T =
            view.findViewById<T>(id) ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )

        // cl_header is only checked to exist; it is not kept in the binding.
        requireChildView<ConstraintLayout>(R.id.cl_header)
        val ivBrush = requireChildView<AppCompatImageView>(R.id.iv_brush)
        val ivClose = requireChildView<AppCompatImageView>(R.id.iv_close)
        val ivDone = requireChildView<AppCompatImageView>(R.id.iv_done)
        val ivEraser = requireChildView<AppCompatImageView>(R.id.iv_eraser)
        val ivRedo = requireChildView<AppCompatImageView>(R.id.iv_redo)
        val ivUndo = requireChildView<AppCompatImageView>(R.id.iv_undo)
        val llDoodle = requireChildView<LinearLayout>(R.id.ll_doodle)
        val rvColor = requireChildView<RecyclerView>(R.id.rv_color)
        val seekbarDoodle = requireChildView<TreeSeekbarView>(R.id.seekbar_doodle)
        val seekbarEraser = requireChildView<TreeSeekbarView>(R.id.seekbar_eraser)

        binding = DrawViewBinding(
            view as ConstraintLayout,
            ivBrush,
            ivClose,
            ivDone,
            ivEraser,
            ivRedo,
            ivUndo,
            llDoodle,
            rvColor,
            seekbarDoodle,
            seekbarEraser
        )
        // This is the first access to mColorAdapter, so the lazy adapter is created here.
        rvColor.adapter = mColorAdapter

        // Both seekbars top out at 50 and start at 10, the same as normalWidth and eraserWidth, so
        // the fields and the thumbs agree before any drag.
        seekbarDoodle.maxValue = 50f
        seekbarDoodle.progress = 10f
        seekbarEraser.maxValue = 50f
        seekbarEraser.progress = 10f

        // Done and Close both call onClose. This panel does not tell them apart.
        ivDone.setOnClickListener {
            drawListener?.onClose()
        }
        ivClose.setOnClickListener {
            drawListener?.onClose()
        }
        // Switching pens reports the width stored for the chosen pen, not the width last reported.
        ivBrush.setOnClickListener {
            penType = PenType.NORMAL
            drawListener?.onBrushChanged(normalWidth, penColor, PenType.NORMAL)
        }
        ivEraser.setOnClickListener {
            penType = PenType.ERASER
            drawListener?.onBrushChanged(eraserWidth, penColor, PenType.ERASER)
        }
        ivRedo.setOnClickListener {
            drawListener?.onRedo()
        }
        ivUndo.setOnClickListener {
            drawListener?.onUndo()
        }

        // Each listener holds this view and writes its width field directly.
        seekbarDoodle.setOnValueChangeListener(NormalWidthListener(this))
        seekbarEraser.setOnValueChangeListener(EraserWidthListener(this))
    }

    /**
     * SRC_IN recolors the icon's opaque pixels and keeps its shape. One tint marks an available
     * action and the other an unavailable one.
     */
    fun updateUndoRedoIcons(undoState: Boolean, redoState: Boolean) {
        if (undoState) binding.ivUndo.setColorFilter(
            Color.parseColor("#151716"), PorterDuff.Mode.SRC_IN
        )
        else binding.ivUndo.setColorFilter(
            Color.parseColor("#CECECE"), PorterDuff.Mode.SRC_IN
        )
        if (redoState) binding.ivRedo.setColorFilter(
            Color.parseColor("#151716"), PorterDuff.Mode.SRC_IN
        )
        else binding.ivRedo.setColorFilter(
            Color.parseColor("#CECECE"), PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Receives every user action from the panel; applying a brush, undo, redo and closing are all
     * left to the implementer.
     */
    interface DrawListener {
        fun onBrushChanged(widthBrush: Float, colorBrush: Int, penType: PenType)
        fun onUndo()
        fun onRedo()
        fun onClose()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
