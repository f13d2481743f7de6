/*
 * Holds one video record, with its source and result URLs, synthesis state and display extras, in
 * a single data class that can be handled as a JsonObject or passed through Java serialization.
 */
package com.briralia.handshop.douyin_followed.entity

import com.briralia.handshop.modle.JsonObject
import com.briralia.handshop.modle.Res.DouyinVideoInfo
import com.briralia.handshop.modle.VideoScriptInfo
import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments and only the needed
 * fields named. All fields default to null except sendStatus, which defaults to 1. The val fields
 * are fixed once the object is built, while the var fields can be changed later. Java
 * serialization of an instance succeeds only if each non-null nested object is itself
 * Serializable.
 */
data class OpusResp(
    val batchId: Long? = null,
    val copywritingId: Long? = null,
    val createTime: Long? = null,
    val duration: Long? = null,
    val id: Long? = null,
    val musicId: Long? = null,
    val orgId: Long? = null,
    val orgName: String? = null,
    val resultVideoUrl: String? = null,
    val staffOrgId: Long? = null,
    val stage: Int? = null,
    val syntheStatus: Int? = null,
    val templateId: Long? = null,
    val templateName: String? = null,
    val typeId: Long? = null,
    val updateTime: Long? = null,
    val uploadVideoUrl: String? = null,
    val videoTitle: String? = null,
    var copywritingList: List<CopywritingList>? = null,
    var coverUrl: String? = null,
    var uploadVideoCover: String? = null,
    var canEdit:Int?=null,//是否能编辑判断
    var synthesisProgress:String?=null,
    var copywritingContent:String?=null,
    var sendStatus:Int=1,
    var videoTitleDecoration:VideoTitleDecoration?=null,//解析的包装
    var titleStyle: List<VideoTitleDecoration>?=null,//包装类型
    var videoList:List<VideoInfo>?=null,
    var asideInfo: VideoScriptInfo?=null,
    var douyinVideoInfoVo: DouyinVideoInfo?=null
) :JsonObject, Serializable
