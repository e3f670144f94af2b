/*
 * Tests PickPhotoActivity as home opens it, against MediaStore rows held by TestMediaProvider.
 * Each photo() call writes a real JPEG under DCIM/<folder> and inserts a matching row, so the
 * folder list, the photo grid and any decode see the same data. picker() starts home, clicks a
 * button and builds the picker from the intent home started, so the extras under test are the ones
 * home really sends. Lists are read through the adapters' getItems(), and taps go through click(),
 * which lays the RecyclerView out first.
 */
package com.sydetor.treeframecollage.ui.pickphoto

import com.sydetor.treeframecollage.ShadowMediaScanner
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.collage.CollageActivity
import com.sydetor.treeframecollage.ui.editor.EditorActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** MediaStore's images table for the tests: rows the test inserts, queried with the app's own selection and order. */
class TestMediaProvider : ContentProvider() {
    /**
     * One in-memory database per provider instance; onCreate creates it along with the images
     * table, whose columns are the ones photo() fills.
     */
    private lateinit var db: SQLiteDatabase
    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT)")
        return true
    }
    /**
     * Selection, arguments and sort order pass to SQLite unchanged, so the app's own filtering and
     * ordering decide what the picker sees; the uri is ignored.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("images", projection, selection, args, null, null, sort)
    /**
     * The new row id is appended to the given uri and returned as the inserted item's uri.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("images", null, values).toString())
    /**
     * Type lookup, delete and update are not supported: getType answers null and both writes
     * report zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

/** The picker as home opens it: folders, photos, selection, Next, camera, Google Photos, permission. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class PickPhotoTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:9/frame.json").apply()
        // Granted for every test; the permission test takes it away again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Registered under the authority media, which is the authority of
        // MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so the app's queries and photo()'s inserts
        // land here.
        Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
    }

    /** A small JPEG in DCIM/<folder> listed in MediaStore under that bucket. */
    private fun photo(folder: String, name: String, time: Long, mime: String = "image/jpeg"): String {
        // mkdirs does nothing when the folder already exists, so several photos can share one
        // folder.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder).apply { mkdirs() }
        val file = File(dir, name)
        file.outputStream().use { jpeg(it) }
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_data", file.path); put("date_modified", time); put("mime_type", mime)
            // bucket_id is the folder name's hashCode as text; the folder test compares the
            // bucket_id preference against it after choosing Trip. bucket_display_name is the name
            // the album list shows.
            put("bucket_id", folder.hashCode().toString()); put("bucket_display_name", folder)
        })
        return file.path
    }

    /** The picker as home's button [button] opens it. */
    private fun picker(button: (MainActivity) -> View): PickPhotoActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        button(home).performClick(); settle()
        // The picker is built with this recorded intent, so its type_editor extra is the one the
        // real button sets.
        val intent = shadowOf(home).nextStartedActivity
        val picker = Robolectric.buildActivity(PickPhotoActivity::class.java, intent).setup().get()
        settle()
        return picker
    }

    /**
     * Reads the adapter's current list. The cast is unchecked, so a wrong T fails only when an
     * element is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items() = (adapter as gallery.BaseBindingAdapter<T, *>).getItems()

    /** Clicks row [index] of the list as the user would. */
    private fun RecyclerView.click(index: Int, view: (View) -> View = { it }) {
        // Measuring and laying out at 1080 by 1920 before each tap makes sure rows up to index
        // have view holders; the !! fails the test if the row is still not bound.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // view picks the child that gets the tap: by default the whole row, while the strip test
        // passes its delete icon.
        view(findViewHolderForAdapterPosition(index)!!.itemView).performClick()
        settle()
    }

    private fun paths(list: List<PhotoModel>) = list.map { it.photoPath }

    @Test
    fun foldersAndPhotosAreListedAndAChosenFolderReloads() {
        // Times 100, 300 and 200 fix the expected grid: newest first gives b (300), c (200), a
        // (100), after the camera entry.
        val old = photo("Camera", "a.jpg", 100)
        val new = photo("Camera", "b.jpg", 300)
        val trip = photo("Trip", "c.jpg", 200)
        photo("Anim", "d.gif", 400, "image/gif") // neither a folder suffix nor a photo type the picker takes
        val picker = picker { it.binding.ivCollage }
        with(picker.binding) {
            // "All" (every photo), Google Photos, then the camera folder and the rest by name.
            assertEquals(listOf("All" to 3, "Google Photos" to 0, "Camera" to 2, "Trip" to 1),
                rvAlbum.items<FolderModel>().map { it.folderName to it.count })
            // With All chosen, the header reads Recent and the grid starts with the item_camera
            // entry.
            assertEquals("Recent", headerView.binding.title.text)
            assertEquals(listOf("item_camera", new, trip, old), paths(rvPhotos.items<PhotoModel>()))

            // The folder header opens the album list; index 3 is Trip in the order asserted above.
            headerView.binding.rlFolder.performClick(); settle()
            rvAlbum.click(3)
            // Choosing a folder stores its bucket_id in the preferences and reloads the grid with
            // that bucket only, still behind the camera entry.
            assertEquals("Trip".hashCode().toString(), prefs().getString("bucket_id", null))
            assertEquals("Trip", headerView.binding.title.text)
            assertEquals(listOf("item_camera", trip), paths(rvPhotos.items<PhotoModel>()))
        }
    }

    @Test
    fun chosenPhotosShowInTheStripAndNextOpensTheCollageWithThemInOrder() {
        // Times 300, 200 and 100 put a, b and c at grid positions 1, 2 and 3; position 0 is the
        // camera entry.
        val a = photo("Camera", "a.jpg", 300)
        val b = photo("Camera", "b.jpg", 200)
        val c = photo("Camera", "c.jpg", 100)
        val picker = picker { it.binding.ivCollage }
        with(picker.binding) {
            // Taps b, then a, then c; the strip keeps tap order, not grid order.
            rvPhotos.click(2); rvPhotos.click(1); rvPhotos.click(3)
            assertEquals(listOf(b, a, c), paths(rvSub.items<PhotoModel>()))
            assertEquals("Selected photos (3)", tvCount.text.toString())
            // A tap on a strip photo's delete removes it.
            rvSub.click(1) { it.findViewById<View>(R.id.iv_delete)!! }
            // Deleting strip index 1 removes a and clears its grid selection, while b stays
            // selected.
            assertEquals(listOf(b, c), paths(rvSub.items<PhotoModel>()))
            assertEquals("Selected photos (2)", tvCount.text.toString())
            assertFalse(rvPhotos.items<PhotoModel>()[1].isSelected)
            assertTrue(rvPhotos.items<PhotoModel>()[2].isSelected)
            // A collage takes 18 photos at most (the same photo may come more than once).
            repeat(20) { rvPhotos.findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
            settle()
            // The strip held b and c, so only 16 of the 20 taps on a are kept: 2 + 16 = 18.
            assertEquals(18, rvSub.items<PhotoModel>().size)

            assertEquals(View.VISIBLE, headerView.binding.btnNext.visibility)
            headerView.binding.btnNext.performClick(); settle()
        }
        val collage = shadowOf(picker).nextStartedActivity
        assertEquals(CollageActivity::class.java.name, collage.component!!.className)
        // The collage receives the strip order exactly, duplicates included: b, c, then sixteen
        // copies of a.
        assertEquals(listOf(b, c) + List(16) { a }, collage.getStringArrayListExtra(CollageActivity.KEY_LIST_PATH))
    }

    @Test
    fun theEditorPickerOpensTheEditorWithTheTappedPhoto() {
        val a = photo("Camera", "a.jpg", 300)
        val picker = picker { it.binding.ivEditor }
        // The editor entry hides the selection strip, and a single tap starts EditorActivity with
        // the path extra instead of adding to a strip.
        assertEquals(View.GONE, picker.binding.clSub.visibility)
        picker.binding.rvPhotos.click(1)
        val editor = shadowOf(picker).nextStartedActivity
        assertEquals(EditorActivity::class.java.name, editor.component!!.className)
        assertEquals(a, editor.getStringExtra("path"))
    }

    @Test
    fun aCameraPhotoIsSavedToTheCameraFolderAndSelected() {
        photo("Camera", "a.jpg", 300)
        // Both the CAMERA grant and a resolving activity for ACTION_IMAGE_CAPTURE are set up, so
        // the camera tile can start the capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        val picker = picker { it.binding.ivCollage }
        // Position 0 is the item_camera tile.
        picker.binding.rvPhotos.click(0)
        val capture = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // IS_OPEN_CAMERA is true while the capture is outstanding, and the end of the test checks
        // it is false once the result is handled.
        assertTrue(prefs().getBoolean("IS_OPEN_CAMERA", false))
        val out = IntentCompat.getParcelableExtra(capture, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // Plays the camera app's part: the JPEG is written to the picker's external Pictures
        // folder under the EXTRA_OUTPUT uri's last segment, before the result is sent.
        File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.lastPathSegment!!).outputStream().use { jpeg(it) }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, Intent())
        // The result is not handled within receiveResult, so the test calls settle(1) up to 250
        // times, stopping as soon as allImages holds the new photo.
        repeat(250) { if (picker.viewModel.allImages.isEmpty()) settle(1) }
        val selected = paths(picker.viewModel.allImages)
        assertEquals(1, selected.size)
        val saved = File(selected[0])
        // The picture ends up in DCIM/Camera, not where the camera wrote it, and must still decode
        // as an image.
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), saved.parentFile)
        assertNotNull(BitmapFactory.decodeFile(saved.path))
        // Being newest, it directly follows the camera tile.
        assertEquals(listOf("item_camera", saved.path), paths(picker.binding.rvPhotos.items<PhotoModel>()).take(2))
        // "All" and the camera folder count it and show it as their cover.
        assertEquals(listOf("All" to 2, "Camera" to 2), picker.binding.rvAlbum.items<FolderModel>()
            .filter { it.folderPath == saved.path }.map { it.folderName to it.count })
        assertFalse(prefs().getBoolean("IS_OPEN_CAMERA", true))
    }

    @Test
    fun aGooglePhotosPickIsCopiedAndSelected() {
        photo("Camera", "a.jpg", 300)
        val photos = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").setPackage("com.google.android.apps.photos")
        shadowOf(app.packageManager).addResolveInfoForIntent(photos,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.photos"; name = "Picker" } })
        val picker = picker { it.binding.ivCollage }
        picker.binding.headerView.binding.rlFolder.performClick(); settle()
        // Index 1 of the album list is the Google Photos row, in the order the folder test
        // asserts.
        picker.binding.rvAlbum.click(1)
        val pick = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals("com.google.android.apps.photos", pick.`package`)
        val uri = Uri.parse("content://com.google.android.apps.photos.contentprovider/picked/1")
        val bytes = java.io.ByteArrayOutputStream().also { jpeg(it) }.toByteArray()
        // The picked content uri serves the same bytes that are later compared against the copy.
        shadowOf(picker.contentResolver).registerInputStream(uri, bytes.inputStream())
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        settle()
        val selected = File(picker.viewModel.allImages.single().photoPath)
        // The pick is copied, byte for byte, into the picker's own external google_photo folder,
        // and that copy is the only selected photo.
        assertEquals(picker.getExternalFilesDir("google_photo"), selected.parentFile)
        assertArrayEquals(bytes, selected.readBytes())
        assertFalse(prefs().getBoolean("IS_OPEN_GOOGLE_PHOTO", true))
    }

    @Test
    fun inAddPhotoModeTheTappedPathGoesBackAsChangePhoto() {
        val a = photo("Camera", "a.jpg", 300)
        // Built directly with add_photo set, so the picker runs in its replace mode rather than as
        // home opens it.
        val intent = Intent(app, PickPhotoActivity::class.java).putExtra("add_photo", true).putExtra("type_editor", 1)
        val picker = Robolectric.buildActivity(PickPhotoActivity::class.java, intent).setup().get()
        settle()
        // A single tap ends the picker with RESULT_OK and the tapped path under change_photo.
        picker.binding.rvPhotos.click(1)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(a, shadowOf(picker).resultIntent.getStringExtra("change_photo"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun withoutThePhotosPermissionThePickerAsksUntilGrantedAndGoesOn() {
        val read = Manifest.permission.READ_MEDIA_IMAGES
        // Denied before the picker is built, so it starts without access.
        shadowOf(app).denyPermissions(read)
        val a = photo("Camera", "a.jpg", 300)
        val picker = Robolectric.buildActivity(PickPhotoActivity::class.java, Intent().putExtra("type_editor", 1)).setup().get()
        settle()
        // Answers the picker's latest request, after checking that it asks for exactly the read
        // permission, and passes the requested array back unchanged.
        fun answer(result: Int) = shadowOf(picker).lastRequestedPermission.let {
            assertEquals(listOf(read), it.requestedPermissions.toList())
            picker.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, intArrayOf(result)); settle()
        }
        answer(PackageManager.PERMISSION_DENIED)
        // A denial explains the need and asks again.
        val first = shadowOf(picker).lastRequestedPermission
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); settle()
        // The dialog's positive button raises a new request object, which is how the second ask is
        // told apart from the first.
        assertNotSame(first, shadowOf(picker).lastRequestedPermission)
        // The grant is set in the shadow application before it is reported, so a later permission
        // check agrees with the result.
        shadowOf(app).grantPermissions(read)
        answer(PackageManager.PERMISSION_GRANTED)
        assertFalse(picker.isFinishing)
        // After the grant, the grid loads the photo that was inserted while access was denied.
        assertEquals(listOf("item_camera", a), paths(picker.binding.rvPhotos.items<PhotoModel>()))
    }

    /**
     * A 4 by 4 ARGB bitmap compressed as JPEG at quality 90: small, but a real image that
     * BitmapFactory can decode.
     */
    private fun jpeg(out: java.io.OutputStream) =
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
}
