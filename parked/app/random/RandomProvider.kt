package app.random

import app.random2.ThreadLocalRandomProvider
import java.io.Serializable

abstract class RandomProvider {
    class SerializableRandomProvider : RandomProvider(), Serializable

    companion object {
        // Falls back to the legacy source only when a known SDK version below 34 is reported
        val INSTANCE: RandomSource = od.a_2.a_3.a
            ?.let {
                if (it >= 34) {
                    ThreadLocalRandomProvider()
                } else {
                    LegacyRandomSource()
                }
            } ?: ThreadLocalRandomProvider()

        /**
         * Separate serializable instance, independent of the choice made for INSTANCE.
         */
        val DEFAULT: SerializableRandomProvider = SerializableRandomProvider()
    }
}
