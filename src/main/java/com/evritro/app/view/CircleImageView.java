/*
 * Draws the image as a circle: each onDraw turns the current drawable into a bitmap, wraps it in a
 * clamped BitmapShader, scales it to cover the circle and paints a filled circle with it. The
 * bitmap and shader are cached and rebuilt only when the source bitmap changes.
 */
package com.evritro.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 把图片按 centerCrop 缩放后裁成圆形绘制。
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;
    private BitmapShader shader;
    private Drawable drawnDrawable;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the usual ImageView drawing, scaleType and image matrix
        // play no part.
        Bitmap current = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (current == null || width <= 0 || height <= 0) {
            return;
        }
        if (current != bitmap) {
            bitmap = current;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        // The circle fits the smaller side of the padded area and is centred in it.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Taking the larger ratio makes the bitmap cover the whole diameter. Example: a 200 × 100
        // bitmap in a 100 × 100 area gives radius 50 and scale max(0.5, 1) = 1, so it stays 200 ×
        // 100 and is moved so its centre meets the circle's, showing its middle.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Non-bitmap drawables (colors, shapes) are drawn once into a bitmap of their size, or of the
     * view's size when they have none.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            drawnDrawable = null;
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Returns the last rendered bitmap when the same non-bitmap drawable comes back, so it is
        // not redrawn every frame.
        if (drawable == drawnDrawable && bitmap != null) {
            return bitmap;
        }
        drawnDrawable = drawable;
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }
}
