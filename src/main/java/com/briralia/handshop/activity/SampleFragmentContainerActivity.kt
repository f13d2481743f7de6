/*
 * Hosts any Fragment class chosen by the caller inside a generic activity with a title bar. The
 * companion builders put the fragment's Class, an optional title and an argument Bundle into the
 * Intent. initView reads them back, creates the fragment by reflection, picks a title, attaches
 * the arguments and adds the fragment to the layout container. Back presses and retry clicks are
 * passed to the fragment when it is a BaseFragment. The title-bar helpers dereference binding with
 * !!, so they throw if called before initView has set it.
 */
package com.briralia.handshop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briralia.fmzj.R
import com.briralia.handshop.databinding.ActivityBaseFragmentContainerBinding
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.others.activityutil.ActivityResultInfo
import com.briralia.handshop.others.activityutil.ActivityResultUtil
import com.briralia.handshop.utils.intent
import com.briralia.handshop.utils.putCommTitle
import com.briralia.handshop.utils.ViewUtils
import io.reactivex.Observable

open class SampleFragmentContainerActivity : BaseNoMvpActivity() {
    var binding: ActivityBaseFragmentContainerBinding? = null
    var childFragment: Fragment? = null
    override fun layoutId(): Int = com.briralia.handshop.R.layout.activity_base_fragment_container

    override fun initView() {
        super.initView()
        binding = DataBindingUtil.setContentView(this, layoutId())
        binding?.run {
            ViewUtils.initDrawerLayout(drawerLayout)
            titleBar.setBackBtnClickListener {
                onBackPressed()
            }
        }
        if (intent == null) {
            newFragmentInstanceFailed()
            return
        }
        // The safe cast gives null both when the extra is missing and when it is not a Class, so
        // both cases take the failure path, which shows a toast and finishes.
        val fragmentClass = intent.getSerializableExtra(FRAGMENT_CLASS) as? Class<*>
        if (fragmentClass == null) {
            newFragmentInstanceFailed()
            return
        }
        // newInstance needs a no-argument constructor. Any exception is only printed and leaves
        // childFragment null, which then reaches the failure branch below.
        try {
            (fragmentClass.newInstance() as Fragment?)?.let { childFragment = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        childFragment?.run {
            // A title in the intent takes priority. If it is empty or missing, a BaseFragment can
            // supply one through setActivityTitle. For example, start with title = null and a
            // plain Fragment leaves title null, so the title bar is hidden.
            var title: CharSequence? = intent.getStringExtra("title")
            if (TextUtils.isEmpty(title) && this is BaseFragment<*>) {
                title = this.setActivityTitle()
            }
            if (title.isNullOrEmpty()) {
                binding?.titleBar?.visibility = View.GONE
            } else {
                binding?.titleBar?.setTitle(title)
            }
            // The arguments are set before the fragment is added and committed. If no bundle was
            // passed, this assigns null.
            arguments = intent.getBundleExtra(FRAGMENT_BUNDLE)
            supportFragmentManager.beginTransaction().add(R.id.layoutContainer, this)
                .commit()
        } ?: kotlin.run {
            newFragmentInstanceFailed()
        }
    }

    private fun newFragmentInstanceFailed() {
        ViewUtils.showToast("实例化fragment失败，请检查参数")
        finish()
    }

    /**
     * Reads whatever fragment currently sits in the container, rather than the childFragment
     * field.
     */
    private fun getFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.layoutContainer)
    }

    override fun onClickRetryLoad() {
        super.onClickRetryLoad()
        (childFragment as? BaseFragment<*>)?.run { onClickRetryLoad() }
    }

    override fun onBackPressed() {
        getFragment()?.apply {
            // The press is consumed only when a BaseFragment returns true from
            // interceptBackPressed. In every other case the activity handles it normally.
            if (this is BaseFragment<*> && this.interceptBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }

    fun setImmersiveStatusBar() {
        binding!!.titleBar.enableImmersiveStatusBar()
    }

    fun setTitle(title: String) {
        binding!!.titleBar.setTitle(title)
    }

    fun setRightImg(
        resId: Int = 0,
        setClick: Boolean = true,
        onClickListener: View.OnClickListener
    ) {
        binding!!.titleBar.setIbOperation(resId, 50f, onClickListener, setClick)
    }

    companion object {
        const val FRAGMENT_CLASS = "FRAGMENT_CLASS"
        const val FRAGMENT_BUNDLE = "FRAGMENT_BUNDLE"

        /**
         * Requires a title and returns the launched activity's result as an Observable from
         * ActivityResultUtil.
         */
        fun startForResult(
            activity: FragmentActivity,
            cls: Class<out Fragment?>,
            title: String,
            bundle: Bundle? = null
        ): Observable<ActivityResultInfo> {
            val intent = SampleFragmentContainerActivity::class.java.intent(activity)
            intent.putExtra(FRAGMENT_CLASS, cls)
                .putExtra("title", title)
                .putExtra(FRAGMENT_BUNDLE, bundle)
            return ActivityResultUtil(activity).startForResult(intent)
        }

        fun start(
            activity: FragmentActivity,
            cls: Class<out Fragment?>,
            title: String? = null,
            bundle: Bundle? = null
        ) {
            val intent = SampleFragmentContainerActivity::class.java.intent(activity)
            intent.putExtra(FRAGMENT_CLASS, cls).putExtra(FRAGMENT_BUNDLE, bundle)
            // The title extra is written only when it is non-null, which lets the fragment's own
            // setActivityTitle apply.
            if (title != null) {
                intent.putExtra("title", title)
            }
            intent.putCommTitle(null)
            ViewUtils.startActivity(intent, activity)
        }

        /**
         * Builds the same extras as startForResult but does not launch, so the caller starts the
         * intent itself.
         */
        fun obtainIntent(
            context: Context,
            cls: Class<out Fragment?>,
            title: String,
            bundle: Bundle? = null
        ): Intent {
            val intent = Intent(
                context,
                SampleFragmentContainerActivity::class.java
            )
            intent.putExtra(FRAGMENT_CLASS, cls)
                .putExtra("title", title)
                .putExtra(FRAGMENT_BUNDLE, bundle)
            return intent
        }
    }
}
