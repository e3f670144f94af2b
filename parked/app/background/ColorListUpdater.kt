package app.background

import com.sydetor.treeframecollage.view.background.BackgroundView

class ColorListUpdater(private val backgroundView: BackgroundView) : (ArrayList<String>?) -> Unit {
    override fun invoke(paths: ArrayList<String>?) {
        val blurAdapter = backgroundView.blurAdapter
        // Paths go to blurAdapter; a null list throws NullPointerException.
        blurAdapter.replaceItems(paths!!)
    }
}
