/*
 * Stand-in for the share SDK's "share everywhere" panel, which can't be had here: the video's link goes to the
 * system's share sheet, for whichever app the user picks.
 */
package com.briralia.handshop.share.helper

import android.content.Intent
import com.briralia.handshop.MApplication
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.helper.WebUrlHelper
import com.briralia.handshop.utils.ImageProxy

object ShareCreativeVideoHelper {
    /** Shares [videoData]'s link, on behalf of the shop [bossOrgId]. */
    fun allNetPromote(videoData: VideoData, bossOrgId: Long) {
        val link = WebUrlHelper.obtainNewUrl(
            videoData.shareUrl.ifEmpty { ImageProxy.makeHttpUrl(videoData.videoUrl) },
            hashMapOf("bossOrgId" to bossOrgId.toString())
        )
        shareLink("全网推广", link)
    }

    /** Shares [link] under [title] (goods, moments, lives of a staff task). */
    fun shareLink(title: String, link: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        MApplication.topAct().startActivity(Intent.createChooser(send, title))
    }
}
