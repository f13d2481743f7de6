/*
 * Shows the video and image material of one album, picked by photoId, as one or two Compose tabs,
 * and lets non-staff users switch a move mode per tab and add material from headquarters or from
 * the phone. The companion launchers pack the arguments into a bundle. initView copies them into
 * the activity-scoped AddStoreVideoPartVM before it sets the Compose content. Main draws the
 * title, the tabs and either a two-page pager or a single page. Each page runs inside Item, with
 * its own ViewModelStore, and gets the fragment back so it can call the add and save methods here.
 * Every outcome is written into the one resultData intent that the caller receives.
 */
package com.briralia.handshop.blast_store.view

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.fasterxml.jackson.databind.JsonNode
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.compose_component.CommonTitle
import com.briralia.handshop.compose_component.WhiteBGPreviews
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.composelib.ext.composeColor
import com.briralia.handshop.composelib.ext.mutableStateOf as anyMutableStateOf
import com.briralia.handshop.databinding.ActComposeBinding
import com.briralia.handshop.ext.ComposeExt.fraAct
import com.briralia.handshop.ext.getBinder
import com.briralia.handshop.ext.getIntOrNull
import com.briralia.handshop.ext.getLongOrNull
import com.briralia.handshop.ext.getRootView
import com.briralia.handshop.ext.setMainColorStyle
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.fragment.SelectHQVideoBankFragment
import com.briralia.handshop.helper.GlideEngine
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.req.AddShopVideoReq
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.getVisible
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.startWithSampleActResult
import com.briralia.handshop.utils.viewModel
import io.reactivex.Observable
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 视频/图片素材管理页
 */
class AddStoreVideoPartFragment : BaseFragment<IPresenter<*>>() {

    /**
     * Holds the tab-type values and the launchers that open this page in a host activity. Callers
     * observe the launchers' results.
     */
    companion object {

        //视频/图片分页
        val TAB_TYPE_VIDEO = 1 //只展示视频
        val TAB_TYPE_PIC = 2  //只展示图片
        val TAB_TYPE_ALL = 3  //展示视频图片

        /**
         * Opens the page titled "相册详情" with only photoId set. It emits the "count" extra, which
         * defaults to 0. It emits nothing unless the result is RESULT_OK with data present, so a
         * plain back press that set no result completes without a value.
         */
        fun startForResult(activity: FragmentActivity, photoId: Long): Observable<Int> {
            return AddStoreVideoPartFragment::class.java.startWithSampleActResult(
                activity, "相册详情", bundleOf(
                    "photoId" to photoId
                )
            ).flatMap {
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    Observable.just(it.data!!.getIntExtra("count", 0))
                } else {
                    Observable.empty()
                }
            }
        }

        /**
         * Returns the raw result. Only photoId is put in the bundle, so initView reads the
         * optional ids as null and the tab type as TAB_TYPE_ALL.
         */
        fun start(
            activity: FragmentActivity, photoId: Long, title: String,
        ): Observable<ActivityResultInfo> {
            return AddStoreVideoPartFragment::class.java.startWithSampleActResult(
                activity, title, bundleOf(
                    "photoId" to photoId
                )
            )
        }

