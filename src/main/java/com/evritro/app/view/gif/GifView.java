/*
 * Shows an animated GIF through Movie, or a still Bitmap when Movie cannot decode the bytes. After
 * setGifImage at most one of movie and bitmap is set, and both are null if neither decodes.
 * Loading buffers the whole input, then requests layout and a redraw. onMeasure sizes the view
 * from the show dimension or the image's own size. onDraw fits the image into the padded area with
 * one uniform scale, centres it, and keeps invalidating while a Movie is shown.
 */
package com.evritro.app.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 动图的 View。数据不是 GIF 时按普通图片显示。图片缩放到 View 内居中显示。
 */
public class GifView extends View {

    private Movie movie;
    private Bitmap bitmap;
    /**
     * Uptime of the first frame drawn; 0 means not started, so a new image starts its animation
     * from the beginning.
     */
    private long movieStart;
    private int showWidth;
    private int showHeight;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImage(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            // The InputStream overload never closes its argument, so this overload closes the
            // resource stream itself.
            setGifImage(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 显示大小(像素), 图按比例缩放在其中 */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    /**
     * Reads the whole stream; the caller still owns and closes it.
     */
    public void setGifImage(InputStream is) {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            // On a read error the previous image stays in place.
            e.printStackTrace();
            return;
        }
        movie = Movie.decodeByteArray(data, 0, data.length);
        // A Movie with no width or height counts as a failed decode, so the bitmap path is tried.
        if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
            movie = null;
        }
        bitmap = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An explicit show size wins over the image's size. Padding is added, then resolveSize
        // lets the parent's spec cap or fix the result.
        int w = showWidth > 0 ? showWidth : movie != null ? movie.width() : bitmap != null ? bitmap.getWidth() : 0;
        int h = showHeight > 0 ? showHeight : movie != null ? movie.height() : bitmap != null ? bitmap.getHeight() : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = movie != null ? movie.width() : bitmap != null ? bitmap.getWidth() : 0;
        int h = movie != null ? movie.height() : bitmap != null ? bitmap.getHeight() : 0;
        // Draws nothing when no image was decoded or it has no size, which also keeps the
        // divisions below from using 0.
        if (w <= 0 || h <= 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fit scale: a 200x100 image in a 400x400 area gives min(2, 4) = 2, so it is drawn 400x200
        // and shifted down by (400 - 200) / 2 = 100.
        float scale = Math.min(availW / w, availH / h);
        canvas.save();
        canvas.translate(getPaddingLeft() + (availW - w * scale) / 2, getPaddingTop() + (availH - h * scale) / 2);
        canvas.scale(scale, scale);
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // A zero duration, as for a single-frame GIF, loops over 1000 ms so the modulo never
            // divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) ((now - movieStart) % duration));
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Keeps drawing frames while a GIF is shown.
            postInvalidateOnAnimation();
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
}
