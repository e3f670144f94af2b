/*
 * Observer that replaces the blur adapter's items with the posted BlurModel list; a null list
 * throws at the !! check.
 */
package app.background

import com.sydetor.treeframecollage.model.background.BlurModel
import com.sydetor.treeframecollage.view.background.BackgroundView

class ColorListUpdater(private val backgroundView: BackgroundView) : (ArrayList<BlurModel>?) -> Unit {
    override fun invoke(paths: ArrayList<BlurModel>?) {
        val blurAdapter = backgroundView.blurAdapter
        blurAdapter.replaceItems(paths!!)
    }
}
