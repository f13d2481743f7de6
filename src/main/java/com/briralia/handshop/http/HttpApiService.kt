package com.briralia.handshop.http

import androidx.lifecycle.Lifecycle
import com.briralia.handshop.Config
import com.briralia.handshop.Exception.AppException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.TimeUnit

/** The back end, through Retrofit, and the request helpers the screens use. */
object HttpApiService {
    val mapper: ObjectMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    @JvmField
    val api: ApiService = create(15)

    /** For long uploads and imports: no time limit. */
    @JvmField
    val noTimeOutApi: ApiService = create(0)

    private fun create(timeoutSeconds: Long): ApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // the setting is read at each call, so the back end may be pointed elsewhere at any time
                val base = Config.baseUrl.toHttpUrl()
                val url = chain.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(chain.request().newBuilder().url(url).build()).also { response ->
                    response.headers.getDate("Date")?.let { Config.serverTimeOffset = it.time - System.currentTimeMillis() }
                }
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(Config.baseUrl)
            .client(client)
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /** Runs the request off the main thread and answers on it. */
    @JvmStatic
    fun <T> createRequest(ob: Observable<T>): Observable<T> =
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> schedulersTransformer(): ObservableTransformer<T, T> = ObservableTransformer { createRequest(it) }

    /** As schedulersTransformer(), and an answer whose code is not success becomes an error. */
    @JvmStatic
    fun <T : Data<*>> schedulersDataTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { createRequest(it.map { data -> checkCode(data) }) }

    /** As schedulersDataTransformer(), and the payload is read as the class of [proto]. */
    @JvmStatic
    fun <R : Any> schedulersParseDataTransformer(proto: R): ObservableTransformer<Data<*>, Data<R>> =
        ObservableTransformer {
            createRequest(it.map { data ->
                checkCode(data)
                Data(data.code, data.msg, mapper.convertValue(data.data, proto.javaClass))
            })
        }

    /** The payload of a successful answer, off the main thread and answered on it, until [lifecycle] ends. */
    @JvmStatic
    fun <T> createLifecycleRequest(ob: Observable<out Data<T>>, lifecycle: Lifecycle): Observable<T> =
        createLifecycleNor(ob.map { checkCode(it).data!! }, lifecycle)

    @JvmStatic
    fun <T> createLifecycleNor(ob: Observable<T>, lifecycle: Lifecycle): Observable<T> =
        createRequest(ob).takeUntil(destroyOf(lifecycle))

    /** Fire and forget. */
    @JvmStatic
    fun sendSimpleRequest(ob: Observable<*>) {
        createRequest(ob).subscribe({}, {})
    }

    @JvmStatic
    fun <T> autoDisposable(lifecycle: Lifecycle): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle))

    @JvmStatic
    fun <D : Data<*>> checkCode(data: D): D {
        if (!data.isSuccess) throw AppException(data.msg, data.code)
        return data
    }

    /** Emits once when [lifecycle] reaches ON_DESTROY. */
    @JvmStatic
    fun destroyOf(lifecycle: Lifecycle): Observable<Lifecycle.Event> =
        Observable.create<Lifecycle.Event> { emitter ->
            val observer = androidx.lifecycle.LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(event)
            }
            lifecycle.addObserver(observer)
            emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) } }
        }.subscribeOn(AndroidSchedulers.mainThread())
}
