package com.briralia.handshop.ext

import androidx.activity.addCallback
import androidx.fragment.app.Fragment

/** Back (system or onBackPressed()) runs [block] instead of leaving, while this screen's view lives. */
fun Fragment.handleOnBackPressed(block: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { block() }
}
