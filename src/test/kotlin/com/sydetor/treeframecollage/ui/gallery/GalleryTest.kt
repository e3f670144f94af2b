/*
 * Robolectric tests for the saved-images gallery and its full-screen viewer, backed by an
 * in-memory content provider registered under the "media" authority. Each test writes small JPEGs
 * into the StoragePaths folder, with matching store rows, and opens the gallery the way home does.
 * The tests then check the date-grouped list, multi-select delete, the system delete request for
 * rows the app doesn't own, and the viewer's swipe, share, wallpaper and delete. setUp must run
 * before saved(), since it resets the folder and registers a fresh store. After each test, any
 * failure the media scanner shadow recorded fails that test.
 */
package com.sydetor.treeframecollage.ui.gallery

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import collage2.StoragePaths
import com.sydetor.treeframecollage.databinding.ActivitySlideBinding
import com.sydetor.treeframecollage.databinding.ItemGalleryHeaderBinding
import com.sydetor.treeframecollage.ShadowMediaScanner
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import gallery.model.GalleryHeaderModel
import gallery.model.GalleryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.File
import java.text.DateFormat
import java.time.LocalDate
import java.time.ZoneId
import javax.imageio.ImageIO

/**
 * The media store of the device: one images table; deleting a row deletes its file. With [foreign]
 * the app doesn't own the rows, so a delete throws and the user is asked through the system's
 * delete request ([call]); [allow] is the user's yes.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * The in-memory database that holds the images table.
     */
    private lateinit var db: SQLiteDatabase
    var foreign = false
    /**
     * Uris the gallery asked to delete through call(); allow() deletes them.
     */
    private val asked = ArrayList<Uri>()

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        // Holds only the columns the gallery reads: the file path in _data and date_modified in
        // seconds.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_modified INTEGER)")
        return true
    }

    /**
     * The Uri is ignored; every query reads the images table.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        db.query("images", projection, selection, args, null, null, sort)

    /**
     * Returns the given Uri with the new row id appended.
     */
    override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("images", null, values))

    /**
     * The row is picked by the id at the end of the Uri, and selection is ignored. The file is
     * deleted before the row, and the count returned is 0 or 1.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        if (foreign) throw SecurityException("not the owner")
        val id = arrayOf(ContentUris.parseId(uri).toString())
        db.query("images", arrayOf("_data"), "_id = ?", id, null, null, null).use { if (it.moveToFirst()) File(it.getString(0)).delete() }
        return db.delete("images", "_id = ?", id)
    }

    /**
     * Any method name is accepted. The Uris in the clip are recorded, and a PendingIntent whose
     * action is the method name is returned under "result".
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val clip = extras!!.getParcelable<ClipData>(MediaStore.EXTRA_CLIP_DATA)!!
        for (i in 0 until clip.itemCount) asked.add(clip.getItemAt(i).uri)
        val request = PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", request) }
    }

    /**
     * foreign is cleared first, because delete() would throw again otherwise.
     */
    fun allow() {
        foreign = false
        asked.forEach { delete(it, null, null) }
    }

    /**
     * Updates and type lookups are no-ops.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}


/** Saved images: the list by date, selection and delete, the viewer with swipe, share and delete. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class GalleryTest {
    private lateinit var store: FakeMediaStore
    /**
     * Milliseconds per day, 86,400,000.
     */
    private val day = 24 * 3600 * 1000L
    /**
     * Noon keeps every offset used here on a definite date. For example, b at two days minus 60 s
     * falls at 12:01 on the same date as a at two days.
     */
    private val now = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() // today, noon

    @Before
    fun setUp() {
        // Sets home's prefs and points IS_HOT_FRAME at a local address before home starts.
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:9/frame.json").apply()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // StoragePaths is made once per process, as on a device: the external storage stays its root.
        ShadowEnvironment.setExternalStorageDirectory(StoragePaths.baseDir.parentFile!!.parentFile!!.toPath())
        // Deletes the save folder and everything in it, so only this test's files are found.
        StoragePaths.baseDir.deleteRecursively()
        // A new store per test under the "media" authority, so MediaStore calls through the
        // content resolver reach it.
        store = Robolectric.buildContentProvider(FakeMediaStore::class.java).create("media").get()
    }

    @After
    fun noCrashInTheScanReports() {
        // The recorded failure is read and reset in one step, so it fails only the test in which
        // it happened.
        assertNull(ShadowMediaScanner.failure.also { ShadowMediaScanner.failure = null })
    }

    /** A small JPEG saved [age] ms ago in [dir], with its media store row. */
    private fun saved(name: String, age: Long, dir: File = StoragePaths.baseDir): String {
        // Writes a 4 by 4 JPEG and sets both the file's modification time and the row's
        // date_modified to now minus age. The row takes seconds: an age of 1000 ms stores (now -
        // 1000) / 1000.
        val file = File(dir, name)
        file.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", file)
        file.setLastModified(now - age)
        RuntimeEnvironment.getApplication().contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put("_data", file.absolutePath); put("date_modified", (now - age) / 1000) }
        )
        return file.absolutePath
    }

    /** Home's album button, then the gallery it starts. */
    private fun gallery(): GalleryActivity {
        // Starts home, clicks its album button, and builds the gallery from the intent home
        // started.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        home.binding.ivAlbum.performClick()
        val started = shadowOf(home).nextStartedActivity
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, started).setup().get()
        settle()
        return gallery
    }

    /**
     * measure(0, 0) uses UNSPECIFIED for both sides; laying out 1000 by 4000 makes these short
     * lists bind every row.
     */
    private fun GalleryActivity.list() = viewBinding.rvAlbum.apply { measure(0, 0); layout(0, 0, 1000, 4000) }

    private fun GalleryActivity.row(path: String): View {
        // An unknown path gives position -1, so the holder is null and the !! throws.
        val position = adapter.items.indexOfFirst { it is GalleryModel && it.path == path }
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Headers are listed by folderName and images by file name, in adapter order.
     */
    private fun GalleryActivity.listed() = adapter.items.map { if (it is GalleryHeaderModel) it.folderName else File((it as GalleryModel).path).name }

    /**
     * Headers are expected to show this medium date in the default locale.
     */
    private fun date(age: Long) = DateFormat.getDateInstance(DateFormat.MEDIUM).format(now - age)

    @Test
    fun savedImagesAreListedNewestFirstUnderTheirDate() {
        saved("a.jpg", 2 * day)
        saved("b.jpg", 2 * day - 60_000)
        saved("c.jpg", 0)
        // The Camera file is outside the app's folder, and gone.jpg has a row but no file; neither
        // is listed.
        saved("other.jpg", 0, File(StoragePaths.baseDir.parentFile, "Camera")) // not the app's
        File(saved("gone.jpg", 0)).delete() // a row whose file is gone
        val gallery = gallery()
        assertEquals(listOf(date(0), "c.jpg", date(2 * day), "b.jpg", "a.jpg"), gallery.listed())
        // Child 2 is the second header, which covers the two-day-old images b and a.
        val header = ItemGalleryHeaderBinding.bind(gallery.list().getChildAt(2))
        assertEquals(date(2 * day), header.tvDate.text.toString())
        assertEquals("2", header.tvCount.text.toString())
        assertEquals(View.GONE, gallery.viewBinding.txtEmpty.visibility)
        assertEquals(View.VISIBLE, gallery.viewBinding.tvTip.visibility)
    }

    @Test
    fun withNoSavedImageTheEmptyStateShows() {
        assertEquals(View.VISIBLE, gallery().viewBinding.txtEmpty.visibility)
    }

    @Test
    fun twoSelectedAndDeletedLeaveOne() {
        val a = saved("a.jpg", 2 * day)
        val b = saved("b.jpg", 1000)
        val c = saved("c.jpg", 0)
        val gallery = gallery()
        with(gallery.viewBinding) {
            // A long click starts selection mode, shows the delete bar, hides the tip and sets
            // KEY_TIP.
            assertTrue(gallery.row(c).performLongClick())
            assertEquals(View.VISIBLE, rlControlDelete.visibility)
            assertEquals(View.GONE, tvTip.visibility)
            assertTrue(prefs().getBoolean("KEY_TIP", false)) // the tip doesn't show again
            // A plain click in selection mode adds a; the title then ends with the count "(2)".
            gallery.row(a).performClick()
            assertTrue(tvName.text.endsWith("(2)"))
            ivDeleteGallery.performClick()
            settle()
            assertEquals(View.GONE, rlControlDelete.visibility)
        }
        assertEquals(listOf(date(0), "b.jpg"), gallery.listed())
        // Today's header counts what is left of its day.
        assertEquals("1", ItemGalleryHeaderBinding.bind(gallery.list().getChildAt(0)).tvCount.text.toString())
        assertFalse(File(a).exists() || File(c).exists())
        assertTrue(File(b).exists())
    }

    @Test
    fun imagesTheAppDoesNotOwnAreDeletedThroughTheSystemRequest() {
        saved("a.jpg", 2 * day)
        saved("b.jpg", 0)
        // With foreign set, the store's delete throws, so the gallery has to send the system's
        // delete request.
        store.foreign = true
        val gallery = gallery()
        with(gallery.viewBinding) {
            gallery.adapter.items.first { it is GalleryModel }.let { gallery.row((it as GalleryModel).path).performLongClick() }
            ivCheckAll.performClick() // select all
            assertTrue(tvName.text.endsWith("(2)"))
            ivDeleteGallery.performClick()
            settle()
        }
        val request = shadowOf(gallery).lastIntentSenderRequest
        assertNotNull(request)
        store.allow() // the user allows; the system answers OK without data
        // The result is returned under the request's own code so the gallery's registered callback
        // gets it.
        gallery.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        settle()
        assertEquals(emptyList<String>(), gallery.listed())
        assertEquals(View.VISIBLE, gallery.viewBinding.txtEmpty.visibility)
        // Once the list is empty, the gallery shows the empty state and finishes.
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun aTapOpensTheViewerWhichSwipesSharesAndDeletes() {
        val a = saved("a.jpg", 2 * day)
        val b = saved("b.jpg", 1000)
        val c = saved("c.jpg", 0)
        val gallery = gallery()
        // Tapping b starts SlideActivity for a result with b's path in key_path.
        gallery.row(b).performClick()
        settle()
        val open = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(b, open.intent.getStringExtra("key_path"))
        val slide = Robolectric.buildActivity(SlideActivity::class.java, open.intent).setup().get()
        settle()
        val binding = slide.viewBinding as ActivitySlideBinding
        assertEquals(3, binding.viewpager.adapter!!.count)
        assertEquals(1, binding.viewpager.currentItem) // newest first: c, b, a
        binding.viewpager.currentItem = 2 // swipe to a
        assertEquals(a, slide.currentPath)

        binding.txtShare.performClick()
        val send = shadowOf(slide).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Share and wallpaper each start a chooser whose EXTRA_INTENT carries the FileProvider Uri
        // for a.
        val uri = FileProvider.getUriForFile(slide, "com.sydetor.treeframecollage.fileprovider", File(a))
        assertEquals(uri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        binding.txtSetWallPaper.performClick()
        val attach = shadowOf(slide).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals(uri, attach.data)

        // Deleting in the viewer removes a's file and finishes the viewer with a result.
        binding.txtDelete.performClick()
        settle()
        assertFalse(File(a).exists())
        assertTrue(slide.isFinishing)
        // The gallery gets the viewer's answer and lists what is left.
        shadowOf(gallery).receiveResult(open.intent, shadowOf(slide).resultCode, shadowOf(slide).resultIntent)
        settle()
        assertEquals(listOf(date(0), "c.jpg", "b.jpg"), gallery.listed())
    }
}
