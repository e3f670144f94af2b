package adapter

import com.sydetor.treeframecollage.TreeApplication

object ScreenWidthProvider : () -> Int {
    override fun invoke(): Int {
        // Throws NullPointerException if TreeApplication.context is null; the result is in pixels.
        val context = TreeApplication.context!!
        return context.resources.displayMetrics.widthPixels
    }
}
