package com.briralia.handshop.modle

import java.io.Serializable

/** A piece of content picked for a task or a moment: its kind and the content itself. */
class SelectContentInfo(
    var contentType: Int = TYPE_GOODS,
    var content: Any? = null
) : Serializable {

    companion object {
        const val TYPE_GOODS = 1
        const val TYPE_MOMENT = 2
        const val TYPE_LIVE = 3
        const val TYPE_ACTIVITY = 4
        const val TYPE_TEMPLATE = 5

        /** Runs the callback of [type]: goods, moment, live, activity or template; none for another type. */
        fun whenContentType(
            type: Int,
            goods: () -> Unit,
            moment: () -> Unit,
            live: () -> Unit,
            activity: () -> Unit,
            template: () -> Unit
        ) {
            when (type) {
                TYPE_GOODS -> goods()
                TYPE_MOMENT -> moment()
                TYPE_LIVE -> live()
                TYPE_ACTIVITY -> activity()
                TYPE_TEMPLATE -> template()
            }
        }
    }
}
