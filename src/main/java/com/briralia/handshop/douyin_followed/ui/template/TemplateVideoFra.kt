/*
 * Shows a two-column grid of video templates for one template id and opens
 * TemplateSeeOtherVideoFra for the tapped entry. The id arrives through the fragment arguments
 * that start builds, and initView reads it before the base list setup runs. Each page request
 * passes the id, the page index and a page size of 20, and feeds the result to the base class's
 * refreshing or refreshingFail. The adapter binds the cover, a circle-cropped avatar, the account
 * name and a formatted play count for each row.
 */
package com.briralia.handshop.douyin_followed.ui.template

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briralia.handshop.R
import com.briralia.handshop.decoration.GridSpaceItemDecoration
import com.briralia.handshop.fragment.ListViewFragment
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.dp
import com.briralia.handshop.utils.lifecycleRequest
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.modle.autoIndent

class TemplateVideoFra : ListViewFragment<VideoTemplateData, IPresenter<*>>(),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Stays 0 until initView reads the arguments, so a fragment started without a "templateId"
     * argument requests pages for id 0.
     */
    var templateId: Long = 0

    override fun getAdapter(): BaseQuickAdapter<VideoTemplateData, BaseViewHolder> {
        return mAdapter
    }

    /**
     * Built lazily on the first getAdapter call, so the base list gets one instance with the item
     * click listener already attached.
     */
    private val mAdapter by lazy {
        object :
            BaseQuickAdapter<VideoTemplateData, BaseViewHolder>(R.layout.item_video_template, null) {
            override fun convert(helper: BaseViewHolder, item: VideoTemplateData) {
                val ivVideoCover = helper.getView<ImageView>(R.id.ivVideoCover)
                val ivHeadIcon = helper.getView<ImageView>(R.id.ivHeadIcon)
                val tvUserName = helper.getView<TextView>(R.id.tvUserName)
                val tvPlayNum = helper.getView<TextView>(R.id.tvPlayNum)
                Glide.with(ivVideoCover.context)
                    .load(item.followCoverUrl).into(ivVideoCover)
                // Uses def_head_icon_round as the placeholder, so rows without an avatar still
                // show a round head icon.
                ImageProxy.loadAsCircleCrop(item.userIcon, ivHeadIcon, R.drawable.def_head_icon_round)
                tvUserName.text = item.dyAccountName
                tvPlayNum.text = " " + item.playTimes.autoIndent(textSize = 11)

            }
        }.apply {
            setOnItemClickListener(this@TemplateVideoFra)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The position indexes the adapter's own data list, and the adapter's type parameter
        // limits that list to VideoTemplateData.
        val videoTemplateData = adapter.data[position] as VideoTemplateData
        TemplateSeeOtherVideoFra.start(requireActivity(), videoTemplateData)
    }

    override fun layoutId(): Int = R.layout.layout_template_video_list
    /**
     * Returning false keeps the base class from loading again on resume, so data loads only
     * through the initView path and paging.
     */
    override fun loadDataOnResume(): Boolean {
        return false
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, which the spacing decorations in initView are laid out around.
        return GridLayoutManager(context, 2)

    }

    override fun initView() {
        // Read before super.initView(), which already loads the first page.
        arguments?.let {
            templateId = it.getLong("templateId")
        }
        super.initView()
        // Two spacing decorations are stacked: a 4dp one with setNoShowSpace(0, 0), and a second
        // one sized from dp_10 with endFromSize set to 0.
        val spaceItemDecoration = GridSpaceItemDecoration(4.dp.toInt(), false).setNoShowSpace(0, 0)
        recycleView.setPadding(
            4.dp.toInt(),
            4.dp.toInt(),
            4.dp.toInt(),
            4.dp.toInt()
        )
        recycleView.addItemDecoration(spaceItemDecoration)
        val gridSpaceItemDecoration =
            GridSpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_10))
        gridSpaceItemDecoration.endFromSize = 0
        recycleView.addItemDecoration(gridSpaceItemDecoration)
        // Both back controls share one handler, and it does nothing when the context is not an
        // Activity.
        ViewUtils.setOnClickListener({
            if (context is Activity) {
                (context as Activity).onBackPressed()
            }
        }, findViewById(R.id.ibBack), findViewById(R.id.btnLeft))

    }

    /**
     * super.loadData runs first so the base class can track pageIndex before the request goes out.
     * lifecycleRequest ties the call to this fragment's lifecycle.
     */
    override fun loadData(pageIndex: Int) {
        super.loadData(pageIndex)
        HttpApiService.api.otherFollowUrls(
            templateId,
            pageIndex,
            20
        ).lifecycleRequest(lifecycle).subscribe(object : RequestObserver<List<VideoTemplateData>>() {
            override fun onSucceed(data: List<VideoTemplateData>) {
                refreshing(data)
            }

            override fun onError(code: Int, msg: String?) {
                // super.onError keeps the observer's default error handling, and refreshingFail
                // then lets the list end its refresh or load-more state.
                super.onError(code, msg)
                refreshingFail()
            }

        })
    }

    companion object {
        /**
         * The id is put into the Bundle as a Serializable Long, and initView reads it back with
         * getLong under the same key.
         */
        fun start(activity: FragmentActivity, templateId: Long) {
            TemplateVideoFra::class.java.startCommon(
                activity, Bundle().apply {
                    putSerializable("templateId", templateId)
                }
            )
        }

    }

}
