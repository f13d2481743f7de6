/*
 * Holds four shared composable lambdas for the record list. One has a LazyItemScope receiver for
 * lazy list items, two have RowScope receivers and one has a ColumnScope receiver, each matching
 * the scope it runs in. Each is wrapped once by composableLambdaInstance with tracking off and
 * converted to its Function3 type through unchecked.
 */
package com.briralia.handshop.douyin_followed.ui.record

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.briralia.handshop.douyin_followed.ui.common.unchecked

@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletons$RecordListScreenKt` {
    @JvmField
    var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1840843943,
            tracked = false,
            block = `ComposableSingletons$RecordListScreenKt$1`.INSTANCE
        ).unchecked<Function3<LazyItemScope, Composer, Int, Unit>>()

    /**
     * lambda_2 and lambda_4 share the RowScope type but are separate instances, each with its own
     * key and block.
     */
    @JvmField
    var lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -918852028,
            tracked = false,
            block = `ComposableSingletons$RecordListScreenKt$2`.INSTANCE
        ).unchecked<Function3<RowScope, Composer, Int, Unit>>()

    /**
     * This is the only member here with a ColumnScope receiver.
     */
    @JvmField
    var lambda_3: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1854838011,
            tracked = false,
            block = `ComposableSingletons$RecordListScreenKt$3`.INSTANCE
        ).unchecked<Function3<ColumnScope, Composer, Int, Unit>>()

    @JvmField
    var lambda_4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 500751731,
            tracked = false,
            block = `ComposableSingletons$RecordListScreenKt$4`.INSTANCE
        ).unchecked<Function3<RowScope, Composer, Int, Unit>>()

    /**
     * Each getter returns its field's current value, so a reassigned var is what callers receive
     * whether they use the field or the getter.
     */
    fun `getLambda_1$app_fmzjRelease`(): Function3<LazyItemScope, Composer, Int, Unit> = lambda_1

    fun `getLambda_2$app_fmzjRelease`(): Function3<RowScope, Composer, Int, Unit> = lambda_2

    fun `getLambda_3$app_fmzjRelease`(): Function3<ColumnScope, Composer, Int, Unit> = lambda_3

    fun `getLambda_4$app_fmzjRelease`(): Function3<RowScope, Composer, Int, Unit> = lambda_4
}
