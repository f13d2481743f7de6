/*
 * Renders a styled preview of a short-video script inside a caller's ConstraintLayoutScope. The
 * video preview sits underneath, with an optional title and an optional caption placeholder
 * layered over it. A left-aligned text block with handle, description, topics and music line is
 * pinned to the top-left. Each call to invoke clears the scope before creating its guideline and
 * references, so it must run inside the ConstraintLayout content that owns the scope. Null script
 * fields fall back to fixed placeholder strings.
 */
package com.briralia.handshop.blast_store.view.creative_manage

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.briralia.handshop.R
import com.briralia.handshop.blast_store.view.video_preview.VideoPreview
import com.briralia.handshop.composelib.ext.composeColor
import com.briralia.handshop.modle.VideoScriptInfo
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.utils.composeColor
import com.briralia.handshop.utils.composePaint
import com.briralia.handshop.utils.StringUtil

/**
 * 预览4
 */
class CreativeDouyinStylePreview(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val preview: CreativePreview,
    private val info: VideoScriptInfo
) {
    @Composable
    operator fun invoke() {
        // Clears earlier helpers and references in the scope so this composition starts from a
        // fresh set; the guideline and refs below must be created after it.
        scope.reset()
        // Horizontal guideline placed at this fraction of the layout height, measured from the
        // top; the caption placeholder hangs from it.
        val anchor = scope.createGuidelineFromTop(0.5947368f)
        // Composed before the overlays, so the texts composed later are drawn above it.
        VideoPreview().ItemShow(preview.prevData, false)
        val (reference) = scope.createRefs()
        val list = remember { mutableStateListOf<Any>() }
        // The title shows only when the style list has at least one entry; the entries become
        // lines of a platform TextView filling the whole area, e.g. ["A","B"] shows A above B.
        if (!info.titleStyle.isNullOrEmpty()) {
            //标题
            AndroidView(
                factory = { context -> TextView(context) },
                modifier = Modifier.fillMaxSize(),
                update = { view -> view.text = info.titleStyle?.joinToString("\n") ?: "" }
            )
        }
        // The caption placeholder needs both the aside flag and non-empty aside text; its fixed
        // text is shown whatever the aside content is.
        if (info.showAside.isTrue()) {
            if (!info.asideTextObject.isNullOrEmpty()) {
                //旁白
                val constrainBlock: ConstrainScope.() -> Unit = remember(anchor) {
                    { top.linkTo(anchor) }
                }
                // The constrain block is remembered per guideline, so the same lambda is reused
                // while the anchor is unchanged; it ties the text's top to the guideline.
                Text(
                    text = "这里是字幕展示位置",
                    modifier = with(scope) { Modifier.constrainAs(reference, constrainBlock) },
                    color = "#FFFFFF".composeColor(),
                    fontSize = 24.sp
                )
            }
        }
        // Anchored to the parent's top and start; the extra end padding narrows the text width by
        // 80dp on the right, on top of the 11dp side padding.
        Column(
            with(scope) {
                Modifier
                    .padding(horizontal = 11.dp, vertical = 15.dp)
                    .padding(end = 80.dp)
                    .fillMaxWidth()
                    .constrainAs(createRef()) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "@视频样例",
                color = R.color.white.composeColor(),
                fontSize = 16.sp
            )
            // Description and topics are each capped at two lines with an ellipsis; a null value
            // shows the placeholder word instead.
            Text(
                text = info.describeText ?: "描述",
                color = R.color.white.composeColor(),
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier.padding(top = 6.5.dp, bottom = 5.dp)
            )
            Text(
                text = info.topics ?: "话题",
                color = R.color.white.composeColor(),
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Row(
                modifier = Modifier.padding(top = 6.5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = R.drawable.img_creative_preview_tiktok.composePaint(),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 10.dp),
                )
                // The music title is URL-decoded first; the placeholder applies when the decoded
                // result is null.
                Text(
                    text = StringUtil.urlDecoded(info.musicTitle) ?: "我们相约在不久的将来 - @林小北",
                    color = R.color.white.composeColor(),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }


        }
    }
}
