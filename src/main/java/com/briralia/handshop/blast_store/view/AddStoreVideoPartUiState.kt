package com.briralia.handshop.blast_store.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.briralia.handshop.blast_store.model.ParStatisticsData
import com.briralia.handshop.blast_store.model.VideoData

/**
 * One page of the material album (videos or images): the list, its counts, move mode and the selection for a
 * move. The selection is either "all but [excludeVideoIdList]" (select all) or [selectMoveVideoIdList].
 */
class AddStoreVideoPartUiState(
    val videoPartList: SnapshotStateList<VideoData>,
    val topOrgId: MutableState<Long>,
    val refreshState: MutableLiveData<Int>,
) {
    /** How many materials the list has on the server, all pages. */
    var allRecord by mutableStateOf(0)
    var statisticsData by mutableStateOf(ParStatisticsData())
    var picSwitch by mutableStateOf(false)
    var isMoveModel by mutableStateOf(false)
    var isSelectAll by mutableStateOf(false)
    val selectMoveVideoIdList = mutableStateListOf<Long>()
    val excludeVideoIdList = mutableStateListOf<Long>()

    val selectMoveVideoCount: Int
        get() = if (isSelectAll) allRecord - excludeVideoIdList.size else selectMoveVideoIdList.size

    /** Every material is selected. */
    fun isUISelectAll(): Boolean = isSelectAll && excludeVideoIdList.isEmpty()
}
