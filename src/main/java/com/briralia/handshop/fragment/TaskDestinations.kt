package com.briralia.handshop.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.modle.TaskCenterContentModel
import com.briralia.handshop.task.task_target.model.TaskTarget
import com.briralia.handshop.utils.startCommon

/*
 * The screens a staff task's target opens whose content nothing describes: each shows its title and keeps
 * the arguments it is opened with.
 */

/** The staff member's customers. */
class MyCustomerFragment : PlainScreenFragment("我的客户") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity) = MyCustomerFragment::class.java.startCommon(activity)
    }
}

/** Where a staff member picks something to promote for a task ("TASK_TARGET", "TASK_INFO", "orgId"). */
class PromoteNewTaskEntranceFragment : PlainScreenFragment("推广任务") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity, bundle: Bundle) = PromoteNewTaskEntranceFragment::class.java.startCommon(activity, bundle)
    }
}

/** The shop's goods to promote for a task ("TASK_TARGET", "TASK_INFO", "orgId"). */
class PromoteProductsFra : PlainScreenFragment("推广商品") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity, bundle: Bundle) = PromoteProductsFra::class.java.startCommon(activity, bundle)
    }
}

/** The shop's moments to promote. */
class StaffPromoteMomentFragment : PlainScreenFragment("推广动态") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity) = StaffPromoteMomentFragment::class.java.startCommon(activity)
    }
}

/** Handing in a target's work for review ("TASK_INFO", "TASK_TARGET"). */
class TaskSubmitForReviewFragment : PlainScreenFragment("提交审核") {
    companion object {
        @JvmStatic
        fun start(activity: FragmentActivity, model: TaskCenterContentModel, target: TaskTarget) =
            TaskSubmitForReviewFragment::class.java.startCommon(activity, Bundle().apply {
                putParcelable("TASK_INFO", model)
                putParcelable("TASK_TARGET", target)
            })
    }
}
