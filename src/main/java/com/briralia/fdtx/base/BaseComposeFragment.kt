package com.briralia.fdtx.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/** A screen drawn by Compose: its view is a ComposeView showing setContentView(). */
abstract class BaseComposeFragment : Fragment() {

    @Composable
    abstract fun setContentView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { setContentView() }
        }

    /** Sets the host activity's result. */
    fun setResult(resultCode: Int, data: Intent?) {
        activity?.setResult(resultCode, data)
    }

    /** Finishes the host activity. */
    fun finish() {
        activity?.finish()
    }
}
