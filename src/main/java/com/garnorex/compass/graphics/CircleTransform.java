package com.garnorex.compass.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts a bitmap to a circle. The circle's diameter is the shorter side of the source, taken from
 * its centre; everything outside the circle is transparent.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);

        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (square != source) {
            square.recycle();
        }
        source.recycle();

        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
