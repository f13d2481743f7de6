// A small working replacement for rxlife (com.rxjava.rxlife), which this machine's registry does not
// serve: the Kotlin extensions that bind an Observable to a scope, a lifecycle owner (ends at
// ON_DESTROY) or a view (ends at detach); the lifeOnMain forms also observe on the main thread.
package com.rxjava.rxlife

import android.view.View
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.life(scope: Scope): ObservableLife<T> = ObservableLife(this, scope)

fun <T> Observable<T>.lifeOnMain(scope: Scope): ObservableLife<T> =
    observeOn(AndroidSchedulers.mainThread()).life(scope)

fun <T> Observable<T>.lifeOnMain(owner: LifecycleOwner): ObservableLife<T> =
    observeOn(AndroidSchedulers.mainThread()).life(LifecycleScope(owner))

fun <T> Observable<T>.lifeOnMain(view: View): ObservableLife<T> =
    observeOn(AndroidSchedulers.mainThread()).life(ViewScope(view))
