package frames

/**
 * A frame category: id names the asset file frames/<id>.json, title is the tab text.
 */
class IdNamePair(val id: String, val title: String)
