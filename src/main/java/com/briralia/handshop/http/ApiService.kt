package com.briralia.handshop.http

import com.briralia.handshop.blast_store.model.Authorization
import com.briralia.handshop.blast_store.model.Category
import com.briralia.handshop.blast_store.model.ParStatisticsData
import com.briralia.handshop.blast_store.model.RedBagData
import com.briralia.handshop.blast_store.model.ReqPublishPage
import com.briralia.handshop.blast_store.model.Shop
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.dialog.YSVideoGuideDialog
import com.briralia.handshop.douyin_followed.entity.CaptureListResp
import com.briralia.handshop.douyin_followed.entity.OpusResp
import com.briralia.handshop.douyin_followed.entity.PlanEntity
import com.briralia.handshop.douyin_followed.entity.SynthetiseReq
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.briralia.handshop.douyin_followed.ui.template.VideoTemplateData
import com.briralia.handshop.modle.IssuedAmountResp
import com.briralia.handshop.modle.LoginShopInfo
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.modle.RegionInfo
import com.briralia.handshop.modle.Res.GetCommissionResp
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.modle.TaskNewCount
import com.briralia.handshop.modle.User
import com.briralia.handshop.modle.VideoScriptInfo
import com.briralia.handshop.modle.dynamic.PersonalMomentReqData
import com.briralia.handshop.modle.live.ReqImportVideo
import com.briralia.handshop.modle.req.AddShopVideoReq
import com.briralia.handshop.modle.req.GetShopVideoListReq
import com.briralia.handshop.modle.req.MoveVideoReq
import com.briralia.handshop.modle.req.ReqTaskList
import com.briralia.handshop.module.red_envelope_inviter.model.RedPacketInfo
import com.briralia.handshop.proxy_plan.model.ProxyPlanAccountModel
import com.briralia.handshop.proxy_plan.model.ProxyPlanModel
import com.briralia.handshop.release_marketing.model.MusicModel
import com.briralia.handshop.task.task_target.model.TaskTime
import com.briralia.youshi.modle.PackageConfigInfo
import com.fasterxml.jackson.databind.JsonNode
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The back end's endpoints. Scalars go as query parameters, request objects as a JSON body (@POST @Body);
 * every answer is {code, msg, data}. Grouped by the part of the app that calls them.
 */
interface ApiService {
    // ---- account
    @GET("account/orgInfo")
    fun orgInfo(): Observable<HttpResult<User>>

    @GET("account/loginShopInfo")
    fun loginShopInfo(): Observable<HttpResult<List<LoginShopInfo>>>

    @GET("account/findCommisstionByOrgId")
    fun findCommisstionByOrgId(): Observable<HttpResult<GetCommissionResp>>

    @GET("account/addUseRecord")
    fun addUseRecord(@Query("bossOrgId") bossOrgId: Long, @Query("roleType") roleType: Int): Observable<HttpResult<JsonNode>>

    @GET("account/staffExpiration")
    fun staffExpiration(@Query("orgId") orgId: Long?): Observable<HttpResult<JsonNode>>

    // ---- staff task center
    /** The task center's header for the signed-in staff member (TaskNewCount); the times narrow it. */
    @GET("task/getNewTaskCount")
    fun getNewTaskCount(@Query("orgIdentity") orgIdentity: Int, @Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?): Observable<HttpResult<TaskNewCount>>

    /** {brandTaskList: [TaskCenterContentModel], taskCountDto: TaskCountDto}: a page of the brand tasks of a status. */
    @POST("task/newBrandTaskList")
    fun newBrandTaskList(@Body req: ReqTaskList): Observable<HttpResult<JsonNode>>

    /** The periods of the recurring task [sourceId], newest first. */
    @GET("task/getNewTaskTime")
    fun getNewTaskTime(@Query("sourceId") sourceId: Long, @Query("orgId") orgId: Long, @Query("bossOrgId") bossOrgId: Long?): Observable<HttpResult<ArrayList<TaskTime>>>

