package com.briralia.handshop.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.briralia.handshop.MApplication
import java.io.File
import java.io.FileOutputStream

object VideoUtil {

    /** Saves the first frame of the video at [videoPath] as a JPEG in the cache; its path, or "" without a frame. */
    @JvmStatic
    fun getVideoImage(videoPath: String?): String {
        if (videoPath.isNullOrEmpty()) return ""
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            val frame = retriever.frameAtTime ?: return ""
            val file = File(MApplication.getInstance().cacheDir, "video_cover_" + StringUtil.createRandomFileName() + ".jpg")
            FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            ""
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }
}
