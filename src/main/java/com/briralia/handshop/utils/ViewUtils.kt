/*
 * Stateless helpers for views and screens, each method standing alone with no shared fields. Those
 * that build views or toasts use the application instance, not a caller's context, and the toast
 * helper moves itself onto the main looper when called from another thread.
 */
package com.briralia.handshop.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.briralia.handshop.MApplication
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object ViewUtils {

    @JvmStatic
    fun showToast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        // Toasts are shown from the main looper; a call from another thread re-posts itself there
        // and passes this check the second time.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showToast(msg) }
            return
        }
        Toast.makeText(MApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }

    /** The host's drawer holds no menu: it stays closed. */
    @JvmStatic
    fun initDrawerLayout(drawerLayout: DrawerLayout) {
        // Locked closed, the drawer cannot be opened by a swipe from the edge.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    @JvmStatic
    fun startActivity(intent: Intent, context: Context) {
        // A context that is not an activity has no task to start into, so NEW_TASK is added; an
        // activity starts the intent in its own task unchanged.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Puts [res] at the right of [tv]'s text, at its own size. */
    @JvmStatic
    fun setTextDrawableRight(context: Context, tv: TextView, @DrawableRes res: Int) {
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
        // intrinsic size first; the other three slots are cleared.
        val drawable = ContextCompat.getDrawable(context, res)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        tv.setCompoundDrawables(null, null, drawable, null)
    }

    /** Sets the four compound drawables (0 for none), [paddingDp] from the text. */
    @JvmStatic
    fun setCompoundDrawables(tv: TextView, paddingDp: Float, left: Int, top: Int, right: Int, bottom: Int) {
        // Padding is in px, so the dp value is converted; a resource id of 0 leaves that side
        // empty.
        tv.compoundDrawablePadding = DesityUtil.dip2px(paddingDp)
        tv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    /** An empty-list view: [img] above [text], placed by [gravity], [offsetDp] down from the top. */
    @JvmStatic
    fun getDefaultView(@DrawableRes img: Int, text: String, gravity: Int, offsetDp: Int): View {
        val context = MApplication.getInstance()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            this.gravity = gravity
            // The top padding pushes the image and caption down by offsetDp.
            setPadding(0, DesityUtil.dip2px(offsetDp.toFloat()), 0, 0)
            addView(ImageView(context).apply { setImageResource(img) })
            addView(TextView(context).apply {
                this.text = text
                this.gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#888888"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // A 10dp gap between the image and its caption.
                setPadding(0, DesityUtil.dip2px(10f), 0, 0)
            })
        }
    }

    @JvmStatic
    fun setStatusBar(@ColorInt color: Int, activity: Activity) {
        activity.window.statusBarColor = color
    }

    /** Emits once after [millis]. */
    @JvmStatic
    fun doDelay(millis: Long): Observable<Long> = Observable.timer(millis, TimeUnit.MILLISECONDS)

    @JvmStatic
    fun setText(tv: TextView, text: String?) {
        // A null text shows as empty.
        tv.text = text ?: ""
    }

    @JvmStatic
    fun setOnClickListener(listener: View.OnClickListener, vararg views: View?) {
        // Null views are skipped.
        views.forEach { it?.setOnClickListener(listener) }
    }

    /** Keeps [iv] as wide as it is and makes it as high as its image's aspect ratio asks. */
    @JvmStatic
    fun matchWidthAutoZoom(iv: ImageView) {
        val drawable = iv.drawable ?: return
        // Runs only once the view is laid out and the drawable has a width, which also keeps the
        // division below from dividing by zero.
        if (drawable.intrinsicWidth <= 0 || iv.width <= 0) return
        // Height is width times the image's height-to-width ratio, e.g. a 1080px-wide view with an
        // 800x600 image gets 1080*600/800 = 810px; integer division rounds down.
        iv.layoutParams = iv.layoutParams.apply { height = iv.width * drawable.intrinsicHeight / drawable.intrinsicWidth }
        // FIT_XY stretches the image onto the new box exactly.
        iv.scaleType = ImageView.ScaleType.FIT_XY
    }
}
