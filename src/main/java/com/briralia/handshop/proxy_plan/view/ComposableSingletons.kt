/*
 * Holds the composable lambdas that ProxyPlan.kt reuses, stored as internal vars inside a nested
 * object. Because they are vars, code in the same module can replace them. The first is an
 * item-scoped image. The other four are Text labels that differ only in their string and share
 * black 16sp normal-weight styling.
 */
package com.briralia.handshop.proxy_plan.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.briralia.handshop.R

object ComposableSingletons {
    object ProxyPlanKt {
        // Composable lambdas shared by ProxyPlan.kt
        internal var `lambda-1`: @Composable LazyItemScope.() -> Unit = {
            Image(
                painter = painterResource(R.mipmap.ic_noactivity),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth(Alignment.CenterHorizontally)
            )
        }
        /**
         * Label meaning "batch upgrade"; same style as the three labels below it.
         */
        internal var `lambda-2`: @Composable () -> Unit = {
            Text(
                "批量升级",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
        /**
         * Label meaning "dissolve".
         */
        internal var `lambda-3`: @Composable () -> Unit = {
            Text(
                "解散",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
        /**
         * Label meaning "edit info".
         */
        internal var `lambda-4`: @Composable () -> Unit = {
            Text(
                "编辑信息",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
        /**
         * Label meaning "disable"; any change to the shared style must be made in each of the four
         * text lambdas separately.
         */
        internal var `lambda-5`: @Composable () -> Unit = {
            Text(
                "停用",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
