/*
 * Posts one ongoing notification under the fixed ID, titled with the signed-in shop's name or the
 * app name, with the current role as its text. All callers share one eagerly created instance, and
 * each refresh posts again under the same ID, so the newest one replaces the last.
 */
package com.briralia.handshop.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.briralia.handshop.AccountHelper
import com.briralia.handshop.MApplication
import com.briralia.handshop.R

/** The ongoing notification that names the shop and the role in use. */
class ForegroundNotification private constructor() {

    /** Shows the notification again for the current shop and role. */
    fun refreshNotification() {
        val context = MApplication.getInstance()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 a notification must belong to a channel; creating a channel that already
        // exists with the same values does nothing, so each refresh can call this.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "当前身份", NotificationManager.IMPORTANCE_LOW))
        }
        val user = AccountHelper.getUser()
        @Suppress("DEPRECATION")
        val builder = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(context, CHANNEL) else Notification.Builder(context)
        // Reusing ID replaces the shown notification instead of adding a second one.
        manager.notify(
            ID, builder.setSmallIcon(R.drawable.ic_back)
                .setContentTitle(user.loginShopInfo.orgName ?: context.getString(R.string.app_name))
                .setContentText("当前身份：" + (user.roleInfo.roleName ?: ""))
                .setOngoing(true)
                .build()
        )
    }

    companion object {
        const val ID = 1001
        private const val CHANNEL = "identity"
        private val instance = ForegroundNotification()

        @JvmStatic
        fun getInstance() = instance
    }
}
