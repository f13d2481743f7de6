package com.briralia.handshop.task.task_target.model

/** The quota a task target counts; its name is the target's targetType. */
enum class TargetType {
    TARGET_TYPE_MOMENT,
    TARGET_TYPE_LIVE,
    TARGET_TYPE_CHAT_COUNT,
    TARGET_TYPE_CLIENT_COUNT,
    TARGET_TYPE_NEW_CLIENT_COUNT,
    TARGET_TYPE_INVITE_STAFF_COUNT,
    TARGET_TYPE_PRODUCT_SALES_COUNT,
    TARGET_TYPE_PRODUCT_SALES_AMOUNT,
    TARGET_TYPE_PRODUCT,
    TARGET_TYPE_ORDER_COUNT,
    TARGET_TYPE_SALES_AMOUNT,
    TARGET_TYPE_LIVE_PEOPLE_COUNT,
    TARGET_TYPE_LIVE_ORDER_COUNT,
    TARGET_TYPE_LIVE_ORDER_AMOUNT,
    TARGET_TYPE_LIVE_LESSON_STUDY_TIME,
    TARGET_TYPE_VIDEO_LESSON_STUDY_TIME,
    /** Counted on the sub-task's own work (shares, uploads, follow-shoots...). */
    TARGET_TYPE_SUB_TASK
}
