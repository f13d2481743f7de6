/*
 * Lists the user's follow-shoot works, 20 to a page. RecordListScreen starts the first load and
 * shows an empty block, rows with dividers, and at the end either a closing block or an effect
 * that asks for the next page. RecordListVM holds the rows as Compose state, and paging is tracked
 * through BaseVM's refreshState. Opening a row goes to OpusPreviewFra and reloads the first page
 * when that screen reports back. Deleting asks for confirmation and drops the row once the server
 * has removed it.
 */
package com.briralia.handshop.douyin_followed.ui.record

import android.app.Application
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import coil.compose.AsyncImage
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.compose_component.CommonTitle
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.douyin_followed.entity.OpusResp
import com.briralia.handshop.douyin_followed.ui.common.Show
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.module.red_envelope_inviter.view.release_envelope.HorDividerBothEndsSpace
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.composeData
import com.briralia.handshop.utils.timeFormat
import com.fasterxml.jackson.databind.JsonNode
import com.garbevik.composedemo.ui.follow.opus.OpusPreviewFra
import com.rxjava.rxlife.life

/** The user's follow-shoot works ("作品记录"), newest first; a work opens in OpusPreviewFra. */
class RecordListFra : BaseComposeFragment() {
    private val vm by viewModels<RecordListVM>()

    @Composable
    override fun setContentView() {
        // Each emission from OpusPreviewFra reloads from the first page, so changes made there
        // show in the list.
        RecordListScreen(vm, onBack = { finish() }) { record ->
            OpusPreviewFra.start(requireActivity(), record.id ?: 0L, showEdit = true).life(vm)
                .subscribe { vm.load(requireContext(), false) }
        }
    }
}

/** The works, a page at a time (refreshState 4: no more). */
class RecordListVM(application: Application) : BaseVM(application) {
    val records = mutableStateListOf<OpusResp>()

    fun load(context: Context, more: Boolean) {
        // more goes to both getPage and fillPageDataV2, which between them choose the page and
        // decide how the reply lands in records.
        HttpApiService.api.opusList(getPage(more), 20).composeData().life(this)
            .subscribe(object : RequestObserver<PageInfo<List<OpusResp>>>(context, false) {
                override fun onSucceed(data: PageInfo<List<OpusResp>>?) = fillPageDataV2(records, data?.data, more)
            })
    }

    /** Deletes [record] once the user confirms. */
    fun delete(activity: FragmentActivity, record: OpusResp) {
        // rxShow emits the user's choice and filter drops a cancel, so nothing is sent in that
        // case; a null id is sent as 0.
        SimpleDialog.buildConfirmDialog("确定删除此记录？", "确定", "取消", activity).rxShow(activity).filter { it }
            .flatMap { HttpApiService.api.worksRemove(record.id ?: 0L).composeData() }.life(this)
            .subscribe(object : RequestObserver<JsonNode>(activity, true) {
                override fun onSucceed(data: JsonNode?) {
                    // Only the matching local row is removed; no page is reloaded.
                    records.remove(record)
                }
            })
    }
}

/** What a work's synthesis has come to. */
fun OpusResp.statusText(): String = when (syntheStatus) {
    0 -> "草稿"
    1 -> "合成中"
    // For syntheStatus 2 the send state decides: sendStatus 1 gives "已发布" and any other value
    // gives "已完成". A null or unknown syntheStatus falls to the else text.
    2 -> if (sendStatus == 1) "已发布" else "已完成"
    else -> "合成失败"
}

/**
 * The works list: the empty state, one row per work with dividers, "没有更多了" at the end, and the
 * next page asked for when the end shows. (Not in RecordListScreen.kt: its ComposableSingletons are kept by hand.)
 */
@Composable
fun RecordListScreen(vm: RecordListVM, onBack: () -> Unit, onOpen: (OpusResp) -> Unit) {
    val context = LocalContext.current
    val state = vm.refreshState.observeAsState(0)
    // Loads the first page when the screen enters composition.
    LaunchedEffect(Unit) { vm.load(context, false) }
    Column(Modifier.fillMaxSize().background(Color(0xFFF8F8F8))) {
        CommonTitle("作品记录", onBack)
        LazyColumn(Modifier.weight(1f)) {
            // The empty block waits until refreshState is 2 or more, so an empty list shows
            // nothing before then. Show(this) hands the block the item's scope.
            if (vm.records.isEmpty() && state.value >= 2) item { `ComposableSingletons$RecordListScreenKt`.lambda_1.Show(this) }
            // A divider comes before every row except the first.
            itemsIndexed(vm.records) { i, record ->
                if (i > 0) HorDividerBothEndsSpace()
                // The cast holds only when the composition's context is a FragmentActivity.
                RecordItem(record, { onOpen(record) }) { vm.delete(context as FragmentActivity, record) }
            }
            if (vm.records.isNotEmpty()) item {
                // refreshState 4 stands for no more pages, so the closing block replaces the
                // loader.
                if (state.value == 4) {
                    Column(Modifier.fillMaxWidth().padding(15.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        `ComposableSingletons$RecordListScreenKt`.lambda_3.Show(this)
                    }
                } else {
                    // Composing the last item asks for the next page. Because the effect is keyed
                    // on size, it relaunches whenever the count changes while this item is
                    // composed. With 20 rows, page two loads, and 40 rows relaunch the effect; a
                    // page that adds nothing leaves the key unchanged and ends the loop. A delete
                    // also changes size and so relaunches it.
                    LaunchedEffect(vm.records.size) { vm.load(context, true) }
                }
            }
        }
    }
}

@Composable
private fun RecordItem(record: OpusResp, onOpen: () -> Unit, onDelete: () -> Unit) {
    // Both the whole row and the view button open the work; padding comes after clickable, so taps
    // on the padding count.
    Row(Modifier.fillMaxWidth().background(Color.White).clickable(onClick = onOpen).padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            ImageProxy.makeHttpUrl(record.coverUrl), null,
            Modifier.size(54.dp, 72.dp).clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop
        )
        Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
            Text(record.templateName ?: "跟拍作品", color = Color(0xFF222222), fontSize = 15.sp)
            Text(record.copywritingContent ?: "", color = Color(0xFF555555), fontSize = 12.sp, maxLines = 1)
            // A null createTime drops out through listOfNotNull and leaves the status alone; when
            // both are present they are joined by two spaces.
            Text(
                listOfNotNull(record.createTime?.timeFormat(), record.statusText()).joinToString("  "),
                color = Color(0xFF888888), fontSize = 12.sp
            )
        }
        // Show(this) passes the button's RowScope, which is the receiver both cached button blocks
        // take.
        TextButton(onClick = onOpen) { `ComposableSingletons$RecordListScreenKt`.lambda_2.Show(this) }
        TextButton(onClick = onDelete) { `ComposableSingletons$RecordListScreenKt`.lambda_4.Show(this) }
    }
}
