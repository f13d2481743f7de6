/*
 * Shows a staff task center: a red title bar, three summary counters and a paged list of tasks
 * that can be switched between the in-progress and ended status. initView creates one nested
 * TaskListFrament with STATUS 2, puts it into layoutContent and points the filter button at that
 * same instance. The list fragment keeps its request in reqData, which loadData, switchStatus and
 * the empty-page footer all change before asking the API for a page. Each task row holds a nested
 * list of sub-tasks, and each sub-task holds a list of targets. Tapping a row's time label loads
 * the task's periods, shows a picker and replaces the row with the data for the chosen period.
 * onResume reloads the counters and sets the red status bar, and onPause gives the status bar back
 * to YCMainActivity.
 */
package com.briralia.handshop.fragment.task

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fasterxml.jackson.databind.JsonNode
import com.qmuiteam.qmui.kotlin.onClick
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.briralia.fdtx.base.BaseVM
import com.briralia.fdtx.base.BaseVMDBFragment
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.Config
import com.briralia.handshop.R
import com.briralia.handshop.activity.CommissionActivity
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.YCMainActivity
import com.briralia.handshop.blast_store.view.AddStoreVideoPartFragment
import com.briralia.handshop.databinding.ItemNewStaffTaskInfoBinding
import com.briralia.handshop.databinding.ItemStaffSubTaskInfoBinding
import com.briralia.handshop.databinding.StaffNewTaskCeterBinding
import com.briralia.handshop.dialog.BottomFunctionListDialog
import com.briralia.handshop.dialog.BottomPickviewDialog
import com.briralia.handshop.dialog.RedPacketPolicyDialog
import com.briralia.handshop.ext.baseSub
import com.briralia.handshop.ext.color
import com.briralia.handshop.ext.colorSpan
import com.briralia.handshop.ext.createSpanText
import com.briralia.handshop.ext.getBinder
import com.briralia.handshop.ext.getOb
import com.briralia.handshop.ext.loadImage
import com.briralia.handshop.ext.notNullValue
import com.briralia.handshop.ext.observerIO
import com.briralia.handshop.ext.setStatusBarColorIfYCMainActivity
import com.briralia.handshop.ext.startWebAct
import com.briralia.handshop.fragment.ListViewFragment
import com.briralia.handshop.fragment.ReleaseTaskFragment
import com.briralia.handshop.helper.ShareMoreHelper
import com.briralia.handshop.helper.StaffFunctionHelper
import com.briralia.handshop.helper.TextSpanHelper
import com.briralia.handshop.http.BaseObserver
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.http.RequestObserver
import com.briralia.handshop.modle.KeyValue
import com.briralia.handshop.modle.SelectContentInfo
import com.briralia.handshop.modle.Task
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.modle.TaskCountDto
import com.briralia.handshop.modle.formatDateTime
import com.briralia.handshop.modle.formatPrice
import com.briralia.handshop.modle.isTrue
import com.briralia.handshop.modle.req.ReqTaskList
import com.briralia.handshop.modle.taskTimeDesc
import com.briralia.handshop.mvp.IPresenter
import com.briralia.handshop.task.SubTaskInfo
import com.briralia.handshop.task.isCustomType
import com.briralia.handshop.task.sort_task.model.CreateTaskIFace
import com.briralia.handshop.task.task_target.model.RewardInfo
import com.briralia.handshop.task.task_target.model.TaskTarget
import com.briralia.handshop.task.task_target.model.TaskTime
import com.briralia.handshop.task.toSubTaskList
import com.briralia.handshop.utils.ColorUtil
import com.briralia.handshop.utils.DataUtil
import com.briralia.handshop.utils.JacksonUtil
import com.briralia.handshop.utils.TimeUtil
import com.briralia.handshop.utils.ViewUtils
import com.briralia.handshop.utils.getJsonObject
import com.briralia.handshop.utils.intent
import com.briralia.handshop.utils.judge
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.lifecycleRequest
import com.briralia.handshop.utils.newInstance
import com.briralia.handshop.utils.putCommTitle
import com.briralia.handshop.utils.request
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.visible
import com.briralia.url.TaskUrl
import io.reactivex.Observable

class StaffTaskCenterFragment : BaseVMDBFragment<BaseVM, StaffNewTaskCeterBinding>() {

