/*
 * Draws one page of the shop's material album and routes its taps to the view model and the
 * caller's callbacks. AddStoreVideoPartScreen reads the page from AddStoreVideoPartUiState and vm,
 * asks vm for the next page once the last loaded cell scrolls into view, and reports upload state
 * through onUploadState. VideoPartItem draws one material cell, and deleteMaterial asks before it
 * deletes. The upload source menu and the Douyin link dialog are separate composables that take
 * their state as parameters, and the empty hints compose one shared lambda through a passed-in
 * Composer.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.model.ParStatisticsData
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.ext.ComposeExt.getFraAct
import com.briralia.handshop.ext.rememberGlidePainter
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.Data
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.release_marketing.components.CheckBox
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.composeData
import com.briralia.handshop.utils.composePaint
import com.briralia.handshop.utils.lifecycleNor
import com.fasterxml.jackson.databind.JsonNode

/**
 * One page of the material album: its counts, the upload progress, a 3-column grid (AddStoreVideoPartGridContent)
 * paged as it scrolls, and below it the upload button and its menu (AddStoreVideoPartContent) or, in move mode,
 * the selection bar.
 */
@Composable
fun AddStoreVideoPartScreen(
    uiState: AddStoreVideoPartUiState,
    vm: AddStoreVideoPartVM,
    selectMode: Boolean,
    previewMode: Boolean,
    toggleMoveModel: (Any?, Boolean) -> Unit,
    cancelMove: () -> Unit,
    previewAction: (Int) -> Unit,
    addVideoPart: (Boolean) -> Unit,
    selectMaterial: () -> Unit,
    deletePart: () -> Unit,
    statisticsData: ParStatisticsData,
    onUploadState: (Boolean) -> Unit,
    totalVideoNum: Int,
    usablePicNum: Int,
    materialType: Int,
) {
    // Type 1 is video; any other value is treated as images, which changes the counts line, the
    // cover source and the duration label.
    val isVideo = materialType == 1
    val act = LocalContext.getFraAct()
    val expanded = remember { mutableStateOf(false) }
    val showImportDialog = remember { mutableStateOf(false) }
    // Upload progress counts only for videos, so an image page never shows the progress row,
    // whatever vm.uploadStatus holds.
    val uploading = isVideo && vm.uploadStatus.value.isNotEmpty()
    // The effect is keyed on the flag, so the caller hears the first value once and then each
    // change, not every recomposition.
    LaunchedEffect(uploading) { onUploadState(uploading) }
    val gridState = rememberLazyGridState()
    // the next page when the last cell shows and the server has more
    LaunchedEffect(gridState) {
        // Emits the index of the last visible cell, or -1 while none is laid out, and emits again
        // only when that index changes.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }.collect { last ->
            val loaded = uiState.videoPartList.size
            // Example: with 20 loaded, allRecord 45 and last visible index 19, the next page is
            // asked for; with allRecord 20 nothing more exists; an empty list never pages from
            // here, and no request is made while vm.refreshState is 1.
            if (loaded > 0 && last >= loaded - 1 && uiState.allRecord > loaded && vm.refreshState.value != 1) {
                vm.getVideoPartList(true, materialType)
            }
        }
    }
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Text(
            if (isVideo) "共${totalVideoNum}个视频，已使用${statisticsData.usedNum}个"
            else "可用${usablePicNum}张图片，已使用${statisticsData.usedPicNum}张",
            Modifier.padding(vertical = 8.dp), color = R.color.gray_888888.composeColor(), fontSize = 12.sp
        )
        if (uploading) {
            Row(Modifier.fillMaxWidth().padding(bottom = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("正在上传（${vm.uploadStatus.value}）", fontSize = 13.sp)
                // act is nullable here because getFraAct may find no activity, and
                // CancelUploadAction is handed it as is.
                Text("取消上传", Modifier.noRippleClick(CancelUploadAction(act, vm)), color = R.color.red_f0142d.composeColor(), fontSize = 13.sp)
            }
        }
        // In selectMode a cell tap flips that material's selection through SelectMoveAction, in
        // previewMode it previews that index, and with neither mode it does nothing. A delete
        // needs an activity for its confirm dialog, so it is dropped when act is null.
        LazyVerticalGrid(
            GridCells.Fixed(3), Modifier.weight(1f), gridState,
            horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp),
            content = AddStoreVideoPartGridContent(
                uiState, isVideo, this, { addVideoPart(false) }, vm, expanded, materialType,
                onPlayVideo = { index ->
                    val item = uiState.videoPartList[index]
                    if (selectMode) SelectMoveAction(vm, item)(!vm.isSelected(item)) else if (previewMode) previewAction(index)
                },
                onDeleteItem = { index, _ -> act?.let { deleteMaterial(it, uiState.videoPartList[index], deletePart) } },
            )
        )
        // The select-all box hands toggleMoveModel a null item and false; under select all the
        // count is allRecord minus the excluded ids.
        if (uiState.isMoveModel) {
            Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                CheckBox(
                    imageIds = R.drawable.fx_yixuan.composePaint() to R.drawable.fx_weixuan.composePaint(), size = 18.dp,
                    selected = uiState.isUISelectAll(), onCheckedChanged = { toggleMoveModel(null, false) },
                ) { Text("全选", Modifier.padding(start = 4.dp)) }
                Text("已选${uiState.selectMoveVideoCount}个", Modifier.weight(1f).padding(start = 12.dp), fontSize = 13.sp)
                Button(selectMaterial) { Text("移动到") }
            }
        } else {
            // AddStoreVideoPartContent returns a composable that is invoked here at once, inside
            // the ConstraintLayout scope it is handed; its two upload lambdas differ only in the
            // flag given to addVideoPart.
            ConstraintLayout(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                AddStoreVideoPartContent(
                    this, {}, isVideo, vm, materialType, uiState, expanded,
                    { addVideoPart(true) }, { addVideoPart(false) }, showImportDialog
                )()
            }
        }
    }
}

