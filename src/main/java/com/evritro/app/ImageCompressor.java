/*
 * Compresses an image picked by content Uri into a JPEG file. compressAsync starts an
 * ImageCompressTask, whose worker thread calls compressToFile. That method decodes the image at a
 * sample size that brings its longer side near the screen's longer side, passes the bitmap through
 * the inherited a method and writes it as JPEG at quality 80. If anything throws, it removes the
 * output file. canCompress is a separate check that the Uri opens and its header reads as an image
 * of positive size.
 */
package com.evritro.app;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;

import com.umeng.fb.e.e;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageCompressor extends e
{
    private static final String TAG = ImageCompressor.class.getName();

    public ImageCompressor()
    {
    }

    private static void recycleBitmap(Bitmap _bitmap)
    {
        if(_bitmap != null && !_bitmap.isRecycled())
            _bitmap.recycle();
    }

    public static void compressAsync(Context _context, Uri _uri, String _filename, Handler _handler)
    {
        ImageCompressTask task = new ImageCompressTask(_context, _uri, _filename, _handler);
        // Each call creates a new task, so every compression runs on its own AsyncTask.
        task.execute(new Void[0]);
    }

    static boolean compressToFile(Context _context, Uri _uri, String _filename)
    {
        // The output path comes from com.umeng.fb.j.e.b for the given filename, and a failure
        // below deletes that file.
        String absolutePath = com.umeng.fb.j.e.b(_context, _filename);
        File file = new File(absolutePath);
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = null;
        try
        {
            bitmap = a(decodeSampledBitmap(_context, _uri));
            // A null bitmap from an unreadable image returns false before the output stream is
            // opened, so no file is created.
            if(bitmap == null)
                return false;
            fileOutputStream = new FileOutputStream(file);

            if(bitmap != null)
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, fileOutputStream);

            // The finally block still runs after this return, recycling the written bitmap and
            // closing the stream.
            return true;
        }
        catch(Exception e)
        {
            // Any failure while decoding or writing removes the partly written output file, so
            // callers never find a truncated JPEG.
            file.delete();
            e.printStackTrace();
        }
        finally
        {
            recycleBitmap(bitmap);
            try
            {
                if(fileOutputStream != null)
                    fileOutputStream.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Whether the picked uri can be read as an image, so it is worth compressing
     */
    static boolean canCompress(Context _context, Uri _uri)
    {
        if(_uri == null)
            return false;
        try
        {
            InputStream inputStream = _context.getContentResolver().openInputStream(_uri);
            if(inputStream == null)
                return false;
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // Only the header is read, so no pixels are decoded. If the stream cannot be read as
            // an image, the sizes are not positive and the result is false.
            return options.outWidth > 0 && options.outHeight > 0;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Being static and synchronized, decodes from concurrent tasks run one at a time on the class
     * lock.
     */
    private static synchronized Bitmap decodeSampledBitmap(Context _context, Uri _uri)
        throws IOException
    {
        Bitmap bitmap = null;
        ContentResolver contentResolver = _context.getContentResolver();
        InputStream inputStream = contentResolver.openInputStream(_uri);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // First pass reads only the image size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // A width or height of -1 means the header could not be decoded, and the method returns
        // null.
        if(options.outWidth != -1 && options.outHeight != -1)
        {
            int maxSide = options.outHeight <= options.outWidth ? options.outWidth : options.outHeight;
            int screenMaxSide = getScreenMaxSide(_context);
            int sampleSize = 1;
            if(maxSide > screenMaxSide)
                sampleSize = maxSide / screenMaxSide;

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // The first stream was consumed and closed by the bounds pass, so the Uri is opened
            // again for the real decode.
            inputStream = contentResolver.openInputStream(_uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        }
        return bitmap;
    }

    private static int getScreenMaxSide(Context _context)
    {
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        ((WindowManager)_context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Takes the larger display dimension, so the result is the same in portrait and landscape.
        return displayMetrics.heightPixels <= displayMetrics.widthPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }
}
