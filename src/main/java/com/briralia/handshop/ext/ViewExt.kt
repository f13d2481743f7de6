package com.briralia.handshop.ext

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.briralia.handshop.utils.DesityUtil
import com.briralia.handshop.utils.ImageProxy
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads [url] at [sizeDp] square; [placeholder] (a drawable id or a Drawable) while loading or on failure. */
fun ImageView.loadImage(url: String?, placeholder: Any?, sizeDp: Int) {
    val px = DesityUtil.dip2px(sizeDp.toFloat())
    var options = RequestOptions().override(px, px)
    when (placeholder) {
        is Int -> options = options.placeholder(placeholder).error(placeholder)
        is android.graphics.drawable.Drawable -> options = options.placeholder(placeholder).error(placeholder)
    }
    Glide.with(this).load(ImageProxy.makeHttpUrl(url)).apply(options).into(this)
}

/** Loads [url]; cut to a circle when [isTemplateCircle]. */
fun ImageView.loadImage(url: String?, isTemplateCircle: Boolean = false) {
    val request = Glide.with(this).load(ImageProxy.makeHttpUrl(url))
    (if (isTemplateCircle) request.circleCrop() else request).into(this)
}

/** VISIBLE or GONE. */
fun View.setVisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, show: Boolean) = view.setVisible(show)

/** The data binding of this layout root, bound now if it is not yet. */
fun <B : ViewDataBinding> View.getBinder(): B? = DataBindingUtil.getBinding(this) ?: DataBindingUtil.bind(this)