/** Asks, then deletes [item]; [onDeleted] reloads the page. */
private fun deleteMaterial(act: FragmentActivity, item: VideoData, onDeleted: () -> Unit) {
    // The delete request runs only when the dialog emits true, so a cancel ends the chain with no
    // call; lifecycleNor is given the activity's lifecycle.
    SimpleDialog.buildConfirmDialog("确定删除该素材？", "删除", "取消", act).rxShow(act)
        .filter { it }
        .flatMap { HttpApiService.api.deleteShopVideo(item.id).composeData() }
        .lifecycleNor(act.lifecycle)
        .subscribe(object : BaseObserver<Data<JsonNode>>(act) {
            // onDeleted runs only after the server answers through BaseObserver, not when the user
            // confirms.
            override fun fire(value: Data<JsonNode>) = onDeleted()
        })
}

/** One material of the grid: its cover (a video's length on it); a tap calls [play]. */
@Composable
fun VideoPartItem(data: VideoData, materialType: Int, isMoveModel: Boolean, play: () -> Unit) {
    val isVideo = materialType == 1
    // Each cell is three wide to four high, with the dark backdrop behind the image.
    Box(Modifier.fillMaxWidth().aspectRatio(0.75f).background(Color(0xFF333333)).noRippleClick(play)) {
        // A video shows the cover from getVideoCoverUrlCompat; an image shows the material's own
        // videoUrl.
        Image(
            rememberGlidePainter(if (isVideo) data.getVideoCoverUrlCompat() else data.videoUrl, 0.dp),
            if (isVideo) "视频" else "图片", Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )
        if (isVideo) {
            // duration is read as seconds and split into minutes and seconds: 125 shows 02:05, and
            // 3725 shows 62:05 because minutes are not wrapped into hours.
            Text(
                "%02d:%02d".format(data.duration / 60, data.duration % 60),
                Modifier.align(Alignment.BottomEnd).padding(5.dp), color = Color.White, fontSize = 11.sp
            )
        }
    }
}

