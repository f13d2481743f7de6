package com.briralia.handshop.release_moment.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.modle.dynamic.DynamicInfo
import java.io.Serializable

/** The settings of a post beyond its content. */
class MomentSettingModel : Serializable

/** What a post can link to (a live, a brand activity, a page): the text of the post's button to it. */
interface RelativeName : Serializable {
    val relativeBtnName: String?
}

/** What a staff member's post carries: the shop it is posted for. */
class StaffState(orgIdState: MutableState<Long> = 0L.mutableStateOf()) {
    var orgId: Long by orgIdState

    companion object {
        fun rememberStaffState(dynamic: DynamicInfo): MutableState<StaffState> =
            StaffState(dynamic.orgId.mutableStateOf()).mutableStateOf()
    }
}
