/*
 * Draws a vertical text wheel. onMeasure sizes the view to five rows of the base class's
 * itemHeight. onDraw places each adapter item one itemHeight apart around the vertical centre,
 * shifted by the base class's offset, so the selected item sits in the middle when offset is 0.
 * The selected row is drawn 10% larger and darker than the others.
 */
package com.briralia.handshop.view.newwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A wheel drawn as text: the selected item dark and large in the middle, two items on each side paler. */
public class PickerView<T> extends BasePickerView<T> {
    private static final int VISIBLE_EACH_SIDE = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 16 sp in pixels; at scaledDensity 3 it gives 48 px, and the selected row gets
        // 52.8 px.
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height holds two rows on each side plus the selected one: with itemHeight 40 px it
        // asks for 200 px, and resolveSize lets the parent's spec cap or fix that.
        int height = (int) (itemHeight * (VISIBLE_EACH_SIDE * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + offset;
        for (int i = 0; i < getItemCount(); i++) {
            float y = centerY + (i - selectedPosition) * itemHeight;
            // Rows lying more than one itemHeight outside the view are skipped; the one-row margin
            // keeps a partly visible row drawn while the wheel scrolls.
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            boolean selected = i == selectedPosition;
            paint.setTextSize(selected ? textSize * 1.1f : textSize);
            paint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
            // the glyphs are centred on y instead of resting on it.
            canvas.drawText(adapter.getText(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
