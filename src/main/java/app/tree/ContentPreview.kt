package app.tree

/**
 * One filled slot of a photo frame as the picker sees it: the slot (editor view) id and the path
 * of the photo placed there.
 */
class ContentPreview(
    val id: Int,
    val path: String
)
