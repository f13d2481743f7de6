package com.briralia.handshop.fragment

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.modle.ShortVideoRedPacketInfo
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.startWithSampleActResult
import io.reactivex.Observable

/**
 * The short-video traffic red packet flow: its steps (the activity rules, then the reward rules) one after
 * the other above one button. The button checks the step shown, then goes on to the next; after the last
 * step, or at once when editing, it hands back the red packet ("redPacketInfo", RESULT_OK).
 */
class ReleaseShortVideoRedPacketFragment : BaseFragment<IPresenter<*>?>() {
    lateinit var redPacketInfo: ShortVideoRedPacketInfo
        private set
    var isRelease = true
        private set
    private val steps = listOf(ShortVideoRedPacketSetActRuleFragment::class.java, ShortVideoRedPacketRewardRuleFragment::class.java)

    override fun layoutId() = R.layout.fra_release_short_video_red_packet

    override fun initView() {
        val given = arguments?.getParcelable<ShortVideoRedPacketInfo>(KEY_INFO)
        isRelease = given?.id == null
        redPacketInfo = given ?: ShortVideoRedPacketInfo()
        if (childFragmentManager.findFragmentById(R.id.layoutStep) == null) {
            childFragmentManager.beginTransaction().add(R.id.layoutStep, steps[0].newInstance()).commitNow()
        }
        content.findViewById<Button>(R.id.btnNext).setOnClickListener { next() }
    }

    private fun currentStep() = childFragmentManager.findFragmentById(R.id.layoutStep) as ReleaseShortVideoRedPacketChildFragment<*>

    private fun next() {
        if (!currentStep().checkData()) return
        if (isRelease && childFragmentManager.backStackEntryCount < steps.size - 1) forward()
        else {
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_INFO, redPacketInfo))
            close()
        }
    }

    fun forward() {
        val next = steps.getOrNull(childFragmentManager.backStackEntryCount + 1) ?: return
        childFragmentManager.beginTransaction().replace(R.id.layoutStep, next.newInstance()).addToBackStack(null).commit()
    }

    fun setTitle(title: String) {
        (activity as? SampleFragmentContainerActivity)?.setTitle(title)
    }

    fun setBtnText(text: String) {
        content.findViewById<TextView>(R.id.btnNext).text = text
    }

    /** Back goes to the previous step first. */
    override fun interceptBackPressed(): Boolean =
        (childFragmentManager.backStackEntryCount > 0).also { if (it) childFragmentManager.popBackStack() }

    companion object {
        const val KEY_INFO = "redPacketInfo"

        /** Releases a new red packet, or edits [info] (one with an id); emits the flow's result. */
        fun start(activity: FragmentActivity, info: ShortVideoRedPacketInfo? = null): Observable<ActivityResultInfo> =
            ReleaseShortVideoRedPacketFragment::class.java.startWithSampleActResult(
                activity, "发短视频引流红包", bundleOf(KEY_INFO to info)
            )
    }
}

/** The reward-rules step: no rules are described for it, so it only shows its title. */
class ShortVideoRedPacketRewardRuleFragment : ReleaseShortVideoRedPacketChildFragment<IPresenter<Any>>() {
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
        TextView(inflater.context).apply { text = "奖励规则"; setPadding(40, 40, 40, 40) }

    override fun onResume() {
        super.onResume()
        setParentTitle("奖励规则")
        setBtnText("完成")
    }
}
