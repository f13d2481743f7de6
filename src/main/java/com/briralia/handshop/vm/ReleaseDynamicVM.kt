/*
 * Turns the view model's request dynamic into a UiState whose fields are individual Compose
 * mutable states, each seeded from the dynamic or from a fixed default. rememberUiState creates
 * the title, content and cover image holders once and hands the same objects to several
 * sub-states, so an edit made through one is seen by all of them. rememberRelativeInfo fills the
 * single linked-item slot from whichever link the dynamic carries.
 */
package com.briralia.handshop.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy

import com.briralia.handshop.composelib.ext.mutableStateOf as anyMutableStateOf
import com.briralia.handshop.modle.getIntValue
import com.briralia.handshop.modle.dynamic.DynamicInfo
import com.briralia.handshop.release_moment.model.StaffState
import com.briralia.handshop.utils.f2y
import com.briralia.handshop.utils.judge

import java.io.Serializable

/**
 * With no argument a new ReleaseDynamicVM is built on each call, and the result is itself wrapped
 * in a MutableState so the whole UiState can be replaced at once.
 */
fun rememberUiState(
    vm: ReleaseDynamicVM = ReleaseDynamicVM(),
): MutableState<UiState> {
    // Read once and reused for every seeded field below.
    val dynamic = vm.reqDynamic
    // Shared by the content, 3D, article and file states
    val title = mutableStateOf(dynamic.title ?: "")
    val content = (dynamic.content ?: "").anyMutableStateOf()
    val coverImage = (dynamic.coverImage ?: "").anyMutableStateOf()

    // vm.isStaff is passed to judge to choose between a three-type list and every DynamicType
    // value; the staff state further down is chosen the same way.
    return UiState(
        dynamicState = vm.reqDynamic.anyMutableStateOf(),
        typeListState = vm.isStaff
            .judge(
                listOf(DynamicType.VIDEO, DynamicType.IMAGE, DynamicType.ARTICLE),
                DynamicType.values().toList()
            ).anyMutableStateOf(),
        momentTypeState = mutableStateOf(dynamic.momentType),
        imgListState = mutableStateListOf(),
        contentState = content,
        shareMakeMoneyState = dynamic.shareMakeMoney.anyMutableStateOf(),
        priceState = (dynamic.price.f2y.toString()).anyMutableStateOf(),
        isStaffState = vm.isStaff.anyMutableStateOf(),
        categoryDataState = null.anyMutableStateOf(),
        sendToCaseBaseState = dynamic.sendToCaseBase.anyMutableStateOf(),
        momentSettingState = null.anyMutableStateOf(),
        // A fans visible type of 0 falls back to 1
        fansVisibleTypeState = (dynamic.fansVisibleType.takeIf { it != 0 } ?: 1).anyMutableStateOf(),
        fansNameState = "".anyMutableStateOf(),
        thirdDState = ThirdDState.rememberState(
            title,
            coverImage,
            dynamic,
        ),
        articleState = ArticleState.rememberArticleState(
            title,
            content,
            coverImage,
            dynamic,
        ),
        fileState = FileState(
            content,
            coverImage,
        ).anyMutableStateOf(),
        relativeInfoState = rememberRelativeInfo(dynamic),
        staffState = vm.isStaff.judge(
            StaffState.rememberStaffState(dynamic),
            StaffState().anyMutableStateOf()
        ),
        joinMaterialStoreState = null.anyMutableStateOf(),
        synchToStoreState = (dynamic.synchToStore ?: getIntValue(true)).anyMutableStateOf(),
        relativeCancelableState = vm.relativeCancelable.anyMutableStateOf(),
        pageType = vm.pageType,
    ).anyMutableStateOf()
}

/**
 * Checks live info, then brand activity, then the DIY page, and keeps only the first that is
 * non-null; if none is set, the state stays null. The referential equality policy makes any new
 * object count as a change, even one equal to the current value.
 */
fun rememberRelativeInfo(reqDynamic: DynamicInfo): MutableState<Serializable?> {
    val relativeInfo: MutableState<Serializable?> =
        null.anyMutableStateOf(referentialEqualityPolicy())

    if (reqDynamic.liveInfo != null) {
        relativeInfo.value = reqDynamic.liveInfo
    } else if (reqDynamic.brandActivityDto != null) {
        relativeInfo.value = reqDynamic.brandActivityDto
    } else if (reqDynamic.diyPageInfo != null) {
        relativeInfo.value = reqDynamic.diyPageInfo
    }
    return relativeInfo
}
