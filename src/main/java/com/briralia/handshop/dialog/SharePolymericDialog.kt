package com.briralia.handshop.dialog

import com.briralia.handshop.share.helper.ShareCreativeVideoHelper

/** The panel a share goes out through: every platform's share, here the share stand-in. */
class SharePolymericDialog {
    fun share(title: String, link: String) = ShareCreativeVideoHelper.shareLink(title, link)
}
