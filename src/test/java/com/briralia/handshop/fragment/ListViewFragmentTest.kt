package com.briralia.handshop.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.briralia.fmzj.R
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.mvp.IPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Serves "i1".."i7" in pages of 3, under a header, with item and child clicks recorded. */
class PagedFragment : ListViewFragment<String, IPresenter<*>>() {
    val asked = mutableListOf<Int>()
    val clicks = mutableListOf<String>()
    var failNext = false

    override fun getAdapter(): BaseQuickAdapter<*, *> =
        object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2)
            }
        }.apply {
            setOnItemClickListener { adapter, _, position -> clicks.add("item " + adapter.getItem(position)) }
            setOnItemChildClickListener { adapter, _, position -> clicks.add("child " + adapter.getItem(position)) }
        }

    override fun initView() {
        super.initView()
        adapter.addHeaderView(TextView(context).apply { text = "header" })
    }

    override fun getEmptyViewStr() = "nothing here"

    override fun loadData(pageIndex: Int) {
        super.loadData(pageIndex)
        asked.add(pageIndex)
        if (failNext) {
            failNext = false
            refreshingFail()
        } else {
            refreshing((1..7).map { "i$it" }.drop((pageIndex - 1) * 3).take(3))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ListViewFragmentTest {
    private fun open(): PagedFragment {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        SampleFragmentContainerActivity.start(main, PagedFragment::class.java, "list")
        val host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        return host.supportFragmentManager.findFragmentById(R.id.layoutContainer) as PagedFragment
    }

    /** The texts the list shows, after a layout pass. */
    private fun PagedFragment.shown(): List<String> {
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        content.layout(0, 0, 480, 2000)
        return (0 until recycleView.childCount).flatMap { texts(recycleView.getChildAt(it)) }.filter { it.isNotEmpty() }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun drag(view: View, fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, (fromY + toY) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100f, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    @Test
    fun showsTheHeaderAndPagesByPullingUpAndDown() {
        val fragment = open()
        assertEquals(listOf("header", "i1", "i2", "i3"), fragment.shown())

        drag(fragment.refreshLayout, 1500f, 100f)  // pull up: the next page
        drag(fragment.refreshLayout, 1500f, 100f)
        assertEquals(listOf("header") + (1..7).map { "i$it" }, fragment.shown())
        drag(fragment.refreshLayout, 1500f, 100f)  // page 4 is empty: no more after it
        drag(fragment.refreshLayout, 1500f, 100f)
        assertEquals(listOf(1, 2, 3, 4), fragment.asked)

        drag(fragment.refreshLayout, 100f, 1500f)  // pull down: page 1 again
        assertEquals(listOf(1, 2, 3, 4, 1), fragment.asked)
        assertEquals(listOf("header", "i1", "i2", "i3"), fragment.shown())
    }

    @Test
    fun itemAndChildClicksGiveTheItemsPosition() {
        val fragment = open()
        fragment.shown()
        val row = fragment.recycleView.getChildAt(2)  // after the header: "i2"
        row.performClick()
        row.findViewById<View>(android.R.id.text2).performClick()
        assertEquals(listOf("item i2", "child i2"), fragment.clicks)
    }

    @Test
    fun anEmptyOrFailedFirstPageShowsTheEmptyView() {
        val fragment = open()
        fragment.adapter.setNewData(mutableListOf<String>())
        fragment.failNext = true
        fragment.loadData(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("header", "nothing here"), fragment.shown())
    }
}
