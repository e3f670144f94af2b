/*
 * Tests SettingActivity as home's setting button starts it. Each test reaches the screen through
 * settings(), acts on SettingBinding rows, and checks the stored preference, the started intent,
 * the toast or a file the editor writes. The billing test depends on the static
 * BillingClient.testPurchases list, which is emptied after each test.
 */
package com.sydetor.treeframecollage.ui.setting

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import editor.EditorViewModel
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.databinding.SettingBinding
import com.sydetor.treeframecollage.databinding.ViewLanguageBinding
import com.sydetor.treeframecollage.ShadowGPUImage
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import purchase.ItemPickerPanel

/** Settings, opened from home: language, output quality, rate, share, feedback, restore. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Before
    fun setUp() {
        // Every test here runs with an empty IS_HOT_FRAME.
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "").apply()
        ItemPickerPanel.instance = null // a fresh billing connection per test
    }

    @After
    fun tearDown() {
        BillingClient.testPurchases.clear()
    }

    private fun settings(): SettingActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        home.binding.ivSetting.performClick()
        // The settings screen is built from the intent home actually started, so its extras are
        // the ones the button sends.
        val intent = shadowOf(home).nextStartedActivity
        val settings = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        settle()
        return settings
    }

    /**
     * getViewBinding is cast to the concrete SettingBinding to reach its rows.
     */
    private fun SettingActivity.ui() = getViewBinding() as SettingBinding

    @Test
    fun aLanguageChoiceIsStoredAndTheScreenComesBackInIt() {
        val settings = settings()
        settings.ui().rlLanguage.performClick()
        // After the row click, the language list is read from the first child of viewLanguage,
        // bound to reach both the list and the done button.
        val guide = ViewLanguageBinding.bind(settings.ui().viewLanguage.getChildAt(0))
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 4000 layout is tall enough to
        // bind row 3 before it is tapped.
        guide.rvLanguage.measure(0, 0); guide.rvLanguage.layout(0, 0, 1000, 4000)
        guide.rvLanguage.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // FRENCH
        guide.ivDone.performClick()
        settle()
        // Done stores the chosen language code under KEY_LANGUAGE.
        assertEquals("fr", prefs().getString("KEY_LANGUAGE", null))
        // A fresh SettingActivity with no intent shows that the stored choice is applied when an
        // activity is created, not only to the running screen.
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("fr", again.resources.configuration.locales[0].language)
    }

    @Test
    fun theRowsOpenTheStorePageTheShareSheetAndTheFeedbackMail() {
        val settings = settings()
        fun started(row: android.view.View): Intent { row.performClick(); settle(); return shadowOf(settings).nextStartedActivity!! }
        assertEquals(Intent.ACTION_VIEW, started(settings.ui().rlRate).action)
        // Share and feedback start chooser intents, so each target intent is read from the
        // EXTRA_INTENT inside them.
        assertEquals(Intent.ACTION_SEND, started(settings.ui().rlShare).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val mail = started(settings.ui().rlFeedback).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // EXTRA_EMAIL is an array of recipients; only its first entry is checked.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }

    /**
     * Native graphics mode makes Bitmap.compress and BitmapFactory work on real pixels, and
     * ShadowGPUImage applies to the instrumented GPUImage package.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
    fun theQualityChoiceSetsTheLongSideOfTheEditorsSave() {
        val settings = settings()
        // 1920P is the quality shown before any choice is made.
        assertEquals("1920P", settings.ui().tvQuality.text)
        settings.ui().rlResolution.performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Position 1 in the dialog list is 2048P; the TextView only fills the view argument that
        // performItemClick needs.
        dialog.listView.performItemClick(TextView(settings), 1, 1) // 2048P
        settle()
        assertEquals("2048P", settings.ui().tvQuality.text)

        // The source is 300 by 200, far smaller than the output, so the result size is set by the
        // quality choice, not by the photo.
        val photo = File(Environment.getExternalStorageDirectory(), "Pictures/p.jpg").apply { parentFile!!.mkdirs() }
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val editor = EditorViewModel().apply { photoPath = photo.path } // the photo editor's save, no filter
        var saved: String? = null
        // The LiveData emits a pair whose second value is the saved file's path; observeForever
        // receives it without a lifecycle owner.
        editor.saveImage(810, 1080, 300, Matrix(), null, emptyList(), ArrayList()).observeForever { saved = it.second }
        // The path is read only after these rounds, and saved!! fails the test if no value
        // arrived.
        repeat(5) { settle() }
        val bytes = File(saved!!).readBytes()
        // inJustDecodeBounds fills in only the width and height, without decoding pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, it) }
        // 2048 by 1536 is the 1080:810 shape of the save's first two arguments, scaled so the long
        // side is 2048: 1080 becomes 2048 and 810 becomes 1536.
        assertEquals(2048 to 1536, size.outWidth to size.outHeight)
    }

    @Test
    fun restoreFindsNoPurchaseThenTheTestsPurchase() {
        // Preset to true, so the first restore must actively clear it.
        prefs().edit().putBoolean("app_pro", true).apply()
        val settings = settings()
        settings.ui().rlRestore.performClick()
        settle()
        assertFalse(prefs().getBoolean("app_pro", true))
        assertEquals(settings.getString(R.string.txt_restore_vip_failed), ShadowToast.getTextOfLatestToast())

        // This purchase is already marked acknowledged; the second restore sets app_pro from it
        // and shows the success toast.
        BillingClient.testPurchases.add(Purchase("{\"productId\":\"app_pro\",\"purchaseToken\":\"t\",\"acknowledged\":true}", ""))
        settings.ui().rlRestore.performClick()
        settle()
        assertTrue(prefs().getBoolean("app_pro", false))
        assertEquals(settings.getString(R.string.txt_restore_vip_scuccess), ShadowToast.getTextOfLatestToast())
    }
}
