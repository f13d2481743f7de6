/*
 * Shows a template's demo video full-screen with overlay details and a bottom action bar, built in
 * Compose inside a fragment. The companion `start` writes the launch arguments, `setContentView`
 * reads them back and passes them with a `TemplateDetailVM` into `TemplatePlayPage`. That page
 * copies the inputs onto the view model and renders from its `data` and `req` LiveData. The player
 * is created through `AndroidView` and kept in the `videoPlayer` field, so lifecycle callbacks
 * outside composition can pause and release it. Loading starts when the page enters composition
 * and is cancelled when it leaves.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.R
import com.briralia.handshop.compose.OnLifecycleEvent
import com.briralia.handshop.compose_component.GradientButton
import com.briralia.handshop.compose_component.colorsRedToOrange
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.composelib.ext.composeColor
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.ui.common.DrawableWrapper
import com.briralia.handshop.ext.getLongOrNull
import com.briralia.handshop.ext.isNotEmpty
import com.briralia.handshop.modle.Res.DouyinVideoInfo
import com.briralia.handshop.modle.intValue
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ColorUtil
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.startCommonResult
import com.briralia.handshop.utils.viewModel
import com.briralia.handshop.view.video.EmptyControlVideo
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import io.reactivex.Observable

class TemplatePlayFra : BaseComposeFragment() {

    /**
     * Paints the host window's status bar black and clears every system UI visibility flag before
     * any content is composed, so the dark video screen does not inherit flags left by the
     * previous screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().window.apply {
            statusBarColor = ColorUtil.getColor(R.color.black)
            decorView.systemUiVisibility = 0
        }

    }

    @Composable
    override fun setContentView() {
        // The keys read here must match those written in `start`. A missing "ID" falls back to 0L,
        // while a missing "planId" stays null.
        val id: Long = requireArguments().getLongOrNull("ID") ?: 0L
        val planId: Long? = requireArguments().getLongOrNull("planId")
        // The safe cast yields null both when "data" was stored as null and when the stored value
        // has a different type.
        val captureListResp: CaptureListResp? =
            requireArguments().getSerializable("data") as? CaptureListResp
        val isImportBySelf: Boolean = requireArguments().getBoolean("isImportBySelf")
        // The value is read as a plain Parcelable and then cast, so any other Parcelable type
        // becomes null rather than throwing.
        val douyinVideoInfo: DouyinVideoInfo? =
            requireArguments().getParcelable<android.os.Parcelable>("douyinVideoInfo") as? DouyinVideoInfo
        val viewModel = viewModel(TemplateDetailVM::class.java, this)
        TemplatePlayPage(
            captureListResp,
            id,
            planId,
            isImportBySelf,
            douyinVideoInfo,
            viewModel
        ) {
            // Routes the page's back arrow and back label through the activity's back dispatcher,
            // so they take the same path as the system back action.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * Renders the page from the launch inputs. The view-model assignments below run on every
     * recomposition, and they run before the `DisposableEffect` at the end fires `loadData`. The
     * view model therefore already holds the template id, plan id and import details when loading
     * begins.
     */
    @Composable
    fun TemplatePlayPage(
        tempData: CaptureListResp?,
        templateId: Long = 0,
        planId: Long?,
        isImportBySelf: Boolean = false,
        douyinVideoInfo: DouyinVideoInfo?,
        viewModel: TemplateDetailVM,
        onBack: () -> Unit
    ) {

        // Remembered across recompositions. The `AndroidView` update block reruns whenever the
        // state it reads changes, and this flag makes the one-time player setup happen only once.
        val inited = remember {
            mutableStateOf(false)
        }

        viewModel.douyinVideoInfo = douyinVideoInfo
        viewModel.selfImportTemplate = isImportBySelf.intValue
        viewModel.captureListRespBySelfImport = tempData
        val context = LocalContext.current
        val dataState = viewModel.data.observeAsState()
        val reqState = viewModel.req.observeAsState()

        // Starts true, so the play icon shows until the player's state listener first reports a
        // state.
        val showPlay = remember {
            mutableStateOf(true)
        }
        val isPlaying = remember {
            mutableStateOf(true)
        }
        viewModel.templateId = templateId
        viewModel.planId = planId
        // 我的抖音过来的
        val isDouyinImport = viewModel.isDouyinImport.observeAsState(false)
        // 自行导入的模板
        val topShow = isImportBySelf || tempData?.isImportBySelf.isTrue()
        // Pauses the player when the lifecycle pauses and releases it on destroy. Both calls are
        // null-safe because `videoPlayer` is only assigned once the `AndroidView` update runs.
        OnLifecycleEvent { owner, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    videoPlayer?.onVideoPause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    releaseVidoe()
                }

                else -> {

                }
            }

        }
        Column(Modifier.fillMaxSize()) {


            // `weight(1f)` gives this video area all the height left after the bottom bar at the
            // end of the column. A tap anywhere in it is forwarded to `clickStart`.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color.Black)
                    .noRippleClick {
                        videoPlayer?.clickStart()
                    }) {


                // The factory builds the player view once, and the update block runs on each
                // relevant change. With `topShow`, the 84.dp top padding equals the 44.dp header
                // plus the 40.dp banner, so the video begins below both bars.
                AndroidView(factory = {
                    EmptyControlVideo(context)
                }, modifier = if (topShow) {
                    Modifier
                        .align(Alignment.Center)
                        .padding(top = 84.dp)
                } else {
                    Modifier
                        .align(Alignment.Center)
                }, update = { view ->
                    videoPlayer = view
                    // 只在首次拿到播放地址时初始化播放器
                    if (!inited.value) {
                        // Setup waits for a non-empty `demoUrl`. The update block reads
                        // `dataState`, so it runs again when the loaded data arrives and setup
                        // then proceeds.
                        if (dataState.value?.demoUrl.isNotEmpty()) {
                            view.setGSYStateUiListener {
                                // The play icon overlay is shown only while the player reports
                                // pause or auto-complete. Every other state hides it.
                                showPlay.value = it == GSYVideoView.CURRENT_STATE_PAUSE || it == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE
                            }
                            // Set before the player starts, so any later update pass skips this
                            // whole block, even if the data changes again.
                            inited.value = true
                            // The tag and position are handed to the GSY player before setup. The
                            // player is also set to loop, so the demo keeps replaying.
                            view.setPlayTag("TemplatePlayFra")
                            view.setPlayPosition(10)
                            view.isLooping = true
                            // Calls `setUp` only when the player is not already in a playing
                            // state, so an active playback is not reset.
                            if (!view.currentPlayer.isInPlayingState) {
                                view.setUp(dataState.value?.demoUrl ?: "", true, "")
                            }
                            // The cover URL goes through `ImageProxy.makeHttpUrl`, and
                            // `ic_default_color` is the fallback drawable for the cover.
                            view.loadCoverImage(
                                ImageProxy.makeHttpUrl(dataState.value?.demoCoverUrl),
                                R.drawable.ic_default_color
                            )
                            // Playback starts immediately after setup, without waiting for a tap.
                            view.startPlayLogic()


                        }
                    }
                })

                // This full-size layer sits above the native player view, so taps on the video
                // reach `clickStart` through Compose. The header and bottom overlays drawn after
                // it take their own clicks first.
                Box(
                    Modifier
                        .fillMaxSize()
                        .clickable {
                            videoPlayer?.clickStart()
                        })


                // Driven only by the state listener set during player setup: shown on pause or
                // auto-complete, hidden otherwise.
                if (showPlay.value) {
                    Image(
                        painter = painterResource(R.drawable.img_video_player),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center)
                    )
                }

                Column(Modifier) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .let {
                                // The header gets a solid background only for self-imported
                                // templates. Otherwise it stays transparent over the video.
                                if (topShow) it.background("#282A2B".composeColor()) else it
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.shoukuanma_back),
                            contentDescription = "",
                            modifier = Modifier
                                .size(22.dp)
                                .noRippleClick { onBack() }
                        )
                        // The label reads from the launch flag alone, not from `tempData`, and
                        // tapping it also goes back.
                        Text(
                            if (isImportBySelf) "返回" else "跟拍模板",
                            Modifier
                                .noRippleClick { onBack() }
                                .padding(start = 3.dp),
                            color = Color.White,
                            fontSize = 16.sp
                        )
                        Spacer(Modifier.weight(1f))
                        // The "see others' follow-shoots" badge appears only when the loaded count
                        // is greater than zero. A null count hides it as well.
                        dataState.value?.otherFollowNum?.let { followNum ->
                            if (followNum > 0) {
                                Box(
                                    Modifier
                                        .height(36.dp)
                                        .width(100.dp)
                                ) {
                                    Text(
                                        "看他人跟拍",
                                        Modifier
                                            .align(Alignment.CenterStart)
                                            .size(80.dp, 25.dp)
                                            .border(0.5.dp, Color.White, RoundedCornerShape(50))
                                            .background(Color(0x330E0E0E), RoundedCornerShape(50))
                                            .wrapContentHeight()
                                            .noRippleClick {
                                                // Opens `TemplateVideoFra` with the `templateId`
                                                // passed to this page, not an id taken from the
                                                // loaded data.
                                                TemplateVideoFra.start(requireActivity(), templateId)
                                            },
                                        color = Color.White,
                                        fontSize = 12.sp,
                                        textAlign = TextAlign.Center
                                    )
                                    Text(
                                        followNum.takeIf { it <= 99 }?.toString() ?: "99+",
                                        Modifier
                                            .align(Alignment.TopEnd)
                                            .size(28.dp, 16.dp)
                                            .background(
                                                R.color.red_ef3a3f.composeColor(),
                                                RoundedCornerShape(8.dp)
                                            ),
                                        color = Color.White,
                                        fontSize = 11.sp,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    }
                    // The message is chosen by the launch flag. When `topShow` is true only
                    // because `tempData` is marked as self-imported, the second message is shown.
                    if (topShow) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .background("#FFF9F0".composeColor())
                        ) {
                            Text(
                                if (isImportBySelf) "该视频模板仅本次跟拍使用，返回后不保存于模板广场内"
                                else "该模板为快捷导入，不支持再次跟拍使用",
                                Modifier
                                    .padding(horizontal = 10.dp)
                                    .align(Alignment.Center),
                                color = "#B37D2C".composeColor(),
                                fontSize = 12.sp
                            )
                        }
                    }
                }

                // The bottom overlay is anchored to the bottom of the video area and stacks the
                // text block and the optional side column in one Box.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .padding(bottom = 1.5.dp)
                ) {
                    Box(Modifier.fillMaxWidth()) {
                        // The gradient runs from fully transparent at the top to 0xCC black at the
                        // bottom, keeping white text readable over any video frame. The 30.dp top
                        // padding gives the fade room above the text.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color(0), Color(0xCC000000))
                                    )
                                )
                                .align(Alignment.BottomStart)
                                .padding(top = 30.dp)
                        ) {
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomStart)
                                    .padding(
                                        start = 15.dp,
                                        end = if (isDouyinImport.value) 75.dp else 15.dp,
                                        bottom = 15.dp
                                    )
                            ) {
                                // The author nickname is hidden when the loaded data is marked as
                                // self-imported.
                                if (!dataState.value?.isImportBySelf.isTrue()) {
                                    Text(
                                        dataState.value?.nickName ?: "",
                                        Modifier.fillMaxWidth(),
                                        color = Color.White,
                                        fontSize = 16.sp
                                    )
                                }
                                Spacer(Modifier.height(5.dp))
                                // The caption comes from the `req` LiveData rather than `data`,
                                // and it is cut to two lines with an ellipsis.
                                Text(
                                    reqState.value?.copywritingContent ?: "",
                                    Modifier.fillMaxWidth(),
                                    color = R.color.white_90.composeColor(),
                                    fontSize = 15.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2
                                )
                            }
                        }
                        // The avatar and stats column is shown only when the view model reports a
                        // Douyin import. Its height is fixed at 300.dp.
                        if (isDouyinImport.value) {
                            Column(
                                Modifier
                                    .align(Alignment.BottomEnd)
                                    .height(300.dp)
                                    .padding(end = 6.dp, bottom = 13.5.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The 48.dp avatar sits at the top of a 60.5.dp box, and the
                                // 22.5.dp follow icon is bottom-centred. The icon therefore
                                // overlaps the avatar's lower edge by 48 + 22.5 − 60.5 = 10.dp.
                                Box(Modifier.height(60.5.dp)) {
                                    AsyncImage(
                                        model = dataState.value?.avatar ?: "",
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(48.dp)
                                            .border(
                                                2.dp,
                                                R.color.white.composeColor(),
                                                RoundedCornerShape(50)
                                            )
                                            .clip(CircleShape),
                                        contentScale = ContentScale.Crop
                                    )
                                    Image(
                                        painter = painterResource(R.mipmap.ic_add_follow),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.5.dp)
                                            .align(Alignment.BottomCenter)
                                    )
                                }
                                Spacer(Modifier.height(17.dp))
                                DrawableWrapper(
                                    drawableTop = R.mipmap.ic_love,
                                    modifier = Modifier.width(31.dp),
                                    drawablePadding = 5.dp
                                ) {
                                    Text(
                                        "${dataState.value?.likeCount ?: 0}",
                                        color = Color.White,
                                        fontSize = 12.sp
                                    )
                                }
                                Spacer(Modifier.height(17.dp))
                                DrawableWrapper(
                                    drawableTop = R.mipmap.play_show,
                                    modifier = Modifier.width(32.dp),
                                    drawablePadding = 5.dp
                                ) {
                                    Text(
                                        "${dataState.value?.playCount ?: 0}",
                                        color = Color.White,
                                        fontSize = 12.sp
                                    )
                                }
                                // Takes the column's remaining height, so the avatar and counters
                                // stay at the top of the 300.dp column.
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                }


            }

            // This fixed bottom bar sits below the weighted video area. Its height comes from its
            // content plus 15.dp vertical padding.
            Box(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color(0xFF161616))
                    .padding(horizontal = 20.dp, vertical = 15.dp)
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // A self-import launch shows only the "go follow-shoot" button. Every other
                    // launch shows the usage count and, for data not marked as self-imported, the
                    // upload button.
                    if (isImportBySelf) {
                        GradientButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp),
                            colors = colorsRedToOrange,
                            shape = RoundedCornerShape(20.dp),
                            onClick = {
                                viewModel.startFollowShoot(context, isImportBySelf)
                            }
                        ) {
                            Text("去跟拍", color = Color.White, fontSize = 14.sp)
                        }
                    } else {
                        // Data marked as self-imported always shows a count of 1. Otherwise the
                        // server's `usedCount` is shown, or 0 when data is missing.
                        val usedCount = if (dataState.value?.isImportBySelf.isTrue()) {
                            1L
                        } else {
                            dataState.value?.usedCount ?: 0L
                        }
                        Text(
                            "已使用${usedCount}次",
                            Modifier.weight(1f),
                            color = R.color.white_80.composeColor(),
                            fontSize = 12.sp
                        )
                        // The upload entry is hidden when the loaded data is marked as
                        // self-imported, leaving only the usage text in the row.
                        if (!dataState.value?.isImportBySelf.isTrue()) {
                            Text(
                                "上传视频素材",
                                Modifier
                                    .size(235.dp, 40.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(
                                        Brush.horizontalGradient(
                                            listOf(Color(0xFFF23F44), Color(0xFFFC6B3F))
                                        )
                                    )
                                    .wrapContentHeight()
                                    .noRippleClick {
                                        // Upload handling goes to the view model with the current
                                        // context.
                                        viewModel.uploadVideo(context)
                                    },
                                color = Color.White,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }

        // Keyed on `Unit`, so `loadData` runs once when the page enters composition and
        // `cancelLoad` runs once when it leaves. Recompositions do not reload.
        DisposableEffect(Unit) {
            viewModel.loadData(context)
            onDispose {
                viewModel.cancelLoad(context)
            }
        }

        // The course dialog is passed `true` as its first argument, so whether it shows rests only
        // on this check. It appears whenever the loaded `operationWordCourse` is non-empty, and
        // its dismissal is handed to the view model with the current data.
        if (!dataState.value?.operationWordCourse.isNullOrEmpty()) {
            OperationWordCourseDialog(
                true,
                dataState.value?.operationWordCourse ?: "",
                dataState.value?.operationVideoCourseUrl
            ) {
                viewModel.onCourseDialogDismiss(context, dataState.value)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The fragment's own destroy also releases the player, besides the `ON_DESTROY` branch of the
     * lifecycle observer inside the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseVidoe()
    }

    /**
     * Assigned in the `AndroidView` update block. It lives on the fragment so that `onDestroy` and
     * the lifecycle observer can reach the player outside composition.
     */
    var videoPlayer: EmptyControlVideo? = null
    fun releaseVidoe() {
        // Detaches the state listener before release, so state callbacks from the player no longer
        // reach `showPlay`.
        videoPlayer?.setGSYStateUiListener(null)
        videoPlayer?.release()

    }

    companion object {
        /**
         * Opens this fragment through `startCommonResult` and returns its
         * `Observable<ActivityResultInfo>`.
         */
        fun start(
            context: FragmentActivity,
            data: CaptureListResp? = null,
            planId: Long? = null,
            id: Long? = null,
            isImportBySelf: Boolean = false,
            douyinVideoInfo: DouyinVideoInfo? = null
        ): Observable<ActivityResultInfo> {
            // Builds the argument bundle that `setContentView` reads back, using the same keys.
            return startCommonResult(TemplatePlayFra::class.java, context, bundleOf().apply {
                // "ID" and "planId" are written only when non-null, so on the reading side an
                // absent id becomes 0L and an absent plan id stays null.
                if (id != null) {
                    putLong("ID", id)
                }
                // "data" is written even when null, and the reading side's safe cast then yields
                // null.
                putSerializable("data", data)
                if (planId != null) {
                    putLong("planId", planId)
                }
                // The boolean flag is always written. An unset flag therefore arrives as false.
                putBoolean("isImportBySelf", isImportBySelf)
                // "douyinVideoInfo" is written only when present. A missing entry reaches the view
                // model as null.
                if (douyinVideoInfo != null) {
                    putParcelable("douyinVideoInfo", douyinVideoInfo)
                }
            })
        }
    }


}
