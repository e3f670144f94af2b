package app.background

import com.sydetor.treeframecollage.view.background.BackgroundView
import model.BackgroundSelection

class ItemBackgroundClickHandler(private val backgroundView: BackgroundView) : (BackgroundSelection?) -> Unit {
    override fun invoke(selection: BackgroundSelection?) {
        // Does nothing without a listener; with one set, a null selection throws.
        backgroundView.onItemBackgroundClicked?.invoke(selection!!)
    }
}
