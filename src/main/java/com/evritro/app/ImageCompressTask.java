/*
 * Runs ImageCompressor.compressToFile on an AsyncTask worker thread, then on the main thread sends
 * the output path to the given Handler as Message.obj. doInBackground and onPostExecute only
 * forward to compressInBackground and notifyResult.
 */
package com.evritro.app;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

final class ImageCompressTask extends AsyncTask<Void,Void,Boolean>
{

    ImageCompressTask(Context _context, Uri _uri, String _filename, Handler _handler)
    {
        context = _context;
        uri = _uri;
        path = _filename;
        handler = _handler;
    }

    protected Boolean compressInBackground(Void params[])
    {
        return Boolean.valueOf(ImageCompressor.compressToFile(context, uri, path));
    }

    protected void notifyResult(Boolean _ok)
    {
        super.onPostExecute(_ok);
        // A failed compression sends no message, so the Handler hears only about successes. The
        // value is never null because compressToFile returns a primitive boolean.
        if(_ok.booleanValue()){
            Message msg = new Message();
            msg.obj = path;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return compressInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        notifyResult(result);
    }

    final Context context;
    final Uri uri;
    final String path;
    final Handler handler;
}
