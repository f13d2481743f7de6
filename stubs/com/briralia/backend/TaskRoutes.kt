/* Part of the back-end stand-in (see BackendServer): the endpoints of the staff task center. */
package com.briralia.backend

import com.briralia.backend.AccountRoutes.sessionOrgId
import com.briralia.backend.BackendServer.find
import com.briralia.backend.BackendServer.insert
import com.briralia.backend.BackendServer.obj
import com.briralia.backend.BackendServer.route
import com.briralia.backend.BackendServer.rows
import com.briralia.backend.BackendServer.slice
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * Tables: brandTasks (a brand's task for a staff member: the task, its targets with their progress, for a recurring
 * task also "history", the progress of the periods before, newest first, and "reward", what finishing it pays),
 * taskIncomes (what finished tasks paid the staff member), shopGoods (goods of each shop; "sourceGoodsId" for a copy
 * of headquarters goods). A recurring task's periods are counted from the clock: day (1), week (2) or month (3).
 */
internal object TaskRoutes {
    private const val DAY = 1
    private const val WEEK = 2
    private const val MONTH = 3
    private const val STAGE = 4

    /** Start and end (ms) of the period [back] periods before the current one. */
    private fun period(cycle: Int, back: Int): Pair<Long, Long> {
        val today = LocalDate.now()
        val (start, next) = when (cycle) {
            DAY -> today.minusDays(back.toLong()).let { it to it.plusDays(1) }
            WEEK -> today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(back.toLong()).let { it to it.plusWeeks(1) }
            else -> today.withDayOfMonth(1).minusMonths(back.toLong()).let { it to it.plusMonths(1) }
        }
        val zone = ZoneId.systemDefault()
        return start.atStartOfDay(zone).toInstant().toEpochMilli() to next.atStartOfDay(zone).toInstant().toEpochMilli() - 1
    }

    private fun recurring(row: ObjectNode) = row["task"]["cycle"].asInt() in DAY..MONTH

    /** Ended: closed, or a stage task past its end. */
    private fun ended(row: ObjectNode): Boolean {
        val task = row["task"]
        return task["close"].asBoolean() || (!recurring(row) && task.hasNonNull("endTime") && task["endTime"].asLong() < System.currentTimeMillis())
    }

    /** The task as the app reads it, for the period [back] periods ago (0: the current one). */
    private fun model(row: ObjectNode, back: Int = 0): ObjectNode = row.deepCopy().apply {
        val task = get("task") as ObjectNode
        if (recurring(row)) {
            val (start, end) = period(task["cycle"].asInt(), back)
            task.put("startTime", start).put("endTime", end)
            if (back > 0) task.put("id", row["id"].asLong() * 100 + back).put("close", true)
        }
        task.put("close", ended(row) || back > 0)
        withArray("staffQuotaList").forEach { target ->
            target as ObjectNode
            if (back > 0) target.put("finishNum", target.path("history").path(back - 1).asLong(0))
            target.remove("history")
        }
        remove(listOf("staffOrgId", "reward"))
    }

    private fun mine() = rows("brandTasks").filter { it["staffOrgId"].asLong() == sessionOrgId() }

    private fun finished(row: ObjectNode) = row["staffQuotaList"].all { it["finishNum"].asLong() >= it["targetNum"].asLong() }

    fun register() {
        route("task/getNewTaskCount") {
            val going = mine().filter { !ended(it) }
            val targetNum = going.sumOf { row -> row["staffQuotaList"].count { it["finishNum"].asLong() < it["targetNum"].asLong() } }
            val expectReward = going.filter { !finished(it) }.sumOf { it["reward"].asLong() }
            val cashAmount = rows("taskIncomes").filter { it["orgId"].asLong() == sessionOrgId() }.sumOf { it["amount"].asLong() }
            obj("targetNum" to targetNum, "expectReward" to expectReward, "cashAmount" to cashAmount)
        }
        // status 2: in progress, 3: ended; newest first
        route("task/newBrandTaskList") { req ->
            val ended = req.int("status") == 3
            val all = mine()
            val list = all.filter { ended(it) == ended }.sortedByDescending { it["task"]["startTime"].asLong() }
            obj(
                "brandTaskList" to slice(list, req.page(), req.size(5)).map { model(it) },
                "taskCountDto" to obj("goingNum" to all.count { !ended(it) }, "endNum" to all.count { ended(it) })
            )
        }
        // the periods of a recurring task, the current one first, back to the task's first
        route("task/getNewTaskTime") { req ->
            val row = mine().firstOrNull { it["task"]["sourceId"].asLong() == req.long("sourceId") } ?: throw ApiError(1, "任务不存在")
            if (!recurring(row)) return@route emptyList<Any>()
            val cycle = row["task"]["cycle"].asInt()
            val first = row["task"]["startTime"].asLong()
            (0..row["staffQuotaList"].maxOf { it.path("history").size() }).map { back ->
                val (start, end) = period(cycle, back)
                obj("id" to row["id"].asLong() * 100 + back, "taskId" to row["id"].asLong(), "startTime" to start, "endTime" to end, "cycle" to cycle)
                    .takeIf { back == 0 || end >= first }
            }.filterNotNull()
        }
        route("task/newStaffTaskRank") { req ->
            val timeId = req.long("taskTimeId") ?: throw ApiError(1, "taskTimeId is missing")
            val row = find("brandTasks", timeId / 100)?.takeIf { it["staffOrgId"].asLong() == sessionOrgId() } ?: throw ApiError(1, "任务不存在")
            model(row, (timeId % 100).toInt())
        }
        // debug: counts the finished targets again from the progress and marks when
        route("task/flushTask") { req ->
            val row = find("brandTasks", req.long("taskId")) ?: throw ApiError(1, "任务不存在")
            row.put("flushTime", System.currentTimeMillis()).put("finished", finished(row))
            obj("finished" to finished(row))
        }
        // the shop's copy of headquarters goods, made on first ask
        route("task/synGoodsDetail") { req ->
            val goodsId = req.long("goodsId") ?: throw ApiError(1, "goodsId is missing")
            val shop = req.long("bossOrgId") ?: throw ApiError(1, "bossOrgId is missing")
            val source = find("shopGoods", goodsId) ?: throw ApiError(1, "商品不存在")
            val copy = rows("shopGoods").firstOrNull { it["orgId"].asLong() == shop && it.path("sourceGoodsId").asLong() == goodsId }
                ?: if (source["orgId"].asLong() == shop) source
                else insert("shopGoods", source.deepCopy().put("id", 0L).put("orgId", shop).put("sourceGoodsId", goodsId))
            obj("goods" to copy)
        }
    }
}
