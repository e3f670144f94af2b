/*
 * Wraps the list of TreeItemModel frames. Because frames is lateinit, it must be set before
 * equals, hashCode or toString is called.
 */
package app.tree

class TreeItemResponse {

    lateinit var frames: ArrayList<TreeItemModel>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TreeItemResponse) return false
        if (frames != other.frames) return false
        return true
    }

    override fun hashCode(): Int {
        return frames.hashCode()
    }

    override fun toString(): String {
        return "TreeItemResponse(frames=$frames)"
    }
}
