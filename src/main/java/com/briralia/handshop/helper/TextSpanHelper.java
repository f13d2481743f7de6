package com.briralia.handshop.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds styled text piece by piece: each appended piece carries its own spans. */
public class TextSpanHelper {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public static TextSpanHelper newInstance() {
        return new TextSpanHelper();
    }

    /** Appends [text] (nothing for null) with [spans] over it. */
    public TextSpanHelper append(CharSequence text, Object... spans) {
        if (text == null || text.length() == 0) return this;
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return builder;
    }

    public static ForegroundColorSpan createForegroundColorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    /** [color] as "#RRGGBB" or "#AARRGGBB". */
    public static ForegroundColorSpan createForegroundColorSpan(String color) {
        return new ForegroundColorSpan(Color.parseColor(color));
    }
}
