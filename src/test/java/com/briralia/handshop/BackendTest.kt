package com.briralia.handshop

import com.briralia.backend.BackendServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    @After
    fun resetBackend() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        BackendServer.reset()
    }
}
