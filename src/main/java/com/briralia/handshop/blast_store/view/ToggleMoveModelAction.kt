/*
 * Flips the fragment's move flag for the visible pager page: page 0 is video and any other page is
 * pictures.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.runtime.MutableState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import com.briralia.handshop.utils.ViewUtils

class ToggleMoveModelAction(
    private val pagerState: PagerState,
    private val fragment: AddStoreVideoPartFragment,
    private val isUpload: MutableState<Boolean>
) : () -> Unit {

    @OptIn(ExperimentalPagerApi::class)
    override fun invoke() {
        // While isUpload is true an upload is in progress, so the toggle is refused with a toast
        // and move mode stays unchanged.
        if (!isUpload.value) {
            if (pagerState.currentPage == 0) {
                fragment.isVideoMoveModel = !fragment.isVideoMoveModel
            } else {
                fragment.isPicMoveModel = !fragment.isPicMoveModel
            }
        } else {
            ViewUtils.showToast("上传中，请稍候操作")
        }
    }

}
