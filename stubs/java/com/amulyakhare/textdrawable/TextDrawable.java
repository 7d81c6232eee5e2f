/*
 * Stands in for the TextDrawable library (com.amulyakhare.textdrawable), which is not served here.
 * Only the members the project calls: a builder configured with width, height and font size that
 * builds a rectangle filled with a colour, with a text drawn centred on it in white.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private final String text;
    private final int width;
    private final int height;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color) {
        this.text = text == null ? "" : text;
        this.width = builder.width;
        this.height = builder.height;
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(builder.fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, fillPaint);

        // Baseline placed so the text's vertical middle sits on the centre of the bounds.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Builds rectangles of the configured size; an unset size (-1) gives no intrinsic size. */
    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public static class Builder implements IBuilder {
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public IBuilder rect() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
