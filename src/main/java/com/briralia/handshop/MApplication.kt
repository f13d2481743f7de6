package com.briralia.handshop

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class MApplication : Application() {
    private val activities = mutableListOf<Activity>()

    /** The activity on top, the one the user sees. */
    val topAct: FragmentActivity
        get() = activities.last { it is FragmentActivity && !it.isFinishing } as FragmentActivity

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityResumed(activity: Activity) {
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
