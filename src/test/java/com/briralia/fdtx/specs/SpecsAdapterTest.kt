/*
 * Checks SpecsAdapter under Robolectric in a real RecyclerView inside a started YCMainActivity.
 * The adapter has two groups, and the second holds two equal "S" tags. The tests cover the add tag
 * that leads a group outside edit mode, removing one of two equal tags in edit mode, and
 * getCheckedData with clearCheck. JUnit creates the class once per test, so each test gets a new
 * adapter and list.
 */
package com.briralia.fdtx.specs

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briralia.fdtx.bean.ChipItem
import com.briralia.fdtx.bean.SpecsItem
import com.briralia.handshop.R
import com.briralia.handshop.activity.YCMainActivity
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpecsAdapterTest {
    /**
     * The two equal "S" chips show that a removal takes one tag, not every tag with that text.
     */
    private val adapter = SpecsAdapter(mutableListOf(
        SpecsItem("颜色", listOf(ChipItem("红"), ChipItem("蓝"))),
        SpecsItem("尺码", listOf(ChipItem("S"), ChipItem("S"))),
    ))
    private val list = RecyclerView(Robolectric.buildActivity(YCMainActivity::class.java).setup().get()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@SpecsAdapterTest.adapter
    }

    private fun layout() {
        // A fixed 720 by 1600 px layout makes the RecyclerView bind its rows so that
        // findViewHolderForAdapterPosition finds them. It must run again after each data change.
        list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1600)
    }

    private fun tags(group: Int): List<View> {
        val chips = list.findViewHolderForAdapterPosition(group)!!.itemView.findViewById<ChipGroup>(R.id.tag_group)!!
        return (0 until chips.childCount).map { chips.getChildAt(it) }
    }

    private fun View.text() = findViewById<TextView>(R.id.tvContent)!!.text.toString()

    @Test
    fun groupsShowTheirTagsAfterAnAddTag() {
        var addedTo = -1
        adapter.onAddListener = { addedTo = it }
        layout()
        // Outside edit mode a group shows "+添加" first, then its chips in order. Tapping that tag
        // reports the group's adapter position, here 1.
        assertEquals(listOf("+添加", "S", "S"), tags(1).map { it.text() })
        tags(1)[0].performClick()
        assertEquals(1, addedTo)

        adapter.data[1].chips += ChipItem("M")
        // The chip is added to the data directly, so only notifyDataSetChanged and a new layout
        // bring it on screen.
        adapter.notifyDataSetChanged()
        layout()
        assertEquals(listOf("+添加", "S", "S", "M"), tags(1).map { it.text() })
    }

    @Test
    fun editModeRemovesOneTag() {
        adapter.editEnable = true
        layout()
        val tags = tags(1)
        // In edit mode the add tag is gone and each tag shows its close icon.
        assertEquals(listOf("S", "S"), tags.map { it.text() })
        assertEquals(View.VISIBLE, tags[0].findViewById<View>(R.id.imgClose)!!.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the close icon takes taps 200 ms after boot
        tags[0].findViewById<View>(R.id.imgClose)!!.performClick()
        // Only one of the equal tags goes, both from the data and from the shown group.
        assertEquals(listOf("S"), adapter.data[1].chips.map { it.text })
        assertEquals(1, tags(1).size)
    }

    @Test
    fun checkedDataCopiesEveryGroupAndClearCheckUnchecksAll() {
        adapter.data[0].chips[0].checked = true
        layout()
        val checked = adapter.getCheckedData()
        assertEquals(listOf("颜色", "尺码"), checked.map { it.title })
        // sort is the group's index, and each chip's groupSort copies its group's sort, so both
        // "尺码" chips get 1. Every group and chip comes back, whether checked or not.
        assertEquals(listOf(0, 1), checked.map { it.sort })
        assertEquals(listOf("红", "蓝"), checked[0].chips.map { it.text })
        assertEquals(listOf(1, 1), checked[1].chips.map { it.groupSort })

        adapter.clearCheck()
        assertFalse(adapter.data.flatMap { it.chips }.any { it.checked })
    }
}
