/*
 * Drives the app's fragment-hosting activities under Robolectric, mostly by building the main
 * activity, letting it start a host, then building that host from the intent its shadow recorded.
 * The tests cover how SampleFragmentContainerActivity picks the fragment, its arguments and the
 * title-bar text, how it asks the fragment before finishing on back, and how it toasts and
 * finishes when no fragment class is given. They also cover the result handed back through
 * startForResult's stream, CommonAct reached by startCommon, and a data-binding layout inflated
 * directly.
 */
package com.briralia.handshop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.briralia.fmzj.R
import com.briralia.handshop.MApplication
import com.briralia.handshop.databinding.FragTaskExcitationListBinding
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startCommon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A hosted screen with its own title that may keep back to itself. */
class TitledFragment : BaseFragment<IPresenter<*>?>() {
    /**
     * Read by interceptBackPressed on each back press, so a test can flip it between presses to
     * decide whether the host finishes.
     */
    var intercept = false
    override fun setActivityTitle(): CharSequence = "own title"
    override fun interceptBackPressed() = intercept
    /**
     * Falls back to the "activity_title" argument, which is how
     * commonActHostsAFragmentWithItsTitle sees the title given to startCommon in the fragment's
     * text.
     */
    override fun onCreateView(inflater: LayoutInflater, container: android.view.ViewGroup?, state: Bundle?): View =
        TextView(inflater.context).apply { text = arguments?.getString("k") ?: arguments?.getString("activity_title") }
}

/**
 * Not a BaseFragment, so it offers no setActivityTitle; the host then hides its title bar.
 */
class PlainFragment : Fragment()

@RunWith(RobolectricTestRunner::class)
class HostsTest {
    private fun main() = Robolectric.buildActivity(YCMainActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent it returns from the host's shadow, so each call
     * consumes one start and must follow exactly one start call.
     */
    private fun hostedBy(host: Activity): SampleFragmentContainerActivity =
        Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

    /**
     * Fails with a null-pointer exception if the host never set its binding.
     */
    private fun SampleFragmentContainerActivity.titleBar() = binding!!.titleBar

    @Test
    fun appStartsOnTheMainScreen() {
        val main = main()
        assertTrue(RuntimeEnvironment.getApplication() is MApplication)
        assertEquals(main, MApplication.topAct())
        assertTrue(main.findViewById<View>(R.id.layoutContainer) is FrameLayout)
    }

    @Test
    fun sampleHostShowsTheFragmentWithItsArgumentsAndTitle() {
        val main = main()
        // The passed title "given" wins over the fragment's own, and the "k" entry of the bundle
        // reaches the fragment's arguments.
        SampleFragmentContainerActivity.start(main, TitledFragment::class.java, "given", Bundle().apply { putString("k", "v") })
        val host = hostedBy(main)
        val fragment = host.supportFragmentManager.findFragmentById(R.id.layoutContainer) as TitledFragment
        assertEquals("v", (fragment.view as TextView).text)
        assertEquals("given", host.titleBar().getTitle())

        // With no title passed, the host shows what setActivityTitle returns.
        SampleFragmentContainerActivity.start(main, TitledFragment::class.java)
        assertEquals("own title", hostedBy(main).titleBar().getTitle())

        SampleFragmentContainerActivity.start(main, PlainFragment::class.java)
        assertEquals(View.GONE, hostedBy(main).titleBar().visibility)
    }

    @Test
    fun backAsksTheFragmentFirst() {
        val main = main()
        SampleFragmentContainerActivity.start(main, TitledFragment::class.java)
        val host = hostedBy(main)
        val fragment = host.supportFragmentManager.findFragmentById(R.id.layoutContainer) as TitledFragment
        // With intercept true the host stays open; only after it turns false does the same back
        // press finish the host.
        fragment.intercept = true
        host.onBackPressed()
        assertFalse(host.isFinishing)
        fragment.intercept = false
        host.onBackPressed()
        assertTrue(host.isFinishing)
    }

    @Test
    fun withoutAFragmentClassTheHostToastsAndFinishes() {
        // Built without an intent, so the host has no fragment class to instantiate.
        val host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java).setup().get()
        assertEquals("实例化fragment失败，请检查参数", ShadowToast.getTextOfLatestToast())
        assertTrue(host.isFinishing)
    }

    @Test
    fun startForResultHandsBackWhatTheScreenSets() {
        val main = main()
        val results = mutableListOf<ActivityResultInfo>()
        // Subscribed before the host exists; results fills only once receiveResult delivers the
        // outcome below.
        SampleFragmentContainerActivity.startForResult(main, TitledFragment::class.java, "t").subscribe { results.add(it) }
        val started = shadowOf(main).nextStartedActivityForResult
        val host = Robolectric.buildActivity(SampleFragmentContainerActivity::class.java, started.intent).setup().get()
        host.setResult(Activity.RESULT_OK, Intent().putExtra("count", 3))
        host.finish()
        // Hands the host's recorded code and intent to the main activity, which feeds them to the
        // stream subscribed above.
        shadowOf(main).receiveResult(started.intent, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        assertEquals(Activity.RESULT_OK, results.single().resultCode)
        assertEquals(3, results.single().data!!.getIntExtra("count", 0))
    }

    @Test
    fun commonActHostsAFragmentWithItsTitle() {
        val main = main()
        TitledFragment::class.java.startCommon(main, title = "common title")
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CommonAct::class.java.name, intent.component!!.className)
        val act = Robolectric.buildActivity(CommonAct::class.java, intent).setup().get()
        val fragment = act.supportFragmentManager.findFragmentById(R.id.layoutContainer) as TitledFragment
        assertEquals("common title", (fragment.view as TextView).text)
    }

    @Test
    fun checkedInBindingInflatesThroughDataBindingUtil() {
        // Null parent with attachToRoot false, so the returned binding's root is not attached
        // anywhere.
        val binding = DataBindingUtil.inflate<FragTaskExcitationListBinding>(
            LayoutInflater.from(main()), com.briralia.handshop.R.layout.frag_task_excitation_list, null, false
        )
        binding.tvProductName.text = "name"
        // The included title layout's root is a direct child of the binding's root.
        assertEquals(binding.includeTitleLayout.root.parent, binding.root)
        assertTrue(binding.layoutContent is FrameLayout)
        // Passes as long as evaluating the pending bindings throws nothing.
        binding.executePendingBindings()
    }
}