    /** The task of one period, with the staff member's progress in it. */
    @GET("task/newStaffTaskRank")
    fun newStaffTaskRank(@Query("taskTimeId") taskTimeId: Long, @Query("taskId") taskId: Long?): Observable<HttpResult<TaskCenterContentModel>>

    /** Debug: counts the task's progress again. */
    @GET("task/flushTask")
    fun flushTask(@Query("taskId") taskId: Long?): Observable<HttpResult<JsonNode>>

    /** The shop [bossOrgId]'s copy of the headquarters goods [goodsId] (GoodsInfoData), made on first ask. */
    @GET("task/synGoodsDetail")
    fun synGoodsDetail(@Query("goodsId") goodsId: Long?, @Query("skuId") skuId: Long?, @Query("orgId") orgId: Long?, @Query("bossOrgId") bossOrgId: Long): Observable<HttpResult<JsonNode>>

    // ---- blast store: material album
    /** The album's material counts (ParStatisticsData); the org, time and task fields narrow them for staff. */
    @GET("blastStore/shopCodeVideoStatis")
    fun shopCodeVideoStatis(
        @Query("scriptId") scriptId: Long, @Query("topOrgId") topOrgId: Long?, @Query("bossOrgId") bossOrgId: Long?,
        @Query("orgId") orgId: Long?, @Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?,
        @Query("taskId") taskId: Long?
    ): Observable<HttpResult<ParStatisticsData>>

    /** {topOrgId}: the headquarters whose library has materials for the album's shop, 0 for none. */
    @GET("blastStore/getShopVideoFromTop")
    fun getShopVideoFromTop(@Query("photoId") photoId: Long): Observable<HttpResult<JsonNode>>

    @POST("blastStore/getShopVideoList")
    fun getShopVideoList(@Body req: GetShopVideoListReq): Observable<HttpResult<PageInfo<List<VideoData>>>>

    /** How many materials of [materialType] the staff member put into the album for the task. */
    @GET("blastStore/staffIsMove")
    fun staffIsMove(
        @Query("scriptId") scriptId: Long, @Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?,
        @Query("bossOrgId") bossOrgId: Long?, @Query("topOrgId") topOrgId: Long, @Query("materialType") materialType: Int,
        @Query("taskId") taskId: Long?
    ): Observable<HttpResult<Int>>

    /** {total}: the album's count of that material after adding; code 900000 past the organisation's limit. */
    @POST("blastStore/addShopVideo")
    fun addShopVideo(@Body req: AddShopVideoReq): Observable<HttpResult<JsonNode>>

    /** {"imageUrls": [...]} to the refused ones among them (duplicates, not a picture); empty when all pass. */
    @POST("blastStore/checkImages")
    fun checkImages(@Body body: HashMap<String, MutableList<String>>): Observable<HttpResult<JsonNode>>

    /** {"fileEncryption": [md5...]} to {"fileEncryption": those the shop (or headquarters topOrgId) has already}. */
    @POST("blastStore/checkEncryption")
    fun checkEncryption(@Body body: HashMap<String, Any?>): Observable<HttpResult<JsonNode>>

    @GET("blastStore/shopCodeScriptPhoneSwitch")
    fun shopCodeScriptPhoneSwitch(): Observable<HttpResult<Int>>

    /** {taskId}: the server fetches the Douyin video at [url] into the album. */
    @GET("blastStore/douyinVideoUpload")
    fun douyinVideoUpload(@Query("photoId") photoId: Long, @Query("url") url: String): Observable<HttpResult<JsonNode>>

    @GET("blastStore/deleteShopVideo")
    fun deleteShopVideo(@Query("id") id: Long): Observable<HttpResult<JsonNode>>

    /** {total}: how many materials were moved. */
    @POST("blastStore/moveShopVideo")
    fun moveShopVideo(@Body req: MoveVideoReq): Observable<HttpResult<JsonNode>>

    /** The albums ({id, name}) of the shop the user [orgId] works in. */
    @GET("blastStore/shopScriptList")
    fun shopScriptList(@Query("orgId") orgId: Long): Observable<HttpResult<List<JsonNode>>>

