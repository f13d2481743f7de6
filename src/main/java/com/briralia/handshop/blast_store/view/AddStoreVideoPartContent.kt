/*
 * Builds the upload area of a store-material form inside a ConstraintLayout: a full-width gradient
 * button, a tip bubble that can hang under it, then a source menu and an import dialog. The parts
 * share state through two holders passed in and one kept locally. Tapping the button sets
 * expanded, which the menu receives. The menu's import action sets showImportDialog, and the
 * dialog clears it. The button's colours also follow the shared upload thread's state for this
 * view model's photoId.
 */
package com.briralia.handshop.blast_store.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.composelib.ext.composeColor
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.ext.ComposeExt
import com.briralia.handshop.utils.composeColor as composeColorRes
import com.briralia.handshop.utils.judge

internal class AddStoreVideoPartContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isVideo: Boolean,
    private val vm: AddStoreVideoPartVM,
    private val materialType: Int,
    private val uiState: AddStoreVideoPartUiState,
    private val expanded: MutableState<Boolean>,
    private val addVideoFromHeadquarters: () -> Unit,
    private val addVideoFromPhone: (String) -> Unit,
    private val showImportDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Clears the references and helpers from the last pass before createRefs, so each
        // recomposition builds its constraints afresh instead of adding to the old ones.
        scope.reset()
        val (refVideoIcon, refTipText, refTriangle) = scope.createRefs()
        // Held with remember, so it stays false across recompositions once the button is tapped.
        // It goes back to true only when this content leaves and re-enters the composition.
        val displayVideoUploadGuide = remember { true.mutableStateOf() }
        
        // 上传按钮
        run {
            // This is false for images even during an upload. The upload thread belongs to the
            // view model's companion, so the check is keyed by photoId rather than by view model
            // instance.
            val isUploadingNow = isVideo && AddStoreVideoPartVM.uploadThread.isUploading(vm.photoId)
            Box(
                modifier = with(scope) {
                    Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .constrainAs(refVideoIcon) {
                            top.linkTo(parent.top)
                        }
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    if (isUploadingNow) "#F99FA2".composeColor() else Color(0xFFF23F44),
                                    if (isUploadingNow) "#FEB59F".composeColor() else Color(0xFFFC6B3F)
                                )
                            ),
                            RoundedCornerShape(20.dp)
                        ).noRippleClick {
                            // The button stays clickable while an upload runs; only its gradient
                            // changes to the paler pair of colours.
                            displayVideoUploadGuide.value = false
                            expanded.value = true
                        }
                },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = isVideo.judge("上传视频", "上传图片"),
                    color = R.color.white.composeColorRes(),
                    fontSize = 14.sp
                )
            }
        }
        
        // The tip is shown only for videos, only while the view model's flag is set and until the
        // button is tapped. It hangs below the button, centred on it.
        if (vm.guideBtnShowState.value && displayVideoUploadGuide.value && isVideo) {
            Box(
                modifier = with(scope) {
                    Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .constrainAs(refTriangle) {
                            // The top, start and end links hang the bubble directly under the
                            // button and centre it across the button's full width.
                            top.linkTo(refVideoIcon.bottom)
                            start.linkTo(refVideoIcon.start)
                            end.linkTo(refVideoIcon.end)
                        }
                },
                contentAlignment = Alignment.TopCenter
            ) {
                Image(
                    painter = painterResource(id = R.drawable.video_upload_pop_tip),
                    contentDescription = null
                )
                Text(
                    text = "支持上传单个5分钟内的视频",
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(top = 7.dp),
                    color = R.color.white.composeColorRes(),
                    fontSize = 12.sp
                )
            }
        }
        
        // The !! makes composition throw if the lookup returns null. The context is captured here
        // so the dialog's import callback can pass it on to the view model later.
        val context = with(ComposeExt) { LocalContext.getFraAct() }!!
        
        // Headquarters is offered only when materialType is exactly 1. The user counts as a
        // merchant whenever topOrgId is non-zero, so 0L gives false and any other value gives
        // true.
        AddStoreVideoPartMenu(
            shouldShowHeadquarters = materialType == 1,
            isMerchant = uiState.topOrgId.value != 0L,
            expanded = expanded,
            addVideoFromHeadquarters = addVideoFromHeadquarters,
            addVideoFromPhone = addVideoFromPhone,
            vmUploadStatus = vm.uploadStatus,
            photoId = vm.photoId,
            importDouyinLink = { showImportDialog.value = true }
        )
        
        // Visibility comes only from showImportDialog. An import hands the link and context to the
        // view model and then hides the dialog, while closing just hides it.
        DouyinImportDialog(
            visible = showImportDialog.value,
            onImport = { link ->
                vm.importDouyinVideo(context, link)
                showImportDialog.value = false
            },
            onClose = { showImportDialog.value = false }
        )
    }
}
