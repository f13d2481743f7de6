package com.briralia.handshop.template_plaza

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Holds the shared composable lambda used by the template plaza fragment.
 */
internal object `ComposableSingletons$TemplatePlazaFraKt` {
    /**
     * The String argument is never read, so every call renders the same fixed 18sp text.
     */
    internal val lambda_1: @Composable (String) -> Unit = {
        Column {
            Text(text = "test", fontSize = 18.sp)
        }
    }
}
