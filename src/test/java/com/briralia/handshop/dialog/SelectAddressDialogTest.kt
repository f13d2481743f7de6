/*
 * Exercises the region picker's province, city and area wheels, both against the test back end and
 * in asset-file mode. Helpers show the dialog on a fresh main activity, read a wheel's names, drag
 * a wheel by whole rows with synthetic touches, and press the confirm button. Each helper idles so
 * that loads started by a change finish first. Picked names reach the tests through the select
 * listener, collected in picked, or as a Result through the data-change listener.
 */
package com.briralia.handshop.dialog

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.briralia.backend.BackendServer
import com.briralia.backend.DialogRoutes
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.briralia.handshop.modle.RegionInfo
import com.briralia.handshop.view.newwheel.PickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SelectAddressDialogTest : BackendTest() {
    /**
     * One list per select-listener call, holding the province, city and area names; a null marks a
     * level that had no choice.
     */
    private val picked = mutableListOf<List<String?>>()

    private fun show(dialog: SelectAddressDialog): SelectAddressDialog {
        val host = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        dialog.show(host.supportFragmentManager, null)
        idle()
        return dialog
    }

    /**
     * Returns the dialog so the call can be chained into show.
     */
    private fun SelectAddressDialog.listen() = setOnSelectListener { p, c, a -> picked.add(listOf(p?.name, c?.name, a?.name)) }

    /**
     * The unchecked cast assumes every wheel holds RegionInfo items, which the name and id reads
     * depend on.
     */
    @Suppress("UNCHECKED_CAST")
    private fun SelectAddressDialog.picker(id: Int) = requireView().findViewById<View>(id) as PickerView<RegionInfo>

    /** The names the wheel holds (read by moving its selection, which is then put back). */
    private fun SelectAddressDialog.names(id: Int) = picker(id).run {
        // Listing moves the selection, so the current row is saved first and restored afterwards;
        // the next drag then starts from the same row.
        val selected = selectedPosition
        (0 until itemCount).map { setSelectedPosition(it); selectedItem.name }.also { setSelectedPosition(selected) }
    }

    /** The user drags the wheel up by [items] rows and lets go. */
    private fun SelectAddressDialog.drag(id: Int, items: Int) {
        val picker = picker(id)
        // Moves the finger up by items rows of 40 dp each, in pixels. At density 1, items 1 gives
        // y 60, and items -1 gives y 140, which is a downward drag.
        val y = 100f - items * 40 * picker.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10f, y, 0))
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, y, 0))
        idle()
    }

    private fun SelectAddressDialog.sure() {
        requireView().findViewById<View>(R.id.btnSure).performClick()
        idle()
    }

    @Test
    fun picksProvinceThenCityThenAreaFromTheBackEnd() {
        val dialog = show(SelectAddressDialog().listen())
        assertEquals("北京市", dialog.picker(R.id.pickerViewProvince).selectedItem.name)
        // Before any drag, the default province and its first city already have their areas
        // loaded.
        assertEquals(listOf("东城区", "朝阳区"), dialog.names(R.id.pickerViewArea))
        dialog.drag(R.id.pickerViewProvince, 1)
        assertEquals(listOf("广州市", "深圳市"), dialog.names(R.id.pickerViewCity))
        dialog.drag(R.id.pickerViewCity, 1)
        dialog.drag(R.id.pickerViewArea, 1)
        // The loading bar is hidden once the new city's areas have arrived.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.pbLoading).visibility)
        dialog.sure()
        assertEquals(listOf(listOf("广东省", "深圳市", "福田区")), picked)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anOlderProvincesCitiesAnsweringLastDoNotFillTheNewerOne() {
        val dialog = show(SelectAddressDialog().listen())
        // Delays only one province's answer so the replies arrive out of order; every other
        // request uses the usual region lookup.
        BackendServer.route("dialog/findCities") { req ->
            if (req.str("provinceId") == "440000") Thread.sleep(300) // 广东省 answers late
            DialogRoutes.regions("regionCities", "provinceId", req.str("provinceId"))
        }
        try {
            answerOffTheMainThread()
            dialog.drag(R.id.pickerViewProvince, 1)
            // The second drag selects the next province before the delayed reply for the first one
            // has come back.
            dialog.drag(R.id.pickerViewProvince, 1)
            idleUntil { dialog.names(R.id.pickerViewArea) == listOf("西湖区") }
            // Waits well past the 300 ms delay so the stale reply has arrived; the city wheel must
            // still hold only the newer province's city.
            Thread.sleep(500)
            idle()
            assertEquals(listOf("杭州市"), dialog.names(R.id.pickerViewCity))
        } finally {
            // Re-registers the default routes even when an assertion fails, so the override does
            // not reach other tests.
            DialogRoutes.register()
        }
    }

    @Test
    fun assetModeReadsProvincesAndCitiesFromTheAppsFilesAndHandsTheResultToTheObserver() {
        var result: SelectAddressDialog.Result? = null
        val dialog = SelectAddressDialog().setMode(SelectAddressDialog.MODE_PROVINCE_CITY)
            .setUseAssetsDataSource(true).setIsShowSelectNone(true).setShowSelectAllCity(true)
        dialog.setOnDataChangeListener { result = it }
        show(dialog)
        // The select-none option puts 无要求 ahead of the provinces read from the asset files.
        assertEquals(listOf("无要求", "北京市", "广东省", "浙江省"), dialog.names(R.id.pickerViewProvince))
        assertEquals(View.GONE, dialog.picker(R.id.pickerViewArea).visibility)
        // Two rows down from 无要求 is 广东省. Its city list starts with the select-all row, so the next
        // two-row drag picks 深圳市, id 440300.
        dialog.drag(R.id.pickerViewProvince, 2)
        assertEquals(listOf("全部", "广州市", "深圳市"), dialog.names(R.id.pickerViewCity))
        dialog.drag(R.id.pickerViewCity, 2)
        dialog.sure()
        assertEquals("广东省", result!!.selectProvince.name)
        assertEquals("440300", result!!.selectCity.id)
        // In this two-level mode the result carries no area.
        assertNull(result!!.selectArea)
    }

    @Test
    fun onlyProvinceModeShowsOneWheel() {
        val dialog = show(SelectAddressDialog().setMode(SelectAddressDialog.MODE_ONLY_PROVINCE).setTitle("选择省份").listen())
        assertEquals(View.GONE, dialog.picker(R.id.pickerViewCity).visibility)
        dialog.drag(R.id.pickerViewProvince, 2)
        dialog.sure()
        // City and area are reported as null when only the province wheel is used.
        assertEquals(listOf(listOf("浙江省", null, null)), picked)
    }

    @Test
    fun aDefaultRegionAfterTheFirstItemStillLoadsTheNextLevels() {
        // Each default sits after the first item of its list, and confirming without touching any
        // wheel must still hand back all three.
        val dialog = SelectAddressDialog().setDefaultRegion(RegionInfo("广东省", "440000"), RegionInfo("深圳市", "440300"), RegionInfo("南山区", "440305"))
        show(dialog.listen())
        dialog.sure()
        assertEquals(listOf(listOf("广东省", "深圳市", "南山区")), picked)
    }

    @Test
    fun aProvinceWithoutCitiesNeitherCrashesNorHandsBackTheLastChoice() {
        val normal = show(SelectAddressDialog().listen())
        // Three rows down is a province with no cities, which leaves the city wheel empty.
        normal.drag(R.id.pickerViewProvince, 3)
        assertEquals("台湾省", normal.picker(R.id.pickerViewProvince).selectedItem.name)
        assertEquals(0, normal.picker(R.id.pickerViewCity).itemCount)
        // A drag of -1 moves one row back to 浙江省, whose first city and area are then reported.
        normal.drag(R.id.pickerViewProvince, -1)
        normal.sure()
        assertEquals(listOf(listOf("浙江省", "杭州市", "西湖区")), picked)

        val twoLevels = show(SelectAddressDialog().setMode(SelectAddressDialog.MODE_PROVINCE_CITY).listen())
        twoLevels.drag(R.id.pickerViewProvince, 3)
        // In two-level mode the button stays enabled on the empty province, yet confirming adds no
        // entry, so picked keeps only the earlier one.
        assertTrue(twoLevels.requireView().findViewById<View>(R.id.btnSure).isEnabled)
        twoLevels.sure()
        assertEquals(1, picked.size)
    }
}
