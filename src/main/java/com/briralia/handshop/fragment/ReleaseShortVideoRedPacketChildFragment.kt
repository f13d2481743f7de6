package com.briralia.handshop.fragment

import com.briralia.handshop.modle.ShortVideoRedPacketInfo
import com.briralia.handshop.mvp.IPresenter

/** A step of the short-video red packet flow (ReleaseShortVideoRedPacketFragment), which it asks for its data. */
abstract class ReleaseShortVideoRedPacketChildFragment<P : IPresenter<*>> : BaseFragment<P>() {

    private val flow get() = parentFragment as? ReleaseShortVideoRedPacketFragment

    /** Whether this step's data is complete; it tells the user what is missing. */
    open fun checkData(): Boolean = true

    fun getShortVideoRedPacketInfo(): ShortVideoRedPacketInfo? = flow?.redPacketInfo

    /** True for a new red packet, false when editing one. */
    fun isRelease(): Boolean = flow?.isRelease ?: true

    fun setParentTitle(title: String) {
        flow?.setTitle(title)
    }

    fun setBtnText(text: String) {
        flow?.setBtnText(text)
    }

    /** Goes on to the next step. */
    fun toForward() {
        flow?.forward()
    }
}