    /** A page of headquarters [topOrgId]'s library; isAdd 1 for those the album [photoId] has already. */
    @GET("blastStore/topShopVideoList")
    fun topShopVideoList(
        @Query("topOrgId") topOrgId: Long, @Query("photoId") photoId: Long, @Query("materialType") materialType: Int,
        @Query("page") page: Int, @Query("rows") rows: Int
    ): Observable<HttpResult<PageInfo<List<VideoData>>>>

    // ---- blast store: navigation host and its screens
    /** The works' status as a message for the user. */
    @GET("blastStoreNav/checkVideoWorksStatus")
    fun checkVideoWorksStatus(@Query("id") id: Long): Observable<HttpResult<JsonNode>>

    /** Refused (code not 0) when the works can't be published. */
    @GET("blastStoreNav/checkWorksUseStatus")
    fun checkWorksUseStatus(@Query("id") id: Long): Observable<HttpResult<JsonNode>>

    @GET("blastStoreNav/shopCodeGenerateAccessToken")
    fun shopCodeGenerateAccessToken(@Query("code") code: String, @Query("type") type: String): Observable<HttpResult<Authorization>>

    /** {url}: the web page publishing works [videoId] for the Douyin user [unionId]. */
    @GET("blastStoreNav/getDouYinWebLink")
    fun getDouYinWebLink(
        @Query("orgId") orgId: Long, @Query("unionId") unionId: String,
        @Query("sourceType") sourceType: Int, @Query("videoId") videoId: Long
    ): Observable<HttpResult<JsonNode>>

    /** {schema}: the Douyin app's link publishing the works. */
    @POST("blastStoreNav/shopCodeToH5PublishPage")
    fun shopCodeToH5PublishPage(@Body req: ReqPublishPage): Observable<HttpResult<JsonNode>>

    @GET("blastStoreNav/shopCodeWorksRemove")
    fun shopCodeWorksRemove(@Query("id") id: Long): Observable<HttpResult<JsonNode>>

    @GET("blastStoreNav/shopCodeShopInfo")
    fun shopCodeShopInfo(@Query("orgId") orgId: Long, @Query("guideType") guideType: Int): Observable<HttpResult<Shop>>

    /** The URL of a QR-code picture of [content]. */
    @GET("blastStoreNav/qrCodePic")
    fun qrCodePic(@Query("content") content: String): Observable<HttpResult<String>>

    @GET("blastStoreNav/worksCategoryList")
    fun worksCategoryList(): Observable<HttpResult<List<Category>>>

    @GET("blastStoreNav/redBagSettingList")
    fun redBagSettingList(): Observable<HttpResult<List<RedBagData>>>

    @POST("blastStoreNav/redBagSettingSave")
    fun redBagSettingSave(@Body redBag: RedBagData): Observable<HttpResult<RedBagData>>

    /** The receipts of a red bag: {nickName, amount, time}. */
    @GET("blastStoreNav/redBagRecordList")
    fun redBagRecordList(@Query("redBagSettingId") redBagSettingId: Long): Observable<HttpResult<List<JsonNode>>>

    @GET("blastStoreNav/videoScriptInfo")
    fun videoScriptInfo(@Query("scriptId") scriptId: Long): Observable<HttpResult<VideoScriptInfo>>

    // ---- follow-shoot: template editor and music
    @GET("followShoot/templateDetail")
    fun templateDetail(@Query("templateId") templateId: Long?, @Query("planId") planId: Long?): Observable<HttpResult<CaptureListResp>>

    @GET("followShoot/queryWorksMemberInfo")
    fun queryWorksMemberInfo(@Query("type") type: Int, @Query("orgId") orgId: Long?): Observable<HttpResult<JsonNode>>

    /** After a payment: [type] 2 upgrades to a member, 3 buys [num] more works. */
    @GET("followShoot/buyWorksMember")
    fun buyWorksMember(@Query("type") type: Int, @Query("num") num: Int?): Observable<HttpResult<JsonNode>>

