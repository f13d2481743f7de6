/*
 * Holds the composable blocks cached for the plan screens, each a singleton reached through a
 * @JvmField INSTANCE behind a private constructor. The plan block takes a LazyItemScope receiver
 * through ComposableBlock3. The entrust blocks take no receiver and are plain composable lambdas.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.briralia.handshop.douyin_followed.ui.common.ComposableBlock3

// The blocks the hand-kept ComposableSingletons of PlanDetail.kt and EntrustDetail.kt cache.

/** The plan could not be shown: the empty list. */
internal class `ComposableSingletons$PlanDetailKt$1` private constructor() : ComposableBlock3<LazyItemScope>({ ListEmptyUI() }) {
    // The private constructor leaves INSTANCE as the only instance.
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$PlanDetailKt$1`()
    }
}

/**
 * The three entrust blocks differ only in their text and style: the dialog title, the requirement
 * label and the dismiss button.
 */
internal class `ComposableSingletons$EntrustDetailKt$1` private constructor() {
    companion object {
        @JvmField
        val INSTANCE: @Composable () -> Unit = { Text("委托详情", color = Color(0xFF222222), fontSize = 17.sp, fontWeight = FontWeight.Medium) }
    }
}

internal class `ComposableSingletons$EntrustDetailKt$2` private constructor() {
    companion object {
        @JvmField
        val INSTANCE: @Composable () -> Unit = { Text("委托要求", color = Color(0xFF888888), fontSize = 12.sp) }
    }
}

internal class `ComposableSingletons$EntrustDetailKt$3` private constructor() {
    companion object {
        @JvmField
        val INSTANCE: @Composable () -> Unit = { Text("我知道了", color = Color(0xFFF23F44), fontSize = 15.sp) }
    }
}
