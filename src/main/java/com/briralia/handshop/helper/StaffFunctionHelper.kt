/*
 * Sends a staff member from a task target to the screen, web page or share flow that fulfils it.
 * takeTask first separates manual targets, which go to a review-submission screen, then builds one
 * Bundle holding the target and, when present, the task model and its boss org id. It matches the
 * target's targetType string against TargetType names; anything unmatched falls through to a
 * second dispatch on taskTarget.type, whose last fallback either opens a new-task entrance or
 * calls staffSharePromote to pick a share flow by buzType. Several branches open their screen only
 * after an Rx chain started here emits.
 */
package com.briralia.handshop.helper

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.activity.NotificationActivity
import com.briralia.handshop.activity.WebActivity
import com.briralia.handshop.blast_store.model.VideoData
import com.briralia.handshop.blast_store.view.AddStoreVideoPartFragment
import com.briralia.handshop.business_school.staff_course.StaffCourseFra
import com.briralia.handshop.dialog.SharePolymericDialog
import com.briralia.handshop.douyin_followed.ui.plan.PlanDetail
import com.briralia.handshop.fragment.BossLiveTabFragment
import com.briralia.handshop.fragment.MyCustomerFragment
import com.briralia.handshop.fragment.PromoteNewTaskEntranceFragment
import com.briralia.handshop.fragment.PromoteProductsFra
import com.briralia.handshop.fragment.StaffPromoteMomentFragment
import com.briralia.handshop.fragment.TaskSubmitForReviewFragment
import com.briralia.handshop.http.HttpApiService
import com.briralia.handshop.modle.Res.GoodsInfoData
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.release_moment.view.ReleaseDynamicComposeFra
import com.briralia.handshop.task.SubTaskInfo
import com.briralia.handshop.task.task_target.model.TargetType
import com.briralia.handshop.task.task_target.model.TaskTarget
import com.briralia.handshop.template_plaza.TemplatePlazaFra
import com.briralia.handshop.utils.lifecycleNor
import com.briralia.handshop.utils.startCommon
import com.briralia.handshop.utils.startWithSampleAct
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Keeps no state of its own; each call works from its arguments and, in the invite branch, from
 * AccountHelper's current user.
 */
object StaffFunctionHelper {


