/*
 * Gives subclasses nextInt by delegating to their supplied java.util.Random.
 */
package app.random

import java.util.Random

abstract class RandomSource : RandomProvider() {
    fun nextInt(): Int = random.nextInt()

    abstract val random: Random
}
