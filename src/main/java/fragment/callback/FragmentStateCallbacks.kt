package fragment.callback

import androidx.fragment.app.Fragment as e0_2

/**
 * Listener notified when a fragment is created or destroyed.
 */
interface FragmentStateCallbacks {

    fun onFragmentCreated(fragment: e0_2)
    fun onFragmentDestroyed(fragment: e0_2)
}
