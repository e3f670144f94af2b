/*
 * Holds an orientation code and an optional position string that TileMoveState.applyCenterTile
 * copies, splitting position on colons into integer moves.
 */
package collage

class CenterTile {
    var orientation: Int = 0
        private set
    var position: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CenterTile) return false

        if (orientation != other.orientation) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orientation
        // A null position hashes as 0, consistent with equals treating two null positions as
        // equal.
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CenterTile(orientation=$orientation, position=$position)"
    }
}
