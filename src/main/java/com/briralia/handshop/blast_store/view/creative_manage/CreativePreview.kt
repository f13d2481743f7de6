/*
 * Renders a full-screen black preview of a video script, showing its title above a width-filling
 * preview image, both centred on screen. Main lays this out with a ConstraintLayout holding one
 * constrained Column; it reads only the title and styleInfo.preImgUrl from the VideoScriptInfo it
 * is given.
 */
package com.briralia.handshop.blast_store.view.creative_manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.briralia.handshop.R
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.route.BlastStoreNavHost
import com.briralia.handshop.blast_store.view.BizanImage
import com.briralia.handshop.blast_store.view.BizanText
import com.briralia.handshop.ext.ComposeExt
import com.briralia.handshop.modle.AsideTextInfo
import com.briralia.handshop.modle.StyleInfo
import com.briralia.handshop.modle.VideoScriptInfo
import com.briralia.handshop.utils.JacksonUtil
import com.briralia.handshop.utils.composeColor

class CreativePreview {

    /**
     * Parsed from the embedded JSON literal into a VideoData each time a CreativePreview is
     * constructed; Main does not read it.
     */
    val prevData = JacksonUtil.readValue(
        """{"id":1183,"videoUrl":"https://cdn.example/app/video/works_temp_video.mp4","coverUrl":"https://media.example/goods/video/douyin_cut/6300_bf058357acd6684646a04e30918513d8/6300.mp4?x-oss-process=video/snapshot,t_10000,m_fast","duration":7000,"title":"水电费是非得失大师","type":1,"createTime":1676343330780,"showPopover":false}""",
        VideoData::class.java
    )

    // 预览图片
    private val preImg =
        "https://cdn.example/goods/bizan/94934/images/1677577072648-ff944efb-db93-4c3d-9f65-77b58aa67ba18643.png"


    /**
     * Calling Main with no argument shows a placeholder script titled 预览标题 whose preview image is
     * preImg; the textX, textY and narration entries of that default are not read by this layout.
     */
    @Composable
    fun Main(
        // 没有就用默认数据
        info: VideoScriptInfo = VideoScriptInfo(
            title = "预览标题",
            styleInfo = StyleInfo(textX = 100f, textY = 1000f, preImgUrl = preImg),
            asideTextInfoList = mutableListOf(AsideTextInfo() /*旁白*/) as ArrayList<AsideTextInfo>,
        )
    ) {
        val nav = BlastStoreNavHost.getLocalNav()
        val fa = ComposeExt.getFraAct(LocalContext)

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(color = composeColor(R.color.black))
        ) {
            // The single reference ties the preview Column to the layout's constraints.
            val prevRef = createRef()

            // 预览区域
            Column(modifier = Modifier
                .padding(horizontal = 26.dp)
                .constrainAs(prevRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // Linking both horizontal edges to the parent and centring vertically keeps
                    // the preview in the middle of the screen whatever its height.
                    centerVerticallyTo(parent)
                }) {
                // A null title is shown as an empty string, so the text row still takes its place
                // above the image.
                BizanText(text = info.title ?: "", fontSize = 19f, color = Color.White)

                // FillWidth scales the image to the padded column width and lets its height follow
                // the aspect ratio; the URL is null when styleInfo or preImgUrl is missing.
                BizanImage(
                    modifier = Modifier
                        .padding(top = 22.dp)
                        .fillMaxWidth(),
                    url = info.styleInfo?.preImgUrl,
                    contentScale = ContentScale.FillWidth
                )
            }
        }

    }


}
