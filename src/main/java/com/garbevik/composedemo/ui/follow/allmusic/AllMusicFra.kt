/*
 * Shows a searchable, category-filtered music list in a fragment, lets the user pick one track,
 * and returns it to the caller as an activity result. start packs an optional template id and a
 * preselected track into the arguments, and setContentView copies them into the fragment-scoped
 * AllMusicVM. AllMusicPage observes the view model's LiveData for the list, the selection, the
 * refresh code and the categories, and draws a search field, category tabs, a pull-to-refresh list
 * and a confirm button. The first load runs from a DisposableEffect. Typing, search, tab clicks,
 * refresh and load-more each call back into the view model. On confirm, a track without a valid id
 * is uploaded first, and then the result is set and the activity finished.
 */
package com.garbevik.composedemo.ui.follow.allmusic

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.garbevik.composedemo.ui.follow.SmartSwipeRefresh
import com.garbevik.composedemo.ui.follow.SmartSwipeStateFlag
import com.garbevik.composedemo.ui.follow.rememberSmartSwipeRefreshState
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.fmzj.R
import com.briralia.handshop.compose_component.MTextFieldObject
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.composelib.ext.annotatedString.withStyle
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.briralia.handshop.douyin_followed.ui.common.NoDataView
import com.briralia.handshop.ext.getLongOrNull
import com.briralia.handshop.ext.ob
import com.briralia.handshop.ext.toJsonObject
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.isValid
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.ColorUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.request
import com.briralia.handshop.utils.startWithSampleActResult
import com.briralia.handshop.utils.timeFormat
import io.reactivex.Observable

/**
 * 全部音乐
 * */
class AllMusicFra : BaseComposeFragment() {

    /**
     * One view model per fragment. It is passed into the composables and is also read directly
     * through this property by MusicItem, so both see the same state.
     */
    val vm by viewModels<AllMusicVM>()

    /**
     * These assignments sit in a composable body, so they run each time this function composes,
     * not once per fragment. Any recomposition here would write the argument selection back into
     * vm.selected.
     */
    @Composable
    override fun setContentView() {

        // The safe cast gives null when "data" is absent or holds another type, which leaves no
        // preselected track.
        vm.selected.value = requireArguments().getSerializable("data") as? TemplateMusic

        // The key "ID" must match the one start writes. start only puts it when templateId is
        // non-null, so an absent key is possible and leads to a null templateId.
        vm.templateId = requireArguments().getLongOrNull("ID")
        AllMusicPage(vm = vm)

    }

    companion object {
        /**
         * Both argument keys are optional and match those read in setContentView. The returned
         * Observable delivers the ActivityResultInfo produced when this screen finishes, with
         * "全部音乐" passed as the title.
         */
        fun start(context: FragmentActivity, templateId: Long? = null, selected: TemplateMusic? = null): Observable<ActivityResultInfo> =
            startWithSampleActResult(AllMusicFra::class.java, context, "全部音乐", bundleOf().apply {
                if (templateId != null) putLong("ID", templateId)
                if (selected != null) putSerializable("data", selected)
            })
    }

    /**
     * vm.release runs on every stop, before super.onStop. Whatever it holds is therefore let go
     * whenever the screen leaves view, not only when the fragment is destroyed.
     */
    override fun onStop() {
        vm.release()
        super.onStop()
    }