/** An empty page's hint, as EmptyHintContent calls it: with its composer. */
internal fun VideoEmptyHint(column: ColumnScope, onClick: () -> Unit, composer: Composer, changed: Int, default: Int) =
    emptyHint(column, "还没有视频，点击上传", onClick, composer)

/**
 * Works like VideoEmptyHint but shows the image text; both take a Composer so they can be called
 * from code that passes one explicitly.
 */
internal fun ImageEmptyHint(column: ColumnScope, onClick: () -> Unit, composer: Composer, changed: Int, default: Int) =
    emptyHint(column, "还没有图片，点击上传", onClick, composer)

/**
 * Kept as a composable lambda value so emptyHint can cast it to ComposableLambda and invoke it
 * with a composer; the whole padded box takes the tap.
 */
private val emptyHintContent: @Composable (ColumnScope, String, () -> Unit) -> Unit = { _, text, onClick ->
    Box(Modifier.fillMaxWidth().padding(vertical = 60.dp).noRippleClick(onClick), contentAlignment = Alignment.Center) {
        Text(text, color = R.color.gray_888888.composeColor(), fontSize = 14.sp)
    }
}

/** Composes [emptyHintContent] with [composer], as the compiled form of a composable lambda takes it. */
private fun emptyHint(column: ColumnScope, text: String, onClick: () -> Unit, composer: Composer) {
    (emptyHintContent as ComposableLambda).invoke(column, text, onClick, composer, 0)
}

/** Where a new material comes from: the phone, headquarters' library (videos of a merchant), a Douyin link. */
@Composable
fun AddStoreVideoPartMenu(
    shouldShowHeadquarters: Boolean,
    isMerchant: Boolean,
    expanded: MutableState<Boolean>,
    addVideoFromHeadquarters: () -> Unit,
    addVideoFromPhone: (String) -> Unit,
    vmUploadStatus: MutableState<String>,
    photoId: Long,
    importDouyinLink: () -> Unit,
) {
    // A tap outside closes the menu, and every item also closes it before it acts.
    DropdownMenu(expanded.value, { expanded.value = false }) {
        DropdownMenuItem({
            expanded.value = false
            // A phone upload is refused with a toast while the shared upload thread is busy with
            // this album's photoId; otherwise the current upload status text is passed on.
            if (AddStoreVideoPartVM.uploadThread.isUploading(photoId)) ViewUtils.showToast("上传中，请稍候操作")
            else addVideoFromPhone(vmUploadStatus.value)
        }) { Text("从手机上传") }
        // The headquarters library needs both flags, while the Douyin import below needs only
        // shouldShowHeadquarters.
        if (shouldShowHeadquarters && isMerchant) {
            DropdownMenuItem({ expanded.value = false; addVideoFromHeadquarters() }) { Text("从总部素材库添加") }
        }
        if (shouldShowHeadquarters) {
            DropdownMenuItem({ expanded.value = false; importDouyinLink() }) { Text("导入抖音视频") }
        }
    }
}

/** Asks for a Douyin share link; [onImport] gets it. */
@Composable
fun DouyinImportDialog(visible: Boolean, onImport: (String) -> Unit, onClose: () -> Unit) {
    // Leaving composition drops the remembered link, so each time the dialog opens again the field
    // starts empty.
    if (!visible) return
    val link = remember { mutableStateOf("") }
    // Import passes on the trimmed link and ignores a blank one; neither button closes the dialog
    // itself, which is left to onImport or onClose.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("导入抖音视频") },
        text = { OutlinedTextField(link.value, { link.value = it }, label = { Text("抖音分享链接") }) },
        confirmButton = { TextButton({ if (link.value.isNotBlank()) onImport(link.value.trim()) }) { Text("导入") } },
        dismissButton = { TextButton(onClose) { Text("取消") } },
    )
}
