package com.briralia.handshop.utils

import android.text.InputFilter
import android.text.Spanned

/** Keeps emoji and other pictographs out of a text field. */
class StringFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            if (Character.charCount(cp) == 1 && Character.getType(cp) != Character.OTHER_SYMBOL.toInt()) kept.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        return if (kept.length == end - start) null else kept
    }
}

/** A name of at most [max] characters. */
class NameLengthFilter(max: Int) : InputFilter.LengthFilter(max)
