package com.briralia.handshop.utils

import androidx.lifecycle.Lifecycle
import com.briralia.handshop.ext.toJsonObject
import com.briralia.handshop.http.Data
import com.briralia.handshop.http.HttpApiService
import com.fasterxml.jackson.databind.JsonNode
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.life
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/** Answers on the main thread, until [lifecycle] is destroyed. */
fun <T> Observable<T>.lifecycleNor(lifecycle: Lifecycle): Observable<T> =
    observeOn(AndroidSchedulers.mainThread()).takeUntil(HttpApiService.destroyOf(lifecycle))

fun <T> Observable<T>.lifecycle(lifecycle: Lifecycle): Observable<T> = lifecycleNor(lifecycle)

/** A request run off the main thread, answered on it until [lifecycle] is destroyed; a failed code is an error. */
fun <T> Observable<out Data<T>>.lifecycleRequest(lifecycle: Lifecycle): Observable<Data<T>> =
    HttpApiService.createLifecycleNor(composeData(), lifecycle)

/** As lifecycleRequest(lifecycle), until [scope] (a view model) ends. */
fun <T> Observable<out Data<T>>.lifecycleRequest(scope: Scope): ObservableLife<Data<T>> = composeData().life(scope)

/** The payload of a successful answer, answered on the main thread; a failed code is an error. */
fun <T> Observable<out Data<T>>.request(): Observable<T> = composeData().map { it.data!! }

/** A request run off the main thread and answered on it; a failed code is an error. */
fun <T> Observable<out Data<T>>.composeData(): Observable<Data<T>> =
    HttpApiService.createRequest(map<Data<T>> { HttpApiService.checkCode(it) })

@JvmName("composeDataOf")
fun <T> composeData(ob: Observable<out Data<T>>): Observable<Data<T>> = ob.composeData()

/** The answer as a JSON object; an empty one when there is none. */
fun JsonNode?.getJsonObject(): JSONObject = if (this == null || !isObject) JSONObject() else JSONObject(toString())

/** This text as a JSON object, or null when it is not one. */
fun String.getJsonObject(): JSONObject? = toJsonObject()

@JvmName("lifecycleRequestOf")
fun <T> lifecycleRequest(ob: Observable<out Data<T>>, scope: Scope): ObservableLife<Data<T>> = ob.lifecycleRequest(scope)

/** An answer's payload as JSON, read as the class asked for. */
class JsonData(val node: JsonNode?) {
    inline fun <reified T> getData(): T = HttpApiService.mapper.convertValue(node, T::class.java)
}

/** A request run on the IO scheduler and answered on the main thread; a failed code is an error. */
fun Observable<out Data<JsonNode>>.composeDataIO(): Observable<JsonData> = composeData().map { JsonData(it.data) }
