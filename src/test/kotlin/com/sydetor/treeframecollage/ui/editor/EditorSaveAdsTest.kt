package com.sydetor.treeframecollage.ui.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import app.ads2.InterstitialAdManager
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorSaveAdsTest {
    private fun photo(): File {
        val f = File(Environment.getExternalStorageDirectory(), "Pictures/p.jpg")
        f.parentFile!!.mkdirs()
        val b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        f.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return f
    }

    @Test
    fun explore() {
        prefs().edit().putBoolean("IS_QUALITY_MAX", true).apply()
        val am = RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager::class.java)
        org.robolectric.Shadows.shadowOf(am).setDeviceConfigurationInfo(android.content.pm.ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        val vm = editor.EditorViewModel()
        vm.photoPath = photo().path
        val result = vm.saveImage(1080, 1080, 300, android.graphics.Matrix(), null, emptyList(), ArrayList())
        var out: Any? = null
        result.observeForever { out = it }
        repeat(10) { settle() }
        println("OUT: $out")
        val saved = File(Environment.getExternalStorageDirectory(), "DCIM/TreeFrame").listFiles()?.filter { it.isFile }
        println("SAVED: " + saved?.map { it.name + " " + BitmapFactory.decodeFile(it.path)?.let { b -> "${b.width}x${b.height}" } })
    }
}
