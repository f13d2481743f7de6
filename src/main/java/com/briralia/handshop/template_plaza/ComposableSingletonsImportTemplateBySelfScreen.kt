package com.briralia.handshop.template_plaza

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Holds the shared composable lambda used by the import-template-by-self screen.
 */
internal object `ComposableSingletons$ImportTemplateBySelfScreenKt` {
    /**
     * Created once when the object initializes, so every caller shares this same lambda instance.
     */
    internal val lambda_1: @Composable BoxScope.() -> Unit = { PreviewDecorationTextArea() }
}
