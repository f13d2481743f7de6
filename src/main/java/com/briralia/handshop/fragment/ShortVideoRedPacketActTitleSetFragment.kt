/*
 * Edits the campaign texts of the red packet passed as redPacketInfo, or of a new empty one, and
 * hands the edited object back under the same key. The fields are filled from the object once,
 * when the view is set up, and copied back only when save is tapped.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import com.briralia.handshop.R
import com.briralia.handshop.modle.ShortVideoRedPacketInfo
import com.briralia.handshop.mvp.IPresenter

/** The red packet's campaign text: main and second title, the text sent and whether it shows; saving hands it back. */
class ShortVideoRedPacketActTitleSetFragment : BaseFragment<IPresenter<*>?>() {

    override fun layoutId() = R.layout.fra_red_packet_act_title_set

    override fun initView() {
        // With no argument a fresh ShortVideoRedPacketInfo is used, so save returns a packet whose
        // other fields keep their defaults.
        val info = arguments?.getParcelable("redPacketInfo") ?: ShortVideoRedPacketInfo()
        val mainTitle = content.findViewById<EditText>(R.id.etMainTitle).apply { setText(info.mainTitle) }
        val viceTitle = content.findViewById<EditText>(R.id.etViceTitle).apply { setText(info.viceTitle) }
        val sendText = content.findViewById<EditText>(R.id.etSendText).apply { setText(info.sendText) }
        val showText = content.findViewById<CheckBox>(R.id.cbShowText).apply { isChecked = info.isShowText }
        // Save writes all four fields back, empty texts included, before setting RESULT_OK and
        // closing.
        content.findViewById<android.view.View>(R.id.btnSave).setOnClickListener {
            info.mainTitle = mainTitle.text.toString()
            info.viceTitle = viceTitle.text.toString()
            info.sendText = sendText.text.toString()
            info.isShowText = showText.isChecked
            setResult(Activity.RESULT_OK, Intent().putExtra("redPacketInfo", info))
            close()
        }
    }
}
