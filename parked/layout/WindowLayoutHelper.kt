/*
 * Exposes an integer layout mode by delegating straight to b_2.j().
 */
package layout

import androidx.window.layout.b_2

object WindowLayoutHelper {
    fun getLayoutMode(): Int {
        return b_2.j()
    }
}
