package com.briralia.handshop.utils

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.briralia.handshop.MApplication

/** A color resource as a Compose color; readable outside composition too. */
fun @receiver:ColorRes Int.composeColor(): Color = Color(ContextCompat.getColor(MApplication.getInstance(), this))

@JvmName("composeColorOf")
fun composeColor(@ColorRes id: Int): Color = id.composeColor()

val @receiver:ColorRes Int.composeColor: Color
    get() = composeColor()

@Composable
fun @receiver:DrawableRes Int.composePaint(): Painter = painterResource(this)

/** The [cls] view model of [owner], made by its default factory. */
@Composable
fun <T : ViewModel> viewModel(cls: Class<T>, owner: ViewModelStoreOwner): T =
    remember(cls, owner) { ViewModelProvider(owner)[cls] }
