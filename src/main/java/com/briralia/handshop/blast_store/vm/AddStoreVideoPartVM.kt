/*
 * Backs a page that lists the material stored under one script id (photoId), shows its statistics,
 * lets the user select items to move to another album, and adds new material. Images are uploaded
 * one after another behind a progress dialog and then registered with a single addShopVideo call.
 * Videos are first hashed and checked against the server, then queued on the process-wide
 * UploadThread. That thread uploads each local file to OSS, registers it on the server, saves the
 * task list to PreferUtil under the photoId and reports each status change to the callback stored
 * for that photoId. uploadStatusChange is that callback: it reloads the list and statistics and
 * updates the "done/total" text. Lists left unfinished in preferences can be queued again through
 * showUncompleteUpladTaskDialog, which is fed by getUnCompleteUpladTask.
 */
package com.briralia.handshop.blast_store.vm

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.fasterxml.jackson.databind.JsonNode
import com.rxjava.rxlife.life
import com.rxjava.rxlife.lifeOnMain
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.Config
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.MApplication
import com.briralia.handshop.blast_store.model.ParStatisticsData
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.view.AddStoreVideoPartFragment
import com.briralia.handshop.blast_store.view.AddStoreVideoPartUiState
import com.briralia.handshop.blast_store.view.SelectPhotoFra
import com.briralia.handshop.blast_store.view.UploadMultipleFileDialog
import com.briralia.handshop.composelib.ext.mutableStateOf as anyMutableStateOf
import com.briralia.handshop.dialog.SimpleDialog
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.ext.getOb
import com.briralia.handshop.ext.isEmpty
import com.briralia.handshop.ext.isNetUrl
import com.briralia.handshop.ext.observerIO
import com.briralia.handshop.ext.toException
import com.briralia.handshop.helper.FileUploadHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.Data
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.modle.UploadFileInfo
import com.briralia.handshop.modle.getIntValue
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.modle.req.AddShopVideoReq
import com.briralia.handshop.modle.req.GetShopVideoListReq
import com.briralia.handshop.modle.req.MoveVideoReq
import com.briralia.handshop.oss.OssFileUpload
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.utils.FileUtils
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.JacksonUtil
import com.briralia.handshop.utils.PreferUtil
import com.briralia.handshop.utils.StringUtil
import com.briralia.handshop.utils.VideoUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.composeData
import com.briralia.handshop.utils.getJsonObject
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.lifecycleRequest
import com.briralia.handshop.utils.request
import com.briralia.handshop.utils.startCommonResult
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ArrayBlockingQueue
import org.json.JSONObject

/**
 * The default constructor argument takes the application from MApplication, so the ViewModel can
 * also be created with no arguments.
 */
class AddStoreVideoPartVM(application: Application = MApplication.getInstance()): BaseVM(application) {

    class RetryExce(error_msg: String) : AppException(error_msg)

    companion object {

        /**
         * One UploadThread is shared by every instance of this ViewModel in the process. It is
         * created on first use and never replaced, so all batches for all photoIds go through the
         * same queue.
         */
        private var mInstance: UploadThread? = null
        @Synchronized
        fun getUploadThread(): UploadThread {
            // Because of @Synchronized, two callers arriving together still get the same instance.
            if (mInstance == null) {
                mInstance = UploadThread()
            }
            return mInstance!!
        }

        /**
         * The property's getter would compile to getUploadThread(), which clashes with the
         * function above. JvmName gives it a distinct JVM name so both can exist.
         */
        @get:JvmName("uploadThread")
        val uploadThread: UploadThread
            get() = getUploadThread()
        //上传素材列表的临时缓存
        var headVideoPartCacheList: List<VideoData>? = null

        /**
         * Shows a confirm dialog that can't be dismissed. The map is normally the result of
         * getUnCompleteUpladTask: photoId to its saved task list. Confirming queues each list
         * again. Declining erases each saved list from preferences only; the in-memory uploadTasks
         * are left as they are.
         */
        fun showUncompleteUpladTaskDialog(activity: FragmentActivity,taskData: Map<Long, List<VideoData>>){
           SimpleDialog.buildConfirmDialog(
                "异常提示",
                   "因网络异常，导致部分素材上传失败，是否重新上传？", "重新上传",
                "不上传",activity).setCanCancel(false)
               .rxShow(activity).lifecycleNor(activity.lifecycle).subscribe{
               //重传
               if(it){
                   // Each photoId becomes its own queued batch. topOrgId, bossOrgId, taskId and
                   // sourceType stay null because the map carries only the lists. upload skips
                   // items whose uploadStatus already passes isTrue, so only the unfinished ones
                   // are sent again.
                   taskData.forEach {entry->getUploadThread().startUpload(activity,entry.key,entry.value)
                   }
               }else{
                   // clearCacheTasks writes an empty value under the list key, so getCacheTaskList
                   // no longer finds this photoId.
                   taskData.keys.forEach {
                       getUploadThread().clearCacheTasks(it)
                   }
               }

            }
        }
    }

