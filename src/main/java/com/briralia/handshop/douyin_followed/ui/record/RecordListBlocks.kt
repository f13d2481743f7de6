/*
 * Holds the four composable blocks the works list caches, each a ComposableBlock3 singleton
 * reached through a @JvmField INSTANCE. Each block's receiver matches the place it is shown: a
 * lazy item for the empty state, a RowScope for the two row buttons, and a ColumnScope for the
 * end-of-list text.
 */
package com.briralia.handshop.douyin_followed.ui.record

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.briralia.handshop.douyin_followed.ui.common.ComposableBlock3
import com.briralia.handshop.douyin_followed.ui.common.NoDataView

// The blocks the hand-kept ComposableSingletons of RecordListScreen.kt cache.

/** No works yet. */
internal class `ComposableSingletons$RecordListScreenKt$1` private constructor() : ComposableBlock3<LazyItemScope>({ NoDataView() }) {
    // The private constructor leaves INSTANCE as the only instance.
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$RecordListScreenKt$1`()
    }
}

/**
 * The label of each row's open button; RecordItem's TextButton supplies the RowScope.
 */
internal class `ComposableSingletons$RecordListScreenKt$2` private constructor() : ComposableBlock3<RowScope>({ Text("查看", color = Color(0xFF3377FF), fontSize = 13.sp) }) {
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$RecordListScreenKt$2`()
    }
}

/**
 * Shown at the end of the list once no page is left.
 */
internal class `ComposableSingletons$RecordListScreenKt$3` private constructor() : ComposableBlock3<ColumnScope>({ Text("没有更多了", color = Color(0xFFBBBBBB), fontSize = 12.sp) }) {
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$RecordListScreenKt$3`()
    }
}

/**
 * The label of the delete button, whose tap asks for confirmation first.
 */
internal class `ComposableSingletons$RecordListScreenKt$4` private constructor() : ComposableBlock3<RowScope>({ Text("删除", color = Color(0xFF888888), fontSize = 13.sp) }) {
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$RecordListScreenKt$4`()
    }
}
