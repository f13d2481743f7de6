/*
 * Shows moments of type 6 as a three-column grid whose items can be selected, up to maxSelect at a
 * time, and turns the selected items into video import entries. initView reads the arguments and
 * sets up the adapter, footer, spacing and request once, then wires the submit button. loadData
 * first gets a live id (or 0L when needLiveId is false), then requests a page of moments and hands
 * the result to refreshing. Selection is kept in the MultipleSelectAdapter's selectedList, which
 * selectDataList reads both for the activity result and for commit. The list switches to a linear
 * layout after an empty or failed load and back to the grid once data arrives.
 */
package com.briralia.handshop.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.briralia.handshop.Exception.AppException
import com.briralia.handshop.R
import com.briralia.handshop.activity.LiveSelectVideoAct
import com.briralia.handshop.activity.NewReleaseDynamicActivity
import com.briralia.handshop.adapter.MultipleSelectAdapter
import com.briralia.handshop.helper.DynamicListHelper
import com.briralia.handshop.helper.LiveHelper
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.dynamic.PersonalMomentReqData
import com.briralia.handshop.modle.live.LiveShopVideoData
import com.briralia.handshop.modle.live.ReqImportVideo
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.DataUtil
import com.briralia.handshop.utils.DesityUtil
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.visible
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LiveShopVideoFragment : ListViewFragment<Any?, IPresenter<Any?>?>(),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Kept as a field so refreshing can put the grid back after onLoadDataEmpty has swapped in a
     * LinearLayoutManager.
     */
    private var gridLayoutManager: GridLayoutManager? = null


    //动态数据列表
    private val data = arrayListOf<LiveShopVideoData>()

    //动态查询条件
    private val reqData = PersonalMomentReqData()

    /**
     * Guards setup that must not repeat if initView runs again: a second pass would add another
     * footer, listener and item decoration.
     */
    private var isInitRes = false //是否初始化了资源

    private var emptyHint: String? = null //导入空的时候描述
    private var needLiveId: Boolean = true //显示liveId

    companion object {

        /**
         * The keys must match the ones parseBundle reads. needLiveId defaults to false here, while
         * parseBundle falls back to true only when the key is absent.
         */
        @JvmStatic
        fun obtainBundle(
            title: String?,
            botDes: String?,
            maxSelect: Int,
            emptyHint: String?,
            needLiveId: Boolean = false
        ) = Bundle().apply {
            putString("title", title)
            putString("botDes", botDes)
            putInt("maxSelect", maxSelect)
            putString("emptyHint", emptyHint)
            putBoolean("needLiveId", needLiveId)

        }

    }


    protected override fun layoutId(): Int {
        return R.layout.fragment_live_shop_video
    }

    protected override fun initView() {
        super<ListViewFragment>.initView()
        // Runs before the guarded block and looks up views in content, so super.initView must
        // already have set content up.
        parseBundle()
        if (!isInitRes) {
            (getAdapter() as MultipleSelectAdapter<*>).setItemClickListener(this)

            val footView =
                LayoutInflater.from(context).inflate(R.layout.item_live_shop_video_add, recycleView, false)
            getAdapter()!!.addFooterView(footView)
            // The footer opens the release screen with type 6, the same moment type the list
            // queries.
            footView.setOnClickListener {
                HttpApiService.createLifecycleNor(
                    NewReleaseDynamicActivity.start(requireActivity(), type = 6),
                    lifecycle
                ).subscribe()

            }

            recycleView.setBackgroundColor(Color.WHITE)
            // The 7dp left padding plus the 7dp right offset on each item give the same spacing on
            // both edges of the grid.
            recycleView.setPadding(DesityUtil.dip2px(7f), 0, 0, 0)
            recycleView.itemAnimator = null
            // spacing between the grid items
            recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.right = DesityUtil.dip2px(7f)
                    outRect.bottom = DesityUtil.dip2px(7f)
                }
            })

            reqData.momentType = 6
            reqData.searchRole = 1
            reqData.pageSize = 30

            reqData.queryType = 1
            isInitRes = true
        }
        // Created on every call, outside the guard, so a recreated recycleView gets its own layout
        // manager instance.
        gridLayoutManager = GridLayoutManager(context, 3)
        recycleView.layoutManager = gridLayoutManager
        content.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Captured outside the observer so the toast in onError does not call requireContext
            // again.
            val context = requireContext()
            selectDataList().lifecycleNor(lifecycle)
                .subscribe(object : Observer<List<ReqImportVideo.ImportInfo>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(value: List<ReqImportVideo.ImportInfo>) {
                        // Copying into an ArrayList matches putExtra's Serializable overload,
                        // because a plain List is not Serializable as a type.
                        requireActivity().setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra("data", ArrayList(value))
                        )
                        requireActivity().finish()
                    }

                    // An empty selection arrives here as the AppException built from emptyHint, so
                    // its text is what the toast shows.
                    override fun onError(e: Throwable) {
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                    }
                })

        }

    }

    var title: String? = null
    private var botDes: String? = null
    private var maxSelect: Int = 0

    private fun parseBundle() {
        arguments?.run {
            title = getString("title")
            botDes = getString("botDes")
            // The fallback of 10 applies only when the key is missing; obtainBundle always writes
            // it. For example, with maxSelect 3, enableSelect is true at 0, 1 or 2 selected and
            // false at 3.
            maxSelect = getInt("maxSelect", 10)
            // Bundle returns this default when the key is missing or holds null, so a null
            // emptyHint from obtainBundle still yields this text.
            emptyHint = getString("emptyHint", "导入列表不能为空")
            needLiveId = getBoolean("needLiveId", true)
            // The title bar and the submit bar are made visible only for non-empty text; otherwise
            // they keep the visibility set in the layout.
            if (!title.isNullOrEmpty()) {
                content.findViewById<RelativeLayout>(R.id.layoutTitle).visibility = true.visible
                content.findViewById<TextView>(R.id.txt_title).text = title
            }
            if (!botDes.isNullOrEmpty()) {
                content.findViewById<FrameLayout>(R.id.layoutSubmit).visibility = true.visible
                content.findViewById<Button>(R.id.btnSubmit).text = botDes
            }
        }
    }

    override fun getEmptyView(): View {
        return ViewUtils.getDefaultView(
            R.drawable.empty_data,
            "暂无数据",
            Gravity.CENTER,
            0
        )
    }

    override fun loadData(pageIndex: Int) {
        super.loadData(pageIndex)
        reqData.setPageIndex(pageIndex)
        // With needLiveId false the chain starts from 0L, which falls on the it <= 0 branch of
        // judge rather than being passed on as a live id.
        val liveIdObserver = if (needLiveId) LiveHelper.getLivingLiveId() else Observable.just(0L)
        HttpApiService.createLifecycleNor(liveIdObserver.flatMap {
            DynamicListHelper
                .getPersonalMomentList(reqData.setLiveId(judge(it <= 0, null, it)), LiveShopVideoData::class.java)

        }, lifecycle)
            .subscribe({
                refreshing(it)
            }, {
                refreshingFail()

            })

    }


    override fun refreshing(
        list: List<*>?,
        state: RefreshState?
    ) {
        // When the list already shown and the new page are both empty, both refresh and load-more
        // are ended and the empty view is turned off. It returns before super, so the base class's
        // empty handling is skipped.
        if (DataUtil.listIsNull(adapter!!.data) && DataUtil.listIsNull(list)) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
            adapter!!.isUseEmpty(false)
            adapter!!.notifyDataSetChanged()
            return
        }
        super.refreshing(list, state)
        // Restores the grid once there is data, since an earlier empty or failed load may have
        // switched to a linear layout.
        if (!DataUtil.listIsNull(adapter!!.data)) {
            recycleView.layoutManager = gridLayoutManager
        }

    }

    override fun onLoadDataEmpty() {
        recycleView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * A failed load switches the layout the same way an empty one does.
     */
    override fun onLoadDataFail() {
        onLoadDataEmpty()
    }

    /**
     * Builds the adapter on first call and caches it through apply. Every cast to
     * MultipleSelectAdapter elsewhere relies on this single instance.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        if (adapter != null) return adapter
        return object :
            MultipleSelectAdapter<LiveShopVideoData>(R.layout.item_live_shop_video) {

            override fun enableSelect(): Boolean {
                // Selection is allowed while fewer than maxSelect items are selected, so that is
                // the limit.
                return selectedList.size < maxSelect
            }

            override fun onConvert(
                helper: BaseViewHolder?,
                item: LiveShopVideoData
            ) {
                // The thumbnail comes from imgUrls[0]; an empty string is passed when there is no
                // image.
                ImageProxy.loadOssTumbnail(
                    obtainImg(item),
                    helper!!.getView<ImageView>(com.briralia.fmzj.R.id.imgVideo), 116
                )
                // setGone shows the time label only when the duration is non-zero.
                helper.setGone(com.briralia.fmzj.R.id.tvTime, !DataUtil.isZero(item.duration))
                    .setText(com.briralia.fmzj.R.id.tvTime, TimeUtil.getVideoTime(item.duration))
                // Mirrors item.isSelected on every bind, so recycled views show the correct check
                // state.
                helper.getView<View>(R.id.imgSel).isSelected =
                    item.isSelected
            }

            override fun getCkeckImageViewInfo(): IntArray? {
                return null
            }
        }.apply {
            adapter = this
        }
    }

    fun obtainVideo(item: LiveShopVideoData) =
        obtainMedia(item, 1)

    fun obtainImg(item: LiveShopVideoData) = obtainMedia(item, 0)

    /**
     * Index 0 holds the image and index 1 the video. A null item, null list or too-short list
     * yields an empty string. For example, with imgUrls of size 1 and index 1, 1 < 2 gives "".
     */
    fun obtainMedia(item: LiveShopVideoData?, index: Int): String {
        return if (item?.imgUrls == null || item.imgUrls.size < index + 1) {
            ""
        } else item.imgUrls[index]
    }

    /**
     * Reads the count from the same cached adapter whose selectedList selectDataList uses.
     */
    fun getCount(): Int {
        val adapter = getAdapter() as MultipleSelectAdapter<LiveShopVideoData>
        return adapter.selectedList.size
    }

    /**
     * Only asks the host to refresh its count. Under any activity other than LiveSelectVideoAct
     * the safe cast yields null and nothing happens.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (activity as? LiveSelectVideoAct)?.refreshCount()

    }


    /**
     * Builds one ImportInfo per selected item, in selectedList order, carrying image URL, video
     * URL and duration.
     */
    private fun selectDataList(): Observable<List<ReqImportVideo.ImportInfo>> {
        val list = arrayListOf<ReqImportVideo.ImportInfo>()
        (getAdapter() as MultipleSelectAdapter<LiveShopVideoData>).selectedList.forEach {
            val info = ReqImportVideo.ImportInfo()
                .setImg(obtainImg(it))
                .setVideoUrl(obtainVideo(it))
                .setDuration(it.duration)

            list.add(info)
        }
        // Throwing inside map turns an empty selection into onError with emptyHint, instead of
        // emitting an empty list.
        return Observable.just(list.isEmpty())
            .map { if (it) throw AppException(emptyHint) else list }
    }

    /**
     * Chains the selection, the current live id and the import call with importType 1, and emits
     * true once the API call emits. An empty selection stops the chain with the same AppException
     * before any request is made.
     */
    fun commit(): Observable<Boolean> {
        return selectDataList()
            .flatMap { importList ->
                LiveHelper.getLivingLiveId().flatMap {
                    HttpApiService.api.importVideoUrl(ReqImportVideo().setImportInfos(importList).setImportType(1)
                        .setLiveId(it!!))
                        .compose(HttpApiService.schedulersDataTransformer())
                }
            }.map { true }

    }
}