     /**
      * Script id for this page. It is sent as scriptId or photoId in requests, and it keys the
      * upload tasks, callbacks and preference entries in UploadThread.
      */
     var photoId: Long=0
     /**
      * A MutableState so that uiState shares the same object. It is sent as a filter only for
      * staff accounts, except in staffIsMove and checkEncryption.
      */
     var topOrgId : MutableState<Long> = mutableStateOf(0L)
     val videoPartList = mutableStateListOf<VideoData>()
     val uploadStatus = mutableStateOf("")
     val guideBtnShowState: MutableState<Boolean> = true.anyMutableStateOf()
     /**
      * Set by staffIsMove from the server count. It is snapshot state, so composables that read it
      * recompose when it changes.
      */
     var curTaskMoveMaterialNum by mutableStateOf(0)  //用于展示移动素材弹窗
     /**
      * Sent with every upload, both the batch image path and the queued video path.
      */
     var sourceType: Int? = VideoData.SourceType.SOURCE_FROM_MANUAL.sourceType
     /**
      * Read by move and by importDouyinVideo's reload. Note that getVideoPartList and staffIsMove
      * default to 1 through their own parameter, not this field.
      */
     var materialType: Int=2  //素材类型
     /**
      * Written by saveVideoPartChanged and read only inside the checkEncryption callback, so the
      * list that gets queued is whatever this holds when the check finishes.
      */
     var selectedUploadList:List<VideoData>?=null  //检验加密结果的中间变量
     /**
      * bossOrgId, endTime and startTime are filters for staff accounts. getVideoPartList and
      * statisData send them only when isFromStaff is true.
      */
     var bossOrgId : Long?=null
     var endTime: Long?=null
     var startTime: Long?=null
     var taskId: Long?=null
    /**
     *
     * 上传状态更新后的回调
     */
    val uploadStatusChange= {context:Context,videoData: VideoData->
        val uploadThread=getUploadThread()
        if(uploadThread!=null){
            //将状态筛选出来
            val ossTaskList=uploadThread.getUploadTasks(photoId)
            // This does nothing unless the photoId still has in-memory tasks. Once a terminal
            // status below sets the tasks to null, later callbacks for the same photoId are
            // ignored.
            if(!ossTaskList.isNullOrEmpty()){
                var totalCont=0
                var compleCount=0
                //上传tasks>0 时更新数量
                val originCount = PreferUtil.getUserTag("${UploadThread.UPLOAD_VIDEO_ORG_COUNT}${photoId}")
                    .let { it.isEmpty().judge("0", it) }.toInt()
                // originCount is the batch size that upload saves under UPLOAD_VIDEO_ORG_COUNT
                // plus the photoId; an empty value is read as 0. totalCont is the size of the
                // in-memory list. For a 5-item batch where 3 pass isTrue, the text becomes "3/5".
                totalCont= ossTaskList?.size?:0
                compleCount= ossTaskList?.count { it.uploadStatus.isTrue() }?: 0
                var countText="${compleCount}/${originCount}"
                Log.d(uploadThread.tag,
                    "uploadStatusChange :      compleCount-->${compleCount}   |   totalCont-->${totalCont}    |    uploadStatus--> ${videoData.uploadStatus}")
                try {

                    // Status 2 means one item was registered. -2 comes from cancelUpload. -1 and
                    // -3 are set in createUploadOb's doOnError. Any other value, such as the 0 of
                    // a freshly queued item, skips every branch and only refreshes the count text.
                    when(videoData.uploadStatus){
                        2->{
                            //数据刷新需要列表接口返回后
                            getVideoPartList()
                            (context as FragmentActivity).let {
                                // Statistics are refreshed on the activity-scoped instance. When
                                // the caller's instance comes from another owner, that instance is
                                // not the one updated here.
                                ViewModelProvider(it)[AddStoreVideoPartVM::class.java].statisData()
                                // Marks the activity result as OK, so whatever started this page
                                // sees that material changed.
                                it.setResult(Activity.RESULT_OK,
                                    Intent().putExtra("RESULT_DATA", ""))
                            }
                            if(compleCount==totalCont){
                                //自动清除列表
                                if(originCount ==totalCont){
                                    ViewUtils.showToast("已完成上传")
                                }else{
                                  toastUploadPartComple()
                                }
                                // Clearing the tasks also writes the null list to preferences, and
                                // it makes later callbacks for this photoId no-ops.
                                uploadThread.updateUploadTasks(photoId,null)
                                // countText is emptied right after this, and the assignment after
                                // the when writes the empty text, so a finished batch leaves
                                // uploadStatus empty.
                                uploadStatus.value=countText
                                countText=""
                            }
                        }

                        -2->{countText=""
                            uploadThread.updateUploadTasks(photoId,null)
                        }
                        -1->{
                            countText=""
                            uploadThread.updateUploadTasks(photoId,null)
                            ViewUtils.showToast( "网络连接失败，部分上传失败，请查看已有视频")
                        }

                        -3->{
                            countText=""
                            uploadThread.updateUploadTasks(photoId,null)
                            ViewUtils.showToast( "上传的素材存在重复上传或违规")
                        }

                    }
                    // Non-terminal statuses leave the "done/total" text here; terminal ones leave
                    // an empty string.
                    uploadStatus.value=countText
                }catch (e:Exception){
                    Log.d(uploadThread.tag,"uploadStatusChange :   error --> ${e.toString()}")
                }
            }
        }
    }

     @Deprecated("即时删除")
     val delVideoPartList = ArrayList<Long>()
     //页面状态
     val uiState by lazy {
         // Built on first access. It wraps the same videoPartList and topOrgId objects and the
         // base class's refreshState, so later changes to them show through the UI state without
         // copying.
         AddStoreVideoPartUiState( videoPartList,topOrgId,
                 refreshState = refreshState).anyMutableStateOf()
     }

    fun toastUploadPartComple() {
        ViewUtils.showToast( "部分上传失败，存在重复视频，请查看已有视频")
    }


    /**
     * Loads one page of 50 items for photoId. The five org and time filters are sent only for
     * staff accounts. refreshState is set to 1 before the request. On error it is set to 6 for a
     * load-more or 5 for a refresh. On success fillPageDataV2 from the base class fills
     * videoPartList.
     */
    fun getVideoPartList(isLoadMore: Boolean  = false,
                       materialType: Int=1
    ){
        refreshState.value= 1
        HttpApiService.api.getShopVideoList(
            GetShopVideoListReq(
                orgId =if (AccountHelper.isFromStaff()) AccountHelper.user.orgId else null,
                topOrgId=if (AccountHelper.isFromStaff()) topOrgId.value else null,
                bossOrgId=if (AccountHelper.isFromStaff()) bossOrgId else null,
                startTime = if (AccountHelper.isFromStaff()) startTime else null,
                endTime = if (AccountHelper.isFromStaff()) endTime else null,
                page = getPage(isLoadMore),
                rows = 50,
                scriptId = photoId,
                materialType = materialType,
                taskId = taskId
            )
        ).lifecycleRequest(this).subscribe(object :
            RequestObserver<PageInfo<List<VideoData>>>() {
            override fun onSucceed(data: PageInfo<List<VideoData>>) {
                // The total record count is stored before the page is merged into the list.
                uiState.value.allRecord = data.resultCount
                fillPageDataV2(videoPartList, data.data, isLoadMore)
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                refreshState.value = if (isLoadMore) 6 else 5
            }
        })
    }



