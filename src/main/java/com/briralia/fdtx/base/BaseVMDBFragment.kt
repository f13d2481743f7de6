/*
 * Gives a fragment a data-bound view and a ViewModel typed by its own generic arguments.
 * onCreateView fills binding, so binding must not be read before that call. viewModel is resolved
 * on first read through vmClass().
 */
package com.briralia.fdtx.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.briralia.handshop.fragment.BaseFragment
import com.briralia.handshop.mvp.IPresenter
import java.lang.reflect.ParameterizedType

/**
 * A screen with a data-bound layout (layoutId()) and a ViewModel of the class given as VM, made
 * on first use and kept for the fragment's life.
 */
abstract class BaseVMDBFragment<VM : BaseVM, DB : ViewDataBinding> : BaseFragment<IPresenter<*>>() {
    lateinit var binding: DB

    val viewModel: VM by lazy {
        // The first read needs the fragment attached to its activity, since requireActivity()
        // throws otherwise; the ViewModel is scoped to this fragment.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))[vmClass()]
    }

    @Suppress("UNCHECKED_CAST")
    private fun vmClass(): Class<VM> {
        // Walks up from the concrete class, e.g. FooFragment : BaseVMDBFragment<FooVM,
        // FooBinding>() yields FooVM.
        var cls: Class<*>? = javaClass
        while (cls != null) {
            val type = cls.genericSuperclass
            if (type is ParameterizedType && type.rawType == BaseVMDBFragment::class.java) {
                return type.actualTypeArguments[0] as Class<VM>
            }
            cls = cls.superclass
        }
        // With no such supertype on the chain, a plain BaseVM is made.
        return BaseVM::class.java as Class<VM>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // LiveData bound in the layout follows the view's lifecycle, not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /** Finishes the host activity. */
    fun finish() {
        activity?.finish()
    }
}
