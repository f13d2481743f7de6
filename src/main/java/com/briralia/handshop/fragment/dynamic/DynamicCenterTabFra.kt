package com.briralia.handshop.fragment.dynamic

import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.fragment.PlainScreenFragment
import com.briralia.handshop.utils.startCommon

/** The moments center. Nothing describes its content: the screen shows its title. */
class DynamicCenterTabFra : PlainScreenFragment("动态中心") {
    companion object {
        fun startWithAutoConfigDiyInfo(activity: FragmentActivity) {
            DynamicCenterTabFra::class.java.startCommon(activity)
        }
    }
}