    /**
     * Sends a shared video link to the server for import under photoId. The response data must
     * contain taskId; if it doesn't, an AppException goes to BaseObserver's error path and
     * onSuccess is not called. The taskId is passed through unchanged, and onSuccess gets nothing
     * from it.
     */
    fun uploadVideo(act: FragmentActivity, url:String, onSuccess:()->Unit){
        val ob = { taskId: Long -> Observable.just(taskId) }
        HttpApiService.noTimeOutApi.douyinVideoUpload(photoId,url).composeData().map{
            val data = it.data.getJsonObject()
            if (!data.has("taskId")) {
                throw AppException("获取taskId失败，请重试")
            }
            return@map data.optLong("taskId")
        }.observerIO().flatMap { taskId -> ob(taskId) }
            .life(this).baseSub(object : BaseObserver<Long>() {
                override fun fire(value: Long?) {
                    super.fire(value)
                    onSuccess()
                }
            })
    }

    /**
     * Cold Observable; nothing is sent until the caller subscribes. It emits topOrgId from the
     * response, and optLong gives 0 when that field is absent.
     */
    fun checkTopShopHasVideo(): Observable<Long> {
        return HttpApiService.api.getShopVideoFromTop(photoId).composeData().flatMap {
            val jsonObject = JSONObject(it.data.toString())
            Observable.just(jsonObject.optLong("topOrgId"))
        }
    }


    /**
     *
     *校验加密结果后,保存排片设置（逐一上传）
     * @param context
     * @param videoList
     * @param status
     */
    fun saveVideoPartChanged(context: FragmentActivity,
                             videoList: List<VideoData>,
                             status: MutableState<String>){
        // The list is saved first because the observer below reads it, not the checked result.
        // value holds the duplicates the server reported, and it is not used to filter what gets
        // queued.
        selectedUploadList=videoList
        checkEncryption(videoList).subscribe(object : BaseObserver<List<VideoData>>() {
            override fun fire(value: List<VideoData>?) {
                super.fire(value)
                val uploadList = selectedUploadList ?: return
                // The callback must be in place before startUpload, because upload invokes it once
                // right after saving the batch. Storing it replaces any earlier callback for this
                // photoId.
                getUploadThread().callBacks[photoId] = uploadStatusChange
                getUploadThread().startUpload(context, photoId, uploadList, topOrgId.value, bossOrgId, taskId, sourceType)
            }
        })
    }



    /**
     *
     *批量上传（统一调用addShopVideo接口）
     */
    fun saveImagePartChanged(activity: FragmentActivity, videoList: List<VideoData>,materialType: Int=1,isAddedCount:Int=0):Observable<Data<JsonNode>>{

        // Builds one upload per local item not yet marked uploadSuccess, and shows the dialog at
        // once. The uploads then run one after another through concat. Successful items are
        // collected and registered with a single addShopVideo call. The dialog is dismissed on
        // success or on error. The returned Observable must be subscribed by the caller; the
        // dialog is shown even before that happens.
        val uploadDialog = UploadMultipleFileDialog()
        var index = 0
        val obList = arrayListOf<Observable<UploadResult>>()
        var needUploadCount = 0
        val uploadSuccessList = arrayListOf<VideoData>()
        var currentCount = isAddedCount
        // The position i travels with each upload so its result can be matched back to videoList.
        // Remote items and items uploaded by an earlier call are never added to uploadSuccessList,
        // so a list without new local files fails at the empty check below.
        videoList.forEachIndexed { i, videoData ->
            if (videoData.localFile && !videoData.uploadSuccess) {
                obList.add(uploadVideo(activity, videoData, i))
                needUploadCount++
            }
        }
        uploadDialog.show(activity)
        return if (obList.isNotEmpty()) {
            // The counter starts at isAddedCount. For example, with isAddedCount 2 and 3 new files
            // the dialog first reads 2/5 and goes up by one for each successful file upload.
            uploadDialog.setProgressText("正在上传图片（${currentCount}/${needUploadCount + isAddedCount}）")
            Observable.concat(obList).observeOn(AndroidSchedulers.mainThread())
                .collect({ arrayListOf<UploadResult>() }, { t, u ->
                    Log.i("collect","${Thread.currentThread()}  ---->${Looper.myLooper() == Looper.getMainLooper()}")
                    // Counts every file that reached OSS, including ones the image check then
                    // rejects.
                    if (u.uploadFileInfo.isUploadSuccess) {
                        currentCount++
                    }
                    // canAdd is false only when checkImage found a problem. A failed file upload
                    // still has canAdd true, but it fails the success test below and is only
                    // logged.
                    if (u.canAdd) {
                        index++
                        //1.上传成功（可能重复上传）
                        t.add(u)
                        if (u.uploadFileInfo.isUploadSuccess) {
                            //上传成功添加
                            val data = videoList[u.index]
                            // Replaces the local path with the public URL of the OSS path.
                            // uploadSuccess marks the item so a later call with the same list does
                            // not upload it again.
                            data.videoUrl = ImageProxy.makeHttpUrl(u.uploadFileInfo.uploadPath)
                            data.uploadSuccess=true
                            uploadSuccessList.add(data)
                        } else {
                            //上传失败
                            Log.i("wasd", "上传失败:${videoList[u.index].videoUrl}")
                        }
                    }
                    uploadDialog.setProgressText("正在上传图片（${currentCount}/${needUploadCount + isAddedCount}）")
                }).flatMapObservable {

                    // The collected results are not used further; this only signals that all
                    // uploads are done.
                    Observable.just(true)
            }
        } else {

            Observable.just(true)

        }.flatMap {
            // The error thrown here reaches doOnError below, which dismisses the dialog before it
            // goes on to the subscriber.
            if (uploadSuccessList.isEmpty()) {
                throw "上传的素材存在重复上传或违规".toException()
            }
            // topOrgId is sent only for staff accounts, while bossOrgId is always sent.
            HttpApiService.api.addShopVideo(AddShopVideoReq(scriptVideoId = photoId,videoDatas = uploadSuccessList,
                topOrgId = if (AccountHelper.isFromStaff()) topOrgId.value else null,
                bossOrgId = bossOrgId,
                sourceType = sourceType,
                materialType = materialType,taskId = taskId)).composeData()
        }.observeOn(AndroidSchedulers.mainThread()).doOnError {
            uploadDialog.dismiss()
        }
            .map {
                uploadDialog.dismiss()
                // For example, with 4 items, isAddedCount 0 and 3 successes, the toast reports
                // partial success with 3 items.
                if (uploadSuccessList.size < videoList.size + isAddedCount) {
                    val tips = "部分素材重复上传或违规，成功上传${uploadSuccessList.size}个素材"
                    ViewUtils.showToast(tips)
                } else {
                    ViewUtils.showToast("成功上传${uploadSuccessList.size}个素材")
                }
                return@map it
            }
    }



