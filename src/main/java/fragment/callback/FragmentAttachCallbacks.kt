/*
 * Receives a notice each time a fragment attaches or detaches.
 */
package fragment.callback

import androidx.fragment.app.Fragment

interface FragmentAttachCallbacks {

    fun onFragmentAttached(fragment: Fragment)
    fun onFragmentDetached(fragment: Fragment)
}
