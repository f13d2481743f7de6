package com.briralia.handshop.ext

import android.graphics.Color
import android.os.Bundle
import com.briralia.handshop.Exception.AppException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Goes on in the IO scheduler. */
fun <T> Observable<T>.observerIO(): Observable<T> = observeOn(Schedulers.io())

/** Goes on in the main thread. */
fun <T> Observable<T>.observerMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/** This value as a one-item Observable. */
@get:JvmName("obProp")
val <T> T.ob: Observable<T>
    get() = Observable.just(this)

fun <T> T.getOb(): Observable<T> = Observable.just(this)

@JvmName("getObOf")
fun <T> getOb(t: T): Observable<T> = Observable.just(t)

fun String.toException(): Exception = AppException(this)

/** Null or "". */
fun CharSequence?.isEmpty(): Boolean = this == null || length == 0

fun CharSequence?.isNotEmpty(): Boolean = this != null && length > 0

@JvmName("isNotEmptyOf")
fun isNotEmpty(s: CharSequence?): Boolean = s.isNotEmpty()

/** Null or 0. */
fun Int?.isZeroOrNull(): Boolean = this == null || this == 0

/** An http(s) URL, not a local path. */
fun String.isNetUrl(): Boolean = startsWith("http://", true) || startsWith("https://", true)

@get:JvmName("isNetUrlProp")
val String.isNetUrl: Boolean
    get() = isNetUrl()

/** "#RRGGBB" or "#AARRGGBB" as a color int. */
fun String.color(): Int = Color.parseColor(this)

@JvmName("colorOf")
fun color(s: String): Int = s.color()

/** The Long under [key]; null when absent or not a number. */
fun Bundle.getLongOrNull(key: String): Long? = (get(key) as? Number)?.toLong()

/** This text as a JSON object, or null when it is not one. */
fun String.toJsonObject(): org.json.JSONObject? = try {
    org.json.JSONObject(this)
} catch (e: Exception) {
    null
}

/** [block]'s value when [condition] holds, else this. */
fun <T> T.ifRun(condition: Boolean, block: () -> T): T = if (condition) block() else this
