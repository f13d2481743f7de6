package com.briralia.handshop.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.briralia.handshop.mvp.IPresenter

/** A screen that inflates layoutId(), binds its views and then runs initView(). */
abstract class BaseFragment<P : IPresenter<*>?> : Fragment() {
    private var unbinder: Unbinder? = null

    /** The inflated layout; set once the view is created. */
    lateinit var content: View
        protected set

    protected open fun layoutId(): Int = 0

    protected open fun initView() {}

    /** The title the host shows when it is given none. */
    open fun setActivityTitle(): CharSequence? = null

    /** True when the screen handled back itself. */
    open fun interceptBackPressed(): Boolean = false

    open fun onClickRetryLoad() {}

    /**
     * Shows the loading state (4), the layout (0) or the failure (2, a tap retries: onClickRetryLoad()),
     * over the layout; its root must be a FrameLayout.
     */
    fun setState(state: Int) {
        val root = view as? FrameLayout ?: return
        val stateView = root.findViewWithTag<TextView>(STATE_VIEW) ?: TextView(root.context).apply {
            tag = STATE_VIEW
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            root.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        stateView.visibility = if (state == 0) View.GONE else View.VISIBLE
        stateView.text = if (state == 2) "加载失败，点击重试" else "加载中..."
        stateView.setOnClickListener(if (state == 2) View.OnClickListener { onClickRetryLoad() } else null)
    }

    /** Sets the host activity's result. */
    fun setResult(resultCode: Int, data: Intent?) {
        activity?.setResult(resultCode, data)
    }

    /** Leaves the screen: pops it when it was pushed on the back stack, else finishes the host. */
    fun close() {
        if (isAdded && parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        else activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId() == 0) null else inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content = view
        unbinder = ButterKnife.bind(this, view)
        initView()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    private companion object {
        const val STATE_VIEW = "base_fragment_state"
    }
}
