package com.briralia.handshop.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import com.briralia.handshop.MApplication

object ViewUtils {

    @JvmStatic
    fun showToast(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(MApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }

    /** The host's drawer holds no menu: it stays closed. */
    @JvmStatic
    fun initDrawerLayout(drawerLayout: DrawerLayout) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    @JvmStatic
    fun startActivity(intent: Intent, context: Context) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
