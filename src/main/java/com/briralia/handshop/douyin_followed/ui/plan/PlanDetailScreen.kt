/*
 * Builds the follow-shoot plan screen as a fragment. It reads the plan id from its arguments,
 * loads the plan through PlanDetailVM and redraws from the view model's Compose state. A failed
 * load shows a single cached block in place of the list; otherwise PlanDetailPageLazyColumn builds
 * the list from the view model and this fragment. The header opens EntrustDetail through local
 * state. Each running template's button goes to the view model, which reloads the plan when the
 * template screen reports back.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import coil.compose.AsyncImage
import com.briralia.fdtx.base.BaseComposeFragment
import com.briralia.handshop.R
import com.briralia.handshop.compose_component.CommonTitle
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.entity.PlanEntity
import com.briralia.handshop.douyin_followed.ui.common.Show
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.timeFormat

/**
 * A follow-shoot plan: its header, one row per template to shoot after, and a footer
 * (PlanDetailPageLazyColumn). Not in PlanDetail.kt: that file's ComposableSingletons are kept by hand.
 */
class PlanDetail : BaseComposeFragment() {
    /**
     * Scoped to this fragment, so the loaded plan survives a configuration change.
     */
    private val vm by viewModels<PlanDetailVM>()

    @Composable
    override fun setContentView() {
        val context = LocalContext.current
        // Runs each time the screen enters composition. planId is set before load because the
        // request reads it; left unset, it stays 0.
        LaunchedEffect(Unit) {
            vm.planId = requireArguments().getLong(PLAN_ID)
            vm.load(context)
        }
        Column(Modifier.fillMaxSize().background(Color(0xFFF8F8F8))) {
            // Before the first load the plan is an empty PlanEntity, so the title falls back to
            // the default text.
            CommonTitle(vm.plan.value.name ?: "跟拍计划") { finish() }
            // failed swaps the whole list for one lazy item, and Show(this) passes that item's
            // LazyItemScope to the cached block.
            if (vm.failed.value) {
                LazyColumn(Modifier.weight(1f)) { item { `ComposableSingletons$PlanDetailKt`.lambda_1.Show(this) } }
            } else {
                // As in the failed branch, weight 1f gives the list all the height below the
                // title; the column scope is passed on as well.
                LazyColumn(Modifier.weight(1f), content = PlanDetailPageLazyColumn(vm, vm.plan, this@PlanDetail, this))
            }
        }
    }

    /** One template of [plan]: its cover, name and use count, and "去跟拍" while the plan runs. */
    @Composable
    fun TemplateItemView(plan: PlanEntity, item: CaptureListResp, vm: PlanDetailVM) {
        // A null endTime counts as never ending. An endTime one second before now marks the
        // template ended, which greys its button and disables it. The check runs on each
        // recomposition, not on a timer.
        val ended = (plan.endTime ?: Long.MAX_VALUE) < System.currentTimeMillis()
        Row(Modifier.fillMaxWidth().background(Color.White).padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                ImageProxy.makeHttpUrl(item.demoCoverUrl), null,
                Modifier.size(60.dp, 80.dp).clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop
            )
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                Text(item.name ?: "", color = Color(0xFF222222), fontSize = 15.sp)
                Spacer(Modifier.height(6.dp))
                Text("已使用${item.usedCount ?: 0}次", color = Color(0xFF888888), fontSize = 12.sp)
            }
            // Both branches pass a Brush, the ended one a two-stop gradient of a single grey, so
            // background always gets the same type. Padding comes after clickable, so the tap area
            // includes it.
            Text(
                if (ended) "已结束" else "去跟拍",
                Modifier.width(72.dp).clip(RoundedCornerShape(50))
                    .background(if (ended) Brush.horizontalGradient(listOf(Color.LightGray, Color.LightGray))
                    else Brush.horizontalGradient(listOf(Color(0xFFF23F44), Color(0xFFFC6B3F))))
                    .clickable(enabled = !ended) { vm.follow(requireActivity(), item) }
                    .padding(vertical = 6.dp),
                color = Color.White, fontSize = 13.sp, textAlign = TextAlign.Center
            )
        }
    }

    companion object {
        private const val PLAN_ID = "planId"

        /**
         * Puts planId under PLAN_ID, the key setContentView reads back through requireArguments; a
         * missing key reads as 0.
         */
        fun start(activity: Activity, planId: Long) =
            PlanDetail::class.java.startCommon(activity, bundleOf(PLAN_ID to planId))
    }
}

/** The plan's header: name, time, requirement, the user's works in it, and its entrust (EntrustDetail). */
@Composable
fun PlanDetailHeader(planState: State<PlanEntity>) {
    // Reading the state's value here makes the header recompose whenever the view model replaces
    // the plan.
    val plan = planState.value
    // Whether the dialog shows is kept only in this composition, so leaving the screen resets it
    // to hidden.
    var showEntrust by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().background(Color.White).padding(15.dp)) {
        Text(plan.name ?: "", color = Color(0xFF222222), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // A missing start or end date leaves its side of the range blank around the tilde.
        Text(
            "活动时间：${plan.startTime?.timeFormat("yyyy-MM-dd") ?: ""} ~ ${plan.endTime?.timeFormat("yyyy-MM-dd") ?: ""}",
            color = Color(0xFF555555), fontSize = 13.sp
        )
        // The !! holds because the check just before it excludes null.
        if (!plan.content.isNullOrEmpty()) Text(plan.content!!, Modifier.padding(top = 6.dp), color = Color(0xFF555555), fontSize = 13.sp)
        Row(Modifier.padding(top = 6.dp)) {
            Text("已完成作品${plan.opusNum ?: 0}条", Modifier.weight(1f), color = Color(0xFFF23F44), fontSize = 13.sp)
            // The link shows only for an entrusted plan, that is, one with a non-empty
            // entrustOrgName.
            if (!plan.entrustOrgName.isNullOrEmpty()) {
                Text("委托详情 >", Modifier.clickable { showEntrust = true }, color = Color(0xFF3377FF), fontSize = 13.sp)
            }
        }
    }
    // The header emits two siblings, the card and a 10 dp gap, into whatever layout calls it.
    Spacer(Modifier.height(10.dp))
    // Dismissing resets the flag, which removes the dialog on the next recomposition.
    if (showEntrust) EntrustDetail(plan) { showEntrust = false }
}

/** The end of the plan's list. */
@Composable
fun PlanDetailFooter(@Suppress("UNUSED_PARAMETER") column: ColumnScope) {
    // column goes unused; the width and the centring come from the modifier and textAlign.
    Text(
        "—— 已经到底了 ——", Modifier.fillMaxWidth().padding(20.dp),
        color = Color(0xFFBBBBBB), fontSize = 12.sp, textAlign = TextAlign.Center
    )
}

/** What a plan without templates shows. */
@Composable
fun ListEmptyUI() {
    Column(Modifier.fillMaxWidth().background(Color.White).padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(R.mipmap.ic_noactivity), null, Modifier.size(100.dp))
        Text("暂无跟拍模板", Modifier.padding(top = 10.dp), color = Color(0xFF888888), fontSize = 14.sp)
    }
}
