package com.briralia.handshop.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.composelib.ext.mutableStateOf
import com.briralia.handshop.modle.dynamic.DynamicInfo

/** The release-post screen's request: the post to write ([reqDynamic]) and who writes it. */
class ReleaseDynamicVM(
    val reqDynamic: DynamicInfo = DynamicInfo(),
    val isStaff: Boolean = AccountHelper.isFromStaff(),
    val relativeCancelable: Boolean = true,
    val pageType: PageType = PageType.RELEASE,
)

/** The kinds of post; [type] is DynamicInfo.momentType. */
enum class DynamicType(val type: Int) {
    VIDEO(2), IMAGE(1), ARTICLE(3), THIRD_D(4), FILE(5)
}

enum class PageType { RELEASE }

/** A 3D post: title and cover (shared with the other kinds) and the model's link. */
class ThirdDState(
    titleState: MutableState<String> = "".mutableStateOf(),
    coverState: MutableState<String> = "".mutableStateOf(),
    linkState: MutableState<String> = "".mutableStateOf(),
) {
    var title: String by titleState
    var coverImage: String by coverState
    var link: String by linkState

    companion object {
        fun rememberState(title: MutableState<String>, cover: MutableState<String>, dynamic: DynamicInfo): MutableState<ThirdDState> =
            ThirdDState(title, cover, (dynamic.linkUrl ?: "").mutableStateOf()).mutableStateOf()
    }
}

/** An article: title, body and cover (shared with the other kinds) and the article's link. */
class ArticleState(
    titleState: MutableState<String> = "".mutableStateOf(),
    contentState: MutableState<String> = "".mutableStateOf(),
    coverState: MutableState<String> = "".mutableStateOf(),
    linkState: MutableState<String> = "".mutableStateOf(),
) {
    var title: String by titleState
    var content: String by contentState
    var coverImage: String by coverState
    var link: String by linkState

    companion object {
        fun rememberArticleState(
            title: MutableState<String>, content: MutableState<String>, cover: MutableState<String>, dynamic: DynamicInfo,
        ): MutableState<ArticleState> = ArticleState(title, content, cover, (dynamic.linkUrl ?: "").mutableStateOf()).mutableStateOf()
    }
}

/** A file post: its text and cover, shared with the other kinds. */
class FileState(
    contentState: MutableState<String> = "".mutableStateOf(),
    coverState: MutableState<String> = "".mutableStateOf(),
) {
    var content: String by contentState
    var coverImage: String by coverState
}