    /**
     * Uploads one file on the io scheduler, then runs the image check on the uploaded path. When
     * the file upload failed, the check is skipped and true is emitted, so the result keeps canAdd
     * true and the caller relies on isUploadSuccess instead.
     */
    private fun uploadVideo(
        context: Context,
        videoData: VideoData,
        index: Int
    ): Observable<UploadResult> {
        val uploadFileInfo = UploadFileInfo(videoData.videoUrl, StringUtil.createOssFilePath(videoData.videoUrl))

        return Observable.just(true).observeOn(Schedulers.io())
            .flatMap {
                Log.i("upload video","${Thread.currentThread()}  ---->${Looper.myLooper() == Looper.getMainLooper()}")
                FileUploadHelper().startUpLoad(uploadFileInfo, context)
            }.flatMap {
                if (uploadFileInfo.isUploadSuccess) {
                    //2.查重
                    val imgUrl = uploadFileInfo.uploadPath
                    // checkImage emits true only when the server answers with an empty JSON array
                    // for this one URL. Any other answer, such as a non-array or a non-empty
                    // array, gives false.
                    checkImage(imgUrl)
                } else {
                    true.getOb()
                }
            }.map {
                UploadResult(index, uploadFileInfo, canAdd = it)
            }
    }

    /**
     * index points into the list the caller uploads from. canAdd carries the image check result.
     */
    data class UploadResult(val index: Int, val uploadFileInfo: UploadFileInfo, val isCover: Boolean = false, val canAdd: Boolean = true)

    /**
     * 图片校验，无问题时返回true
     * @param url String
     * @return Observable<Boolean>
     */
    fun checkImage(url: String): Observable<Boolean> =
        HttpApiService.api.checkImages(hashMapOf("imageUrls" to mutableListOf(url))).request()
            .map { it.run { this.isArray && this.size() == 0 } }



    /**
     * Sends req as given with no changes. onSuccess runs from BaseObserver's fire.
     */
    fun changeVideo(activity: FragmentActivity, req:AddShopVideoReq, onSuccess:()->Unit){
        HttpApiService.api.addShopVideo(req).composeData().life(this).subscribe(object : BaseObserver<Data<JsonNode>>() {
            override fun fire(value: Data<JsonNode>?) {
                super.fire(value)
                onSuccess()
            }
        })
    }


    /**
     * 获取统计数据
     */
    fun statisData(){
            // The filters are sent only for staff accounts. For staff, a null bossOrgId, startTime
            // or endTime is sent as 0, while getVideoPartList sends them as null.
            HttpApiService.api.shopCodeVideoStatis(photoId,
                topOrgId= if (AccountHelper.isFromStaff()) topOrgId.value else null,
                bossOrgId=if (AccountHelper.isFromStaff()) bossOrgId?:0 else null,
                orgId=if (AccountHelper.isFromStaff()) AccountHelper.user.orgId else null,
                startTime = if (AccountHelper.isFromStaff()) startTime?:0 else null,
                endTime = if (AccountHelper.isFromStaff()) endTime?:0 else null,
                taskId = taskId)
                .composeData().life(this@AddStoreVideoPartVM).subscribe {
                // The cast assumes composeData already turned the data into ParStatisticsData; any
                // other type throws here.
                uiState.value.statisticsData = it.data as ParStatisticsData
            }
    }

    /**
     * Reads the server's Int flag and stores its isTrue result in uiState.picSwitch.
     */
    fun loadPicSwitch() {
        HttpApiService.api.shopCodeScriptPhoneSwitch()
            .composeData().life(this@AddStoreVideoPartVM).subscribe {
                uiState.value.picSwitch = (it.data as Int).isTrue()
            }
    }





    /**
     * 加密汇检
     * @param videoList List<VideoData>?
     * @return Observable<List<VideoData>> 重复的素材
     */
    fun checkEncryption(videoList: List<VideoData>?): Observable<List<VideoData>> {

        // Emits the items of videoList whose MD5 the server reports as already stored. Null or
        // empty input emits the empty list at once, with no request. Local items get
        // fileEncryption set as a side effect. For example, three local items with hashes A, A and
        // B, where B is already in a running upload task, send only [A]. If the server returns
        // [A], both A items are emitted.
        val sameList = arrayListOf<VideoData>()
        if (!videoList.isNullOrEmpty()) {
            return Observable.just(true).observeOn(Schedulers.io()).flatMap {
                val encryptionList = arrayListOf<String>()
                val hashMap = hashMapOf<String, Any?>()
                //本地计算本批次本地资源的加密串
                videoList.forEach { videoData ->
                    if (videoData.localFile) {
                        videoData.fileEncryption = FileUtils.getMd5ByFile(videoData.videoUrl)
                        //本批次去重
                        var needCommitReserve= false
                        // return@continuous leaves only the lambda for the current map entry, so
                        // the scan moves on to the next photoId's tasks. needCommitReserve stays
                        // true, so the hash is still left out.
                        getUploadThread().uploadTasks.entries.forEach continuous@{ it ->
                            it.value?.forEach {
                                if (it.fileEncryption == videoData.fileEncryption) {
                                    needCommitReserve=true

                                    return@continuous
                                }
                            }
                        }

                        if (!encryptionList.contains(videoData.fileEncryption) &&
                            !needCommitReserve
                        )
                            encryptionList.add(videoData.fileEncryption!!)
                    }
                }
                hashMap["fileEncryption"] = encryptionList
                // topOrgId is added only for staff accounts, so other accounts are checked without
                // it.
                if(AccountHelper.isFromStaff()){
                    hashMap["topOrgId"]=topOrgId.value
                }
                HttpApiService.api.checkEncryption(hashMap)
            }.request().flatMap {
                // The server's fileEncryption field is read as a string list. Each hash is then
                // matched against every item, so items that share a hash are all reported.
                val duplicateList = JacksonUtil.readCollectionValue<ArrayList<String>>(
                    it.getJsonObject().optString("fileEncryption"), ArrayList::class.java, String::class.java)
                duplicateList.forEach { encryption ->
                    videoList.forEach { image ->
                        if (image.fileEncryption == encryption) {
                            sameList.add(image)
                        }
                    }
                }
              sameList.getOb()
            }
        }
        return sameList.getOb()
    }

