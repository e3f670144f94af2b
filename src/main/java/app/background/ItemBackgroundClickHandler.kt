/*
 * Forwards a picked background to the view's optional callback; when it is unset, selection is
 * never checked, so null passes silently.
 */
package app.background

import com.sydetor.treeframecollage.view.background.BackgroundView
import com.sydetor.treeframecollage.model.background.BackgroundBase

class ItemBackgroundClickHandler(private val backgroundView: BackgroundView) : (BackgroundBase?) -> Unit {
    override fun invoke(selection: BackgroundBase?) {
        backgroundView.onItemBackgroundClicked?.invoke(selection!!)
    }
}