        /**
         * Full launcher. Null arguments still go into the bundle as keys, and initView reads them
         * back with getLongOrNull or getIntOrNull. The keys "TYPE", "TASK_ID" and "TAB_TYPE" must
         * match those that initView reads.
         */
        fun start(
            activity: FragmentActivity,
            photoId: Long,
            bossOrgId: Long? = null,
            topOrgId: Long? = null,
            startTime: Long? = null,
            endTime: Long? = null,
            sourceType: Int? = null,
            taskId: Long? = null,
            tabType: Int = TAB_TYPE_ALL,// tab 类型
            title: String,
        ): Observable<ActivityResultInfo> {
            return AddStoreVideoPartFragment::class.java.startWithSampleActResult(
                activity, title, bundleOf(
                    "photoId" to photoId,
                    "bossOrgId" to bossOrgId,
                    "startTime" to startTime,
                    "endTime" to endTime,
                    "TYPE" to sourceType,
                    "topOrgId" to topOrgId,
                    "TASK_ID" to taskId,
                    "TAB_TYPE" to tabType,
                )
            )
        }

    }

    /**
     * Set once in initView before setContent. It decides which tab labels exist and whether the
     * pager or a single page is shown.
     */
    var tabType = TAB_TYPE_ALL // tab 类型
    /**
     * Backed by Compose state through anyMutableStateOf, so flipping it recomposes Main. Video and
     * images keep separate flags, so leaving one tab does not change the other.
     */
    var isVideoMoveModel by false.anyMutableStateOf()
    var isPicMoveModel by false.anyMutableStateOf()

    /**
     * Shared with the host activity. initView fills it and hands it to Main, and the save and
     * selection paths call statisData on it to refresh the counts in the tab labels.
     */
    val actVM by activityViewModels<AddStoreVideoPartVM>()

    /** What this page hands back; the "count" of an image save stays in it when RESULT_DATA is added. */
    private val resultData = Intent()

    /**
     * Each time this composes, it launches the page for album 2 and ties the subscription to the
     * host activity's lifecycle.
     */
    @Composable
    fun StartTest() {
        AddStoreVideoPartFragment.startForResult(LocalContext.fraAct!!, 2L)
            .lifecycleNor(LocalContext.fraAct!!.lifecycle)
            .subscribe()
    }

    /**
     * 组件返回通知外部页面的结果刷新
     */
    fun updateResult() {
        // Keeps every extra already in resultData, such as "count", and adds an empty RESULT_DATA
        // marker with RESULT_OK. It runs after a headquarters pick, after an image save, and after
        // an image save that fails with code 900000.
        setResult(
            Activity.RESULT_OK, resultData.putExtra("RESULT_DATA", String())
        )
    }

    /**
     * The arguments must reach actVM before setContent, because Main reads photoId, the ids and
     * the time range from the view model on its first composition.
     */
    override fun initView() {
        arguments?.let {
            actVM.let { vmInstance ->
                vmInstance.photoId = it.getLong("photoId")
                vmInstance.bossOrgId = it.getLongOrNull("bossOrgId")
                vmInstance.startTime = it.getLongOrNull("startTime")
                vmInstance.endTime = it.getLongOrNull("endTime")
                vmInstance.sourceType = it.getIntOrNull("TYPE")
                vmInstance.taskId = it.getLongOrNull("TASK_ID")
                // topOrgId is a state holder read by Main and by the headquarters selector, and a
                // missing id becomes 0.
                vmInstance.topOrgId.value = it.getLongOrNull("topOrgId") ?: 0
                // A missing key falls back to TAB_TYPE_ALL, which gives both tabs and the pager.
                tabType = it.getInt("TAB_TYPE", TAB_TYPE_ALL)

            }
        }
        // If the binding cannot be obtained, no Compose content is set and the page stays empty.
        content.getBinder<ActComposeBinding>()?.let {
            it.composeContent.setContent {
                Main(actVM)
            }
        }
        // The callback is enabled from the start and tied to this fragment's lifecycle, so while
        // the page lives a system back press runs close() instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    close()
                }
            }
        )
        // A positive count of headquarters videos triggers a recount through statisData. Zero or a
        // negative value leaves the counts as they are.
        if (!AccountHelper.isFromStaff()) {//没有以员工方式进来,就需要查看是否有来自总部的视频
            val activity = requireActivity()
            actVM.checkTopShopHasVideo()
                .lifecycleNor(lifecycle)
                .subscribe(object : RequestObserver<Long>(activity, false, true) {
                    override fun onSucceed(data: Long) {
                        if (data > 0) {//总部有视频时刷新数量
                            actVM.statisData()
                        }
                    }
                })
        }
    }

    /**
     * Draws the screen from vm.uiState. isUpload is local to this composition and is filled by the
     * pages through onUploadState.
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    @WhiteBGPreviews
    fun Main(vm: AddStoreVideoPartVM = viewModel(AddStoreVideoPartVM::class.java, this)) {

        val pagerState = rememberPagerState()

        val uiState by vm.uiState

        val context = LocalContext.fraAct

        var isUpload by remember { mutableStateOf(false) }

        // Runs once when Main enters composition, after the first frame is composed, and hides the
        // host activity's own title bar.
        LaunchedEffect(Unit) {
            hideTitleBar()
        }

        // Page 0 is the video tab, unless the only tab shown is the images'. Each tab keeps its own
        // move flag, so switching pages shows that page's own state.
        val onVideoPage = pagerState.currentPage == 0 && tabType != TAB_TYPE_PIC
        val isMoveModel = judge(onVideoPage, isVideoMoveModel, isPicMoveModel) // 当前视频/图片是否处于移动模式

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // zIndex 10 draws this title row above anything that overlaps it below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .zIndex(10f),
                contentAlignment = Alignment.TopStart
            ) {
                // The back arrow also marks the result with RESULT_DATA before it finishes the
                // activity. If the context cannot be resolved to an activity, no finish happens.
                CommonTitle("") {
                    setResult(
                        Activity.RESULT_OK, resultData.putExtra("RESULT_DATA", String())
                    )//即使是返回也会更新下视频列表的数据
                    context?.finish()
                }

                // The labels follow tabType: TAB_TYPE_ALL gives two, and VIDEO or PIC gives one.
                // For example, totalVideoNum 3 and totalPicNum 5 give "视频(3)" and "图片(5)".
                Tab(
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(Alignment.Center),
                    mutableListOf<String>().apply {
                        if (tabType == TAB_TYPE_ALL || tabType == TAB_TYPE_VIDEO)
                            add("视频(${uiState.statisticsData.totalVideoNum})")
                        if (tabType == TAB_TYPE_ALL || tabType == TAB_TYPE_PIC)
                            add("图片(${uiState.statisticsData.totalPicNum})")
                    },
                    pagerState
                ) {
                    // Index 0 passes 1, which clears isVideoMoveModel. Any other index passes 2,
                    // which clears isPicMoveModel.
                    cancelMove(judge(it == 0, 1, 2))
                }

                // The move toggle exists only for users who did not come in as staff, the same
                // check that gates the headquarters lookup in initView.
                if (!AccountHelper.isFromStaff()) {
                    //没有以员工方式进来
                    Text(
                        text = judge(isMoveModel, "取消", "移动"),
                        modifier = Modifier
                            .noRippleClick {
                                // isUpload is set by onUploadState. While an upload runs, tapping
                                // does not change the move mode.
                                if (isUpload) return@noRippleClick // 上传中不切换移动模式
                                if (onVideoPage)
                                    isVideoMoveModel = !isVideoMoveModel // 切换移动模式
                                else
                                    isPicMoveModel = !isPicMoveModel // 切换移动模式
                            }
                            .background(Color.White)
                            .padding(horizontal = 15.dp)
                            .align(Alignment.CenterEnd),
                        color = R.color.red_f0142d.composeColor(),
                        fontSize = 16.sp
                    )
                }
            }


            // Only TAB_TYPE_ALL uses the pager. Page 0 loads videos (materialType 1), page 1 loads
            // images (materialType 2), and both pages receive the isMoveModel of the current page.
            if (tabType == TAB_TYPE_ALL) {
                //翻页
                HorizontalPager(
                    count = 2,
                    state = pagerState,
                ) { page ->
                    Item(
                        materialType = judge(page == 0, 1, 2),
                        photoId = vm.photoId,
                        topOrgId = vm.topOrgId.value,
                        bossOrgId = vm.bossOrgId,
                        startTime = vm.startTime,
                        endTime = vm.endTime,
                        sourceType = vm.sourceType,
                        totalVideoNum = uiState.statisticsData.totalVideoNum,
                        usablePicNum = uiState.statisticsData.usablePicNum,
                        taskId = vm.taskId, // 任务记录功能使用
                        isMoveModel = isMoveModel,// 是否为移动模式
                        onCancelMove = {// 取消移动模式
                            if (page == 0)
                                isVideoMoveModel = false
                            else
                                isPicMoveModel = false
                        },
                        onUploadState = { // 设置上传状态
                            isUpload = it
                        },
                    )
                }
            } else {
                // With a single tab, tabType itself is the materialType, so 1 loads videos and 2
                // loads images.
                Item(
                    materialType = tabType,
                    photoId = vm.photoId,
                    topOrgId = vm.topOrgId.value,
                    bossOrgId = vm.bossOrgId,
                    startTime = vm.startTime,
                    endTime = vm.endTime,
                    sourceType = vm.sourceType,
                    totalVideoNum = uiState.statisticsData.totalVideoNum,
                    usablePicNum = uiState.statisticsData.usablePicNum,
                    taskId = vm.taskId, // 任务记录功能使用
                    isMoveModel = isMoveModel,// 是否为移动模式
                    onCancelMove = {// 取消移动模式
                        cancelMove(tabType)
                    },
                    onUploadState = { // 设置上传状态
                        isUpload = it
                    },
                )
            }

        }

        // Loads the statistics once per entry into composition, which fills the counts shown in
        // the tab labels.
        LaunchedEffect(Unit) {
            vm.statisData()
        }
    }

    /**
     * Only 2 clears the image flag. Any other value, for example 1 or 3, clears the video flag.
     */
    fun cancelMove(materialType: Int) {
        if (materialType == 2) {
            isPicMoveModel = false
        } else {
            isVideoMoveModel = false
        }
    }

    /**
     * 顶部tab
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun Tab(
        modifier: Modifier,
        tabs: List<String>,
        pagerState: PagerState,
        tabChange: (index: Int) -> Unit
    ) {
        // The caller's modifier is reused on the Row, on each spacer and on each tab column.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A 25 dp spacer goes before every tab except the first, so one tab has no spacer.
            tabs.forEachIndexed { index, s ->
                if (index > 0) {
                    Spacer(
                        modifier
                            .width(25.dp)
                            .background(R.color.white.composeColor())
                    )
                }
                // Each tab remembers its own scope, which is tied to this composition, so a
                // pending scroll is cancelled if the tab leaves composition.
                val coroutineScope = rememberCoroutineScope()
                // A tap first reports the index through tabChange, so the move mode is cleared,
                // and then jumps the pager to that page without animation.
                Column(
                    modifier = modifier.noRippleClick {
                        tabChange.invoke(index)
                        coroutineScope.launch {
                            pagerState.scrollToPage(index)
                        }
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Selection follows pagerState.currentPage, so swiping the pager also moves
                    // the bold label and the underline.
                    val curSelect = pagerState.currentPage == index
                    Text(
                        text = s,
                        modifier = Modifier.padding(top = 7.5.dp),
                        color = R.color.black_222222.composeColor(),
                        fontSize = 18.sp,
                        fontWeight = judge(curSelect, FontWeight.Bold, FontWeight.Normal)
                    )
                    if (curSelect) {
                        // The underline is a 22 by 2.5 dp rounded bar with a horizontal gradient,
                        // drawn centered under the selected label only.
                        Box(
                            modifier = Modifier
                                .padding(top = 3.dp)
                                .size(width = 22.dp, height = 2.5.dp)
                                .background(
                                    brush = Brush.horizontalGradient(
                                        listOf("#EF3A3F", "#FBC3C5").map { it.composeColor() }),
                                    shape = RoundedCornerShape(1.5.dp)
                                )
                                .align(Alignment.CenterHorizontally)
                        )
                    }
                }
            }
        }
    }

    //视频使用ViewModelStore等 vm隔离区
    @Composable
    fun Item(
        materialType: Int = 2, // 支持视频/图片加载属性tab切换
        photoId: Long = 0,
        topOrgId: Long = 0L,
        bossOrgId: Long? = null,// 员工使用的boosOrg相册的
        startTime: Long? = null, // 查询时间范围
        endTime: Long? = null,
        sourceType: Int? = null,
        totalVideoNum: Int = 0, // 视频库当前相册下的视频数量
        usablePicNum: Int = 0, // 视频库当前相册下的图片数量
        taskId: Long? = null,// 任务记录使用
        isMoveModel: Boolean = false,//是否处于移动模式下
        onCancelMove: () -> Unit = {},  //取消移动模式
        onUploadState: (uploadStatus: Boolean) -> Unit = {}
    ) {
        // Logs the move flag each time Item recomposes.
        Log.e("dsnx", "isMoveModel=" + isMoveModel)

        // 使用 remember 确保viewModelStoreOwner 实例在 Composition 生命周期中保持稳定
        val localViewModelStore = remember { ViewModelStore().anyMutableStateOf() } // 每个分页都有自己的ViewModelStore
        // A page that leaves composition, or goes with the fragment, releases its view models.
        DisposableEffect(Unit) { onDispose { localViewModelStore.value.clear() } }
        // remember has no key, so the same owner, and with it the same store, lives for as long as
        // this page stays in composition, even when its parameters change.
        val viewModelStoreOwner by remember {
            ItemViewModelStoreOwner(localViewModelStore).anyMutableStateOf<ViewModelStoreOwner>() // 自定义 ViewModelStoreOwner
        }

        // Any viewModel() lookup inside the page content resolves against this page's store, so
        // the video page and the image page each get their own view model instances.
        CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
            // The fragment is passed in so the page content can reach its methods. The upload and
            // cancel callbacks are forwarded unchanged to the caller's lambdas.
            AddStoreVideoPartItemContent(
                photoId = photoId,
                topOrgId = topOrgId,
                bossOrgId = bossOrgId,
                startTime = startTime,
                endTime = endTime,
                sourceType = sourceType,
                taskId = taskId,
                materialType = materialType,
                isMoveModel = isMoveModel,
                fragment = this@AddStoreVideoPartFragment,
                usablePicNum = usablePicNum,
                totalVideoNum = totalVideoNum,
                onUploadState = { onUploadState.invoke(it) },
                onCancelMove = {
                    onCancelMove.invoke()
                }
            )
        }

    }

    /**
     * 保存上传的视频/图片的变化，供统一使用
     */
    fun saveVideoPartChanged(
        vm: AddStoreVideoPartVM,
        activity: FragmentActivity,
        videoList: MutableList<VideoData>,
        uploadStatus: MutableState<String>,
        materialType: Int = 1
    ) {
        // An empty selection does nothing: no save, no result and no refresh.
        if (videoList.isNotEmpty()) {
            // Videos go to the view model's own save path with uploadStatus. That path sets no
            // result here, and the method returns before the image path.
            if (materialType == 1) {
                vm.saveVideoPartChanged(activity, videoList, uploadStatus)
                return
            }
            //多图的情况
            // Images pass through checkEncryption before saving: the duplicates it returns are left
            // out, and the last argument is how many that were, e.g. 5 sent and 3 returned gives 3.
            vm.checkEncryption(videoList).flatMap {
                // Items are compared by identity (===), so only the very objects returned by
                // checkEncryption are dropped, and an equal but separate copy is kept.
                val videoDataList = videoList.filter { item -> it.none { duplicate -> duplicate === item } }.toMutableList()
                // The third argument is the materialType of the page and the last is the number of
                // duplicates returned, for example 3.
                vm.saveImagePartChanged(
                    activity, videoDataList, materialType, it.size
                )
            }
                .lifecycleNor(lifecycle)
                .subscribe(object :
                    RequestObserver<JsonNode>(requireContext(), false, true) {

                    // optInt returns 0 when "total" is missing. With {"total":4} the count is 4,
                    // which startForResult then emits to its caller.
                    override fun onSucceed(data: JsonNode) {
                        // {"total":4}
                        val count = JSONObject(data.toString()).optInt("total")
                        // The count goes into the same resultData intent before updateResult adds
                        // RESULT_DATA, so the caller receives both extras.
                        setResult(
                            Activity.RESULT_OK, resultData.putExtra("count", count)
                        )
                        vm.getVideoPartList(false, materialType)
                        actVM.statisData()//更新视频数量
                        updateResult() //通知上级页面刷新
                    }

                    override fun onError(code: Int, msg: String) {
                        // Code 900000 still refreshes the list and the counts and marks the
                        // result, but leaves count out. Other codes do nothing here, and
                        // super.onError is not called.
                        if (code == 900000) {
                            vm.getVideoPartList(false, materialType)
                            actVM.statisData()//更新视频数量
                            updateResult()
                        }
                    }

                })
        }
    }

    /**
     * Looks up the titleBar view in the activity's root view. If the root or the view is missing,
     * the safe calls skip the change.
     */
    private fun hideTitleBar() {
        requireActivity().getRootView()?.findViewById<View>(com.briralia.fmzj.R.id.titleBar)?.visibility =
            getVisible(false)
    }

    /**
     * 从总部视频库选择视频
     */
    fun addVideoFromHeadquarters(vm: AddStoreVideoPartVM, materialType: Int) {

        // Opens the headquarters library with this album's topOrgId, photoId, the page's
        // materialType and taskId, and observes the result while the fragment's lifecycle allows.
        SelectHQVideoBankFragment.start(
            requireActivity(),
            vm.topOrgId.value,
            vm.photoId,
            materialType,
            vm.taskId
        )
            .lifecycleNor(lifecycle)
            .subscribe(object : BaseObserver<ActivityResultInfo>() {
                override fun fire(value: ActivityResultInfo) {
                    super.fire(value)
                    // Only a result carrying RESULT_DATA counts as a selection. A cancel or an
                    // intent without it leaves the page unchanged.
                    if (value.data != null && value.data!!.hasExtra("RESULT_DATA")) {
                        updateResult()
                        // When the shared static cache holds a selection, it is sent through
                        // changeVideo and the refresh runs in its callback. Otherwise the list and
                        // the counts are reloaded at once. onDestroy clears the cache.
                        if (AddStoreVideoPartVM.headVideoPartCacheList != null) {
                            AddStoreVideoPartVM.headVideoPartCacheList?.let {
                                vm.changeVideo(
                                    requireActivity(),
                                    AddShopVideoReq(
                                        vm.photoId,
                                        headVideoPartCacheList = it,
                                        materialType = materialType,
                                        sourceType = vm.sourceType,
                                        taskId = vm.taskId
                                    )
                                ) {
                                    vm.getVideoPartList(false, materialType)
                                    actVM.statisData()
                                }
                            }
                        } else {
                            vm.getVideoPartList(false, materialType)
                            actVM.statisData()
                        }
                    }
                }
            })
    }

    //往视频库添加视频 手机本地上传
    fun addVideoFromPhone(
        activity: FragmentActivity,
        materialType: Int, //支持手机视频/图片上传
        sourceType: Int? = null,
        onSuccess: (mutableList: MutableList<VideoData>) -> Unit
    ) {
        // materialType 1 opens the gallery for videos, and any other value opens it for images.
        val selector = PictureSelector.create(this).run {
            if (materialType == 1)
                openGallery(SelectMimeType.ofVideo())
            else
                openGallery(SelectMimeType.ofImage())
        }
        // There is no limit on how many items can be picked. Recording stops at 300 seconds, only
        // videos of 2 to 300 seconds are listed, and the file-size filter is 512000.
        // AddVideoFromPhoneCallback receives the picks and hands them to onSuccess.
        selector.setImageEngine(GlideEngine.createGlideEngine()) //不需要压缩/裁剪
            .setSelectorUIStyle(
                PictureSelectorStyle().setMainColorStyle(requireContext())
            )
            .setMaxSelectNum(Int.MAX_VALUE)
            .setMaxVideoSelectNum(Int.MAX_VALUE)
            .setRecordVideoMaxSecond(300) //录像最大300秒
            .setFilterVideoMaxSecond(300)
            .setFilterVideoMinSecond(2)
            .setFilterMaxFileSize(512000L)
            .forResult(AddVideoFromPhoneCallback(activity, sourceType, onSuccess)) // 结果回调
    }

    /** The add-material action of a page: from headquarters' library (true) or from the phone (false). */
    fun addVideoPartAction(vm: AddStoreVideoPartVM, materialType: Int): (Boolean) -> Unit = { fromHeadquarters ->
        if (fromHeadquarters) {
            // The headquarters path refreshes on its own once the selector returns.
            addVideoFromHeadquarters(vm, materialType)
        } else {
            // The phone picks are saved through saveVideoPartChanged with the view model's own
            // uploadStatus state.
            addVideoFromPhone(requireActivity(), materialType, vm.sourceType) {
                saveVideoPartChanged(vm, requireActivity(), it, vm.uploadStatus, materialType)
            }
        }
    }

    /**
     * The layout provides the ComposeView that initView fills through ActComposeBinding.
     */
    override fun layoutId(): Int {
        return R.layout.act_compose
    }


    /**
     * Both cleanups act on state held by the AddStoreVideoPartVM class rather than by this
     * instance. Clearing the cache stops a later page from reusing this page's headquarters
     * selection, and the upload callback registered for this photoId is dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 及时释放
        AddStoreVideoPartVM.headVideoPartCacheList = null
        AddStoreVideoPartVM.uploadThread.callBacks.remove(actVM.photoId)
    }
}