    /**
     * Selection has two modes. Normally selectMoveVideoIdList holds the chosen ids. In select-all
     * mode every item counts as chosen except those in excludeVideoIdList. Selecting therefore
     * removes from the exclusions in that mode.
     */
    fun selectMoveItem(item: VideoData) {
        val uiState = uiState.value
        if (uiState.isSelectAll) {
            uiState.excludeVideoIdList.remove(item.id)
        } else {
            uiState.selectMoveVideoIdList.add(item.id)
        }
    }

    /**
     * This mirrors selectMoveItem: it adds an exclusion in select-all mode and otherwise drops the
     * id from the chosen list.
     */
    fun unSelectMoveItem(item: VideoData) {

        val uiState = uiState.value
        if (uiState.isSelectAll) {
            uiState.excludeVideoIdList.add(item.id)
        } else {
            uiState.selectMoveVideoIdList.remove(item.id)
        }
    }


    /**
     * Both lists are cleared, so every item counts as selected right after this call.
     */
    fun selectAll() {
        val uiState = uiState.value
        uiState.isSelectAll = true
        uiState.selectMoveVideoIdList.clear()
        uiState.excludeVideoIdList.clear()
    }

    /**
     * Only the flag is reset. The chosen list was emptied by selectAll and is only added to
     * outside select-all mode, so nothing is selected afterwards until the user picks items again.
     */
    fun unSelectAll() {
        val uiState = uiState.value
        uiState.isSelectAll = false
    }

    /**
     * The answer follows the current mode, so it always matches what move would send.
     */
    fun isSelected(item: VideoData): Boolean {
        val addStoreVideoState = uiState.value
        if (addStoreVideoState.isSelectAll) {
            return !addStoreVideoState.excludeVideoIdList.contains(item.id)
        }
        return addStoreVideoState.selectMoveVideoIdList.contains(item.id)
    }


    /**
     * Does nothing but show a toast when selectMoveVideoCount is 0 or less, and does nothing at
     * all when the context is not a FragmentActivity. Otherwise it opens SelectPhotoFra for a
     * result. On RESULT_OK it resets the selection and calls onMoveSuccess; any other result keeps
     * the selection.
     */
    fun move(context: Context, onMoveSuccess: () -> Unit = {}) {
        if (uiState.value.selectMoveVideoCount <= 0) {
            ViewUtils.showToast("请选择您要移动的素材")
            return
        }
        if (context is FragmentActivity) {
                    // The request carries both id lists and the select-all flag as an Int, so the
                    // server can resolve either mode. orgId inside the request is 0, and the
                    // user's org id is passed as a separate bundle entry.
                    SelectPhotoFra::class.java.startCommonResult(
                        context,
                        bundleOf(
                            "data" to MoveVideoReq(
                                videoDataIds = uiState.value.selectMoveVideoIdList,
                                orgId = 0, photoId = photoId,
                                isSelectAllMove = uiState.value.isSelectAll.getIntValue(),
                                materialType = materialType,
                                excludeVideoDataIds = uiState.value.excludeVideoIdList
                            ),
                            "orgId" to AccountHelper.user.orgId
                        )
                    ).lifeOnMain(this).subscribe(object : BaseObserver<ActivityResultInfo>() {
                        override fun fire(value: ActivityResultInfo?) {
                            super.fire(value)
                            //移动成功后的回调
                            if ((value?.resultCode ?: 0) == Activity.RESULT_OK) {
                                uiState.value.let {
                                    it.isSelectAll = false
                                    it.selectMoveVideoIdList.clear()
                                    it.excludeVideoIdList.clear()
                                }
                                onMoveSuccess()
                            }

                        }
                    })
        }
    }

    /**
     * Unlike getVideoPartList, all filters are sent whatever the account type. The returned count
     * goes into curTaskMoveMaterialNum.
     */
    fun staffIsMove(materialType: Int=1){
        HttpApiService.api.staffIsMove(scriptId =photoId, startTime = startTime, endTime = endTime, bossOrgId =bossOrgId,
            topOrgId = topOrgId.value, materialType = materialType,taskId = taskId)
            .composeData().lifeOnMain(this).subscribe(object : RequestObserver<Int>() {
                override fun onSucceed(data: Int) {
                    curTaskMoveMaterialNum = data
                }
            })
    }
    /** Whether a tap on an item selects it for a move (move mode) instead of previewing it. */
    fun selectModeAction(materialType: Int): Boolean = uiState.value.isMoveModel

    /**
     * Always the opposite of selectModeAction.
     */
    fun previewModeAction(materialType: Int): Boolean = !uiState.value.isMoveModel

    /** The move button: the selection goes to the album picked next; then the page leaves move mode and reloads. */
    fun selectMaterialAction(
        isVideo: Boolean, fragment: AddStoreVideoPartFragment, activity: FragmentActivity?, materialType: Int, sourceType: Int?
    ): () -> Unit = {
        activity?.let {
            // Runs only after the picker returns RESULT_OK. It leaves move mode, reloads the first
            // page of the same materialType and refreshes statistics on the fragment's activity
            // ViewModel.
            move(it) {
                fragment.cancelMove(materialType)
                getVideoPartList(false, materialType)
                fragment.actVM.statisData()
            }
        }
    }

