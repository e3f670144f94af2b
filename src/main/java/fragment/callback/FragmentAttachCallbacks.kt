package fragment.callback

import androidx.fragment.app.Fragment as d0_2

/**
 * Listener notified when a fragment is attached or detached.
 */
interface FragmentAttachCallbacks {

    fun onFragmentAttached(fragment: d0_2)
    fun onFragmentDetached(fragment: d0_2)
}