    @Composable
    fun AllMusicPage(vm: AllMusicVM) {
        val context = LocalContext.current
        // The empty initial list makes NoDataView show until the view model posts its first data.
        val data by vm.data.observeAsState(initial = arrayListOf())
        val selected by vm.selected.observeAsState()
        val swipeState = rememberSmartSwipeRefreshState()
        // The integer code starts at 0, which resets both swipe flags. The when block below maps
        // the other codes to flags.
        val refreshState by vm.refreshState.observeAsState(0)
        val tabs by vm.categoryData.observeAsState(initial = arrayListOf())
        // The search text lives only in this composition, not in the view model, so it is lost if
        // the page leaves composition.
        var searchText by remember { mutableStateOf("") }

        Column(modifier = Modifier.background(Color.White)) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 15.dp, end = 15.dp)
                    .background(
                        composeColor(R.color.back_ground_f8f8f8),
                        RoundedCornerShape(3.dp)
                    ), contentAlignment = Alignment.CenterStart
            ) {

                Image(
                    painter = painterResource(id = R.drawable.icon_souuo1), contentDescription = "",
                    modifier = Modifier
                        .padding(start = 11.dp)
                        .size(14.5f.dp)
                )

                val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
                // The IME search action repeats the query with the trimmed text. It does not wait
                // for a change.
                val keyboardActions = KeyboardActions(onSearch = {
                    vm.getMusic(context, keyWord = searchText.trim())
                })

                // Each edit requests music with the trimmed text, so typing "ab" sends two
                // requests, one for "a" and then one for "ab". Only an empty-to-empty change is
                // skipped.
                MTextFieldObject.MTextField(
                    value = searchText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(35.dp)
                        .padding(start = 30.dp),
                    emptyHint = buildAnnotatedString {
                        withStyle("请输入音乐名称", SpanStyle(color = composeColor(R.color.gray_aaaaaa), fontSize = 14.sp))
                    },
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true,
                    maxLines = 1,
                    onValueChange = {

                        if (searchText.isEmpty() && it.isEmpty()) return@MTextField
                        searchText = it
                        vm.getMusic(context, keyWord = searchText.trim())

                    }
                )
            }

            // 分割line
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .height(10.dp))

            // tab
            if (!tabs.isNullOrEmpty() && tabs.size > 1) {
                // Categories appear only when there are at least two. MusicTab repeats this check
                // itself.
                MusicTab(vm = vm, tabs = tabs)
                Spacer(modifier = Modifier.height(15.dp))
            }

            // list
            if (data.isNullOrEmpty()) {
                // With an empty list, NoDataView takes the place of both the list and the confirm
                // button, so nothing can be confirmed.
                NoDataView()
            } else {

                // This block runs during composition. Code 0 resets both flags, 2 and 5 mark
                // refresh success or error, 3 and 6 mark load-more success or error, and 4 marks
                // refresh success with no more data. Any other code leaves both flags as they
                // were.
                when (refreshState) {
                    0 -> {
                        swipeState.setRefreshFlag(SmartSwipeStateFlag.IDLE)
                        swipeState.setLoadMoreFlag(SmartSwipeStateFlag.IDLE)
                    }
                    2 -> {
                        swipeState.setRefreshFlag(SmartSwipeStateFlag.SUCCESS)
                    }
                    3 -> {
                        swipeState.setLoadMoreFlag(SmartSwipeStateFlag.SUCCESS)
                    }
                    5 -> {
                        swipeState.setRefreshFlag(SmartSwipeStateFlag.ERROR)
                    }
                    6 -> {
                        swipeState.setLoadMoreFlag(SmartSwipeStateFlag.ERROR)
                    }
                    4 -> {
                        swipeState.setRefreshFlag(SmartSwipeStateFlag.SUCCESS)
                        swipeState.setLoadMoreFlag(SmartSwipeStateFlag.NO_MORE_DATA)
                    }
                    else -> {
                    }
                }

                // Pull-to-refresh calls getMusic without a keyword argument, and load-more passes
                // loadMore = true. The weight lets the list take the height left over between the
                // tabs and the confirm button.
                SmartSwipeRefresh(
                    modifier = Modifier.fillMaxSize().weight(1f),
                    refreshListener = {
                        vm.getMusic(context)
                    },
                    loadMoreListener = {
                        vm.getMusic(context, loadMore = true)
                    },
                    state = swipeState,
                    swipeEnable = true,
                    loadMoreEnable = true,
                    header = {
                        swipeHeader(swipeState)
                    },
                    footer = {
                        swipeFooter(swipeState)
                    },
                ) {
                    // The fragment itself is passed as the context here, not the Compose
                    // LocalContext read above.
                    swipeContent(data = data, context = this@AllMusicFra, selectItem = selected, vm = vm)
                }

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(15.dp)) {

                    Text(
                        text = "确认",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFFF23F44),
                                        Color(0xFFFC6B3F)
                                    )
                                )
                            )
                            .wrapContentHeight()
                            .noRippleClick {
                                // With nothing selected, the click only shows a toast and returns
                                // before any request is made.
                                selected ?: return@noRippleClick ViewUtils.showToast("请选择音乐")
                                // 没有有效 id 的音乐先上传，再带回结果
                                Observable.just(true)
                                    .flatMap {
                                        // An invalid id triggers addMusic. The response is turned
                                        // into a string, parsed as JSON, and its musicId is
                                        // written into the selected object in place. That is the
                                        // same instance vm.selected holds. If parsing yields null,
                                        // the id becomes null.
                                        if (!selected?.id.isValid()) {
                                            HttpApiService.api.addMusic(selected).request().map {
                                                selected?.id = it.toString().toJsonObject()?.optLong("musicId")
                                                selected
                                            }
                                        } else {
                                            // A track that already has a valid id skips the upload
                                            // and is wrapped straight into an Observable.
                                            selected.ob
                                        }
                                    }
                                    .lifecycleNor(lifecycle)
                                    .subscribe {
                                        // The result uses the same "data" key as the input
                                        // arguments and carries the track, with its id already
                                        // updated if an upload took place.
                                        val intent = Intent().apply {
                                            putExtra("data", selected)
                                        }
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                            },
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .height(10.dp))
        }

        // Keyed on Unit, the first load runs once when this page enters composition and not on
        // recomposition; nothing is undone on dispose.
        DisposableEffect(Unit) {
            // Categories are requested before the first music load. Both calls use the context
            // captured from LocalContext.
            vm.getCategory(context)
            vm.getMusic(context, true)
            onDispose {
            }
        }

    }

    /**
     * The tab index is local state starting at 0. It is not read from the view model, so a freshly
     * composed row always highlights the first category.
     */
    @Composable
    fun MusicTab(vm: AllMusicVM, tabs: List<String>) {
        val context = LocalContext.current
        if (tabs.isEmpty() || tabs.size == 1) return
        var currentIndex by remember { mutableStateOf(0) }
        // The reflection tweak runs on every composition of MusicTab, and its Result is discarded.
        initTabMinWidthHacking()
        // The 15dp indicator bar is centred inside its tab by offsetting it half the leftover
        // width. For a 75dp tab the offset is (75 - 15) / 2 = 30dp.
        ScrollableTabRow(
            selectedTabIndex = currentIndex,
            modifier = Modifier
                .zIndex(10f)
                .background(color = Color.White)
                .height(45.dp),
            backgroundColor = Color.White,
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                Box(
                    Modifier
                        .tabIndicatorOffset(tabPositions[currentIndex])
                        .wrapContentSize(Alignment.BottomStart)
                        .offset(x = ((tabPositions[currentIndex].width - 15.dp) / 2))
                        .width(15.dp)
                        .height(2.dp)
                        .background(composeColor(R.color.red_f0142d), shape = CircleShape)
                )
            },
            divider = {},
            tabs = {
                tabs.forEachIndexed { index, name ->
                    Tab(
                        selected = index == currentIndex,
                        onClick = {
                            currentIndex = index
                            vm.changeCategory(context, name)
                        }) {
                        // The active tab's text uses the red colour, matching the indicator, and
                        // every other tab uses the dark colour.
                        Text(
                            text = name,
                            fontSize = 14.sp,
                            modifier = Modifier.padding(15.dp, 10.dp),
                            color = Color(ColorUtil.getColor(if (index == currentIndex) R.color.red_f0142d else R.color.black_222222))
                        )
                    }
                }
            }
        )

    }

    // 反射把 ScrollableTabRow 的最小 Tab 宽度改为 0，失败时忽略
    fun initTabMinWidthHacking(): Result<Unit> = runCatching {
        // runCatching turns any reflection exception into a failed Result. The tab row then keeps
        // its default minimum width.
        hackTabMinWidth()
    }

    /**
     * The field is a static top-level property of TabRowKt, so set receives a null receiver. The
     * value 0.0f is a raw float because a Dp is stored as a Float. A missing field throws here and
     * is caught by the caller.
     */
    private fun hackTabMinWidth() {
        val field = Class.forName("androidx.compose.material.TabRowKt")
            .getDeclaredField("ScrollableTabRowMinimumTabWidth")
        field.isAccessible = true
        field.set(null, 0.0f)
    }

    /**
     * The check box image and the red title colour both follow the selected flag.
     */
    @Composable
    fun MusicItem(item: TemplateMusic, selected: Boolean, modifier: Modifier = Modifier) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            Image(painter = painterResource(
                id = if (selected) R.drawable.img_check_box_checked else R.drawable.img_check_box_nor
            ), contentDescription = "", modifier = Modifier.size(17.dp))

            val context = LocalContext.current

            Box(modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp), contentAlignment = Alignment.TopStart) {
                Column(modifier = Modifier.wrapContentWidth()) {

                    Row(modifier = Modifier.padding(bottom = 2.5f.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(text = item.title ?: "",
                            modifier = Modifier.weight(1f, false).padding(end = 5.dp),
                            color = Color(selected.judge(
                                ColorUtil.getColor(R.color.red_f0142d),
                                ColorUtil.getColor(R.color.black_222222)
                            )),
                            fontSize = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The playing animation shows only on the row whose link equals the view
                        // model's current path while playback is active. Tapping it calls vm.play
                        // with that link.
                        if (vm.viewStates.isPlaying && vm.viewStates.path == item.link) {
                            // GIF 解码：API 28 及以上用 ImageDecoder
                            val imageLoader = ImageLoader.Builder(context)
                                .components {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        add(ImageDecoderDecoder.Factory())
                                    } else {
                                        add(GifDecoder.Factory())
                                    }
                                }
                                .build()
                            // The animated resource is loaded through the decoder-equipped loader
                            // built just above. A plain painterResource would not use that loader.
                            Image(
                                painter = rememberAsyncImagePainter(R.drawable.ic_playing, imageLoader),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(14.dp)
                                    .noRippleClick {
                                        vm.play(item.link)
                                    }
                            )
                        }
                    }

                    Text(
                        text = StringBuffer().apply {
                            // An author is followed by " | ", and a missing author contributes
                            // nothing.
                            append(item.author?.let { "$it | " } ?: "")
                            // The duration is multiplied by 1000 before formatting, so 95 reaches
                            // timeFormat as 95000 with the pattern mm:ss. A null duration gives an
                            // empty string.
                            append(item.duration?.let { (it * 1000).timeFormat("mm:ss") } ?: "")
                        }.toString(),
                        color = Color(0xFF888888),
                        fontSize = 12.sp,
                    )
                }
            }


        }
    }
}