    /** Imports the Douyin video shared as [link]; the album and its counts reload once the server has it. */
    fun importDouyinVideo(context: FragmentActivity, link: String) = uploadVideo(context, link) {
        // scheduleDirect makes the toast and both reloads run on the main thread, whatever thread
        // the success callback arrives on.
        AndroidSchedulers.mainThread().scheduleDirect {
            ViewUtils.showToast("导入成功")
            getVideoPartList(false, materialType)
            // Reaches the activity-scoped instance for the statistics, while the list reload runs
            // on this instance.
            ViewModelProvider(context)[AddStoreVideoPartVM::class.java].statisData()
        }
    }

    /**
     * A single long-lived worker owned by the companion singleton. startUpload queues batches, run
     * takes them one at a time, and upload starts each batch's work on io threads. The state is
     * kept per photoId: uploadTasks, taskKeys, callBacks and two preference entries.
     */
    class UploadThread(): Thread() {
         companion object {
             /**
              * Prefix of the preference key that stores a batch's total item count, which
              * uploadStatusChange reads as the denominator.
              */
             val UPLOAD_VIDEO_ORG_COUNT="UPLOAD_VIDEO_ORG_COUNT_"
         }
         /**
          * Set to true before start() and back to false only when run ends, so start() is called
          * once while the loop lives.
          */
         var isRunning = false
         var context: Context? = null
         /**
          * Keyed by photoId. A missing key and a null value both mean no running upload for that
          * id.
          */
         val uploadTasks = HashMap<Long, MutableList<VideoData>?>()
         /**
          * Holds the key of the latest batch for each photoId. A newer batch, or cancelUpload,
          * changes or nulls it, so local uploads of the older batch that haven't begun stop with
          * an error.
          */
         val taskKeys = HashMap<Long, Long?>()
         /**
          * Prefix of the preference key holding the JSON of a batch's task list.
          */
         val UPLOAD_VIDEO_LIST = "UPLOAD_VIDEO_LIST_"
         /**
          * Holds up to 1024 batches. ArrayBlockingQueue.add throws IllegalStateException when the
          * queue is full.
          */
         var queue: ArrayBlockingQueue<QueueItem> = ArrayBlockingQueue(1024)
         /**
          * Filled by saveVideoPartChanged. Invoked from upload, from each video pipeline and from
          * cancelUpload.
          */
         val callBacks = HashMap<Long, ((Context, VideoData) -> Unit)?>()
         val tag="yamUpload"

        fun getUploadTasks(photoId: Long): MutableList<VideoData>? {
            return uploadTasks[photoId]
        }


        /**
         * Every change is written both in memory and to preferences, so getCacheTaskList can
         * restore the list after the process restarts. Passing null stores null in both places.
         */
        fun updateUploadTasks(photoId: Long, videoList: List<VideoData>?) {
            uploadTasks[photoId] = videoList as MutableList<VideoData>?
            PreferUtil.setUserTag(UPLOAD_VIDEO_LIST + photoId, JacksonUtil.getJsonData(videoList))
        }

        /**
         * Only preferences are touched; in-memory tasks stay as they are.
         */
        fun clearCacheTasks(photoId: Long) {
            PreferUtil.setUserTag(UPLOAD_VIDEO_LIST + photoId, "")
        }

        /**
         * 根据上传结果，更新uploadTasks 对应的数据，并同步更新LocalTask
         * @param photoId Long
         * @param videoData VideoData
         */
        @Synchronized
        fun updateUploadStatus(photoId: Long, videoData: VideoData) {
            // Video pipelines finish in parallel on io threads. @Synchronized on the thread object
            // keeps their writes to the shared list and preferences from overlapping.
            val getUploadTasks = getUploadTasks(photoId)
            getUploadTasks?.let {
                //------内部数据更新-------------
                //主动更新时间
                getUploadTasks.get(0).updateTime = Config.serverTime()
                videoData.updateTime = Config.serverTime()
                // Matched by identity: new local files all have id 0, which VideoData equality can't
                // tell apart. A video that is not found is still saved through the list it sits in.
                val indexOf = it.indexOfFirst { item -> item === videoData }
                if(indexOf!=-1) {
                    it[indexOf] = videoData
                }
                //保存并同步到本地缓存
                updateUploadTasks(photoId, it)
                Log.d(tag," updateUploadStatus  --->${JacksonUtil.getJsonData(getUploadStatus(photoId))}" +
                        " videoData : ${videoData.videoUrl}   status : ${videoData.uploadStatus}")
            }
        }

        /**
         * 将上传任务加入队列，依次上传
         * @param id Long
         * @param videoList List<VideoData>
         */
        fun startUpload(context: Context,id: Long,videoList:List<VideoData>,topOrgId:Long?=null,bossOrgId: Long?=null,taskId:Long?=null,sourceType:Int?=null){
            this.context = context
            //加入上传队列，逐个处理
            queue.add(QueueItem(id,bossOrgId,sourceType,topOrgId,taskId,videoList))
            // Only the first call starts the thread. Later calls just queue, and the running loop
            // picks the batch up.
            if (!isRunning) {
                isRunning = true
                start()
            }
        }

        /**
         * Reads the list saved by updateUploadTasks. JacksonUtil decides the result for an empty
         * or missing value.
         */
        fun getCacheTaskList(photoId:Long): List<VideoData>? {
            return JacksonUtil.readCollectionValue<List<VideoData>>(PreferUtil.getUserTag(UPLOAD_VIDEO_LIST + photoId),
                ArrayList::class.java, VideoData::class.java)
        }


        /**
         * Needs both in-memory tasks and a live loop. Once the thread has started, the in-memory
         * tasks decide the answer.
         */
        fun isUploading(photoId:Long): Boolean {
            return uploadTasks[photoId] != null && isRunning
        }

        /**
         * Built from the saved list, not memory. Returns null when nothing is saved. status is 0
         * while uploading or when every item passes isTrue, and -1 otherwise. For example, 5 saved
         * items with 3 complete and no upload running give status -1.
         */
        fun getUploadStatus(photoId:Long): MutableMap<String, Any?>? {
            var uploadStatus:MutableMap<String, Any?>?=null
            val localTaskList = getCacheTaskList(photoId)
            if(!localTaskList.isNullOrEmpty()) {
                val totalCount = localTaskList.size
                val completeCount = localTaskList.count { it.uploadStatus.isTrue() }
                uploadStatus= mutableMapOf("photoId" to photoId,
                    "status" to (isUploading(photoId)||completeCount == totalCount).judge(0, -1),
                    "totalCount" to totalCount,
                    "completeCount" to completeCount,"updateTime" to localTaskList[0].updateTime)
            }
            return uploadStatus
        }

