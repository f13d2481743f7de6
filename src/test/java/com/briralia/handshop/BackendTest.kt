package com.briralia.handshop

import android.os.Looper
import com.briralia.backend.BackendServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Tests that talk to the back-end replacement: it runs before the app starts (so the sign-in stand-in signs
 * in), holds the seed data at each test's start, and requests run on the test's (main) thread.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendServer.start()
            BackendServer.reset()
        }
    }

    @Before
    fun runRequestsInline() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    /** From here on requests answer as in the app: on an io thread, handed on to the main looper. */
    fun answerOffTheMainThread() {
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxAndroidPlugins.setMainThreadSchedulerHandler(null)
    }

    /** Lets answers from other threads reach the main thread until [done]. */
    fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("the answers did not come")
    }

    @After
    fun resetBackend() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        BackendServer.reset()
    }
}