    /**
     * taskCenterContentModel and subTaskInfo default to null, and most branches cope with that by
     * skipping work or falling back. A manual target, however, requires a non-null
     * taskCenterContentModel.
     */
    fun takeTask(
        fragmentActivity: FragmentActivity,
        taskCenterContentModel: TaskCenterContentModel? = null,
        taskTarget: TaskTarget,
        subTaskInfo: SubTaskInfo? = null
    ) {
        // This check runs before the Bundle is built, so manual targets never receive it and go
        // straight to the review-submission screen.
        if (taskTarget.isManual()) {
            TaskSubmitForReviewFragment.start(fragmentActivity, taskCenterContentModel!!, taskTarget)
        } else {
            // Of the branches below, only the product promotion screen, the live-traffic branch
            // and the new-task entrance are handed this Bundle; the rest start without it.
            val bundle = Bundle().apply {
                putParcelable("TASK_TARGET", taskTarget)
                if (taskCenterContentModel != null) {
                    putParcelable("TASK_INFO", taskCenterContentModel)
                    putLong("orgId", taskCenterContentModel.bossOrgId)
                }
            }
            // Matching by name with firstOrNull gives null for a missing or unknown targetType, so
            // it reaches the else branch without an exception. For example, "TARGET_TYPE_LIVE"
            // selects TargetType.TARGET_TYPE_LIVE.
            when (TargetType.values().firstOrNull { it.name == taskTarget.targetType }) {
                TargetType.TARGET_TYPE_MOMENT -> {
                    StaffPromoteMomentFragment.start(fragmentActivity)
                }
                // This opens the same screen as the live-traffic branch below, but without the
                // Bundle.
                TargetType.TARGET_TYPE_LIVE -> {
                    BossLiveTabFragment::class.java.startWithSampleAct(fragmentActivity)
                }
                TargetType.TARGET_TYPE_CHAT_COUNT -> {
                    //消息通知
                    NotificationActivity.start(fragmentActivity)
                }
                // Both client-count types open the same clue page. Unlike the customer-follow
                // branch, no boss org id is passed into the URL here.
                TargetType.TARGET_TYPE_CLIENT_COUNT, TargetType.TARGET_TYPE_NEW_CLIENT_COUNT -> {
                    //线索
                    WebActivity.start(
                        fragmentActivity, WebUrlHelper.getClueUrl(null, null, 1, true, 1),
                        true
                    )
                }
                TargetType.TARGET_TYPE_INVITE_STAFF_COUNT -> {
                    //我的客户
                    MyCustomerFragment.start(fragmentActivity)
                }
                // All five sales and order types share the product promotion screen, and that
                // screen receives the Bundle.
                TargetType.TARGET_TYPE_PRODUCT_SALES_COUNT, TargetType.TARGET_TYPE_PRODUCT_SALES_AMOUNT, TargetType.TARGET_TYPE_PRODUCT, TargetType.TARGET_TYPE_ORDER_COUNT, TargetType.TARGET_TYPE_SALES_AMOUNT -> {
                    //推广产品
                    PromoteProductsFra.start(fragmentActivity, bundle = bundle)
                }

                // The three live audience and order types open the live tab with the Bundle, so
                // the screen can read TASK_TARGET, TASK_INFO and orgId.
                TargetType.TARGET_TYPE_LIVE_PEOPLE_COUNT,
                TargetType.TARGET_TYPE_LIVE_ORDER_COUNT,
                TargetType.TARGET_TYPE_LIVE_ORDER_AMOUNT -> {
                    //直播引流
                    BossLiveTabFragment::class.java.startWithSampleAct(fragmentActivity, bundle = bundle)
                }
                // Both study-time types open the course screen with no task data.
                TargetType.TARGET_TYPE_LIVE_LESSON_STUDY_TIME,
                TargetType.TARGET_TYPE_VIDEO_LESSON_STUDY_TIME -> {
                    //直播课程/视频课程
                    StaffCourseFra::class.java.startCommon(fragmentActivity)
                }
                else -> {
                    // This resets cycleNum on the caller's own task object, not on a copy. It then
                    // puts the same model under TASK_INFO again after the reset.
                    if (taskCenterContentModel != null) {
                        taskCenterContentModel.task?.apply {
                            cycleNum = 0
                        }
                        bundle.putParcelable("TASK_INFO", taskCenterContentModel)
                    }
                    // This second dispatch is reached only when targetType matched none of the
                    // enum branches above.
                    when (taskTarget.type) {
                        //抖音视频
                        TaskTarget.TARGETTYPE_TICTOK_VIDEO -> {
                            // buzIdList is treated as a single id string. When it is null or
                            // empty, the template plaza opens instead of a plan. Otherwise it is
                            // parsed with toLong, so a non-numeric value throws
                            // NumberFormatException.
                            if (taskTarget.buzIdList.isNullOrEmpty()) {
                                TemplatePlazaFra::class.java.startCommon(
                                    fragmentActivity, title = "模板广场"
                                )
                            } else {
                                PlanDetail.start(fragmentActivity, taskTarget.buzIdList!!.toLong())
                            }
                        }
                        TaskTarget.TARGETTYPE_BDYL -> {
                            // If subTaskInfo or its target list is null, this branch opens
                            // nothing.
                            val targetList = subTaskInfo?.targetList
                            if (targetList != null) {
                                // Both actions are defined as lambdas so the direct calls and the
                                // dialog callback below run identical code. The spread action
                                // opens the compose screen with orgId 0 when there is no task
                                // model.
                                val spreadFun: () -> Unit = {
                                    ReleaseDynamicComposeFra
                                        .start(
                                            fragmentActivity,
                                            orgId = taskCenterContentModel?.bossOrgId ?: 0
                                        ).lifecycleNor(fragmentActivity.lifecycle)
                                        .subscribe({}, {})
                                }
                                // The scan action opens the clue page scoped to the task's boss
                                // org id.
                                val scanFun: () -> Unit = {
                                    WebActivity.start(
                                        fragmentActivity,
                                        WebUrlHelper.getClueUrl(null, null, 1, true, 1, taskCenterContentModel?.bossOrgId),
                                        true
                                    )
                                }
                                // Both flags are collected over the whole list before deciding.
                                // For example, codes "11_1" and "11_3" set both flags and show the
                                // choice dialog. The spread codes are matched as substrings, while
                                // the scan code must be equal.
                                var hasSpreadTarget = false
                                var hasScanTarget = false
                                for (target in targetList) {
                                    if (target.quotaCode.contains("11_2") || target.quotaCode.contains("11_3")) {
                                        hasSpreadTarget = true
                                    }
                                    if (target.quotaCode == "11_1") {
                                        hasScanTarget = true
                                    }
                                }
                                //两类指标都有时由用户选择：0 为扫码，其余为推广
                                if (hasSpreadTarget && hasScanTarget) {
                                    // The dialog's emitted int picks the action once the user
                                    // chooses.
                                    ReleaseTiktokViewDialog()
                                        .dataShow(fragmentActivity.supportFragmentManager)
                                        .lifecycleNor(fragmentActivity.lifecycle)
                                        .subscribe {
                                            if (it == 0) {
                                                scanFun()
                                            } else {
                                                spreadFun()
                                            }
                                        }
                                } else if (hasSpreadTarget) {
                                    spreadFun()
                                } else if (hasScanTarget) {
                                    // When neither flag is set, nothing is opened.
                                    scanFun()
                                }
                            }
                        }
                        //招募伙伴
                        TaskTarget.TARGETTYPE_INVITE -> {
                            // The expiration check falls back to the current user's org id when
                            // there is no task model. The invite page opens only if that
                            // observable emits, and its URL gets the possibly null bossOrgId
                            // rather than the fallback.
                            ShareMoreHelper.checkStaffExpiration(
                                fragmentActivity, taskCenterContentModel?.bossOrgId ?: AccountHelper.getUser().orgId, true
                            ).lifecycleNor(fragmentActivity.lifecycle)
                                .subscribe {
                                    WebActivity.start(
                                        fragmentActivity,
                                        WebUrlHelper.getTeamInviteMemberUrl(
                                            taskCenterContentModel?.bossOrgId,
                                            null, AccountHelper.getUser().roleType
                                        ),
                                        "邀请组员"
                                    )
                                }
                        }
                        //发动态
                        TaskTarget.TARGETTYPE_RELEASE_MOMENT -> {
                            // Subscribing is what runs the start call. The observer takes no
                            // action on items, completion or errors.
                            ReleaseDynamicComposeFra
                                .start(
                                    fragmentActivity, orgId = taskCenterContentModel?.bossOrgId ?: 0
                                ).lifecycleNor(fragmentActivity.lifecycle)
                                .subscribe(object : Observer<Any> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: Any) {
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    override fun onComplete() {
                                    }
                                })
                        }

                        //客户维护
                        TaskTarget.TARGETTYPE_CUSTOMER_FOLLOW -> {
                            // This opens the same clue page as the client-count branch, but scoped
                            // to the task's boss org id.
                            WebActivity.start(
                                fragmentActivity, WebUrlHelper.getClueUrl(null, null, 1, true, 1, taskCenterContentModel?.bossOrgId),
                                true
                            )
                        }
                        //上传商家资料

                        TaskTarget.TARGETTYPE_PUBLIC_MATERIAL -> taskTarget.buzIdList?.apply {
                            // This runs only when buzIdList is non-null, because of the safe-call
                            // apply. The id string is parsed to Long and quotaCode to Int, and the
                            // task's id and time window come from the task model when it exists.
                            AddStoreVideoPartFragment
                                .start(
                                    fragmentActivity,
                                    this.toLong(),
                                    taskTarget.bossOrgId,
                                    taskTarget.topOrgId,
                                    taskCenterContentModel?.task?.startTime,
                                    taskCenterContentModel?.task?.endTime,
                                    VideoData.SourceType.SOURCE_FROM_STAFF_TASK.sourceType,
                                    taskCenterContentModel?.task?.id,
                                    taskTarget.quotaCode.toInt(), ""
                                )
                                .subscribe()
                        }
                        else -> {
                            // The fallback opens the new-task entrance, with the Bundle, when
                            // there are no business ids. Otherwise it shares the referenced item.
                            if (taskTarget.buzIdList.isNullOrEmpty()) {
                                PromoteNewTaskEntranceFragment.start(fragmentActivity, bundle)
                            } else {
                                //分享
                                staffSharePromote(taskTarget, taskCenterContentModel, fragmentActivity)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 商品，活动，直播，动态分享
     * */
    @JvmStatic
    fun staffSharePromote(
        taskTarget: TaskTarget,
        taskCenterContentModel: TaskCenterContentModel? = null,
        activity: FragmentActivity
    ) {
        // Each share flow takes its business id from buzIdList parsed as a Long. A buzType
        // matching no branch does nothing.
        when (taskTarget.buzType) {
            TaskTarget.BUZ_TYPE_PRODUCT -> {//商品
                // For top tasks, the shared goods id is the one synGoodsDetail returns for the
                // boss org. Other tasks share the parsed id directly via Observable.just.
                taskTarget.buzIdList?.toLong().let {
                    if (taskCenterContentModel?.task?.isTopBool() == true){
                        HttpApiService.api
                            .synGoodsDetail(it, null, null, taskCenterContentModel.bossOrgId)
                            .compose(HttpApiService.schedulersParseDataTransformer(GoodsInfoData()))
                            .map { it.data!!.goods.id }
                    }else{
                        Observable.just(it)
                    }
                }.lifecycleNor(activity.lifecycle)
                    .subscribe {
                        ShareGoodsHelper.showGoodsShareDialog(activity, it,taskCenterContentModel?.bossOrgId)
                    }
            }
            // All three moment kinds go through the same moment share. The task model is attached
            // to the result before the share dialog starts.
            TaskTarget.BUZ_TYPE_IMAGE_MOMENT, TaskTarget.BUZ_TYPE_VIDEO_MOMENT, TaskTarget.BUZ_TYPE_ARTICLE_MOMENT -> {//动态
                taskTarget.buzIdList!!.toLong().let {
                    ShareMomentHelper.shareMoment(it, taskCenterContentModel?.bossOrgId)
                }.lifecycleNor(activity.lifecycle)
                    .subscribe {
                        it.setTaskModel(taskCenterContentModel)
                            .helper()
                            .startShare(activity, SharePolymericDialog())
                    }
            }
            //直播
            TaskTarget.BUZ_TYPE_LIVE -> {
                // The task model is passed along to the live share dialog as taskTaskModel.
                LiveHelper.platformShareDialogShow(
                    activity, taskTarget.buzIdList!!.toLong(),
                    taskCenterContentModel?.bossOrgId, taskTaskModel = taskCenterContentModel
                )
            }
            //活动
            TaskTarget.BUZ_TYPE_ACTIVITY -> {
            }
        }


    }

}
