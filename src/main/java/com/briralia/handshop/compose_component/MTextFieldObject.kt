/*
 * Provides a text field composable built on BasicTextField that shows a one-line hint while the
 * value is empty and defaults its cursor to the theme's primary color. The object's initializer
 * first uses reflection to overwrite a private string in the Compose foundation text package, so
 * the replacement is in place before any field from this object is composed.
 */
package com.briralia.handshop.compose_component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow

import com.briralia.handshop.base.AppTheme
import com.briralia.handshop.ext.isEmpty

object MTextFieldObject {

    /**
     * Runs once, on first access to the object, which is before the first MTextField call
     * composes.
     */
    init {
        clearTextFiledMinWidth()
    }

    private fun clearTextFiledMinWidth(){
        try {
            // Looks the field up by class and field name; if either is missing, the lookup throws
            // and the catch below keeps the default.
            val empty = Class.forName("androidx.compose.foundation.text.TextFieldDelegateKt")
                .getDeclaredField("EmptyTextReplacement").apply {
                    isAccessible=true
                }
            // The field is static, so null is the receiver, and the value "." then applies to
            // every BasicTextField in the process, not only those created here.
            empty.set(null, ".")

        }catch (e: Throwable){
            // best effort: keep the library default if the field cannot be replaced
        }
    }

    /**
     * Passes every argument to BasicTextField unchanged except decorationBox; a caller-supplied
     * decorationBox drops the hint, textAlign and hintAlignment entirely.
     */
    @Composable
    fun MTextField(
        value: String,
        modifier: Modifier = Modifier,
        emptyHint: AnnotatedString = AnnotatedString(""),
        textAlign: Alignment = Alignment.CenterStart,
        hintAlignment: Alignment = Alignment.CenterStart,
        decorationBox: @Composable ((innerTextField: @Composable () -> Unit) -> Unit)? = null,
        keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default,
        singleLine: Boolean = false,
        maxLines: Int = Int.MAX_VALUE,
        enabled: Boolean = true,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        visualTransformation: VisualTransformation = VisualTransformation.None,
        textStyle: TextStyle = TextStyle.Default,
        cursorBrush: Brush = SolidColor(AppTheme.colorPrimary.color.takeIf { it != Color.Unspecified } ?: Color.Black),
        onValueChange: (String) -> Unit
    ) {
        BasicTextField(
            modifier = modifier,
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = cursorBrush,
            decorationBox = decorationBox ?: { innerTextField ->
                //占位符
                if (value.isEmpty() && emptyHint.isNotEmpty()){
                    // Shown only while value is "" and emptyHint has text; typing one character
                    // removes it.
                    Box(contentAlignment = hintAlignment){
                        // The hint never wraps: it stays on one line and ends with an ellipsis
                        // when too wide.
                        Text(
                            text = emptyHint,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                        )
                    }
                }
                // The inner field is emitted even while the hint shows, so it can still take focus
                // and input.
                Box(contentAlignment = textAlign){
                    innerTextField()
                }
            }
        )
    }

    /**
     * Same rule as MTextField's default cursorBrush, theme primary or black when that color is
     * Color.Unspecified, for callers needing the brush alone.
     */
    @Composable
    fun ThemeCursorBrush() = SolidColor(AppTheme.colorPrimary.color.takeIf { it != Color.Unspecified } ?: Color.Black)
}
