package com.briralia.handshop.douyin_followed.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/** Shows here a cached composable lambda kept in its compiled form (the ComposableSingletons objects). */
@Composable
fun Function2<Composer, Int, Unit>.Show() = invoke(currentComposer, 0)

/** As Show(), for a lambda with a receiver [scope] (a lazy item, a row, a column). */
@Composable
fun <S> Function3<S, Composer, Int, Unit>.Show(scope: S) = invoke(scope, currentComposer, 0)

/**
 * [this] as [T] without Kotlin's function-arity check: a ComposableLambda is a Function2 and a Function3
 * at once, which an `as Function3` cast rejects (it takes it for a Function2).
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.unchecked(): T = this as T

/**
 * A composable block with a receiver in the form a ComposableSingletons entry caches: a plain
 * (S, Composer, Int) -> Unit, which the runtime's function-arity check takes for a Function3.
 */
open class ComposableBlock3<S>(content: @Composable S.() -> Unit) : (S, Composer, Int) -> Unit {
    private val fn: Function3<S, Composer, Int, Unit> = content.unchecked()

    override fun invoke(p1: S, p2: Composer, p3: Int) = fn.invoke(p1, p2, p3)
}
