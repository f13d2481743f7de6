package com.briralia.handshop.modle.req

/** A page of the staff member's brand tasks: [status] 2 in progress, 3 ended. */
class ReqTaskList {
    var style: Int = 0
    var status: Int? = null
    var pageSize: Int = 10
    var cycleNum: Int = 0
    var pageIndex: Int = 1
}
