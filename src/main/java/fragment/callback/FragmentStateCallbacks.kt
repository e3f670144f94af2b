/*
 * Receives a notice each time a fragment is created or destroyed.
 */
package fragment.callback

import androidx.fragment.app.Fragment

interface FragmentStateCallbacks {

    fun onFragmentCreated(fragment: Fragment)
    fun onFragmentDestroyed(fragment: Fragment)
}
