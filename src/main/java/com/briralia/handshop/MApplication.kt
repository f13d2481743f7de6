/*
 * Holds the process-wide application instance and a list of live activities, so topAct can tell
 * which one is in front. onCreate sets the instance first, since getInstance() throws before it.
 * It then sends Rx errors that no observer takes to the log, calls SignInStandIn.signIn() and
 * starts tracking activities.
 */
package com.briralia.handshop

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.helper.SignInStandIn
import io.reactivex.plugins.RxJavaPlugins

class MApplication : Application() {
    /**
     * Ordered from oldest to most recently resumed: a resumed activity moves to the end and a
     * destroyed one leaves.
     */
    private val activities = mutableListOf<Activity>()

    /** The activity on top, the one the user sees. */
    val topAct: FragmentActivity
        get() = activities.last { it is FragmentActivity && !it.isFinishing } as FragmentActivity

    override fun onCreate() {
        super.onCreate()
        instance = this
        // a failure that no observer takes is logged, not thrown
        RxJavaPlugins.setErrorHandler { Log.w("MApplication", "unhandled Rx error", it) }
        SignInStandIn.signIn()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // Removing before adding keeps each activity in the list once and puts it last.
                activities.remove(activity)
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    companion object {
        private lateinit var instance: MApplication

        @JvmStatic
        fun getInstance(): MApplication = instance

        @JvmStatic
        fun topAct(): FragmentActivity = instance.topAct
    }
}
