/*
 * Describes one filter: its name, settings, thumbnail and selection flags.
 */
package editor.filter

class FilterEntry(
    var name: String,
    var filterImageInfo: FilterImageInfo,
    private var thumbUri: String,
    var selected: Boolean = false,
    private var isPro: Boolean = false
)
