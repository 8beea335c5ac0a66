// Stand-in for xUtils 2 BitmapUtils (not on Maven Central): loads images through Universal Image Loader,
// initialising it (disk cache in diskCachePath) if the app has not done so.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BitmapUtils {

    private final Context context;
    private final String diskCachePath;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int loadingImage;
    private int loadFailedImage;
    private int connectTimeout = BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT;
    private int readTimeout = BaseImageDownloader.DEFAULT_HTTP_READ_TIMEOUT;
    private int threadPoolSize = 3;
    private int generation;
    private final Set<ImageView> shown = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public BitmapUtils configDefaultReadTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    /** Universal Image Loader's disk cache keeps its files; no expiry is applied. */
    public BitmapUtils configDefaultCacheExpiry(long expiry) {
        return this;
    }

    public BitmapUtils configThreadPoolSize(int size) {
        threadPoolSize = size;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        uri = local(uri);
        ImageLoader loader = loader();
        if (container instanceof ImageView) {
            shown.add((ImageView) container);
            loader.displayImage(uri, (ImageView) container, options());
            return;
        }
        final View view = container;
        final int gen = generation;
        loader.loadImage(uri, options(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                if (gen == generation) {
                    view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        });
    }

    public <T extends View> void display(final T container, String uri, final BitmapLoadCallBack<T> callBack) {
        final int gen = generation;
        loader().loadImage(local(uri), options(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                if (gen == generation) {
                    callBack.onLoadCompleted(container, imageUri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                if (gen == generation) {
                    Drawable failed = loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
                    callBack.onLoadFailed(container, imageUri, failed);
                }
            }
        });
    }

    /** xUtils takes a local file by its absolute path, Universal Image Loader as a file:// URI. */
    private static String local(String uri) {
        return uri != null && uri.startsWith("/") ? "file://" + uri : uri;
    }

    /** The cached file of uri, or null if it has not been downloaded. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = loader().getDiskCache().get(uri);
        return file != null && file.exists() ? file : null;
    }

    /** Stops the loads started here; their results are dropped. */
    public void cancel() {
        generation++;
        for (ImageView view : new ArrayList<ImageView>(shown)) {
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
        shown.clear();
    }

    private DisplayImageOptions options() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageOnFail(loadFailedImage)
                .bitmapConfig(bitmapConfig)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        // Only the first load in the process sets up the shared ImageLoader, so a later instance's
        // disk path, timeouts and pool size, and values configured after that load, have no
        // effect; xUtils keeps its global settings per disk cache path.
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                File dir = new File(diskCachePath);
                dir.mkdirs();
                loader.init(new ImageLoaderConfiguration.Builder(context)
                        .diskCache(new UnlimitedDiskCache(dir))
                        .imageDownloader(new BaseImageDownloader(context, connectTimeout, readTimeout))
                        .threadPoolSize(threadPoolSize)
                        .build());
            }
        }
        return loader;
    }
}
