/*
 * Unit-tests standalone helpers on Robolectric without AppTestBase. They cover the tonnage input
 * filter, the phone format check, date parsing, file URI resolution, and the BaseFragment
 * visibility callbacks as a ViewPager drives them.
 */
package com.galvedex.pass

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.galvedex.mylibrary.base.BaseFragment
import com.galvedex.mylibrary.utils.PhoneFormatCheckUtils
import com.galvedex.mylibrary.utils.PickUtils
import com.galvedex.mylibrary.utils.TimeUtil
import com.galvedex.mylibrary.weight.NumRangeInputFilter
import com.galvedex.pass.adapter.MyHomePagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun tonnageFilterKeepsDecimalsUpTo99Point999() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.filters = arrayOf(NumRangeInputFilter())
        fun typed(text: String): String {
            field.setText("")
            // Characters are appended one at a time, so the filter judges each keystroke against
            // the text already there.
            text.forEach { field.text.append(it) }
            return field.text.toString()
        }
        assertEquals(listOf("0", "05", "12.5", "99.999", "0.125"), listOf("0", "05", "12.5", "99.999", "0.125").map(::typed))
        // Trace: a fourth decimal is dropped, and 100 loses its last 0 because it would leave the
        // range. A second leading 0 and a leading dot are refused. Only the first dot and only
        // digits are kept.
        assertEquals("99.999", typed("99.9999"))
        assertEquals("1.234", typed("1.2345"))
        assertEquals("10", typed("100"))
        assertEquals("0", typed("00"))
        assertEquals("5", typed(".5"))
        assertEquals("1.23", typed("1.2.3"))
        assertEquals("12", typed("1a2"))
    }

    @Test
    fun phoneMustBeElevenDigitsMainlandMobile() {
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13800000000"))
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("19912345678"))
        // A 12 prefix, ten or twelve digits, a letter, empty text and null each give false.
        listOf("12800000000", "1380000000", "138000000000", "1380000000a", "", null).forEach {
            assertFalse(it, PhoneFormatCheckUtils.isPhoneLegal(it))
        }
    }

    @Test
    fun unparsableDateGivesNull() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Text outside the pattern gives null rather than throwing, and a matching date
        // round-trips unchanged.
        assertNull(TimeUtil.string2Date("2024年1月2日", format))
        assertEquals("2024-01-02", TimeUtil.date2String(TimeUtil.string2Date("2024-01-02", format), format))
    }

    @Test
    fun pickedFileUriGivesPathAndNameAndMissingColumnGivesNull() {
        val uri = Uri.parse("file:///sdcard/Download/passes.xlsx")
        val context = RuntimeEnvironment.getApplication()
        // A file URI yields its path, and the last path segment serves as the name.
        assertEquals("/sdcard/Download/passes.xlsx", PickUtils.getPath(context, uri))
        assertEquals("passes.xlsx", PickUtils.getFileName(context, uri))
        assertNull(PickUtils.getPath(context, null))

        // A provider that answers only the name and size columns, as FileProvider does.
        ShadowContentResolver.registerProviderInternal("com.galvedex.pass.files", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
                MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, 4)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        // The provider above has no path column, so getPath must give null while getFileName still
        // reads the display name.
        val shared = Uri.parse("content://com.galvedex.pass.files/docs/report.xlsx")
        assertNull(PickUtils.getPath(context, shared))
        assertEquals("report.xlsx", PickUtils.getFileName(context, shared))
    }

    /**
     * Records each visibility callback in order so the test can compare the whole sequence.
     */
    class Probe : BaseFragment() {
        val calls = mutableListOf<String>()
        /**
         * Any existing layout will do, since it only gives the fragment a view.
         */
        override fun getContentViewLayoutID() = R.layout.activity_apply_detail
        override fun onFragmentFirstVisible() {
            calls += "first"
        }

        override fun onFragmentVisibleChange(isVisible: Boolean) {
            calls += "visible=$isVisible"
        }
    }

    @Test
    fun fragmentFirstVisibleOnceAndEveryVisibleChangeFromThePager() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager(activity)
        // The pager gets an id before its adapter is set, because fragments added to a ViewPager
        // need a container with an id.
        pager.id = R.id.home_NoScrollViewPager
        activity.setContentView(pager)
        val pages = listOf(Probe(), Probe())
        pager.adapter = MyHomePagerAdapter(activity.supportFragmentManager, arrayOf("a", "b"), pages)
        // Runs the pending fragment transactions so the first page exists before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first", "visible=true"), pages[0].calls)
        // The neighbouring page, which ViewPager builds by default, gets no callback until it is
        // shown.
        assertEquals(emptyList<String>(), pages[1].calls)
        pager.currentItem = 1
        pager.currentItem = 0
        // Trace: showing page 1 hides page 0 and gives page 1 its single first call. Going back
        // reports page 0 visible and page 1 hidden, with no second first.
        assertEquals(listOf("first", "visible=true", "visible=false", "visible=true"), pages[0].calls)
        assertEquals(listOf("first", "visible=true", "visible=false"), pages[1].calls)
    }
}