    companion object {

        /**
         * Builds a CommonAct intent that hosts this fragment with an empty argument bundle; the
         * optional title goes through CommonAct.obtainIntent, and putCommTitle(null) is applied to
         * the same intent after that call and before ViewUtils starts it.
         */
        fun start(fragmentActivity: FragmentActivity, title: String? = null) {
            CommonAct::class.java.intent(fragmentActivity).apply {
                val bundle = Bundle()
                CommonAct.obtainIntent(this, StaffTaskCenterFragment::class.java, bundle, title)
                putCommTitle(null)
                ViewUtils.startActivity(this, fragmentActivity)
            }
        }

    }

    override fun layoutId() = R.layout.staff_new_task_ceter

    /**
     * Every view setup below runs inside binding?.run, so nothing here happens if the binding is
     * null.
     */
    override fun initView() {
        super.initView()

        binding?.run {
            layoutTitle.btnBack.visible(false)
            // The list fragment starts on status 2, which TaskListFrament treats as "in progress".
            // The filter click below captures this instance and the transaction commits the same
            // one, so switchStatus always acts on the list that is shown.
            val taskFragment = TaskListFrament::class.java.newInstance {
                putInt("STATUS", 2)
            }
            layoutCash.onClick {
                CommissionActivity.start(requireActivity())
            }

            val title = arguments?.getString("activity_title")

            layoutTitle.run {
                // The same red is used for the title background, the bottom line and, in onResume,
                // the status bar, so the header looks like one block.
                val color = "#D94A47".color()
                // When the fragment is a tab inside YCMainActivity there is nothing to go back to,
                // so the button shows only in other hosts.
                btnBack.visible(activity !is YCMainActivity)
                root.setBackgroundColor(color)
                bottomLine.setBackgroundColor(color)
                txtTitle.run {
                    text = title?.takeIf { !it.isEmpty() } ?: "任务中心"
                    setTextColor(ColorUtil.getColor(R.color.white))
                }
                btnBack.setImageResource(R.drawable.icon_back_white)
            }

            layoutTitle.btnBack.onClick {
                requireActivity().finish()
            }

            btnTodoTips.onClick {
                requireContext().let {
                    StaffTaskTipFragment::class.java.startCommon(it)
                }
            }

            // The parent has no status state of its own. It hands off to the child, which shows
            // the choice dialog and reloads from page 1.
            btnFilter.onClick {
                taskFragment.switchStatus()
            }

            // replace swaps out any fragment already in layoutContent instead of stacking a second
            // list. The commit runs asynchronously, so the child is not attached yet when initView
            // returns.
            childFragmentManager.beginTransaction().replace(
                com.briralia.fmzj.R.id.layoutContent, taskFragment
            ).commit()
        }
    }

    /**
     * A paged task list. reqData is the single request object shared by initView, switchStatus,
     * the footer click and loadData, so changing its status and then calling loadData(1) is how
     * every status switch happens.
     */
    class TaskListFrament : ListViewFragment<TaskCenterContentModel, IPresenter<Any>>() {

        /**
         * The style is fixed here once; status comes from the arguments, and pageSize, cycleNum
         * and pageIndex are written again on every load.
         */
        var reqData = ReqTaskList().apply {
            style = CreateTaskIFace.Style.SORT_CHECK.value
        }


        override fun initView() {

            // The status is copied from the STATUS argument before super.initView, so anything the
            // base class does during init already sees it. requireArguments throws if the fragment
            // was made without arguments.
            reqData.status = requireArguments().getInt("STATUS")
            super.initView()
        }


        override fun getEmptyViewStr(): String {
            // Only status 2 picks the in-progress message. Null, 3 or any other value picks the
            // ended message; for example, status 3 gives "当前暂无已结束的任务".
            return if (reqData.status != null && reqData.status!! == 2) {
                "当前暂无进行中的任务"
            } else {
                "当前暂无已结束的任务"
            }
        }


        /**
         * After the base class has applied a page, an empty or null page gets a footer that offers
         * the other status. For example, if the in-progress list returns nothing, the footer reads
         * "已无更多，查看已结束任务", and tapping it sets status 3 and reloads page 1.
         */
        override fun refreshing(list: MutableList<TaskCenterContentModel>?, state: RefreshState?) {
            super.refreshing(list, state)
            if (list.isNullOrEmpty()) {
                LayoutInflater.from(context).inflate(R.layout.layout_staff_task_footer, recycleView, false).run {
                    // The flag is taken when the footer is inflated, so the click toggles relative
                    // to the status that was shown when the footer was built.
                    val isInProgress = reqData.status != null && reqData.status!! == 2
                    // switch to the other status list
                    onClick {
                        reqData.status = if (isInProgress) 3 else 2
                        loadData(1)
                    }
                    // Only the name of the other status is coloured (#435FA1), so it reads as the
                    // link part of the sentence.
                    findViewById<TextView>(R.id.tvDesc).text = TextSpanHelper.newInstance().run {
                        if (!isInProgress) {
                            append("已无更多，查看")
                            append("进行中任务", colorSpan("#435FA1".color()))
                        } else {
                            append("已无更多，查看")
                            append("已结束任务", colorSpan("#435FA1".color()))
                        }
                        build()
                    }
                    // loadData removes all footers before each request, so at most one of these
                    // footers exists at a time.
                    adapter.setFooterView(this)
                }
            }
        }


