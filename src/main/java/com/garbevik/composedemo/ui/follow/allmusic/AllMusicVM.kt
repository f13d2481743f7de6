/*
 * Holds the state for a music-picking screen: it loads categories and paged track lists from the
 * HTTP API and plays previews through one shared MediaPlayer. getCategory fills categoryData, and
 * changeCategory sets the category filter and reloads through getMusic, which reuses the keyword
 * saved for the current category. Playback state (isPlaying, path) lives in viewStates and is
 * changed by play, stop and the completion listener. release frees the player, and a later play
 * builds a new one.
 */
package com.garbevik.composedemo.ui.follow.allmusic

import android.app.Application
import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import com.briralia.fdtx.base.BaseVM
import com.briralia.handshop.MApplication
import com.briralia.handshop.douyin_followed.entity.TemplateMusic
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.PageInfo
import com.briralia.handshop.utils.StringUtil
import com.briralia.handshop.utils.lifecycleRequest

class AllMusicVM(application: Application = MApplication.getInstance()) : BaseVM(application) {
    var viewStates by mutableStateOf(UIState())
        private set
    val data = MutableLiveData<List<TemplateMusic>>()
    val sourceData = MutableLiveData<List<TemplateMusic>>()
    val categoryData = MutableLiveData<List<String>>()
    var selected = MutableLiveData<TemplateMusic>()

    // Search keyword remembered per category ("" for all categories)
    val keyWordMap = mutableMapOf<String, String>()
    var mp: MediaPlayer? = null
    var category: String? = null
    var templateId: Long? = null


    /**
     * Only PlayOrStop is handled; every other action is ignored.
     */
    fun dispatch(action: AllMusicViewAction) {

        when (action) {
            is AllMusicViewAction.PlayOrStop -> {
              play(action.path)
            }
            else -> {}
        }
    }

    fun getCategory(context: Context) {
        lifecycleRequest(HttpApiService.api.followedMusicCategory, this)
            .subscribe(object : RequestObserver<List<String>?>(context, true, true) {
                override fun onSucceed(data: List<String>?) {
                    // On success "全部" is put at index 0 as the all-categories entry that
                    // changeCategory checks for, and a null response gives an empty list.
                    categoryData.value = data?.let {
                        ArrayList(it).apply {
                            this.add(0, "全部")
                        }
                    } ?: ArrayList<String>()
                }
            })
    }

    fun getMusic(
        context: Context,
        showWait: Boolean = false,
        loadMore: Boolean = false,
        keyWord: String? = null
    ) {
        refreshState.value = 1
        keyWord?.let {
            // A given keyword is saved under the current category, using the key "" when category
            // is null, while passing null keeps that category's earlier keyword.
            keyWordMap.put(category.orEmpty(), it)
        }
        // For example, "rock" saved while category is null is sent again on later loadMore calls
        // without being passed in.
        var keyword = keyWordMap[category.orEmpty()]
        // Asks for pages of 15; a null or empty keyword is sent as null, otherwise it is
        // URL-encoded.
        lifecycleRequest(
            HttpApiService.api.getAllMusic(
                templateId,
                category,
                getPage(loadMore),
                15,
                if (keyword.isNullOrEmpty()) {
                    null
                } else {
                    StringUtil.urlEncoded(keyword)
                }
            ), this
        )
            .subscribe(object :
                RequestObserver<PageInfo<List<TemplateMusic>?>?>(context, showWait, true) {
                override fun onSucceed(res: PageInfo<List<TemplateMusic>?>?) {
                    // sortedByDescending on a Boolean puts items whose category is "热门" first and
                    // keeps the order of the rest.
                    data.value =
                        getPageData(data.value, res?.getData() ?: ArrayList(), loadMore)?.sortedByDescending { it?.category == "热门" }
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    // A failed request sets refreshState to 6 when loading more and to 5
                    // otherwise.
                    refreshState.value = if (loadMore) 6
                    else 5
                }
            })
    }


    fun changeCategory(context: Context, category: String) {

        // "全部" maps to null, which also makes the keyword map key "".
        if (category == "全部") this.category = null else this.category = category
        // keyWord is null, so the keyword saved for the new category is used.
        getMusic(context, true, keyWord = null)


    }

    /**
     * 播放背景音乐
     *
     * @param path
     */
    fun play(path: String) {
        // 如果媒体播放器为空则使用新的媒体播放器
        if (mp == null) {
            // A track that plays to its end is no longer playing.
            mp = MediaPlayer().apply { setOnCompletionListener { viewStates = viewStates.copy(isPlaying = false) } }
        }
        // 如果之前的音乐在播放或者与现在的音乐不同，则使用媒体播放器重置(reset会恢复到未初始化阶段)
        if (mp!!.isPlaying && path == viewStates.path) {
            //如果再次点击正在播放的音乐则表示想停止音乐
            stop()
            // Tapping the track that is playing stops it instead of restarting it.
            return
        }
        // An empty path leaves current playback as it is.
        if (path.isEmpty()) return

        try {
            // 设置资源的文件路径
            mp?.reset()
            // reset, setDataSource and prepare run on the caller's thread, and a failure in any
            // step goes to the catch.
            mp?.setDataSource(path)
            // 开始缓冲资源
            mp?.prepare()
            // 开始、恢复或继续播放
            mp?.start()
            // path is set only after start succeeds, so the toggle check compares against the last
            // track that actually started.
            viewStates = viewStates.copy(isPlaying = true, path = path)
        } catch (exception: Exception) {
            exception.printStackTrace()
            // The player was reset above, so nothing plays now.
            viewStates = viewStates.copy(isPlaying = false)
        }
    }

    // 停止音乐
    fun stop() {
        // 如果音乐在暂停中，或者媒体播放器为空，则不需要停止操作
        if (mp != null && mp!!.isPlaying()) {
            // 停止音乐的回放
            mp?.stop()
            // The stopped player can be reused because play calls reset before setting a new
            // source.
            viewStates =viewStates.copy(isPlaying = false)
        }
    }

    //释放音乐资源
    fun release() {
        // Stopping first sets isPlaying to false, and clearing mp makes the next play create a new
        // player.
        this.stop()
        mp?.release()
        mp = null
    }


}
