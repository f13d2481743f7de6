/*
 * Turns a media picker result into VideoData items and hands the whole list to onSuccess once the
 * activity resumes.
 */
package com.briralia.handshop.blast_store.view

import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.ext.onceOnResume

class AddVideoFromPhoneCallback(
    private val activity: FragmentActivity,
    private val sourceType: Int?,
    private val onSuccess: (MutableList<VideoData>) -> Unit
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>?) {
        val pickedVideos: MutableList<VideoData> = mutableListOf()
        result?.forEach {
            if (it != null) {
                pickedVideos.add(
                    VideoData(
                        videoUrl = it.realPath,
                        sourceType = sourceType
                            ?: VideoData.SourceType.SOURCE_FROM_MANUAL.sourceType,
                        duration = it.duration / 1000,
                        localFile = true
                    )
                )
            }
        }
        // Delivery waits for the activity's resume, so onSuccess runs after the host is back
        // rather than inside the picker callback.
        activity.lifecycle.onceOnResume { onSuccess(pickedVideos) }
    }

    /**
     * A cancelled pick delivers nothing and onSuccess is not called.
     */
    override fun onCancel() {

    }
}
