/*
 * Edits the activity rules of a short-video red packet (icon, copy text, start time and reward
 * rules) by changing the ShortVideoRedPacketInfo returned from getShortVideoRedPacketInfo.
 * initView fetches that object once and, outside release mode, shows its stored start time and
 * icon. The click handlers then change the same object in place, and checkData requires a start
 * time before the data can go further. datePicker wraps CustomDatePicker's callback in a
 * PublishSubject, so the start-time handler can subscribe to the picked value like any other
 * stream.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import butterknife.OnClick
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.R
import com.briralia.handshop.helper.ImagePickHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.modle.ShortVideoRedPacketInfo
import com.briralia.handshop.modle.formatDateTime
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.DataUtil
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.startWithSampleActResult
import com.briralia.handshop.view.date.CustomDatePicker
import com.zhihu.matisse.Matisse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Calendar

class ShortVideoRedPacketSetActRuleFragment : ReleaseShortVideoRedPacketChildFragment<IPresenter<Any>>() {

    /**
     * Every handler writes through this reference with ?. so if it is null, each assignment is
     * skipped without notice.
     */
    private var redPacketInfo: ShortVideoRedPacketInfo? = null

    override fun initView() {
        redPacketInfo = getShortVideoRedPacketInfo()
        // Existing values are shown only when editing; in release mode the views keep their layout
        // defaults.
        if (!isRelease()) {
            requireView().findViewById<TextView>(R.id.tvActStartTimeDes)
                .text = redPacketInfo?.startTime.formatDateTime("yyyy-MM-dd HH:mm")
            ImageProxy.loadOssTumbnail(redPacketInfo?.iconUrl,
                requireView().findViewById<ImageView>(R.id.imgShortVideoRedPacketIcon),
                intArrayOf(70, 70), R.drawable.ic_short_video_def_icon)
        }
    }

    override fun onResume() {
        super.onResume()
        setParentTitle("发短视频引流红包")
        if (!isRelease()) {
            setBtnText("保存修改")
        } else {
            setBtnText("下一步")
        }
    }

    override fun layoutId(): Int = R.layout.fragment_short_video_red_packet_set_act_rule

    override fun checkData(): Boolean {
        // The immediate-start option stores -1 (see the start-time handler), which is a different
        // value from the zero this check rejects.
        if (DataUtil.isZero(redPacketInfo?.startTime)) {
            ViewUtils.showToast("请选择开始时间")
            return false
        }
        return true
    }

    @OnClick(R.id.flowIcon,
        R.id.flowActSetting,
        R.id.flowActStartTime,
        R.id.flowActRuleSetting)
    fun onClick(view: View) {
        when (view.id) {
            R.id.flowIcon -> {
                // Only one image is picked. The map takes the first returned path and throws
                // AppException when Matisse returns none; when the intent data is null, the let
                // yields null instead.
                ImagePickHelper.pickImage(requireActivity(), 1)
                    .map {
                        it.data?.let {
                            Matisse.obtainPathResult(it)?.get(0) ?: throw AppException("")
                        }
                    }
                    .lifecycleNor(requireActivity().lifecycle)
                    .subscribe {
                        ImageProxy.load(it,
                            requireView().findViewById<ImageView>(R.id.imgShortVideoRedPacketIcon),
                            R.drawable.ic_short_video_def_icon)
                        // The picked local path, not an uploaded URL, is stored in iconUrl. A null
                        // path becomes an empty string.
                        redPacketInfo?.iconUrl = it ?: ""
                    }
            }
            R.id.flowActSetting -> {
                ShortVideoRedPacketActTitleSetFragment::class.java.startWithSampleActResult(
                    requireActivity(),
                    "活动文案设置",
                    bundleOf("redPacketInfo" to redPacketInfo))
                    .lifecycleNor(lifecycle)
                    .subscribe(object : BaseObserver<ActivityResultInfo>() {
                        override fun fire(resultInfo: ActivityResultInfo?) {
                            super.fire(resultInfo)

                            // Cancelled or empty results leave the packet unchanged.
                            if (resultInfo == null || resultInfo.resultCode != Activity.RESULT_OK || resultInfo.data == null) return

                            if (resultInfo.data!!.hasExtra("redPacketInfo")) {
                                val redPacketInfo =
                                    resultInfo.data!!.getParcelableExtra<ShortVideoRedPacketInfo>("redPacketInfo") ?: return
                                // Only the four copy fields are copied back, so the icon and start
                                // time set on this screen are kept.
                                this@ShortVideoRedPacketSetActRuleFragment.redPacketInfo?.run {
                                    sendText = redPacketInfo.sendText
                                    isShowText = redPacketInfo.isShowText
                                    mainTitle = redPacketInfo.mainTitle
                                    viceTitle = redPacketInfo.viceTitle
                                }
                            }
                        }
                    })
            }
            R.id.flowActStartTime -> {
                // status 2: the activity has already started
                if (!isRelease() && redPacketInfo?.status == 2) {
                    ViewUtils.showToast("活动已开始，不可修改此时间")
                    return
                }
                // The earliest selectable time is now plus 600000 ms (10 minutes). The stored
                // start time is passed as the preselected value, and a missing value becomes 0.
                datePicker(redPacketInfo?.startTime ?: 0, System.currentTimeMillis() + 10 * 60 * 1000, true)
                    .lifecycleNor(lifecycle)
                    .subscribe {
                        requireView().findViewById<TextView>(R.id.tvActStartTimeDes).text = it
                        // The picker's immediate-start label is stored as -1, and any other text
                        // is parsed as a timestamp.
                        redPacketInfo?.startTime = if (it == "发布后立即开始") -1 else TimeUtil.formatToLong(it,
                            "yyyy-M-dd HH:mm")
                    }
            }
            R.id.flowActRuleSetting -> {
                if (isRelease()) {
                    toForward()
                } else {
                    ViewUtils.showToast("奖励规则不能修改")
                }
            }
        }
    }

    private fun datePicker(selectTime: Long, startTime: Long, isAtOnce: Boolean): Observable<String> {
        val observable = PublishSubject.create<String>()
        //默认设置当前时间
        val currTime = TimeUtil.formatOrderTime(startTime)
        //设置年月日时分的返回
        val calendar: Calendar = Calendar.getInstance()
        // The upper limit is the last minute of the next calendar year.
        val endTime = "${calendar.get(Calendar.YEAR) + 1}-12-31 23:59"
        // A non-empty time is emitted and the stream then completes. An empty time completes
        // without emitting, so the subscriber's handler doesn't run.
        val customDatePicker = CustomDatePicker(context, { time ->
            if (!TextUtils.isEmpty(time)) {
                observable.onNext(time)
            }
            observable.onComplete()
        }, currTime, endTime)
        customDatePicker.showSpecificTime(true) // 显示时和分
        customDatePicker.setIsLoop(false) // 不允许循环滚动
        customDatePicker.isShowCheckbox(isAtOnce)
        // A positive selectTime is preselected. Zero or -1 falls back to the earliest allowed
        // time.
        customDatePicker.show(if (selectTime > 0) TimeUtil.formatOrderTime(selectTime) else currTime)

        if (isAtOnce) {
            customDatePicker.setTitle("请选择开始时间")
            // The immediate-start checkbox is pre-checked only when the stored start time is
            // negative, which is the -1 saved for that option.
            customDatePicker.setCheckbox(selectTime < 0)
        } else {
            customDatePicker.setTitle("请选择结束时间")
            customDatePicker.setCheckbox(false)
        }

        return observable
    }

}
