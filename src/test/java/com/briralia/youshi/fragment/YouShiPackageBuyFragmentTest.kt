/*
 * Exercises the package purchase screen, opened with startWithSampleAct before each test. Small
 * helpers find, read and click views and pick a package row, idling after each action. orders()
 * reads the packageOrders rows held by BackendServer. The tests follow the pay button through the
 * agreement check, through failed, cancelled and paid WeChatPayStandIn answers, and through a
 * package bought by application. They also check the agreement link and the customer service
 * entry.
 */
package com.briralia.youshi.fragment

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.R
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.helper.WeChatPayStandIn
import com.briralia.handshop.idle
import com.briralia.handshop.utils.startWithSampleAct
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class YouShiPackageBuyFragmentTest : BackendTest() {
    private lateinit var host: SampleFragmentContainerActivity
    private lateinit var view: View

    @Before
    fun openPurchase() {
        // The handler is installed before the screen is built, so timers created while the screen
        // opens already get a TestScheduler that nothing advances.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() } // the tips timer stays put
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        YouShiPackageBuyFragment::class.java.startWithSampleAct(main)
        host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // requireView throws if the fragment has no view. setup() has already taken the host
        // through its start by this point.
        view = host.supportFragmentManager.findFragmentById(R.id.layoutContainer)!!.requireView()
        idle()
    }

    /**
     * The !! makes a missing id fail at the lookup rather than at a later assertion.
     */
    private fun <V : View> find(id: Int): V = view.findViewById<V>(id)!!
    private fun text(id: Int) = find<TextView>(id).text.toString()
    /**
     * idle() runs after the click so that its effects are settled before the caller asserts.
     */
    private fun click(id: Int) = find<View>(id).performClick().also { idle() }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, and the !! would fail the test.
     */
    private fun pick(position: Int) {
        val list = find<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun orders() = BackendServer.rows("packageOrders")

    @Test
    fun showsThePackagesOnSaleWithTheRecommendedOnePicked() {
        assertEquals("套餐购买", host.binding!!.titleBar.getTitle())
        // Three packages are listed. The description and the "立即支付" button belong to the package
        // picked when the screen opens.
        assertEquals(3, find<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("50条AI剪辑视频，一年内有效", text(R.id.tvPackageDes))
        assertEquals("立即支付", text(R.id.btnBuy))
        assertEquals(View.VISIBLE, find<View>(R.id.cbAgreement).visibility)
    }

    @Test
    fun wechatPayThatDoesNotGoThroughLeavesTheOrderUnpaid() {
        // With the agreement unticked, the click only shows a toast, and no order row is created.
        click(R.id.btnBuy)
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast())
        assertTrue(orders().isEmpty())

        find<CheckBox>(R.id.cbAgreement).isChecked = true
        // Once ticked, an order for packageId 2 is stored before payment. No answer was set
        // through answerNext for this attempt, and the screen shows "支付失败", starts nothing and
        // stays open.
        click(R.id.btnBuy)
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertEquals(2L, orders().single()["packageId"].asLong())
        assertNull(shadowOf(host).nextStartedActivity)
        assertFalse(host.isFinishing)

        // answerNext sets the outcome of the next payment. A user cancel gives a different toast
        // from the failure above.
        WeChatPayStandIn.answerNext(WeChatPayStandIn.ERR_USER_CANCEL)
        click(R.id.btnBuy)
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paidOrderOpensTheOrderPage() {
        find<CheckBox>(R.id.cbAgreement).isChecked = true
        WeChatPayStandIn.answerNext(WeChatPayStandIn.ERR_OK)
        click(R.id.btnBuy)
        // The paid order starts an order page, built here from that intent. Its text must contain
        // the orderNo the backend stored, and the purchase screen finishes.
        val order = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("订单详情", order.binding!!.titleBar.getTitle())
        val orderView = order.supportFragmentManager.findFragmentById(R.id.layoutContainer)!!.requireView() as TextView
        assertTrue(orderView.text.contains(orders().single()["orderNo"].asText()))
        assertTrue(host.isFinishing)
    }

    @Test
    fun packageBoughtOnApplicationSkipsPayment() {
        // Position 2 is the third package, which is sold by application. Its button text changes,
        // the agreement box hides, and submitting stores payMode "apply" and opens
        // PayOrderFragment without any payment.
        pick(2)
        assertEquals("提交购买申请", text(R.id.btnBuy))
        assertEquals(View.GONE, find<View>(R.id.cbAgreement).visibility)
        click(R.id.btnBuy)
        assertEquals("apply", orders().single()["payMode"].asText())
        assertEquals(PayOrderFragment::class.java, shadowOf(host).nextStartedActivity.getSerializableExtra("FRAGMENT_CLASS"))
        assertTrue(host.isFinishing)
    }

    @Test
    fun agreementLinkOpensTheAgreementPage() {
        val agreement = find<CheckBox>(R.id.cbAgreement)
        (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single() }.onClick(agreement)
        val page = shadowOf(host).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("手机店铺用户服务协议", page.getStringExtra("title"))
        // Only the end of the url is checked, so its host part does not affect the test.
        assertTrue(page.getStringExtra("url")!!.endsWith("agreement/user"))
    }

    @Test
    fun customerServiceOpensPreSaleService() {
        click(R.id.imgCustomer)
        val service = shadowOf(host).nextStartedActivity
        assertEquals(CustomerPreSaleFragment::class.java, service.getSerializableExtra("FRAGMENT_CLASS"))
        // The type 9 travels in the FRAGMENT_BUNDLE extra, next to the FRAGMENT_CLASS extra that
        // names the fragment.
        assertEquals(9, service.getBundleExtra("FRAGMENT_BUNDLE")!!.getInt(CustomerPreSaleFragment.TYPE))
    }
}
