/*
 * Observer that replaces the gradient adapter's items with posted paths; a null list throws at !!.
 */
package app.background

import com.sydetor.treeframecollage.view.background.BackgroundView

class GradientListUpdater(private val backgroundView: BackgroundView) : (ArrayList<String>?) -> Unit {
    override fun invoke(paths: ArrayList<String>?) {
        val adapter = backgroundView.gradientAdapter
        adapter.replaceItems(paths!!)
    }
}
