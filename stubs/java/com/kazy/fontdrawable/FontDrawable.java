/*
 * Stands in for the FontDrawable library (com.kazy.fontdrawable), which is not served here. Only
 * what the project calls: a builder that takes a context, one glyph and the asset path of a font,
 * a size in pixels and a colour, and builds a drawable that draws that glyph centred in a square
 * of that size.
 */
package com.kazy.fontdrawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {
    private final String glyph;
    private final int sizePx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private FontDrawable(Builder builder) {
        this.glyph = String.valueOf(builder.glyph);
        this.sizePx = builder.sizePx;
        paint.setTypeface(Typeface.createFromAsset(builder.context.getAssets(), builder.fontPath));
        paint.setColor(builder.color);
        paint.setTextSize(sizePx);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float centreX = bounds.left + sizePx / 2f;
        float centreY = bounds.top + sizePx / 2f;
        // Baseline placed so the glyph's vertical middle sits on the centre of the square.
        canvas.drawText(glyph, centreX, centreY - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final Context context;
        private final char glyph;
        private final String fontPath;
        private int sizePx;
        private int color = 0xFF000000;

        public Builder(Context context, char glyph, String fontPath) {
            this.context = context;
            this.glyph = glyph;
            this.fontPath = fontPath;
        }

        public Builder setSizePx(int sizePx) {
            this.sizePx = sizePx;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public FontDrawable build() {
            return new FontDrawable(this);
        }
    }
}
