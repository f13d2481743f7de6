/*
 * Shows headquarters materials as a paged Compose list loaded through HttpApiService, and lets the
 * user tick some before confirming. Three remembered states drive it: list gathers every page
 * loaded so far, chosen holds the ticked items, and total is the server's result count. The
 * load-more row shows only while list is shorter than total. The next page number comes from
 * list.size, not from a stored counter. The picked items travel back through a static field on
 * AddStoreVideoPartVM, and the result Intent only carries the RESULT_DATA key.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.vm.AddStoreVideoPartVM
import com.briralia.handshop.composelib.component.noRippleClick
import com.briralia.handshop.ext.rememberGlidePainter
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.release_marketing.components.CheckBox
import com.briralia.handshop.utils.composePaint
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.request
import com.briralia.handshop.utils.startWithSampleActResult
import io.reactivex.Observable

/**
 * Headquarters' material library, to add from to an album: the user ticks materials (those the album has
 * already can't be ticked); 确定 leaves them in AddStoreVideoPartVM.headVideoPartCacheList and hands back
 * RESULT_DATA.
 */
class SelectHQVideoBankFragment : BaseComposeFragment() {

    @Composable
    override fun setContentView() {
        // requireArguments throws when the fragment has no arguments; start always supplies a
        // bundle.
        val args = requireArguments()
        // remember keeps these states across recompositions only; they are not saved with the
        // fragment's state.
        val list = remember { mutableStateListOf<VideoData>() }
        val chosen = remember { mutableStateListOf<VideoData>() }
        // total stays 0 until the first answer arrives, so the load-more row stays hidden until
        // then.
        var total by remember { mutableStateOf(0) }
        fun load() {
            // The page asked for is list.size / PAGE_SIZE + 1, so it only advances once a full
            // page of 50 has been added: with 100 items loaded it asks for page 3.
            HttpApiService.api.topShopVideoList(
                args.getLong("topOrgId"), args.getLong("photoId"), args.getInt("materialType"), list.size / PAGE_SIZE + 1, PAGE_SIZE
            ).request().lifecycleNor(lifecycle).subscribe(object : BaseObserver<PageInfo<List<VideoData>>>(requireContext()) {
                // Each successful answer replaces total and appends its items; the state list
                // change recomposes the LazyColumn.
                override fun fire(value: PageInfo<List<VideoData>>) {
                    total = value.resultCount
                    list.addAll(value.data)
                }
            })
        }
        // LaunchedEffect keyed on Unit runs once when the content enters composition, not on each
        // recomposition, so the first page is requested once.
        LaunchedEffect(Unit) { load() }
        Column {
            LazyColumn(Modifier.weight(1f)) {
                items(list) { item ->
                    val toggle = { selected: Boolean -> if (selected) chosen.add(item) else chosen.remove(item) }
                    // Materials already in the album (isAdd true) ignore row taps, so they can
                    // never enter chosen.
                    Row(
                        Modifier.fillMaxWidth().noRippleClick { if (!item.isAdd.isTrue()) toggle(item !in chosen) }.padding(12.dp, 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            rememberGlidePainter(item.getVideoCoverUrlCompat(), 0.dp), null, Modifier.size(60.dp),
                            contentScale = ContentScale.Crop
                        )
                        // An empty copyWriting falls back to 素材 followed by the id, for example
                        // 素材42.
                        Text(item.copyWriting.ifEmpty { "素材${item.id}" }, Modifier.weight(1f).padding(horizontal = 12.dp))
                        if (item.isAdd.isTrue()) {
                            Text("已添加")
                        } else {
                            // Both the checkbox and the row go through toggle, so chosen stays the
                            // single record of what is ticked.
                            CheckBox(
                                imageIds = R.drawable.fx_yixuan.composePaint() to R.drawable.fx_weixuan.composePaint(), size = 20.dp,
                                selected = item in chosen, onCheckedChanged = { toggle(it) },
                            ) {}
                        }
                    }
                }
                // With total 120 and 100 items loaded the row shows; once page 3 appends 20 more,
                // 120 < 120 fails and the row goes away.
                if (list.size < total) {
                    item { Text("加载更多", Modifier.fillMaxWidth().noRippleClick { load() }.padding(16.dp)) }
                }
            }
            // The button is enabled only while at least one material is ticked, and its label
            // shows the count.
            Button({
                // toList makes a plain copy, so the cache no longer follows the state list after
                // the screen closes.
                AddStoreVideoPartVM.headVideoPartCacheList = chosen.toList()
                setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_DATA", ""))
                finish()
            }, Modifier.fillMaxWidth().padding(16.dp), enabled = chosen.isNotEmpty()) { Text("确定（${chosen.size}）") }
        }
    }

    companion object {
        /**
         * This value serves as both the page size sent and the divisor that derives the page
         * number.
         */
        private const val PAGE_SIZE = 50

        /**
         * Opens the screen in the sample container under the title 总部素材库 and emits its activity
         * result; setContentView reads topOrgId, photoId and materialType back from this bundle.
         */
        fun start(
            activity: FragmentActivity, topOrgId: Long, photoId: Long, materialType: Int, taskId: Long? = null
        ): Observable<ActivityResultInfo> =
            SelectHQVideoBankFragment::class.java.startWithSampleActResult(
                activity, "总部素材库",
                bundleOf("topOrgId" to topOrgId, "photoId" to photoId, "materialType" to materialType, "taskId" to taskId)
            )
    }
}
