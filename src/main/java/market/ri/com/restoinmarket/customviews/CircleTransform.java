/*
 * Crops the source to a centred square of its shorter side. Paints that square through a
 * BitmapShader as a filled circle on a new transparent ARGB_8888 bitmap, and can stroke a ring
 * along its edge. The source is recycled before the new bitmap is returned, as Picasso expects of
 * a transformation that returns a different bitmap.
 */
package market.ri.com.restoinmarket.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to a centred circle, optionally with a border.
 */
public class CircleTransform implements Transformation {

    private final boolean border;
    private final Integer borderColor;

    /**
     * @param border      draws a ring around the circle
     * @param borderColor colour of the ring; white when null
     */
    public CircleTransform(boolean border, Integer borderColor) {
        this.border = border;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The crop offsets centre the square. A 400x300 source gives size 300 and a crop starting
        // at x = 50, y = 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius, paint);

        if (border) {
            // The ring is a twenty-fifth of the size wide, at least 1 px. It is drawn inset by
            // half its width so the whole stroke stays inside the bitmap. Size 300 gives width 12
            // and ring radius 144.
            float width = Math.max(1f, size / 25f);
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(width);
            ring.setColor(borderColor != null ? borderColor : Color.WHITE);
            canvas.drawCircle(radius, radius, radius - width / 2, ring);
        }

        // createBitmap can hand back the source itself, so the square is recycled only when it is
        // a separate bitmap.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Both options are part of the key, so Picasso's cache keeps bordered, plain and
        // differently coloured results apart.
        return "circle(" + border + "," + borderColor + ")";
    }
}
