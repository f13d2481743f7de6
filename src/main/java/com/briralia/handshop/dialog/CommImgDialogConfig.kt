/*
 * Holds editable settings for an image dialog, with default title and button text.
 */
package com.briralia.handshop.dialog

data class CommImgDialogConfig (
        var title: String = "标题",
        var imgResId: Int? = null,
        var confirmBtnTxt: String = "知道了",
        var titleTextSize: Float = 16f
)
