/*
 * Holds the text, size, color, alignment, font, position and background color of one title, and
 * builds lists of these from a VideoScriptInfo. ofTitleStyleInfo prefers the titleStyle list and
 * maps each entry. When that list is null or empty, it falls back to one config built from
 * titleStyleInfo. Getters turn align into a Gravity constant and size into sp.
 */
package com.briralia.handshop.douyin_followed.ui.view

import android.graphics.Color
import android.view.Gravity
import com.briralia.handshop.modle.VideoScriptInfo

data class TitleConfig(
    var tag: String? = null,
    var content: String? = "",

    /**
     * 文字大小，单位：px
     */
    var size: Int? = 50,
    var color: String? = "#FFFEFEFE",

    /**
     * 0, 1, 2 分别代表居左，居中，居右
     */
    var align: Int? = 1,
    var fontFace: String? = "PingFangHK-Regular",
    var x: Float? = null,
    var y: Float? = null,
    var width: Float? = null,
    var height: Float? = null,
    var scale: Float? = null,
    var style: Int? = 1,

    /**
     * 色块的颜色
     */
    var bgColor: String? = null
) {
    /**
     * align 0 gives LEFT and 2 gives RIGHT; null, 1 or any other value gives CENTER.
     */
    val gravity: Int
        get() = when (align) {
            0 -> Gravity.LEFT
            2 -> Gravity.RIGHT
            else -> Gravity.CENTER
        }

    /**
     * px 大小减半作为 sp 使用，未设置时为 25
     */
    val sizeSp: Int?
        get() = size?.shr(1) ?: 25

    companion object {
        fun ofTitleStyleInfo(info: VideoScriptInfo): List<TitleConfig>? {
            // Returns one config when titleStyle is null or empty and titleStyleInfo exists, and
            // one config per titleStyle entry otherwise.
            if (info.titleStyle.isNullOrEmpty() &&
                info.titleStyleInfo != null
            ) {
                return info.titleStyleInfo?.let {
                    // This single config takes its text from the script's title, with a null title
                    // becoming "".
                    arrayListOf(
                        TitleConfig(
                            content = info.title ?: "",
                            size = it.textSize,
                            color = it.textColor,
                            align = it.alignment,
                            fontFace = it.font,
                            x = it.x,
                            y = it.y,
                            bgColor = it.backgroundColor,
                            style = it.style,
                            scale = it.scale,
                            width = it.width,
                            height = it.height
                        )
                    )
                }
            } else if (!info.titleStyle.isNullOrEmpty()) {
                // Each entry keeps its own title, and a color that fails checkTextColor, such as
                // "#12", becomes "#222222".
                return info.titleStyle?.map {
                    TitleConfig(
                        content = it.title,
                        size = it.textSize,
                        color = checkTextColor(it.textColor) ?: "#222222",
                        align = it.alignment,
                        fontFace = it.font,
                        x = it.x,
                        y = it.y,
                        bgColor = it.backgroundColor,
                        style = it.style,
                        scale = it.scale,
                        width = it.width,
                        height = it.height
                    )
                }
            }
            // Reached only when titleStyle is null or empty and titleStyleInfo is null.
            return null
        }

        /**
         * 校验颜色值，无法解析时返回 null
         */
        fun checkTextColor(textColor: String?): String? {
            return try {
                // The parsed value is discarded; only whether parsing succeeds matters.
                Color.parseColor(textColor)
                textColor
            } catch (e: Throwable) {
                null
            }
        }
    }
}