        fun switchStatus() {
            // The two options are red or black by opposite conditions: status 2 turns "进行中" red,
            // and null or any other status turns "已结束" red, so exactly one option is highlighted.
            val types = arrayListOf(
                KeyValue(2, "进行中".createSpanText(color = if (reqData.status != null && reqData.status!! == 2) ColorUtil.getColor(R.color.red_f0142d) else ColorUtil.getColor(R.color.black_222222))),
                KeyValue(3, "已结束".createSpanText(color = if (reqData.status == null || reqData.status != 2) ColorUtil.getColor(R.color.red_f0142d) else ColorUtil.getColor(R.color.black_222222))),
            )

            // The dialog emits the index of the tapped row. That index is looked up in the same
            // types list to get status 2 or 3, and the subscription is bound to the fragment
            // lifecycle through lifecycleNor.
            BottomFunctionListDialog().rxShow(requireActivity(), types).lifecycleNor(lifecycle).subscribe {
                reqData.status = types[it].id
                loadData(1)
            }
        }


        //加载数据
        override fun loadData(pageIndex: Int) {
            // Old footers are removed right after the base load step, so a "switch status" footer
            // from an empty page does not stay over a new result.
            super.loadData(pageIndex)

            adapter.removeAllFooterView()
            // reqData is changed in place: 5 items per page, cycleNum 0 and the requested page.
            // The same object therefore carries whatever status was set last, and loadData(1)
            // restarts from the first page.
            HttpApiService.api.newBrandTaskList(reqData.apply {
                this.pageSize = 5
                this.cycleNum = 0
                this.pageIndex = pageIndex
            }).lifecycleRequest(lifecycle).subscribe(object : RequestObserver<JsonNode>() {

                // The error code and message are not shown; the base class is only told that the
                // refresh failed.
                override fun onError(code: Int, msg: String?) {
                    refreshingFail()
                }

                override fun onSucceed(data: JsonNode) {
                    // The response is turned into a string and parsed again as a JSON object. If
                    // that parse gives null, processing stops and refreshing is not called for
                    // this page.
                    val jsonObject = data.toString().getJsonObject() ?: return

                    // brandTaskList is read as text and decoded by Jackson into a list of
                    // TaskCenterContentModel. A null result skips refreshing, just like a failed
                    // parse.
                    val list = JacksonUtil.readCollectionValue(
                        jsonObject.optString("brandTaskList").toString(), ArrayList::class.java, TaskCenterContentModel::class.java
                    ) as ArrayList<TaskCenterContentModel>?

                    list?.let {
                        // subTaskList is filled on every model before it reaches refreshing, so
                        // each model carries its derived sub-tasks when the adapter receives it.
                        it.forEach { model ->
                            model.subTaskList = model.toSubTaskList()
                        }
                        refreshing(it)
                    }

                    jsonObject.optJSONObject("taskCountDto")?.toString()?.let {
                        val taskCountDto = JacksonUtil.readValue(it, TaskCountDto::class.java)
                    }
                }
            })
        }