    @POST("followShoot/synthetise")
    fun synthetise(@Body req: SynthetiseReq): Observable<HttpResult<JsonNode>>

    @get:GET("followShoot/followedMusicCategory")
    val followedMusicCategory: Observable<HttpResult<List<String>?>>

    /** [keyword] comes URL-encoded already. */
    @GET("followShoot/getAllMusic")
    fun getAllMusic(
        @Query("templateId") templateId: Long?, @Query("category") category: String?, @Query("page") page: Int,
        @Query("rows") rows: Int, @Query(value = "keyword", encoded = true) keyword: String?
    ): Observable<HttpResult<PageInfo<List<TemplateMusic>?>?>>

    @POST("followShoot/addMusic")
    fun addMusic(@Body m: TemplateMusic?): Observable<HttpResult<JsonNode>>


    // ---- follow-shoot: template play, opus, plan and records
    /** The others' follow shots of template [templateId], a page at a time. */
    @GET("followShoot/otherFollowUrls")
    fun otherFollowUrls(
        @Query("templateId") templateId: Long, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<List<VideoTemplateData>>>

    /** A follow-shoot plan with its templates. */
    @GET("followShoot/planDetail")
    fun planDetail(@Query("planId") planId: Long): Observable<HttpResult<PlanEntity>>

    /** The signed-in user's works, newest first. */
    @GET("followShoot/opusList")
    fun opusList(@Query("page") page: Int, @Query("size") size: Int): Observable<HttpResult<PageInfo<List<OpusResp>>>>

    @GET("followShoot/opusDetail")
    fun opusDetail(@Query("id") id: Long, @Query("dyTrusteeshipAccountId") dyTrusteeshipAccountId: Long?): Observable<HttpResult<OpusResp>>

    /** How far the synthesis of work [id] has got (syntheStatus, synthesisProgress, resultVideoUrl). */
    @GET("followShoot/opusStatus")
    fun opusStatus(@Query("id") id: Long): Observable<HttpResult<OpusResp>>

    @GET("followShoot/worksRemove")
    fun worksRemove(@Query("id") id: Long): Observable<HttpResult<JsonNode>>

    @GET("followShoot/changeCopywriting")
    fun changeCopywriting(@Query("id") id: Long, @Query("content") content: String): Observable<HttpResult<JsonNode>>

    /** Publishes work [id] to the Douyin account of authorization [code]; answers {videoId, schema}. */
    @GET("followShoot/opusPublishDouyin")
    fun opusPublishDouyin(@Query("id") id: Long, @Query("code") code: String): Observable<HttpResult<JsonNode>>

    // ---- proxy plan
    /** The accounts of plan [planId] with their switch, or without one all the shop's accounts; a page at a time. */
    @GET("proxyPlan/dyAutoPlanAccounts")
    fun dyAutoPlanAccounts(
        @Query("planId") planId: Long?, @Query("page") page: Int, @Query("size") size: Int
    ): Observable<HttpResult<PageInfo<List<ProxyPlanAccountModel>>>>

    @GET("proxyPlan/dyAutoAllAccounts")
    fun dyAutoAllAccounts(): Observable<HttpResult<List<ProxyPlanAccountModel>>>

    /** How many more Douyin accounts may be bound ([type] 4 for staff, 2 for others). */
    @GET("proxyPlan/dyAutoQuotaNum")
    fun dyAutoQuotaNum(@Query("type") type: Int, @Query("orgId") orgId: Long): Observable<HttpResult<Int>>

    /** The price of one more account (fen). */
    @GET("proxyPlan/queryBuyPrice")
    fun dyAutoQuotaButPrice(): Observable<HttpResult<Long>>

    /** Sets all the plan's accounts, or [accountId], to [type] (1 on, 0 off); one account without a type is switched over. */
    @GET("proxyPlan/dyAutoPlanAutoEnable")
    fun dyAutoPlanAutoEnable(
        @Query("orgId") orgId: Long, @Query("planId") planId: Long?, @Query("type") type: Int?, @Query("accountId") accountId: Long?
    ): Observable<HttpResult<JsonNode>>

    /** 1 when an account of the shop is already on in a running plan. */
    @GET("proxyPlan/dyAutoFollowExist")
    fun dyAutoFollowExist(): Observable<HttpResult<Int>>

    /** Makes the plan, or with a planId saves it: {planId}. */
    @POST("proxyPlan/dyAutoAddPlan")
    fun dyAutoAddPlan(@Body plan: ProxyPlanModel): Observable<HttpResult<JsonNode>>

    @GET("proxyPlan/dyAutoPlanDetail")
    fun dyAutoPlanDetail(@Query("planId") planId: Long?): Observable<HttpResult<ProxyPlanModel>>

    @GET("proxyPlan/dyAutoPlanFinish")
    fun dyAutoPlanFinish(@Query("planId") planId: Long?, @Query("orgId") orgId: Long): Observable<HttpResult<JsonNode>>

    /** Switches whether the shop's POI goes with the plan's posts. */
    @GET("proxyPlan/dyAutoPOISwitch")
    fun dyAutoPlanPOISwitch(@Query("planId") planId: Long?, @Query("orgId") orgId: Long): Observable<HttpResult<JsonNode>>

    /** How many follow-shoot works are made and not posted yet. */
    @GET("proxyPlan/dyAutoQueryFollowNum")
    fun dyAutoQueryFollowNum(): Observable<HttpResult<Int>>

    // ---- dialogs
    /** Saves a web page to the user's collection; answers the new collection's id. */
    @GET("dialog/collectionWebUrl")
    fun collectionWebUrl(@Query("title") title: String, @Query("url") url: String): Observable<HttpResult<Int>>

    @GET("dialog/findProvinces")
    fun findProvinces(): Observable<HttpResult<List<RegionInfo>>>

    @GET("dialog/findCities")
    fun findCities(@Query("provinceId") provinceId: String): Observable<HttpResult<List<RegionInfo>>>

    @GET("dialog/findAreas")
    fun findAreas(@Query("cityId") cityId: String): Observable<HttpResult<List<RegionInfo>>>

    /** The guide video to pop up; an empty videoUrl when there is none. */
    @GET("dialog/getYSPopupVideoGuide")
    fun getYSPopupVideoGuide(): Observable<HttpResult<YSVideoGuideDialog.PopupInfo>>

    // ---- screens: live videos, red packets, commission, music, debug
    @POST("screen/personalMomentList")
    fun personalMomentList(@Body req: PersonalMomentReqData): Observable<HttpResult<List<JsonNode>>>

    @GET("screen/livingLiveId")
    fun livingLiveId(): Observable<HttpResult<Long>>

    @POST("screen/importVideoUrl")
    fun importVideoUrl(@Body req: ReqImportVideo): Observable<HttpResult<JsonNode>>

    /** status 1: going, 2: ended. */
    @GET("screen/redPacketList")
    fun redPacketList(
        @Query("status") status: Int, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<PageInfo<List<RedPacketInfo>>>>

    @GET("screen/getIssuedAmountList")
    fun getIssuedAmountList(
        @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int
    ): Observable<HttpResult<PageInfo<List<IssuedAmountResp>>>>

    @GET("screen/listMusicLibrary")
    fun listMusicLibrary(@Query("page") page: Int, @Query("rows") rows: Int): Observable<HttpResult<List<MusicModel>>>

    @POST("screen/sendClickActionStatistics")
    fun sendClickActionStatistics(
        @Query("url") url: String, @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<HttpResult<JsonNode>>

    // ---- package purchase
    /** The video packages on sale (a mutable list: the screen drops the hidden ones in place). */
    @get:GET("purchase/videoPackageConfig")
    val videoPackageConfig: Observable<HttpResult<MutableList<PackageConfigInfo>>>

    /** Orders the package: {orderNo, payInfo{partnerid, prepayid, sign, noncestr, timestamp}} (payInfo for WeChat pay only). */
    @GET("purchase/createOrder")
    fun createOrder(@Query("id") id: Long): Observable<HttpResult<JsonNode>>
}
