/*
 * Pairs a name with an optional LanguageItem; neither can be reassigned.
 */
package unnamed

import app.language.LanguageItem

class NameRef(name: String, data: LanguageItem?) {
    val name: String = name
    val data: LanguageItem? = data
}
