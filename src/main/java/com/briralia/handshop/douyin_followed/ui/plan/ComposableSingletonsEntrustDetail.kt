/*
 * Holds three shared composable lambdas that each take a Composer and an Int and return Unit. Each
 * one is wrapped by composableLambdaInstance with tracking off when the object is first
 * initialized. It is then cast to a plain Function2 so callers can invoke it directly.
 */
package com.briralia.handshop.douyin_followed.ui.plan

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletons$EntrustDetailKt` {
    /**
     * JvmField makes this a public field; because it is a var, reassigning it also changes what
     * the matching getter returns.
     */
    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -521380637,
            tracked = false,
            block = `ComposableSingletons$EntrustDetailKt$1`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 55815076,
            tracked = false,
            block = `ComposableSingletons$EntrustDetailKt$2`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    @JvmField
    var lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1826160443,
            tracked = false,
            block = `ComposableSingletons$EntrustDetailKt$3`.INSTANCE
        ) as Function2<Composer, Int, Unit>

    /**
     * Each getter returns the field's current value, the same object a direct field read gives.
     */
    fun `getLambda_1$app_fmzjRelease`(): Function2<Composer, Int, Unit> = lambda_1

    fun `getLambda_2$app_fmzjRelease`(): Function2<Composer, Int, Unit> = lambda_2

    fun `getLambda_3$app_fmzjRelease`(): Function2<Composer, Int, Unit> = lambda_3
}
