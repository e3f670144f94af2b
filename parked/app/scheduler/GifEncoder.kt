/*
 * Serves three roles keyed on one mode integer. As a task context it reports mode from getType,
 * which WorkQueue reads as blocking when it equals 1. As a GIF resource encoder it copies the
 * drawable's raw source bytes to a file. As a flag supplier it returns one measurement flag value
 * chosen by mode. The encode path reaches the bytes through the drawable's state, frame loader and
 * decoder, then writes them with BufferUtil.
 */
package app.scheduler

import android.os.Looper
import android.util.Log

import com.google.android.gms.internal.measurement.cb_2
import com.google.android.gms.internal.measurement.db_2
import com.google.android.gms.internal.measurement.dc_2
import com.google.android.gms.internal.measurement.gc_2
import com.google.android.gms.internal.measurement.o9_2
import com.google.android.gms.internal.measurement.ob_2
import com.google.android.gms.internal.measurement.qa_2
import com.google.android.gms.internal.measurement.qb_2
import com.google.android.gms.internal.measurement.r9_2
import com.google.android.gms.internal.measurement.ra_2
import com.google.android.gms.internal.measurement.vb_2
import com.google.android.gms.internal.measurement.wb_2

import java.io.File
import java.io.IOException

import engine.Resource
import gif.GifDrawable
import load.EncodeStrategy
import load.Options
import load.ResourceEncoder
import measurement.FlagRegistry
import measurement.FlagValueSupplier
import util.BufferUtil

class GifEncoder(@JvmField val mode: Int) : RatioClickListener, ResourceEncoder<GifDrawable>, FlagValueSupplier {

    /**
     * The second argument is dropped; only mode is kept.
     */
    constructor(mode: Int, ignored: Int) : this(mode)

    override fun getType(): Int {
        return mode
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // SOURCE fits because encode writes the decoder's existing GIF bytes as they are, without
        // re-encoding frames.
        return EncodeStrategy.SOURCE
    }

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val gifDrawable = data.get()
        return try {
            // asReadOnlyBuffer gives a view with its own position and limit, so writing it out
            // does not move the decoder's buffer or let the file write change its bytes.
            BufferUtil.writeToFile(
                    gifDrawable.state.frameLoader.decoder.getData().asReadOnlyBuffer(),
                    file
            )
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    // Returns the value picked by [mode]
    override fun get(): Any? {
        // Modes 4 to 13 each select one getter, and any other mode, including 0 to 3 or above 13,
        // falls to the else branch; for example, mode 5 returns zzj() converted to Int.
        return when (mode) {
            4 -> {
                FlagRegistry.flags
                (o9_2.c.get() as r9_2).zza()
            }
            5 -> {
                FlagRegistry.flags
                (o9_2.c.get() as r9_2).zzj().toInt()
            }
            6 -> {
                FlagRegistry.flags
                (o9_2.c.get() as r9_2).zzo()
            }
            7 -> {
                FlagRegistry.flags
                (o9_2.c.get() as r9_2).zzg().toInt()
            }
            8 -> {
                FlagRegistry.flags
                (qb_2.c.get() as ob_2).zzb()
            }
            9 -> {
                FlagRegistry.flags
                (o9_2.c.get() as r9_2).zzn().toInt()
            }
            10 -> {
                FlagRegistry.flags
                (o9_2.c.get() as r9_2).A()
            }
            11 -> {
                FlagRegistry.flags
                (ra_2.c.get() as qa_2).zzb()
            }
            12 -> {
                FlagRegistry.flags
                (dc_2.c.get() as gc_2).zzd()
            }
            13 -> {
                FlagRegistry.flags
                (db_2.c.get() as cb_2).zzb()
            }
            else -> {
                FlagRegistry.flags
                (wb_2.c.get() as vb_2).zze()
            }
        }
    }

    companion object {
        @JvmField
        var instance: GifEncoder? = null

        /**
         * Compares the calling thread's Looper with the main one; a thread with no Looper yields
         * null and so returns false.
         */
        @JvmStatic
        fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
    }
}
