/*
 * A singleton that inherits everything from v_2 and adds nothing.
 */
package app.scheduler

import androidx.fragment.app.v_2

object MainDispatcher : v_2()
