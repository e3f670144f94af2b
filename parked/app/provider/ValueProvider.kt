/*
 * Supplies one value chosen by the integer type: type 1 yields HandlerHolder.handler after passing
 * it to l_2.H, and every other type touches FlagRegistry.allFlags, then reads the holder in
 * o9_2.c, z9_2.c, ic_2.c or wb_2.c, casts it and calls one getter. The type field is mutable, so
 * the same instance can be switched to read a different value. The companion method works on its
 * own and shares no state with zza.
 */
package app.provider

import androidx.appcompat.widget.l_2
import com.google.android.gms.internal.measurement.c9_2
import com.google.android.gms.internal.measurement.hc_2
import com.google.android.gms.internal.measurement.ic_2
import com.google.android.gms.internal.measurement.l7_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.o9_2
import com.google.android.gms.internal.measurement.r9_2
import com.google.android.gms.internal.measurement.vb_2
import com.google.android.gms.internal.measurement.wb_2
import com.google.android.gms.internal.measurement.y9_2
import com.google.android.gms.internal.measurement.z9_2
import flags.FlagRegistry
import flags.FlagValueSupplier
import support.HandlerHolder
import support.ValueSupplier

/**
 * The default type 4 matches no explicit branch, so a new ValueProvider() returns the else result,
 * s().toInt(); types 2, 3 and 5 take the same path.
 */
class ValueProvider(@JvmField var type: Int = 4) : ValueSupplier, l8_2, FlagValueSupplier {


    /**
     * Each call re-reads its source, so nothing is cached and later changes to the holders show
     * up.
     */
    override fun zza(): Any? {
        // Flag reads first touch FlagRegistry.allFlags, which loads the registry class.
        return when (type) {
            // The handler is passed to l_2.H before it is returned, and it is returned unchanged.
            1 -> {
                val handler = HandlerHolder.handler
                l_2.H(handler)
                handler
            }

            // Branches 6, 14, 15 and the else branch convert their getter result with toInt(); the
            // other flag branches return the getter result as it is.
            6 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).w().toInt()
            }

            7 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).zzb()
            }

            8 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).zzs()
            }

            9 -> {
                FlagRegistry.allFlags
                (z9_2.c.get() as y9_2).zzd()
            }

            10 -> {
                FlagRegistry.allFlags
                (z9_2.c.get() as y9_2).zze()
            }

            11 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).d()
            }

            12 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).e()
            }

            13 -> {
                FlagRegistry.allFlags
                (ic_2.c.get() as hc_2).zzb()
            }

            14 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).l().toInt()
            }

            15 -> {
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).h().toInt()
            }

            16 -> {
                FlagRegistry.allFlags
                (wb_2.c.get() as vb_2).zzb()
            }

            else -> {
                // This branch also catches any type not listed, including negative numbers.
                FlagRegistry.allFlags
                (o9_2.c.get() as r9_2).s().toInt()
            }
        }
    }

    companion object {
        /**
         * Takes the object returned by c9_2.o for the given offset and target, casts it to l7_2
         * and calls zzb on it; a result of any other type throws ClassCastException.
         */
        @JvmStatic
        fun clearMessageField(offset: Long, target: Any?) {
            (c9_2.o(offset, target) as l7_2).zzb()
        }
    }
}