        /**
         * Skips photoIds that are uploading now. A photoId is returned only when its saved list
         * has at least one item that fails isTrue.
         */
        fun getUnCompleteUpladTask(ids:List<Long>): Map<Long, List<VideoData>> {
            var uncompleteUploadList= mutableMapOf<Long, List<VideoData>>()
            ids.forEach { photoId->
                if(!isUploading(photoId)){
                    val localTaskList = getCacheTaskList(photoId)
                    if(!localTaskList.isNullOrEmpty()) {
                        val totalCount = localTaskList.size
                        val completeCount = localTaskList.count { it.uploadStatus.isTrue() }
                        if (totalCount != completeCount) {
                            uncompleteUploadList[photoId] = localTaskList
                        }
                    }

                }
            }
            return uncompleteUploadList
        }

        /**
         * The callback gets a placeholder VideoData with status -2. Nulling the task key then
         * stops the batch's later local uploads and filters the OSS cancel failure. With clear
         * false, only this method's direct cleanup is skipped.
         */
        fun cancelUpload(context: Context,photoId: Long,clear:Boolean=true) {
            callBacks[photoId]?.let {
                val upload = VideoData(photoId)
                upload.uploadStatus=-2
                it.invoke(context,upload)
            }

            taskKeys[photoId] = null
            //clear为true时清理缓存数据
            if(clear) {
                updateUploadTasks(photoId, null)
            }
        }

