package app.ads2

import android.view.View
import com.sydetor.treeframecollage.ui.home.MainActivity

/** Home frame button (kind 1): frame categories / install button of the collage-app ad (kind 0). */
class BackClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as MainActivity).openFrameFragment()
            else -> ViewClickListener((target as View).context, 0).onClick(view)
        }
    }
}
