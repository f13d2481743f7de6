/*
 * Holds the release page's form as Compose state: each constructor parameter is a MutableState
 * that the class exposes as an ordinary property through delegation, so reads and writes go
 * through snapshot state and readers recompose on change. The defaults describe an empty form,
 * while rememberUiState passes states seeded from a dynamic and shares some of them among the
 * sub-states. scrollState and pageType are plain vars, so changes to them are not observed. The
 * linked item can only be changed through updateRelativeInfo, which also edits the held dynamic.
 */
package com.briralia.handshop.vm

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.modle.MediaItem
import com.briralia.handshop.modle.getIntValue
import com.briralia.handshop.modle.Res.CategoryItem
import com.briralia.handshop.modle.dynamic.DynamicInfo
import com.briralia.handshop.release_moment.model.MomentSettingModel
import com.briralia.handshop.release_moment.model.RelativeName
import com.briralia.handshop.release_moment.model.StaffState
import com.briralia.handshop.view.release.JoinMaterialStoreView

import java.io.Serializable

class UiState constructor(
    dynamicState: MutableState<DynamicInfo> = DynamicInfo().mutableStateOf(),
    typeListState: MutableState<List<DynamicType>> = DynamicType.values().toList().mutableStateOf(),
    momentTypeState: MutableState<Int> = DynamicType.IMAGE.type.mutableStateOf(),
    imgListState: SnapshotStateList<MediaItem> = mutableStateListOf(),
    contentState: MutableState<String> = "".mutableStateOf(),
    shareMakeMoneyState: MutableState<Int?> = getIntValue(true).mutableStateOf(),
    priceState: MutableState<String> = "".mutableStateOf(),
    isStaffState: MutableState<Boolean> = false.mutableStateOf(),
    sendToCaseBaseState: MutableState<Int> = getIntValue(true).mutableStateOf(),
    categoryDataState: MutableState<CategoryItem?> = null.mutableStateOf(),
    momentSettingState: MutableState<MomentSettingModel?> = null.mutableStateOf(),
    fansVisibleTypeState: MutableState<Int> = 1.mutableStateOf(),
    fansNameState: MutableState<String> = "".mutableStateOf(),
    thirdDState: MutableState<ThirdDState> = ThirdDState().mutableStateOf(),
    articleState: MutableState<ArticleState> = ArticleState().mutableStateOf(),
    fileState: MutableState<FileState> = FileState().mutableStateOf(),
    relativeInfoState: MutableState<Serializable?> = rememberRelativeInfo(DynamicInfo()),
    staffState: MutableState<StaffState> = StaffState().mutableStateOf(),
    joinMaterialStoreState: MutableState<JoinMaterialStoreView?> = null.mutableStateOf(),
    synchToStoreState: MutableState<Int> = getIntValue(true).mutableStateOf(),
    var scrollState: ScrollState? = null,
    relativeCancelableState: MutableState<Boolean> = true.mutableStateOf(),
    var pageType: PageType = PageType.RELEASE,


    ) {

    // A val over the passed list: the reference never changes, while additions and removals inside
    // the list are observed.
    val imgList: SnapshotStateList<MediaItem> = imgListState

    // Assigning here replaces the held DynamicInfo; updateRelativeInfo instead edits fields on the
    // object already held.
    var dynamic: DynamicInfo by dynamicState
    var typeList: List<DynamicType> by typeListState
    var momentType: Int by momentTypeState
    var content: String by contentState
    var shareMakeMoney: Int? by shareMakeMoneyState
    var price: String by priceState
    var isStaff: Boolean by isStaffState
    var sendToCaseBase: Int by sendToCaseBaseState
    var categoryData: CategoryItem? by categoryDataState

    var momentSetting: MomentSettingModel? by momentSettingState

    var fansVisibleType: Int by fansVisibleTypeState

    var fansName: String by fansNameState

    var thirdD: ThirdDState by thirdDState

    var article: ArticleState by articleState

    var file: FileState by fileState

    // The private setter makes updateRelativeInfo the only way for code outside the class to
    // change the linked item.
    var relativeInfo: Serializable? by relativeInfoState
        private set
    var staff: StaffState by staffState
    var joinMaterialStore: JoinMaterialStoreView? by joinMaterialStoreState

    var synchToStore: Int by synchToStoreState

    var relativeCancelable: Boolean by relativeCancelableState

    // With changeRelativeData true, the default, the dynamic is also switched to link display
    // style 1 and given a button label; passing false only swaps the linked item and leaves the
    // dynamic untouched.
    fun updateRelativeInfo(
        info: Serializable?, changeRelativeData: Boolean = true
    ) {
        relativeInfo = info
        if (changeRelativeData) {
            dynamic.linkDisplayStyle = 1
            // The label comes only from a RelativeName: for null or any other Serializable, the
            // as? cast yields null and the button text becomes an empty string.
            dynamic.buttonText = (info as? RelativeName)?.relativeBtnName ?: ""
        }
    }

}
