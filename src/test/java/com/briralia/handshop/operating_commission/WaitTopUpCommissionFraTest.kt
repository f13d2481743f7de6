/*
 * Opens the list of commissions awaiting top-up in a SampleFragmentContainerActivity and checks
 * its first page against the seed. The page has twenty rows, newest first, each with the shop
 * text, the creation time formatted through TimeUtil.formatOrderTime and the amount. Calling
 * loadData(2) on the fragment directly fetches the second page, which adds the one remaining row
 * for 21 in all.
 */
package com.briralia.handshop.operating_commission

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.utils.TimeUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WaitTopUpCommissionFraTest : BackendTest() {

    @Test
    fun listsTheCommissionsAwaitingTopUpTwentyAPage() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        WaitTopUpCommissionFra.start(main)
        val host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("待发放佣金", host.binding!!.titleBar.getTitle())
        val list = host.findViewById<RecyclerView>(R.id.recycleView)
        assertEquals(20, list.adapter!!.itemCount)
        // the newest first: row 21 of the seed, 8:00 + 21 h, 21.50 yuan
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("待城东分店门店充值的佣金", row.findViewById<TextView>(R.id.tvInfo).text)
        // The expected time is built from the seed's base millis plus 21 hours and formatted by
        // the same TimeUtil call, so the device's time zone does not change the result.
        assertEquals("佣金产生时间：" + TimeUtil.formatOrderTime(1735689600000 + 21 * 3600000L), row.findViewById<TextView>(R.id.tvTime).text)
        assertEquals("¥21.50", row.findViewById<TextView>(R.id.tvAmount).text)

        (host.supportFragmentManager.findFragmentById(com.briralia.fmzj.R.id.layoutContainer) as WaitTopUpCommissionFra).loadData(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(21, list.adapter!!.itemCount)
    }
}
