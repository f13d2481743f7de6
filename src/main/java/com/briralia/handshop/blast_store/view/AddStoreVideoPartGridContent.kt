/*
 * Fills a lazy grid with video parts, or with a single hint when there are none. The class is
 * itself a function over LazyGridScope, so the grid calls it with its scope. It reads uiState and
 * other fields captured at construction. With a non-empty list, each part gets a keyed, typed grid
 * item showing VideoPartItem. In move mode a checkbox is layered on top; otherwise, when
 * AccountHelper.isFromStaff() is false, a staff-name strip with a delete icon is. Play and delete
 * callbacks receive the item's index, not the item.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.briralia.handshop.AccountHelper
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.composelib.ext.composeColor
import com.briralia.handshop.ext.maxLength
import com.briralia.handshop.release_marketing.components.CheckBox
import com.briralia.handshop.utils.composePaint

/**
 * Implementing (LazyGridScope) -> Unit lets an instance be handed straight to a lazy grid as its
 * content lambda; the callbacks and expanded are passed through unchanged to the children.
 */
internal class AddStoreVideoPartGridContent(
    private val uiState: AddStoreVideoPartUiState,
    private val isVideo: Boolean,
    private val thisColumn: ColumnScope,
    private val addVideoFromPhone: (MutableState<String>) -> Unit,
    private val vm: AddStoreVideoPartVM,
    private val expanded: MutableState<Boolean>,
    private val materialType: Int,
    private val onPlayVideo: (Int) -> Unit,
    private val onDeleteItem: (Int, Boolean) -> Unit,
) : (LazyGridScope) -> Unit {
    /**
     * Runs once per grid content build; the branch depends only on whether videoPartList is empty
     * at that moment.
     */
    override fun invoke(gridScope: LazyGridScope) {
        if (uiState.videoPartList.isEmpty()) {
            // EmptyHintContent returns a composable lambda that is invoked by hand with the item
            // scope, the current composer and changed flags of 0. FullWidthSpan makes this lone
            // item cover the whole row.
            gridScope.item(
                span = FullWidthSpan,
                content = {
                    EmptyHintContent(
                        isVideo = isVideo,
                        thisColumn = thisColumn,
                        dirty = 0,
                        addVideoFromPhone = addVideoFromPhone,
                        vm = vm,
                        expanded = expanded,
                    )(this, currentComposer, 0)
                },
            )
        } else {
            run {
                // One captured list backs count, key, contentType and the index lookup, so every
                // index in 0 until size resolves against the same list.
                val videoPartList = uiState.videoPartList
                // Stable keys from ItemKeyLookup let Compose keep each item's state when parts
                // move, and contentType lets items of the same type reuse compositions.
                gridScope.items(
                    count = videoPartList.size,
                    key = ItemKeyLookup(VideoItemKey, videoPartList),
                    span = null,
                    contentType = ItemTypeLookup(videoPartList),
                    itemContent = { index ->
                        val item = videoPartList[index]
                        Box(contentAlignment = Alignment.TopStart) {
                            // The play action is remembered on onPlayVideo and index, so
                            // recomposition keeps the same instance until either changes; it
                            // reports the position, which the receiver must map back to a part.
                            VideoPartItem(
                                data = item,
                                materialType = materialType,
                                isMoveModel = uiState.isMoveModel,
                                play = remember(onPlayVideo, index) { PlayVideoAction(onPlayVideo, index) },
                            )
                            // Move mode takes precedence: when it is on, the staff strip and
                            // delete icon are not shown, whatever the account.
                            if (uiState.isMoveModel) {
                                // The checked state comes from vm.isSelected(item) on each
                                // recomposition, and the toggle is routed through SelectMoveAction
                                // for this item.
                                CheckBox(
                                    modifier = Modifier
                                        .padding(5.dp)
                                        .align(Alignment.TopEnd),
                                    imageIds = Pair(
                                        first = R.drawable.fx_yixuan.composePaint(),
                                        second = R.drawable.fx_weixuan.composePaint(),
                                    ),
                                    size = 18.dp,
                                    selected = vm.isSelected(item),
                                    onCheckedChanged = SelectMoveAction(vm, item),
                                    content = {},
                                )
                            } else if (!AccountHelper.isFromStaff()) {
                                // Staff name overlay with a delete button on a dark top gradient
                                val modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .fillMaxWidth()
                                    .height(30.dp)
                                // Sits behind the Row as a 30dp band. Its gradient runs from a
                                // partly opaque black at the top to fully transparent, keeping
                                // white text readable on light frames.
                                Spacer(
                                    modifier = modifier
                                        .background(Brush.verticalGradient(listOf("#A5000000", "#00000000").map { it.composeColor() })),
                                )
                                Row(
                                    modifier = Modifier.align(Alignment.TopStart),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // A null staffInfo shows as empty text. weight(1f) gives the
                                    // name all the width left after the icon's intrinsic size, and
                                    // TextOverflow.Ellipsis clips anything still too long on its
                                    // single line.
                                    Text(
                                        text = (item.staffInfo ?: "").maxLength(maxLange = 5, showEllipsis = true),
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(5.dp),
                                        color = Color.White,
                                        fontSize = 11.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )
                                    // The delete action is remembered per onDeleteItem and index,
                                    // like the play action, and also passes the position rather
                                    // than the item.
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_blast_store_video_part_delete),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .noRippleClick(onClick = remember(onDeleteItem, index) { DeleteItemAction(onDeleteItem, index) })
                                            .background(Color.Transparent),
                                    )
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}
