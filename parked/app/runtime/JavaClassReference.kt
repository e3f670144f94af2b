/*
 * Wraps a Java Class as a ClassContainer whose equality and hash depend only on the wrapped Class.
 */
package app.runtime

class JavaClassReference(override val jClass: Class<*>) : ClassContainer {
    override fun equals(other: Any?): Boolean {
        return other is JavaClassReference && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }
}
