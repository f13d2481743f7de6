package com.briralia.handshop.http

import com.briralia.handshop.modle.LoginShopInfo
import com.briralia.handshop.modle.Res.GetCommissionResp
import com.briralia.handshop.modle.User
import com.fasterxml.jackson.databind.JsonNode
import io.reactivex.Observable
import retrofit2.http.GET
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

    // ---- blast store: material album

    // ---- blast store: navigation host and its screens

    // ---- follow-shoot: template editor and music

    // ---- follow-shoot: template play, opus, plan and records

    // ---- proxy plan

    // ---- dialogs

    // ---- screens: live videos, red packets, commission, music, debug

    // ---- package purchase, template plaza, release post, specs
    /** The video packages on sale (a mutable list: the screen drops the hidden ones in place). */
    @get:GET("purchase/videoPackageConfig")
    val videoPackageConfig: Observable<HttpResult<MutableList<com.briralia.youshi.modle.PackageConfigInfo>>>

    /** Orders the package: {orderNo, payInfo{partnerid, prepayid, sign, noncestr, timestamp}} (payInfo for WeChat pay only). */
    @GET("purchase/createOrder")
    fun createOrder(@Query("id") id: Long): Observable<HttpResult<JsonNode>>
}
