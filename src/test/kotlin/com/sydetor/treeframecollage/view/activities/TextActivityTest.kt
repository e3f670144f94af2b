/*
 * Launches the text screen and checks that the edt_content field is shown. It then taps
 * ivFontStyle and expects the font menu to be shown with a pager that has at least one page.
 */
package com.sydetor.treeframecollage.view.activities

import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextActivityTest {
    @Test
    fun startsWithTheTextFieldAndOpensTheFontPages() {
        val activity = Robolectric.buildActivity(TextActivity::class.java).setup().get()
        settle()
        assertTrue(activity.findViewById<EditText>(R.id.edt_content)!!.isShown)
        activity.findViewById<View>(R.id.ivFontStyle)!!.performClick()
        settle()
        assertTrue(activity.findViewById<View>(R.id.text_menu_font_view)!!.isShown)
        // count > 0 only checks that some fonts were supplied, not how many.
        assertTrue(activity.findViewById<ViewPager>(R.id.text_font_view_pager)!!.adapter!!.count > 0)
    }
}
