package adapter

import com.sydetor.treeframecollage.TreeApplication

// Initializer that reads the display width in pixels, meant for lazy use.
internal val screenWidthProvider: () -> Int = {
    TreeApplication.instance!!.resources.displayMetrics.widthPixels
}
