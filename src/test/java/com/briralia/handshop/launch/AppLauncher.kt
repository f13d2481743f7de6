package com.briralia.handshop.launch

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.BeforeClass
import org.junit.Test
import com.briralia.backend.BackendServer
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: starts the back-end replacement, then the manifest's launcher activity under
 * Robolectric, the way a user opens the app, and prints what its screen shows (the texts of its views and of
 * its Compose nodes). Left out of `mvn test`; run with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val component = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        println("== ${activity.javaClass.name} (application ${app.javaClass.name})")
        screenTexts(activity.window.decorView).forEach { println(it) }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            println("== back end at " + BackendServer.start())
        }

        /** The texts a user sees under [view]: TextViews and Compose text nodes, in drawing order. */
        fun screenTexts(view: View): List<String> {
            val out = mutableListOf<String>()
            fun compose(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
                node.children.forEach { compose(it) }
            }
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
                if (v is ViewRootForTest) compose(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            return out
        }
    }
}
