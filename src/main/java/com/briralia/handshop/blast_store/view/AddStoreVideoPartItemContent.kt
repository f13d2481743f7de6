/*
 * Fills the shared view model with the page's query parameters, loads the part list once, and
 * draws AddStoreVideoPartScreen with callbacks wired to the view model and the host fragment.
 * materialType 1 means video, and any other value means pictures. Video previews navigate with the
 * tapped part, while picture previews open an image viewer over every URL. The move-mode flag
 * lives on the fragment, which passes it back in as isMoveModel.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.activity.ImagePreviewActivity
import com.briralia.handshop.blast_store.route.Screen
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.ext.ComposeExt
import com.briralia.handshop.utils.lifecycleNor

@Composable
fun AddStoreVideoPartItemContent(
    photoId: Long,
    topOrgId: Long,
    bossOrgId: Long?,
    startTime: Long?,
    endTime: Long?,
    sourceType: Int?,
    taskId: Long?,
    materialType: Int,
    isMoveModel: Boolean,
    fragment: AddStoreVideoPartFragment,
    onUploadState: (Boolean) -> Unit,
    totalVideoNum: Int,
    usablePicNum: Int,
    onCancelMove: () -> Unit
) {
    // apply runs on every recomposition, so the view model's fields are re-synced each time to the
    // latest arguments.
    val vm = viewModel<AddStoreVideoPartVM>().apply {
        this.photoId = photoId
        this.topOrgId.value = topOrgId
        this.bossOrgId = bossOrgId
        this.startTime = startTime
        this.endTime = endTime
        this.sourceType = sourceType
        this.taskId = taskId
        this.materialType = materialType
    }
    val videoPartUiState = vm.uiState
    // Writes into the current state object instead of assigning a new value to the state.
    videoPartUiState.value.isMoveModel = isMoveModel
    val activity = with(ComposeExt) { LocalContext.getFraAct() }
   val isVideo = materialType == 1

    // The Unit key means the load runs once when this enters composition, not again if
    // materialType or other arguments change later.
    LaunchedEffect(key1 = Unit) {
        vm.getVideoPartList(materialType = materialType)
        if(AccountHelper.isFromStaff()) vm.staffIsMove(materialType)
    }

    AddStoreVideoPartScreen(
        uiState = videoPartUiState.value,
        vm = vm,
        selectMode = vm.selectModeAction(materialType),
        previewMode = vm.previewModeAction(materialType),
        //切换移动模式
        toggleMoveModel = { _, isSelect ->
            if (!isSelect) {
                // When isSelect is false the button acts as a select-all toggle. For example, if
                // every item is selected, the next tap clears all of them.
                if (vm.uiState.value.isUISelectAll()) {
                    vm.unSelectAll()
                } else {
                    vm.selectAll()
                }
            } else {
                // When isSelect is true it flips the fragment's move flag for the tab that matches
                // this material type.
                if (isVideo) fragment.isVideoMoveModel = !fragment.isVideoMoveModel
                else fragment.isPicMoveModel = !fragment.isPicMoveModel
            }
        },
        //取消选择
        cancelMove = { },
        //预览
        previewAction = {
            if (materialType == 1) {
                // it is the tapped index into the list as it is at the moment of the tap.
                val partInfo = vm.videoPartList[it]
                BlastStoreNavFra.startResult(
                    fragment.requireActivity(),
                    Screen.VideoPreviewScreen
                ) {
                    it.putParcelable("data", partInfo)
                }.lifecycleNor(fragment.lifecycle).subscribe()
            } else {
                // The picture viewer gets every URL plus the tapped index, so it opens on that
                // image within the full set.
                val mutableList = ArrayList<String>()
                vm.videoPartList.forEach {
                    mutableList.add(it.videoUrl)
                }
                ImagePreviewActivity.start(
                    fragment.activity,
                    mutableList,
                    it,
                    0L, AccountHelper.isFromStaff(), null
                )
            }
        },
        //添加视频
        addVideoPart = fragment.addVideoPartAction(vm, materialType),
        //选择素材
        selectMaterial = vm.selectMaterialAction(isVideo, fragment, activity, materialType, sourceType),
        //删除视频
        deletePart = {
            vm.getVideoPartList(materialType = materialType)
            if(AccountHelper.isFromStaff()) vm.staffIsMove(materialType)
            fragment.actVM.statisData()
            onCancelMove()
        },
        statisticsData = fragment.actVM.uiState.value.statisticsData,
        onUploadState = onUploadState,
        totalVideoNum = totalVideoNum,
        usablePicNum = usablePicNum,
        materialType = materialType
    )
    // Runs during composition: outside move mode, a leftover select-all is cleared.
    if (!isMoveModel && videoPartUiState.value.isUISelectAll()) {
        vm.unSelectAll()
    }
}
