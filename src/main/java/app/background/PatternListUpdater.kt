/*
 * Observer that replaces the pattern adapter's items with posted paths; a null list throws at !!.
 */
package app.background

import com.sydetor.treeframecollage.view.background.BackgroundView

class PatternListUpdater(private val backgroundView: BackgroundView) : (ArrayList<String>?) -> Unit {
    override fun invoke(paths: ArrayList<String>?) {
        val adapter = backgroundView.patternAdapter
        adapter.replaceItems(paths!!)
    }
}
