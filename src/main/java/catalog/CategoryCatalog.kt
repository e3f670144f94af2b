package catalog

import frames.IdNamePair

/**
 * The frame categories that ship, one per asset file frames/<id>.json, in tab order.
 */
object CategoryCatalog {
    fun categories(): ArrayList<IdNamePair> = arrayListOf(
        IdNamePair("flower", "Flower"),
        IdNamePair("love", "Love"),
        IdNamePair("season", "Season"),
    )
}
