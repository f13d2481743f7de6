/*
 * Opens fragments inside host activities. The CommonAct functions build an intent, pass the
 * fragment class, bundle and title to CommonAct.obtainIntent, and then either start it or hand it
 * to ActivityResultUtil, whose Observable carries the result. The sample variants delegate to
 * SampleFragmentContainerActivity. The JvmName functions give Java callers plain static forms of
 * the extensions.
 */
package com.briralia.handshop.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briralia.handshop.activity.CommonAct
import com.briralia.handshop.activity.SampleFragmentContainerActivity
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import io.reactivex.Observable

/**
 * The extra key under which putCommTitle stores the title.
 */
const val COMM_TITLE = "comm_title"

fun Class<*>.intent(context: Context): Intent = Intent(context, this)

/** The title a common title bar would show; null for none. */
fun Intent.putCommTitle(title: String?): Intent = putExtra(COMM_TITLE, title)

/** The title a host put into a fragment's arguments ("activity_title"). */
fun Bundle.getTitle(): String? = getString(CommonAct.ACTIVITY_TITLE)

/** Shows the fragment in CommonAct; the title reaches it as the argument "activity_title". */
fun Class<out Fragment>.startCommon(context: Context, bundle: Bundle? = null, title: String? = null) {
    val intent = CommonAct::class.java.intent(context)
    // A null bundle becomes an empty one, so obtainIntent always gets a bundle to fill.
    CommonAct.obtainIntent(intent, this, bundle ?: Bundle(), title)
    ViewUtils.startActivity(intent, context)
}

fun Class<out Fragment>.startCommonResult(
    context: FragmentActivity,
    bundle: Bundle? = null,
    title: String? = null
): Observable<ActivityResultInfo> {
    val intent = CommonAct::class.java.intent(context)
    CommonAct.obtainIntent(intent, this, bundle ?: Bundle(), title)
    // The result arrives through the returned Observable rather than through onActivityResult.
    return ActivityResultUtil(context).startForResult(intent)
}

/**
 * This Java-facing form takes no title, so null is passed on.
 */
@JvmName("startCommonResultOf")
fun startCommonResult(cls: Class<out Fragment>, context: FragmentActivity, bundle: Bundle? = null) =
    cls.startCommonResult(context, bundle)

fun Class<out Fragment>.startWithSampleAct(activity: FragmentActivity, title: String? = null, bundle: Bundle? = null) =
    SampleFragmentContainerActivity.start(activity, this, title, bundle)

/**
 * Here the title defaults to "", unlike startWithSampleAct, which defaults it to null.
 */
fun Class<out Fragment>.startWithSampleActResult(activity: FragmentActivity, title: String = "", bundle: Bundle? = null) =
    SampleFragmentContainerActivity.startForResult(activity, this, title, bundle)

@JvmName("startWithSampleActResultOf")
fun startWithSampleActResult(cls: Class<out Fragment>, activity: FragmentActivity, title: String = "", bundle: Bundle? = null) =
    cls.startWithSampleActResult(activity, title, bundle)

/** A new [T] with the arguments [args] fills in. */
fun <T : Fragment> Class<T>.newInstance(args: Bundle.() -> Unit): T = newInstance().apply { arguments = Bundle().apply(args) }
