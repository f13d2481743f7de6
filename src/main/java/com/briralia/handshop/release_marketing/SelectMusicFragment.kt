/*
 * Shows a paged list of music tracks loaded from the server and lets the user pick one as
 * background music, or pick the "no background music" header row instead. The current choice lives
 * in musicModel: the adapter reads it to decide which row shows a check mark, and the click
 * handlers replace it and then redraw the list. Tapping a track also plays a preview through
 * NotifyRingtoneManager, which is stopped when the header is chosen and when the fragment is
 * destroyed. The submit button returns the choice as the activity result, and start() turns that
 * result into an Observable.
 */
package com.briralia.handshop.release_marketing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briralia.handshop.MApplication
import com.briralia.handshop.R
import com.briralia.handshop.ext.isZeroOrNull
import com.briralia.handshop.fragment.ListViewFragment
import com.briralia.handshop.helper.NotifyRingtoneManager
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.release_marketing.model.MusicModel
import com.briralia.handshop.utils.ColorUtil
import com.briralia.handshop.utils.DesityUtil
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.dp
import com.briralia.handshop.utils.getTitle
import com.briralia.handshop.utils.getVisible
import com.briralia.handshop.utils.lifecycleRequest
import com.briralia.handshop.utils.startWithSampleActResult
import io.reactivex.Observable

class SelectMusicFragment:ListViewFragment<MusicModel, IPresenter<*>>(), BaseQuickAdapter.OnItemClickListener{

    override fun layoutId() = R.layout.fragment_select_music

    inner class MusicAdapter(): BaseQuickAdapter<MusicModel, BaseViewHolder>(R.layout.item_music) {

        override fun convert(helper: BaseViewHolder, item: MusicModel) {
            helper.getView<ImageView>(R.id.ivIcon).run {
                ImageProxy.loadOssTumbnail(item.cover, this, 50, 4f)

            }

            helper.getView<TextView>(R.id.btnMusicName).text = item.title

            helper.getView<TextView>(R.id.btnMusicInfo).text = item.author + " " + TimeUtil.getVideoTime(item.duration)


            // With no selection every check mark is hidden; otherwise only rows whose id equals
            // the selected id show it.
            musicModel?.run {
                helper.getView<ImageView>(R.id.ivSelect).run {
                    this.visibility = (musicModel!!.id == item.id).getVisible()
                }
            }?:run {
                helper.getView<ImageView>(R.id.ivSelect).run {
                    visibility = View.GONE
                }
            }

        }
    }

    private val mAdatper: MusicAdapter by lazy {
        MusicAdapter().apply {
            setOnItemClickListener(this@SelectMusicFragment)
        }
    }

    /**
     * Holds the current choice. It starts from the arguments, is replaced by header and item
     * clicks, and is sent back on submit.
     */
    var musicModel: MusicModel? = null

    /**
     * Assigned in addHeaderView, which initView calls. onItemClick uses it, so item clicks depend
     * on initView having run first.
     */
    lateinit var tvHeaderView : TextView

    override fun initView() {
        super.initView()
        // Bundle.getInt returns 0 when "ID" is absent, so isZeroOrNull skips the preselection when
        // no id was passed in.
        arguments?.run {
            val bgId = getInt("ID")
            val bgTitle = getTitle()?:""
            if(!bgId.isZeroOrNull()) {
                musicModel = MusicModel(bgId, bgTitle)
            }
        }

        // A result is set only when something is selected. The screen closes either way, and
        // start() then falls back to the original values.
        findViewById<View>(R.id.btnSubmit).setOnClickListener {
            musicModel?.run {
                val intent = Intent()
                intent.putExtra("data", this)
                setResult(Activity.RESULT_OK, intent)
            }
            close()
        }
        addHeaderView()

    }

    fun addHeaderView(){
        tvHeaderView = TextView(activity)
        tvHeaderView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 55.dp.toInt()).apply {
            topMargin = 10.dp.toInt()
            bottomMargin = 10.dp.toInt()
        }

        tvHeaderView.text = "无背景音乐"
        tvHeaderView.setBackgroundColor(ColorUtil.getColor(R.color.white))
        tvHeaderView.setTextColor(ColorUtil.getColor(R.color.title_text_color))

        tvHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);//SP

        val padding = DesityUtil.dip2px(15f)

        //行间距
        tvHeaderView.setLineSpacing(DesityUtil.dip2px(4f).toFloat(), 1f)
        tvHeaderView.setPadding(padding, padding, padding, padding)
        // The header shows its own check drawable and swaps the selection for a no-argument
        // MusicModel. The rows' check marks are then recomputed against that model, and any
        // preview stops.
        tvHeaderView.setOnClickListener {
            ViewUtils.setTextDrawableRight(requireContext(), tvHeaderView, R.drawable.music_choose)
            musicModel = MusicModel()
            adapter.notifyDataSetChanged()
            NotifyRingtoneManager.INSTANCE.stop()
        }

        adapter.addHeaderView(tvHeaderView)

    }


    /**
     * Requests 20 tracks per page. On success the list goes to refreshing; on failure the base
     * error handling runs first, then refreshingFail.
     */
    override fun loadData(pageIndex: Int) {
        super.loadData(pageIndex)

        HttpApiService.api.listMusicLibrary( pageIndex, 20)
            .lifecycleRequest( lifecycle)
            .subscribe(object : RequestObserver<List<MusicModel>>(this.context, false) {
                override fun onSucceed(data: List<MusicModel>) {
                    refreshing(data)
                }

                override fun onError(code: Int, msg: String?) {
                    super.onError(code, msg)
                    refreshingFail()
                }
            })
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> {
        return mAdatper
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val musicModel = adapter.getItem(position) as MusicModel

        // If the tapped track has the same id as the current one, the existing object is kept.
        // Otherwise, or when nothing is selected, the tapped track becomes the selection.
        this.musicModel?.run {
            if(this.id != musicModel.id){
                this@SelectMusicFragment.musicModel = musicModel
            }
        }?:run{
            this.musicModel = musicModel
        }

        // The preview plays on every tap, even when the same track is tapped again. Clearing the
        // header's drawables removes its check mark.
        NotifyRingtoneManager.INSTANCE.playMusic(MApplication.getInstance(), Uri.parse(musicModel.link))
        getAdapter().notifyDataSetChanged()
        tvHeaderView.setCompoundDrawables(null, null, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        NotifyRingtoneManager.INSTANCE.stop()
    }

    companion object {
        /**
         * The id and title go in under "ID" and "activity_title". The result maps to the returned
         * model only when it is RESULT_OK and carries a "data" extra. Otherwise, for example after
         * a cancel with id 5 and title "Rain", it emits MusicModel(5, "Rain"); a null title
         * becomes "".
         */
        fun start (activity: FragmentActivity, backgroundMusicId:Int? = null, backgroundMusicTitle: String? = null): Observable<MusicModel> {
            return SelectMusicFragment::class.java.startWithSampleActResult(
                    activity,
                    "选择背景音乐",
                    bundleOf("ID" to backgroundMusicId,
                            "activity_title" to backgroundMusicTitle)

            ).flatMap {
                if(Activity.RESULT_OK == it.resultCode && it.data != null && it.data!!.hasExtra("data")){
                    Observable.just((it.data!!.getSerializableExtra("data") as MusicModel))
                }else{
                    Observable.just(MusicModel( backgroundMusicId,backgroundMusicTitle?:""))
                }
            }
        }
    }

}
