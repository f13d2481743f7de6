/*
 * Drives the debug entry screen end to end under Robolectric. It starts the main activity and asks
 * it to open AAATestFragment, then builds a CommonAct from the intent the main activity queued. It
 * clicks every row of the fragment's list in turn and records where each next started intent
 * leads, as the host name plus the fragment class. That sequence must match the expected one, and
 * the last row starts nothing but leaves one row in the back end's clickActions table.
 */
package com.briralia.handshop.fragment.debug

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.briralia.backend.BackendServer
import com.briralia.handshop.BackendTest
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.idle
import com.briralia.handshop.utils.startCommon
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AAATestFragmentTest : BackendTest() {

    /** "host:screen" for an intent that shows a fragment in a host, else the activity's simple name. */
    private fun Intent.target(): String {
        val host = component!!.className.substringAfterLast('.')
        // The safe cast turns a missing or non-Class FRAGMENT_CLASS extra into null, so a plain
        // activity intent such as WebActivity's yields only the host name.
        val fragment = getSerializableExtra("FRAGMENT_CLASS") as? Class<*>
        return if (fragment == null) host else "$host:${fragment.simpleName}"
    }

    @Test
    fun eachEntryOpensItsScreenOrRunsItsCall() {
        val main = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()
        AAATestFragment::class.java.startCommon(main)
        val hub = Robolectric.buildActivity(CommonAct::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val fragment = hub.supportFragmentManager.fragments.filterIsInstance<AAATestFragment>().single()
        assertEquals("测试界面入口", fragment.setActivityTitle())
        // This is a breadth-first walk: each generation is the children of the previous
        // generation's ViewGroups. ifEmpty returning null ends the sequence once a generation has
        // no children, so the first RecyclerView met is the shallowest one.
        val list = generateSequence(listOf(fragment.requireView())) { views -> views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        val opened = (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            idle()
            // Measuring and laying the list out at a fixed 480x800 makes the holder for the
            // scrolled position exist before findViewHolderForAdapterPosition asks for it.
            list.measure(0, 0); list.layout(0, 0, 480, 800)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            idle()
            // This is null when a click starts no activity, which is what the final expected entry
            // checks.
            shadowOf(hub).nextStartedActivity?.target()
        }
        assertEquals(
            listOf(
                "CommonAct:SelectedTopicsFra", "CommonAct:RecordListFra", "CommonAct:RedEnvelopeTemplateListFra",
                "CommonAct:RedEnvelopeInviterHomeFra", "CommonAct:ReleaseRedEnvelopeInviterFra",
                "CommonAct:ReleaseRedEnvelopeInviterSucFra", "CommonAct:ReleaseRedEnvelopeInviterFra",
                "SampleFragmentContainerActivity:RedPacketListFra", "SampleFragmentContainerActivity:ExpertListFra",
                "SampleFragmentContainerActivity:SelectHQVideoBankFragment", "SampleFragmentContainerActivity:ClerkReviewFra",
                "CommonAct:PushRecordListFragment", "CommonAct:RelationContentSelectFra",
                "SampleFragmentContainerActivity:AccountRecordFragment", "CommonAct:TemplatePlazaFra", "WebActivity", null
            ),
            opened
        )
        assertEquals(1, BackendServer.rows("clickActions").size)
    }
}