        override fun getAdapter(): BaseQuickAdapter<*, *> {
            // Each row is one task. Its sub-task and target lists are nested adapters created
            // while binding. Click listeners are attached in the apply block after this object,
            // and child clicks are routed by view id.
            return object : BaseQuickAdapter<TaskCenterContentModel, BaseViewHolder>(R.layout.item_new_staff_task_info) {

                /**
                 * The dialog gets the task title, the rank number worked out by the caller and the
                 * full reward tier list.
                 */
                fun showEndrewardDialog(taskCenterContentModel: TaskCenterContentModel, sortNumber: Int, rewardList: List<RewardInfo>) {
                    //终极奖励
                    RedPacketPolicyDialog.show(requireActivity(), taskCenterContentModel.task.title, sortNumber, rewardList)
                }

                /**
                 * Builds a period label from server time. A null model gives an empty string. A
                 * task with no end time uses the current time as its end, so whether it counts as
                 * current depends only on its start.
                 */
                fun cycleDes(model: TaskCenterContentModel?): CharSequence {
                    if (model != null) {
                        val curTime = Config.serverTime()
                        val endTime = model.task.endTime ?: curTime
                        // whether the current time falls inside the task period
                        val isCurrent = curTime >= model.task.notNullStartTime() && curTime <= endTime
                        // Day, week and month cycles show a "today / this week / this month"
                        // prefix only while the server time lies inside the period. For example, a
                        // daily task inside its period gives "今日（start day）", and outside it gives
                        // just the start day.
                        return when (model.task.cycle) {
                            CreateTaskIFace.TaskCycle.CYCLE_DAY.value -> {
                                val time = model.task.startTime.formatDateTime("yyyy.MM.dd")
                                isCurrent.judge("今日（$time）", time)
                            }

                            CreateTaskIFace.TaskCycle.CYCLE_WEEK.value -> {
                                val time = model.task.startTime.formatDateTime("yyyy.MM.dd") + "~" + endTime.formatDateTime("yyyy.MM.dd")
                                isCurrent.judge("本周（$time）", time)
                            }

                            CreateTaskIFace.TaskCycle.CYCLE_MONTH.value -> {
                                val time = model.task.startTime.formatDateTime("yyyy年MM月")
                                isCurrent.judge("本月（$time）", time)
                            }

                            else -> {
                                // An open task with handOff set shows "暂无截止时间" instead of an end.
                                // A closed task, or one without handOff, shows the formatted end,
                                // which is the current time when endTime is null.
                                val handOff = model.task.handOff
                                val end = if (handOff != null && handOff.isTrue() && !model.task.isClose) {
                                    "暂无截止时间"
                                } else {
                                    endTime.formatDateTime("yyyy-MM-dd HH:mm")
                                }
                                model.task.startTime.formatDateTime("yyyy-MM-dd HH:mm") + "~" + end
                            }
                        }
                    }
                    return ""
                }

                override fun convert(helper: BaseViewHolder, item: TaskCenterContentModel) {
                    // These three ids are registered as child-click views, so taps on them reach
                    // setOnItemChildClickListener below with the row position.
                    helper.addOnClickListener(
                        com.briralia.fmzj.R.id.tvRank, com.briralia.fmzj.R.id.tvRemainingTime, R.id.layoutEndReward
                    )
                    helper.itemView.getBinder<ItemNewStaffTaskInfoBinding>()?.run {

                        // Only the first row shows the top line.
                        viewTopLine.visible(helper.adapterPosition == 0)
                        layoutEndReward.visible(!item.task.rewardInfoList.isNullOrEmpty()) {
                        }

                        // Each row needs bossOrgInfo to be non-null; a null value throws here and
                        // stops binding.
                        item.bossOrgInfo!!.run {
                            ivOrgIcon.loadImage(logo, null, 22)
                            tvOrgName.text = orgName
                        }

                        tvTitle.text = item.task.title
                        labelTopAdmin.visible(item.task.isShowHeaderLabel)

                        tvRemainingTime.run {
                            // The label is the cycle tag, then " | ", then taskTimeDesc. A weekly
                            // task reads "每周任务 | <desc>". Any other cycle has an empty tag, so no
                            // separator is added and only the description shows.
                            text = TextSpanHelper.newInstance().run {
                                val tag = when (item.task.cycle) {
                                    CreateTaskIFace.TaskCycle.CYCLE_DAY.value -> "每日任务"
                                    CreateTaskIFace.TaskCycle.CYCLE_WEEK.value -> "每周任务"
                                    CreateTaskIFace.TaskCycle.CYCLE_MONTH.value -> "每月任务"
                                    else -> ""
                                }
                                append(tag)
                                val showPrefx = tag.isEmpty()
                                append(showPrefx.judge("", " | "))
                                append(item.task.taskTimeDesc())
                                build()
                            }

                            // Stage tasks get no drop-down arrow. This matches the child-click
                            // handler, which ignores time taps on stage tasks because they have no
                            // period picker.
                            if (item.task.cycle != CreateTaskIFace.TaskCycle.CYCLE_STAGE.value) {
                                ViewUtils.setCompoundDrawables(this, 4.5f, 0, 0, R.drawable.arrow_down_task_time, 0)
                            } else {
                                setCompoundDrawables(null, null, null, null)
                            }
                        }


                        tvRank.visible(item.task.scoreRank.isTrue()) {
                        }

                        splitLine.visible(tvRank.visibility == View.VISIBLE)


                        // A new layout manager and adapter are made on every bind. The sub-tasks
                        // are derived again with item.toSubTaskList() instead of reading the
                        // stored subTaskList.
                        rvSubTask.layoutManager = LinearLayoutManager(helper.itemView.context)
                        rvSubTask.adapter = object : BaseQuickAdapter<SubTaskInfo, BaseViewHolder>(R.layout.item_staff_sub_task_info, item.toSubTaskList()) {

                            override fun convert(helper: BaseViewHolder, subTaskInfo: SubTaskInfo) {

                                helper.itemView.getBinder<ItemStaffSubTaskInfoBinding>()?.run {
                                    // showType decides whether a sub-task shows its own content
                                    // preview and target text, or a generic cover and title for
                                    // its type.
                                    val showType = subTaskInfo.isCustomType()

                                    tvTargetDesc.visible(showType)

                                    // The activity info block starts hidden on every bind;
                                    // updateTaskMomentContent receives it and may show it again
                                    // for specific content.
                                    layoutActivityInfo.visible(false)

                                    // The content block is always shown. The lambda sets the
                                    // button label, title, cover and target text according to the
                                    // sub-task type. Types not listed leave the views as they
                                    // were.
                                    layoutTaskContent.visible(true) {
                                        when (subTaskInfo.type) {
                                            TaskTarget.TARGETTYPE_PROMOTE -> {
                                                if (showType) {
                                                    subTaskInfo.content?.let { content ->
                                                        ReleaseTaskFragment.updateTaskMomentContent(content as SelectContentInfo, layoutTaskContent, ivCoverImage, tvContentTitle, ivVideoTag, tvActivityLabel, layoutActivityInfo, ivLiving, null)
                                                    }
                                                    // buzType picks the verb for the target text. The
                                                    // moment types and the literal 9 share "推广该素材", and
                                                    // any other value shows "--".
                                                    val target = when (subTaskInfo.buzType) {
                                                        TaskTarget.BUZ_TYPE_PRODUCT -> "推广该商品"
                                                        TaskTarget.BUZ_TYPE_LIVE -> "推广该直播"
                                                        TaskTarget.BUZ_TYPE_IMAGE_MOMENT, TaskTarget.BUZ_TYPE_VIDEO_MOMENT, TaskTarget.BUZ_TYPE_ARTICLE_MOMENT, 9 -> "推广该素材"
                                                        else -> "--"
                                                    }
                                                    val spanText = TextSpanHelper.newInstance().run {
                                                        append(target)
                                                        append("完成以下目标")
                                                        build()
                                                    }
                                                    tvTargetDesc.text = spanText
                                                } else {
                                                    tvContentTitle.text = "推广所有内容完成以下目标"
                                                    ivCoverImage.setImageResource(R.drawable.ic_all_conent_task)
                                                }
                                            }

                                            // Invite, customer follow, release and the following
                                            // branch only set a fixed button label, title and
                                            // cover; they do not read showType.
                                            TaskTarget.TARGETTYPE_INVITE -> {
                                                btnShare.text = "去邀请"
                                                tvContentTitle.text = "邀请分销员完成以下目标"
                                                ivCoverImage.setImageResource(R.drawable.ic_staff_invite_task)
                                            }

                                            TaskTarget.TARGETTYPE_CUSTOMER_FOLLOW -> {
                                                btnShare.text = "去跟进"
                                                tvContentTitle.text = "跟进客户完成以下目标"
                                                ivCoverImage.setImageResource(R.drawable.ic_follow_client_task)
                                            }

                                            TaskTarget.TARGETTYPE_RELEASE_MOMENT -> {
                                                btnShare.text = "去发布"
                                                tvContentTitle.text = "发布素材完成以下目标"
                                                ivCoverImage.setImageResource(R.drawable.ic_release_moment_task)
                                            }

                                            TaskTarget.TARGETTYPE_BDYL -> {
                                                btnShare.text = "去发布"
                                                tvContentTitle.text = "发布爆店作品完成以下目标"
                                                ivCoverImage.setImageResource(R.drawable.ic_task_type_bd)
                                            }

                                            // For this type the button label is always "去跟拍".
                                            // showType only chooses between the specific content
                                            // with "跟拍该专题完成以下目标" and the generic template title
                                            // and cover.
                                            TaskTarget.TARGETTYPE_TICTOK_VIDEO -> {
                                                btnShare.text = "去跟拍"
                                                if (showType) {
                                                    subTaskInfo.content?.let { content ->
                                                        ReleaseTaskFragment.updateTaskMomentContent(content as SelectContentInfo, layoutTaskContent, ivCoverImage, tvContentTitle, ivVideoTag, tvActivityLabel, layoutActivityInfo, ivLiving, null)
                                                    }
                                                    tvTargetDesc.text = "跟拍该专题完成以下目标"
                                                } else {
                                                    tvContentTitle.text = "跟拍模板完成以下目标"
                                                    ivCoverImage.setImageResource(R.drawable.ic_task_type_tictokvideo)
                                                }
                                            }

                                            // For this type the button label and target text are
                                            // set whatever showType is; showType only chooses
                                            // between the content preview and the fixed cover.
                                            TaskTarget.TARGETTYPE_PUBLIC_MATERIAL -> {
                                                if (showType) {
                                                    subTaskInfo.content?.let { content ->
                                                        ReleaseTaskFragment.updateTaskMomentContent(content as SelectContentInfo, layoutTaskContent, ivCoverImage, tvContentTitle, ivVideoTag, tvActivityLabel, layoutActivityInfo, ivLiving, null)
                                                    }
                                                } else {
                                                    ivCoverImage.setImageResource(R.drawable.ic_task_type_gy)
                                                }
                                                btnShare.text = "去上传"
                                                tvTargetDesc.text = "上传相册内容完成以下目标"
                                            }

                                            else -> {}
                                        }
                                        // A tap first waits for checkStaffExpiration for the row's
                                        // bossOrgId. Only when that emits is a TaskTarget built
                                        // from the sub-task and passed to takeTask, so nothing is
                                        // taken if the check emits nothing.
                                        btnShare.onClick {
                                            Log.e("dsnx", "---subTaskInfo--" + subTaskInfo.toString())
                                            ShareMoreHelper.checkStaffExpiration(requireActivity(), item.bossOrgId).subscribe {
                                                val target = TaskTarget()
                                                target.type = subTaskInfo.type
                                                target.buzType = subTaskInfo.buzType
                                                target.buzIdList = subTaskInfo.buzIdList

                                                // For uploads, two or more targets choose the "all"
                                                // tab. Exactly one target chooses the video tab when
                                                // its quota code is "12_upload_video" and the
                                                // picture tab otherwise. A null or empty target list
                                                // leaves quotaCode unset.
                                                if (subTaskInfo.type == TaskTarget.TARGETTYPE_PUBLIC_MATERIAL) {
                                                    if (!subTaskInfo.targetList.isNullOrEmpty()) {
                                                        subTaskInfo.targetList?.let {
                                                            if (it.size >= 2) {
                                                                target.quotaCode = "${AddStoreVideoPartFragment.TAB_TYPE_ALL}"
                                                            } else {
                                                                target.quotaCode = it[0].quotaCode.let { code ->
                                                                    if (code == "12_upload_video") {
                                                                        AddStoreVideoPartFragment.TAB_TYPE_VIDEO
                                                                    } else
                                                                        AddStoreVideoPartFragment.TAB_TYPE_PIC
                                                                }.toString()
                                                            }
                                                        }
                                                    }
                                                }
                                                // The org ids come from the first staffQuotaList
                                                // entry. If the list is empty they stay unset.
                                                if (item.staffQuotaList.size >= 1) {
                                                    target.topOrgId = item.staffQuotaList.get(0).topOrgId
                                                    target.bossOrgId = item.staffQuotaList.get(0).bossOrgId
                                                }
                                                // takeTask gets the whole row model, the target
                                                // built above and the original sub-task.
                                                StaffFunctionHelper.takeTask(requireActivity(), item, target, subTaskInfo)
                                            }
                                        }
                                    }

                                    // This runs after the type-specific setup, so for a closed
                                    // task it overrides that button text and shows a disabled,
                                    // faded "已结束" button, even though the click listener is still
                                    // attached.
                                    if (item.task.isClose) {
                                        btnShare.isEnabled = false
                                        btnShare.alpha = 0.5f
                                        btnShare.text = "已结束"
                                    }

                                    rvTargetList.layoutManager = LinearLayoutManager(helper.itemView.context)
                                    rvTargetList.adapter = object : BaseQuickAdapter<TaskTarget, BaseViewHolder>(R.layout.item_staff_task_target, subTaskInfo.targetList) {
                                        override fun convert(helper: BaseViewHolder, target: TaskTarget) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }.apply {
                // debug only: refresh the task on the server
                setOnItemClickListener { adapter, view, position ->
                    if (Config.isDebugMode) {
                        // The result of flushTask is subscribed to but not used, and the list is
                        // not reloaded afterwards. A missing item or task sends a null id.
                        HttpApiService.api.flushTask((adapter.getItem(position) as? TaskCenterContentModel)?.task?.id).lifecycleRequest(lifecycle).subscribe()
                    }
                }

                // Child taps arrive here with the adapter position. A failed cast to
                // TaskCenterContentModel skips the tap without doing anything.
                setOnItemChildClickListener { adapter, view, position ->
                    (adapter.getItem(position) as? TaskCenterContentModel)?.let { data ->

                        when (view.id) {
                            R.id.layoutEndReward -> {
                                data.task.rewardInfoList?.let {
                                    // The dialog opens only when there are at least two reward
                                    // tiers, and the last tier's endRank is passed as the rank
                                    // number. For example, with three tiers the third tier's
                                    // endRank is used; with a single tier nothing opens.
                                    if (it.size > 1) {
                                        showEndrewardDialog(data, it[it.size - 1].endRank.notNullValue().toInt(), it)
                                    }
                                }
                            }

                            com.briralia.fmzj.R.id.tvRank -> {
                                // Opens the ranking web page for this task, its boss org and
                                // selectId, with "排行榜单" as the page title.
                                requireActivity().startWebAct(TaskUrl.getStaffMissionRankingUrlV2(data.task?.id, data.bossOrgId, data.selectId), "排行榜单")
                            }

                            com.briralia.fmzj.R.id.tvRemainingTime -> {
                                // Stage tasks have no periods to pick, so a tap on their time
                                // label is ignored.
                                if (data.task.cycle == CreateTaskIFace.TaskCycle.CYCLE_STAGE.value) {
                                    return@setOnItemChildClickListener
                                }
                                // The picker treats the period list as closed when the list shows
                                // status 3. The row's own start, end and cycle are passed so the
                                // current period is preselected. On success, the model at the
                                // tapped position is replaced in place and that one row is
                                // rebound.
                                this@TaskListFrament.showTaskTimePickDialog(
                                    requireActivity(), data.task.sourceId, reqData.status == 3, TaskTime(data.task.startTime, data.task.endTime, data.task.cycle),
                                    data.bossOrgId
                                )
                                    .lifecycleNor(lifecycle)
                                    .baseSub(object : BaseObserver<TaskCenterContentModel>(requireContext(), false, true) {
                                        override fun fire(value: TaskCenterContentModel) {
                                            super.fire(value)
                                            this@apply.data[position] = value
                                            this@apply.notifyItemChanged(position)
                                        }
                                    })
                            }

                            else -> {}
                        }
                    }
                }
            }
        }


        /**
         * Chains three steps: load the task's periods for the source id, the user's org and the
         * boss org; show a picker of period labels; then load the task data for the chosen period.
         * An empty period list, or no labels, completes without emitting, so callers get no value.
         */
        fun showTaskTimePickDialog(fragmentActivity: FragmentActivity, taskSourceId: Long, isClose: Boolean = false, selectedTaskTime: TaskTime? = null, bossOrgId: Long?): Observable<TaskCenterContentModel> {
            return HttpApiService.api.getNewTaskTime(taskSourceId, AccountHelper.getUser().orgId, bossOrgId).request()
                .flatMap { value: ArrayList<TaskTime> ->
                    if (value.isEmpty()) return@flatMap Observable.empty<TaskTime>()

                    //当前默认
                    val index = value.indexOf(selectedTaskTime) //需要设定选中的时间段
                        .takeIf { it != -1 } ?: 0

                    val taskList = arrayListOf<String>()

                    value.forEach {
                        // A period is current when the server time lies between its start and end
                        // inclusive. On a closed list nothing counts as current.
                        val loop = DataUtil.compare(Config.serverTime(), it.startTime) >= 0 && DataUtil.compare(Config.serverTime(), it.endTime) <= 0 && !isClose
                        // The first period's cycle decides the label format for every period. If
                        // it is none of day, week or month, no labels are added, and the empty
                        // check after the loop ends the flow.
                        when (value[0].cycle) {
                            CreateTaskIFace.TaskCycle.CYCLE_DAY.value -> {
                                var startTime = TimeUtil.formatTime("yyyy-M-d", it.startTime)
                                // A period gets an extra note when it is current, or when it is
                                // the first label; because the list is empty at that point, the
                                // first period is always noted. A closed list adds "(end time
                                // 结束)", and an open one adds the remaining time, which is endTime
                                // minus server time passed to Task.timeDes.
                                if (loop || taskList.size == 0) {
                                    if (isClose) {
                                        startTime = "$startTime(" + TimeUtil.formatTime("yyyy-M-d HH:mm", it.endTime.notNullValue()) + "结束)";
                                    } else {
                                        //剩余时间
                                        var time = Task.timeDes(it.endTime.notNullValue() - Config.serverTime())
                                        startTime = "$startTime(今日剩余${time})"
                                    }
                                }
                                taskList.add(startTime)
                            }
                            // The weekly format shows the start and end days joined by "至", with
                            // the same note rules as the daily case but "本周剩余" as the wording.
                            CreateTaskIFace.TaskCycle.CYCLE_WEEK.value -> {
                                var startTime = "${TimeUtil.formatTime("yyyy-M-d", it.startTime)}至${TimeUtil.formatTime("yyyy-M-d", it.endTime)}"
                                if (loop || taskList.size == 0) {
                                    if (isClose) {
                                        startTime = "$startTime(" + TimeUtil.formatTime("yyyy-M-d HH:mm", it.endTime.notNullValue()) + "结束)";
                                    } else {
                                        var time = Task.timeDes(it.endTime.notNullValue() - Config.serverTime())
                                        startTime = "$startTime(本周剩余${time})"
                                    }
                                }
                                taskList.add(startTime)
                            }
                            // The monthly format matches the weekly one except for the "本月剩余"
                            // wording.
                            CreateTaskIFace.TaskCycle.CYCLE_MONTH.value -> {
                                var startTime = "${TimeUtil.formatTime("yyyy-M-d", it.startTime)}至${TimeUtil.formatTime("yyyy-M-d", it.endTime)}"
                                if (loop || taskList.size == 0) {
                                    if (isClose) {
                                        startTime = "$startTime(" + TimeUtil.formatTime("yyyy-M-d HH:mm", it.endTime.notNullValue()) + "结束)";
                                    } else {
                                        var time = Task.timeDes(it.endTime.notNullValue() - Config.serverTime())
                                        startTime = "$startTime(本月剩余${time})"
                                    }
                                }
                                taskList.add(startTime)
                            }
                        }
                    }
                    if (taskList.isEmpty()) return@flatMap Observable.empty<TaskTime>()

                    // The picked label is mapped back to its period with indexOf. This relies on
                    // labels matching periods one to one, and if two labels are equal the first
                    // one wins.
                    BottomPickviewDialog.getInstance(taskList, "选择日期", taskList[index]).rxShow(fragmentActivity).map {
                        value[taskList.indexOf(it)]
                    }
                }.flatMap {
                    // The chosen period's id and taskId choose which task snapshot is loaded for
                    // the row.
                    obtainTaskByTime(it.id, it.taskId)
                }
        }

        fun obtainTaskByTime(taskTimeId: Long, taskId: Long?): Observable<TaskCenterContentModel> {
            // Starts from a single true value put through observerIO, then makes the rank request
            // inside flatMap and unwraps its data field, so the result is the plain model.
            return true.getOb().observerIO().flatMap {
                HttpApiService.api.newStaffTaskRank(taskTimeId, taskId)
            }.map {
                it.data
            }
        }


        /**
         * Coming back to the screen does not reload the list; reloads come from status switches,
         * the footer and the base class's own refresh.
         */
        override fun loadDataOnResume() = false

    }


    override fun onResume() {
        super.onResume()
        // The counters come from getNewTaskCount for the current org identity. The response must
        // have non-null data, and the three fields are formatted by getDesc.
        HttpApiService.api.getNewTaskCount(AccountHelper.getOrgIdentity(), null, null).lifecycleRequest(lifecycle).subscribe {
            binding.run {
                tvUnCompleted.text = getDesc(it.data!!.targetNum, false)
                tvWillIncome.text = getDesc(it.data!!.expectReward, true)
                tvIncome.text = getDesc(it.data!!.cashAmount, true)
            }
        }
        // Outside YCMainActivity the status bar is set directly. Inside it, the helper for that
        // host is used, and onPause restores the host's own setting.
        if (activity !is YCMainActivity) {
            ViewUtils.setStatusBar("#D94A47".color(), requireActivity())
        } else {
            setStatusBarColorIfYCMainActivity("#D94A47".color())
        }
    }

    override fun onPause() {
        super.onPause()
        // This undoes the red status bar from onResume when the fragment is a tab, so other tabs
        // get the main configuration back.
        if (activity is YCMainActivity) {
            (activity as YCMainActivity).mainStatusConfig()
        }
    }

    fun getDesc(value: Long, isPrice: Boolean): String {
        // Zero or negative values show "--". Positive values show as a price when isPrice is true
        // and as a plain number otherwise. For example, a targetNum of 7 shows "7", and a
        // targetNum of 0 shows "--".
        return if (value > 0) {
            isPrice.judge(value.formatPrice(), value.toString())
        } else "--"
    }

    fun refreshAllTab() {
        ViewUtils.doDelay(1000L).lifecycleNor(lifecycle).subscribe {
        }
    }
}
