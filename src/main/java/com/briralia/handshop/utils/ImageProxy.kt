package com.briralia.handshop.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Image URLs and loading (Glide). A stored path names a file kept by the back end under "files/", at the address
 * Config.baseUrl.
 */
object ImageProxy {

    /** The address of the stored files (uploads go there too). */
    val fileBase: String
        get() = com.briralia.handshop.Config.baseUrl + "files/"

    /** A stored path as a URL; URLs and local files pass unchanged, null gives "". */
    @JvmStatic
    fun makeHttpUrl(path: String?): String = when {
        path.isNullOrEmpty() -> ""
        path.contains("://") || path.startsWith("/") -> path
        else -> fileBase + path
    }

    @JvmStatic
    fun load(url: String?, iv: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(iv).load(makeHttpUrl(url)).placeholder(placeholder).error(placeholder).into(iv)
    }

    @JvmStatic
    fun loadAsCircleCrop(url: String?, iv: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(iv).load(makeHttpUrl(url)).placeholder(placeholder).error(placeholder).circleCrop().into(iv)
    }

    /** A thumbnail [sizeDp] square. */
    @JvmStatic
    fun loadOssTumbnail(url: String?, iv: ImageView, sizeDp: Int) {
        val px = DesityUtil.dip2px(sizeDp.toFloat())
        Glide.with(iv).load(makeHttpUrl(url)).override(px, px).centerCrop().into(iv)
    }

    /** A thumbnail [sizeDp] square with corners of [radiusDp]. */
    @JvmStatic
    fun loadOssTumbnail(url: String?, iv: ImageView, sizeDp: Int, radiusDp: Float) {
        val px = DesityUtil.dip2px(sizeDp.toFloat())
        Glide.with(iv).load(makeHttpUrl(url)).override(px, px)
            .transform(CenterCrop(), RoundedCorners(DesityUtil.dip2px(radiusDp).coerceAtLeast(1))).into(iv)
    }

    /** A thumbnail of [sizeDp] (width, height), [placeholder] while loading or on failure. */
    @JvmStatic
    fun loadOssTumbnail(url: String?, iv: ImageView, sizeDp: IntArray, @DrawableRes placeholder: Int) {
        Glide.with(iv).load(makeHttpUrl(url))
            .override(DesityUtil.dip2px(sizeDp[0].toFloat()), DesityUtil.dip2px(sizeDp[1].toFloat()))
            .centerCrop().placeholder(placeholder).error(placeholder).into(iv)
    }
}
