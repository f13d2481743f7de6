/*
 * Holds one shared composable lambda with a LazyItemScope receiver, so it can serve as content for
 * a lazy list item. It is wrapped once with tracking off and converted to Function3 through
 * unchecked.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.briralia.handshop.douyin_followed.ui.common.unchecked

@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletons$PlanDetailKt` {
    @JvmField
    var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 587388778,
            tracked = false,
            block = `ComposableSingletons$PlanDetailKt$1`.INSTANCE
        ).unchecked<Function3<LazyItemScope, Composer, Int, Unit>>()

    /**
     * Returns the field as it currently stands, so any reassignment of lambda_1 shows up here.
     */
    fun `getLambda_1$app_fmzjRelease`(): Function3<LazyItemScope, Composer, Int, Unit> = lambda_1
}
