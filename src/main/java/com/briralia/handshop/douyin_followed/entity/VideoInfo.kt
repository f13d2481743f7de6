package com.briralia.handshop.douyin_followed.entity

import com.briralia.handshop.modle.JsonObject
import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

/** One piece of material: a video, or an image shown for 2 s; [duration] in ms. */
data class VideoInfo(
    var uploadVideoCover: String? = null,
    var uploadVideoUrl: String? = null,
    var duration: Long? = null,
    /** 1 video, 2 image. */
    var type: Int? = null
) : JsonObject, Serializable

fun VideoInfo.isImage(): Boolean = type == 2

fun LocalMedia.isVideo(): Boolean = mimeType?.startsWith("video") == true

fun LocalMedia.toVideoInfo(): VideoInfo =
    VideoInfo(uploadVideoUrl = realPath ?: path, duration = if (isVideo()) duration else 2000L, type = if (isVideo()) 1 else 2)

/** One title picture of a work: its style, its place in the 720x1280 frame and its rendered image. */
data class VideoTitleDecoration(
    val fontSize: Int? = null,
    val fontColor: String? = null,
    val left: Float? = null,
    val top: Float? = null,
    val alignment: Int? = null,
    val width: Float? = null,
    val height: Float? = null,
    val scale: Float? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val style: Int? = null,
    val backgroundColor: String? = null,
    val fontName: String? = null
) : JsonObject, Serializable
