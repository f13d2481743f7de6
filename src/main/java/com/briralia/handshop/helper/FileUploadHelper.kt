package com.briralia.handshop.helper

import android.content.Context
import com.briralia.handshop.modle.UploadFileInfo
import com.briralia.handshop.oss.OssFileUpload
import com.briralia.handshop.utils.StringUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/** Uploads local files to the cloud storage. */
class FileUploadHelper {

    /** Uploads [info].path to [info].uploadPath; emits [info] with isUploadSuccess set. */
    fun startUpLoad(info: UploadFileInfo, context: Context): Observable<UploadFileInfo> = Observable.fromCallable {
        info.isUploadSuccess = try {
            OssFileUpload.with(context, info.uploadPath, info.path).putObjectFromLocalFile()
            true
        } catch (e: Exception) {
            false
        }
        info
    }.subscribeOn(Schedulers.io())

    companion object {
        /** Uploads each file in [paths]; emits their storage paths, in order, once all are stored. */
        @JvmStatic
        fun startUploadFileList(context: Context, paths: List<String>): Observable<List<String>> =
            Observable.fromIterable(paths)
                .concatMap { path ->
                    val ossPath = StringUtil.createOssFilePath(path)
                    Observable.fromCallable { OssFileUpload.with(context, ossPath, path).putObjectFromLocalFile(); ossPath }
                }
                .toList().toObservable()
                .subscribeOn(Schedulers.io())
    }
}
