/*
 * Subclasses provide ComposableContent, which the fragment hosts in a ComposeView it returns as
 * its view. initView runs in onCreate, before that view exists. Each onStart then gives the
 * dialog's window a transparent background and the full screen width, with the height fitting the
 * content.
 */
package com.briralia.handshop.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A dialog drawn by Compose (ComposableContent), on a clear window the width of the screen. [T]: what it decides. */
abstract class ComposeDialog<T> : DialogFragment() {

    /** Reads the arguments, before the content is drawn. */
    open fun initView() {}

    @Composable
    abstract fun ComposableContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not the
            // fragment's own, so each new view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ComposableContent() }
        }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // With the window background transparent, whatever shape and colour the content draws
            // is all that shows.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The fragment tag is the runtime subclass's simple name.
     */
    fun show(act: FragmentActivity) = show(act.supportFragmentManager, javaClass.simpleName)
}
