package com.briralia.handshop.modle

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A video's script: its title (with the title pictures' styles), narration, description, topics and music.
 * Parcelable only: being Serializable too would make WorksTitleEditFra's `Intent.putExtra("data", info)` ambiguous.
 */
@Parcelize
data class VideoScriptInfo(
    var title: String? = null,
    var titleStyle: List<StyleInfo>? = null,
    /** The single title style of older records, used when [titleStyle] is empty. */
    var titleStyleInfo: StyleInfo? = null,
    var styleInfo: StyleInfo? = null,
    var showAside: Int? = null,
    /** The narration as JSON text. */
    var asideTextObject: String? = null,
    var asideTextInfoList: ArrayList<AsideTextInfo>? = null,
    /** The narration's length in seconds. */
    var asideDuration: Int? = null,
    var describeText: String? = null,
    var topics: String? = null,
    var musicTitle: String? = null
) : Parcelable, JsonObject

/** How one title is drawn: text, color, size, place, picture and background. */
@Parcelize
data class StyleInfo(
    var textX: Float? = null,
    var textY: Float? = null,
    var preImgUrl: String? = null,
    var title: String? = null,
    var textColor: String? = null,
    var textSize: Int? = null,
    var x: Float? = null,
    var y: Float? = null,
    var titlePicUrl: String? = null,
    var alignment: Int? = null,
    var font: String? = null,
    var backgroundColor: String? = null,
    var style: Int? = null,
    var scale: Float? = null,
    var width: Float? = null,
    var height: Float? = null
) : Parcelable, JsonObject

/** One narration line. */
@Parcelize
data class AsideTextInfo(
    var text: String? = null
) : Parcelable, JsonObject
