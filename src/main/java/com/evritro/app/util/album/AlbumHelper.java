/*
 * Groups every external image in MediaStore by bucket id into ImageBucket lists, cached in the
 * singleton until a refresh is asked for. The query is sorted newest-modified first, so buckets
 * keep the order of their newest image and images within a bucket stay newest first.
 */
package com.evritro.app.util.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evritro.app.bean.ImageBucket;
import com.evritro.app.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册帮助类: reads the device's images from MediaStore and groups them into albums (buckets).
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private final Context context;
	private final Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built;

	private AlbumHelper(Context context) {
		this.context = context;
	}

	public static synchronized AlbumHelper getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the singleton holds no activity.
			instance = new AlbumHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @param refresh true reads MediaStore again, false reuses the albums read before
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !built) {
			buildBuckets();
		}
		// A new list on each call, but the ImageBucket objects inside are the same ones held in
		// the cache.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildBuckets() {
		buckets.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			// A null cursor leaves the map empty and built false, so the next call queries again.
			return;
		}
		try {
			while (cursor.moveToNext()) {
				// Indices follow the columns array: 0 id, 1 file path, 2 bucket id, 3 bucket name;
				// rows with no path are skipped.
				String path = cursor.getString(1);
				if (path == null) continue;
				String bucketId = cursor.getString(2);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.sourcePath = path;
				item.thumbnailPath = path;
				bucket.imageList.add(item);
				bucket.count++;
			}
			built = true;
		} finally {
			cursor.close();
		}
	}
}
