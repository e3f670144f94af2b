/*
 * Passes filter parameters to the view's onApplyFilter callback when one is set; a null argument
 * then throws.
 */
package filter.ui

import com.sydetor.treeframecollage.view.filter.TreeFilterView
import editor.filter.GroupEffectData

class ApplyFilterForwarder(private val view: TreeFilterView): (GroupEffectData?) -> Unit {
    override fun invoke(filterParams: GroupEffectData?) {
        view.onApplyFilter?.invoke(filterParams!!)
    }
}