        override fun run() {
            try {
                // Every batch uses the context from the latest startUpload call. A batch that
                // throws is dropped and the loop goes on, since a finished thread can't be started
                // again; only an interrupt ends the loop and clears isRunning.
                while (isRunning) {
                    // take blocks the thread while the queue is empty.
                    queue.take().run {
                        try {
                            // The non-null assertion holds because startUpload sets context before
                            // it adds a batch to the queue.
                            upload(context!!, photoId, videoList,topOrgId,bossOrgId,sourceType,taskId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isRunning = false
            }
        }


        /**
         * One queued batch together with its request fields; the run scope in the loop reads them
         * by name.
         */
        data class QueueItem(
            val photoId: Long,
            val bossOrgId: Long? = null,
            val sourceType: Int?=null,var topOrgId:Long?=null,
            var taskId:Long? = null,
            val videoList: List<VideoData> = ArrayList()
        )

        /**
         * Registers a list with the server for photoId. topOrgId is sent only for staff accounts,
         * and materialType is not set here.
         */
        fun addShopVideo(
            photoId: Long,
            bossOrgId: Long? = null,
            sourceType: Int? = null,
            topOrgId:Long?=null,taskId:Long?=null,
            videoList:List<VideoData>
        ): Observable<Data<JsonNode>> {
            return HttpApiService.api.addShopVideo(AddShopVideoReq(scriptVideoId = photoId,
                topOrgId = if (AccountHelper.isFromStaff()) topOrgId else null,
                videoDatas = videoList,bossOrgId = bossOrgId,sourceType = sourceType,taskId = taskId))
            .composeData()

        }


        //上传失败时改变状态，并通过回调通知外部
        /**
         * 分步上传
         * @param photoId Long
         * @param videoData VideoData
         * @param taskKey Long
         * @return Observable<VideoData>
         */
        fun createUploadOb(context: Context,
                                   photoId: Long,
                                   videoData: VideoData,
                                   taskKey: Long,
                                   bossOrgId: Long? = null,
                                   topOrgId:Long?=null,
                                   sourceType:Int?=null,taskId:Long?=null
        ): Observable<VideoData> {
            // The body runs on the io thread that upload subscribes on. A video that is not a URL
            // first gets a frame uploaded as its cover, synchronously. A local file is then
            // uploaded to OSS asynchronously, unless its batch key was replaced or cleared. Each
            // emitted item is registered, marked 2, saved and reported. Any error goes to
            // doOnError.
            return Observable.create(ObservableOnSubscribe<VideoData> {
                //更新前生成本地封面
                if (!videoData.videoUrl.isNetUrl()) {
                    val videoImage = VideoUtil.getVideoImage(videoData.videoUrl)
                    val coverOssPath = StringUtil.createOssFilePath(videoImage)
                    OssFileUpload.with(context,coverOssPath,videoImage).putObjectFromLocalFile()
                    videoData.coverUrl = ImageProxy.makeHttpUrl(coverOssPath)
                }

                //上传本地视频（单独回调状态更新）

                if (videoData.localFile) {
                    val ossFilePath = StringUtil.createOssFilePath(videoData.videoUrl)
                    videoData.updateTime = Config.serverTime()
                    //任务已取消时不再上传
                    if (taskKeys[photoId] == null || taskKeys[photoId]!! != taskKey) {
                        Log.d(tag,"----- cancel--------taskKey  :  $taskKey ------>${videoData.videoUrl}")
                        it.onError("取消上传".toException())
                        return@ObservableOnSubscribe
                    }
                    // Assigned only after the listener is set. asyncFinish waits on the task only
                    // if the assignment has already happened.
                    var oSSTask :OSSAsyncTask<*>? = null
                    val upload = OssFileUpload.with(
                        context, ossFilePath, videoData.videoUrl
                    )
                    upload.setUploadStateListener(object : OssFileUpload.UploadStateListener {
                        override fun onFinish(
                            status: Boolean,
                            code: Int,
                            succeed: Int,
                            fail: Int,
                            url: String
                        ) {
                            if (status) {
                                // The remote URL replaces the local path, so the saved list and
                                // the server request both carry the OSS address.
                                videoData.videoUrl = url
                                it.onNext(videoData)
                            } else {

                                //取消处理
                                when(code){
                                    -2->{
                                        // An OSS failure with code -2 is ignored while the key no
                                        // longer matches, so a cancelled item emits nothing and
                                        // doesn't raise a second error.
                                        if(taskKeys[photoId] == null || taskKeys[photoId]!! != taskKey){ //过滤任务已取消的情况
                                            return
                                        }
                                    }
                                }
                                it.onError("上传失败".toException())
                            }
                        }

                        override fun asyncFinish() {
                            oSSTask?.let {
                                it.waitUntilFinished()
                            }
                        }

                        override fun onUploadProgress(current: Int, total: Int) {
                            // Used only for the log. For example, 512 of 2048 gives 25. A total of
                            // 0 gives Infinity, clamped to 100, or NaN, which becomes 0.
                            val progress=(100f*current.toFloat()/total).toInt().coerceIn(0, 100)
                            videoData.updateTime = Config.serverTime()
                            Log.d(tag, "upload: -------checkVideoProgress-----$ossFilePath--$progress------${Thread.currentThread().name}")
                        }
                    })
                    oSSTask = upload.asyncPutObjectFromLocalFile()
                } else {
                    it.onNext(videoData)
                }
            }).flatMap {
                //添加videoData
                addShopVideo(photoId, bossOrgId, sourceType, topOrgId, taskId,mutableStateListOf(videoData))
            }.map {
                //更新状态，并回调
                videoData.uploadStatus=2
                // Saves the completed item before notifying, so the callback counts it among the
                // completed tasks.
                updateUploadStatus(photoId,videoData)
                callBacks[photoId]?.invoke(context,videoData)
                Log.d(tag,"addShopVideoSuccess--->${videoData.videoUrl}      ------  status : ${videoData.uploadStatus}")
                videoData
            }.doOnError {  e ->
                val isApp = e is AppException
                // Only an AppException carries a business code; any other error counts as code 0.
                val bizCode = if (isApp) e.result else 0
               try{
                   // The status changes only if it is not negative yet and doesn't pass isTrue, so
                   // a status already set to -1, -2 or -3 is kept. Code 900000 gives -3;
                   // everything else gives -1.
                   if(videoData.uploadStatus.let { it>=0&&!it.isTrue() }) {
                       if(bizCode==900000){
                           //单机构上传超限
                           videoData.uploadStatus= -3
                       }else{ //其它错误
                       videoData.uploadStatus= -1
                       }
                   }

                   callBacks[photoId]?.invoke(context,videoData)
                   // When the registered callback is uploadStatusChange, it has already cleared
                   // the tasks for -1 or -3. The -2 notice then finds none and does nothing, and
                   // nulling the key is what stops the rest of the batch.
                   cancelUpload(context,photoId,false)
                   //出错时移除任务数据，交给外部处理
                       uploadTasks.remove(photoId)

               }catch (e:Exception){
                 Log.d(tag,"doOnError--->  error----> ${e.toString()}")
               }
                Log.d(tag,"doOnError--->${ videoData.videoUrl}   " +
                        "  ------  status : ${videoData.uploadStatus}    " +
                        "|     callBack==null ? ${callBacks[photoId]==null}")

            }
        }

        fun upload(
            context: Context,
            photoId: Long,
            videoList: List<VideoData>,
            topOrgId: Long? = null,
            bossOrgId: Long? = null,
            sourceType: Int? = null,
            taskId: Long? = null
        ) {
            val observeList = arrayListOf<Observable<VideoData>>()
            // A new key replaces the previous one for this photoId, so local uploads of an older
            // batch that haven't begun yet will stop.
            val taskKey = System.currentTimeMillis()
            taskKeys[photoId] = taskKey
            videoList.forEachIndexed { i, videoData ->
                if (!videoData.uploadStatus.isTrue()) {
                    // Items that already pass isTrue are skipped. The rest restart from 0, which
                    // also lets the error handler set a new failure status later.
                    videoData.uploadStatus = 0
                  //createUploadOb 内构建
                    observeList.add(
                        createUploadOb(
                            context,
                            photoId, videoList[i], taskKey,
                            bossOrgId, topOrgId, sourceType, taskId
                        )
                    )
                }
            }
            // When every item already passes isTrue, nothing is saved, no callback runs and no
            // upload starts.
            if (observeList.isNotEmpty()) {
                //回调
                updateUploadTasks(photoId, videoList)
                // The whole list, completed items included, is saved together with its size. That
                // size is the denominator in the status text.
                PreferUtil.setUserTag(UPLOAD_VIDEO_ORG_COUNT + photoId, videoList.size.toString())


                // An early callback with the first item lets the page show the count before any
                // file finishes.
                callBacks[photoId]?.invoke(context,videoList[0])

                // subscribe() returns at once, so the run loop goes straight to the next queued
                // batch and does not wait for this one. Within a batch, merge runs all videos in
                // parallel on the io scheduler. A failed video has been handled in doOnError, so
                // its error ends here.
                Observable.merge(observeList).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe({}, {})
            }
        }

        private fun uploadVideoCover(
            context1: Context,
            videoData: VideoData,
            index: Int
        ): Observable<UploadResult> {
            val uploadFileInfo = UploadFileInfo("","")

            return Observable.create<UploadFileInfo> {
                val videoImage = VideoUtil.getVideoImage(videoData.videoUrl)
                Log.i("create cover","${Thread.currentThread()}  ---->${Looper.myLooper() == Looper.getMainLooper()}")
                uploadFileInfo.path = videoImage
                uploadFileInfo.uploadPath = StringUtil.createOssFilePath(videoImage)
                it.onNext(uploadFileInfo)
                it.onComplete()
            }.flatMap {
                Log.i("upload cover","${Thread.currentThread()}  ---->${Looper.myLooper() == Looper.getMainLooper()}")
                FileUploadHelper().startUpLoad(it, context1)
            }.subscribeOn(Schedulers.io()).map {
                UploadResult(index, uploadFileInfo,isCover = true)
            }
                }

        private fun uploadVideo(
            context1: Context,
            videoData: VideoData,
            index: Int
        ): Observable<UploadResult> {
            val uploadFileInfo = UploadFileInfo(videoData.videoUrl, StringUtil.createOssFilePath(videoData.videoUrl))

            return Observable.just(true).observeOn(Schedulers.io())
                .flatMap {
                    Log.i("upload video","${Thread.currentThread()}  ---->${Looper.myLooper() == Looper.getMainLooper()}")
                    FileUploadHelper().startUpLoad(uploadFileInfo, context1)
                }.map {
                    UploadResult(index, uploadFileInfo)
                }


                }

    }

}
