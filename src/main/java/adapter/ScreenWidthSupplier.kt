package adapter

import com.sydetor.treeframecollage.TreeApplication

object ScreenWidthSupplier : () -> Int {
    override fun invoke(): Int {
        // Throws NullPointerException if TreeApplication.AppContextHolder.context is null; the result is in pixels.
        val context = TreeApplication.AppContextHolder.context
        return context.resources.displayMetrics.widthPixels
    }
}
