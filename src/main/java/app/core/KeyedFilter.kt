/*
 * Declares a filter that tests a ViewModel owner and supplies a display label.
 */
package app.core

import androidx.lifecycle.ViewModel

interface KeyedFilter<T> {
    fun matches(owner: ViewModel): Boolean
    fun label(): String
}
