/*
 * Static image helpers that decode picture files at reduced size, re-encode bitmaps as JPEG at
 * falling quality until they fit a size limit in KB, draw effects (brightness, rounded corners,
 * reflection) with Canvas and Porter-Duff modes, save bitmaps to files and download images into
 * the app image directory. Most decoders make two passes with one BitmapFactory.Options: a
 * bounds-only decode to read the size, then a pixel decode with the inSampleSize chosen from it.
 * sampBitmap4 chains into compressImage. Downloads go through an xUtils HttpUtils; downImg's
 * callback records the file name in SharedPreferences, and setServiceGifImg later reads that name
 * to show the stored GIF or fall back to a resource. The methods share no state.
 */
package com.evritro.app.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.config.AppConfig;
import com.evritro.app.view.gif.GifView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * Drawable-->Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		// A drawable with any opacity other than OPAQUE gets ARGB_8888 so its alpha survives,
		// while an opaque one gets RGB_565 at two bytes per pixel instead of four. createBitmap
		// needs positive sizes, so a drawable without a positive intrinsic width and height cannot
		// be converted here.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
		    .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints into its bounds, so they must be set to the whole bitmap before draw.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void changeLight(ImageView imageview, int brightness) {
		// The result is a new bitmap drawn from the drawable, and it is then set back on the
		// ImageView.
		Bitmap bitmap = drawableToBitmap(imageview.getDrawable());
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap); // 以位图创建画布
			Paint paint = new Paint(); // 新建paint
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
			    .getHeight());
			RectF rectF = new RectF(rect);// Return a new RectF
			paint.setAntiAlias(true);// 设置画笔的锯齿效果。true是去除
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF424242);
			// 创建颜色变换矩阵
			ColorMatrix colorMatrix = new ColorMatrix();
			// 设置变换矩阵
			colorMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
			    brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
			// 使用变换矩阵创建颜色过虑器
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
			    colorMatrix);
			// 设置画笔的颜色过虑器
			paint.setColorFilter(filter);
			// The paint's colour matrix adds brightness to red, green and blue, because the fifth
			// entry of each of the first three rows is an offset, and it leaves alpha alone. With
			// brightness 30, a red value of 100 becomes 130. Results clamp to 0..255, so a
			// negative value darkens.
			canvas.drawRoundRect(rectF, 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// SRC_IN keeps the source only where the destination has alpha, so the filtered copy
			// replaces the bitmap's own pixels inside the full-size rectangle drawn just before.
			canvas.drawBitmap(bitmap, rect, rect, paint);
			imageview.setImageBitmap(bitmap);
		}
	}

	/**
	 * 按JPEG质量逐步压缩，直到不超过100kb
	 */
	public static Bitmap compressBitmapByBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 90;
		// Integer division floors the size, so anything below 101 KB counts as 100. If no quality
		// reaches the target, the loop stops after quality 0 and keeps that output.
		while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		// The final JPEG bytes are decoded again, so the returned bitmap shows the artefacts of
		// the last quality used, and the input bitmap is not changed.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
	}

	/**
	 * 读取图片文件后按质量压缩
	 */
	public static Bitmap compressBitmapByFile(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// This is a full decode at the original size. If the file can't be decoded, decodeFile
		// returns null and compressBitmapByBitmap then throws NullPointerException at
		// bitmap.compress.
		return compressBitmapByBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), opts));
	}

	/**
	 * 根据屏幕尺寸缩放图片文件
	 */
	public static Bitmap changeBitmapByFile(File file) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

		int outWidth = opts.outWidth;
		int outHeight = opts.outHeight;
		int srcWidth = ScreenUtils.getWidthPixels();// 屏幕宽度
		int srcHeight = ScreenUtils.getHeightPixels();// 屏幕高度

		int inSampleSize = 1;
		// The larger of the two rounded ratios is used. For a 3000x4000 file on a 1080x1920
		// screen, round(2.08)=2 and round(2.78)=3, so the sample size is 3. Rounding can also give
		// 1, so a 1200-pixel-wide file on a 1080-pixel screen is decoded at full size.
		if (outHeight > srcHeight || outWidth > srcWidth) {
			int heightRatio = Math.round((float) outHeight / srcHeight);
			int widthRatio = Math.round((float) outWidth / srcWidth);
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		try {
			opts.inSampleSize = inSampleSize;
			// The same opts object is reused, so inJustDecodeBounds has to be switched off here or
			// the second decode would again return no pixels.
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = null;
		if (bitmap != null) {
			// ARGB_8888 is used because the transparent corners need an alpha channel.
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
			    .getHeight(), Bitmap.Config.ARGB_8888);
			if (output != null) {
				Canvas canvas = new Canvas(output);

				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
				    .getHeight());
				final RectF rectF = new RectF(rect);

				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				// The rounded rectangle acts as a mask. Its colour never shows, because SRC_IN
				// then keeps the bitmap's pixels only where the mask has alpha. A null input skips
				// all of this and returns null.
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			}
		}
		return output;
	}

	/**
	 * 在原图下方加上渐隐的倒影
	 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
		// This is the height, in pixels, of the strip between the image and its reflection.
		final int gap = 4;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 下半部分上下翻转作为倒影
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		// Only the bottom half, from row height/2 on, is flipped. A 200-pixel-high image therefore
		// gives a 100-pixel reflection and a 300-pixel-high output.
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height / 2, width,
		    height / 2, matrix, false);
		Bitmap output = Bitmap.createBitmap(width, height + height / 2,
		    Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bitmap, 0, 0, null);
		// A default Paint is opaque black, so the gap shows as a black strip.
		canvas.drawRect(0, height, width, height + gap, new Paint());
		canvas.drawBitmap(reflection, 0, height + gap, null);

		// 倒影由半透明渐变为全透明
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, bitmap.getHeight(), 0,
		    output.getHeight() + gap, 0x70ffffff, 0x00ffffff,
		    Shader.TileMode.CLAMP));
		// DST_IN keeps what is already drawn and multiplies its alpha by the gradient's alpha. The
		// reflection fades from alpha 0x70 at its top toward 0, and the white of the gradient
		// colours has no effect under this mode.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, output.getHeight() + gap, paint);
		return output;
	}

	/**
	 * 根据图片路径缩放图片，再压缩到200kb以内
	 * 
	 * @param url 图片的路径
	 */
	public static Bitmap sampBitmap4(String url) {
		Bitmap bitmap = null;
		// A missing file returns null before any decode.
		if (!new File(url).exists()) {
			return bitmap;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(url, opts);

		// 计算缩放比例
		opts.inJustDecodeBounds = false;// 下次解码读取图片内容
		int outWidth = opts.outWidth;
		int outHeight = opts.outHeight;
		int hd = 1;
		// A landscape image wider than 480 or a portrait image taller than 800 gets the truncated
		// ratio. For example, 1000x700 gives 2.08, so 2, and 900x600 gives 1.875, so 1. A square
		// image matches neither branch and keeps 1.
		if (outWidth > outHeight && outWidth > 480) {
			hd = (int) (opts.outWidth / 480f);
		} else if (outWidth < outHeight && outHeight > 800) {
			hd = (int) (opts.outHeight / 800f);
		}

		if (hd <= 0) {
			hd = 1;
		}
		opts.inSampleSize = hd;
		bitmap = BitmapFactory.decodeFile(url, opts);
		if (bitmap == null)
			return null;
		// The sampled bitmap is then re-encoded as JPEG until it fits in 200 KB.
		bitmap = compressImage(bitmap, 200);
		return bitmap;
	}

	/**
	 * 图片的质量压缩
	 * 
	 * @param image
	 * @param kb 压缩后的大小上限
	 */
	public static Bitmap compressImage(Bitmap image, int kb) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		LogUtils.log("大小钱===" + baos.toByteArray().length / 1024);
		// Quality drops by 2 on each pass. If the size still does not fit at quality 0, the loop
		// stops there.
		while (baos.toByteArray().length / 1024 > kb && options > 0) { // 循环判断压缩后图片是否大于kb,大于继续压缩
			baos.reset(); // 重置baos即清空baos
			options -= 2;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
		}
		LogUtils.log("大小后===" + baos.toByteArray().length / 1024);

		ByteArrayInputStream isBm = new ByteArrayInputStream(
		    baos.toByteArray());
		// The result is a new bitmap decoded from the last JPEG bytes, and the input image is not
		// recycled here.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;

	}

	/**
	 * Decodes a file so that neither side exceeds 600 pixels, using a power-of-two sample size.
	 * For 2000x1500 the size doubles from 1 to 2 (1000x750) to 4 (500x375), where both sides fit.
	 * If the file can't be read, the bounds are not positive, the loop never runs and the final
	 * decode returns null.
	 */
	public static Bitmap sampBitmap(String url) {
		// 压缩
		int simpleSize = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, opts);
		int outHeight = opts.outHeight;
		int outWidth = opts.outWidth;
		int requseHeight = 600;
		int requseWidth = 600;
		while ((outHeight / simpleSize) > requseHeight || (outWidth / simpleSize) > requseWidth) {
			simpleSize = simpleSize * 2;
		}

		opts.inJustDecodeBounds = false;// 这次解码读取图片内容
		opts.inSampleSize = simpleSize;

		return BitmapFactory.decodeFile(url, opts);
	}
	/**
	 * Works like sampBitmap with a 400-pixel bound. A 2000x1500 file needs a sample size of 8,
	 * giving 250x187.
	 */
	public static Bitmap sampBitmap1(String url) {
		// 压缩
		int simpleSize = 1;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, opts);
				int outHeight = opts.outHeight;
				int outWidth = opts.outWidth;
				int requseHeight = 400;
				int requseWidth = 400;
				while ((outHeight / simpleSize) > requseHeight || (outWidth / simpleSize) > requseWidth) {
					simpleSize = simpleSize * 2;
	}

		opts.inJustDecodeBounds = false;// 这次解码读取图片内容
		opts.inSampleSize = simpleSize;

		return BitmapFactory.decodeFile(url, opts);
	}

	/**
	 * Works like sampBitmap with a 200-pixel bound. A 2000x1500 file needs a sample size of 16,
	 * giving 125x93.
	 */
	public static Bitmap sampBitmap2(String url) {
		// 压缩
		int simpleSize = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, opts);
		int outHeight = opts.outHeight;
		int outWidth = opts.outWidth;
		int requseHeight = 200;
		int requseWidth = 200;
		while ((outHeight / simpleSize) > requseHeight || (outWidth / simpleSize) > requseWidth) {
			simpleSize = simpleSize * 2;
		}

		opts.inJustDecodeBounds = false;// 这次解码读取图片内容
		opts.inSampleSize = simpleSize;

		return BitmapFactory.decodeFile(url, opts);
	}
	
	/**
	 * Uses the same two-pass sampling, with the bound taken from newWidth and newHeight truncated
	 * to int. A null or missing file returns null. The size only shrinks by powers of two, so the
	 * result is rarely exactly newWidth x newHeight.
	 */
	public static Bitmap zoomImage(File file, double newWidth, double newHeight) {
		// 压缩
		if (file != null && file.exists()) {
			int simpleSize = 1;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			int outHeight = opts.outHeight;
			int outWidth = opts.outWidth;
			int requseHeight = (int) newHeight;
			int requseWidth = (int) newWidth;
			// The bound is newWidth x newHeight.
			while ((outHeight / simpleSize) > requseHeight || (outWidth / simpleSize) > requseWidth) {
				simpleSize = simpleSize * 2;
			}

			opts.inJustDecodeBounds = false;// 这次解码读取图片内容
			opts.inSampleSize = simpleSize;

			return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		}
		return null;
	}
	/**
	 * Shrinks an in-memory bitmap to at most 200 pixels per side. It encodes the bitmap as
	 * lossless PNG, then decodes those bytes twice with the same sampling steps as the file
	 * versions. The input bitmap is not changed.
	 */
	public static Bitmap sampBitmap2(Bitmap bitmap) {
		// 先编码成PNG数据
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		
		//图片尺寸压缩
		ByteArrayInputStream isbm=new ByteArrayInputStream(bos.toByteArray());
		//压缩
		int simpleSize = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isbm, null, opts);
		
		int outHeight = opts.outHeight;
		int outWidth = opts.outWidth;
		int requseHeight = 200;
		int requseWidth = 200;
		while ((outHeight / simpleSize) > requseHeight || (outWidth / simpleSize) > requseWidth) {
			simpleSize = simpleSize * 2;
		}
		
		opts.inJustDecodeBounds = false;// 这次解码读取图片内容
		opts.inSampleSize = simpleSize;
		// 第一次解码已读完数据，回到开头再解码
		isbm.reset();
		
		return BitmapFactory.decodeStream(isbm, null, opts);
	}

	/**
	 * 根据boundWidth和boundHeight来缩放图片
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double boundWidth,
	    double boundHeight) {
		// zoom is the larger of the two size-to-bound ratios. Below 1 the bitmap already fits both
		// bounds and the same object is returned.
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		float widthzoom = (float) (width / boundWidth);
		float heightzoom = (float) (height / boundHeight);
		float zoom = heightzoom > widthzoom ? heightzoom : widthzoom;
		LogUtils.log("scale===" + zoom);
		if (zoom < 1) {
			return bitmap;
		}
		// Width and height are scaled separately to exactly boundWidth x boundHeight, so the
		// aspect ratio can change. For example, 800x600 into 400x400 uses factors 0.5 and 0.667
		// and gives 400x400.
		float scaleWidth = (float) boundWidth / width;
		float scaleHeight = (float) boundHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
		    matrix, true);
		LogUtils.log("===" + bitmap.getWidth());
		LogUtils.log("===" + bitmap.getHeight());
		return bitmap;
	}

	/**
	 * 保存Bitmap图片到本地
	 * 
	 * @return true成功，false失败
	 */
	public static boolean saveBitmap2file(Bitmap bitmap, File file) {
		boolean iscompress = false;
		// Row bytes times height is the size of the pixel buffer. A size of zero means there is
		// nothing to write, and false is returned.
		if (bitmap != null && bitmap.getRowBytes() * bitmap.getHeight() != 0) {
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			int quality = 100;
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(file);
				// compress reports whether the JPEG was written, and that value becomes the
				// result.
				iscompress = bitmap.compress(format, quality, stream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the file handle whether or not compress succeeded.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// When the file can't be opened, nothing is written and false is returned.
		}

		return iscompress;
	}

	public static void downImg(HttpUtils httpUtils,
	    final SharedPreferences preferences, final String key,
	    final String imgUrl, final String value) {
		// The local file name is value, placed in the shared image directory. DownloadSaveCallback
		// stores that same value under key when the download ends.
		String imgPath = AppConfig.imgDir + AppConfig.fileSeparator + value;
		File file = new File(imgPath);
		String imgUrl1 = imgUrl;
		if (file != null && file.exists()) {
			imgUrl1 = "http://";
		}
		httpUtils.download(imgUrl1, imgPath, true, true,
		    new DownloadSaveCallback(preferences, key, value));
	}

	public static String downloadImg(String imgPath) {
		String filePath = "";
		if (TextUtils.isEmpty(imgPath)) {
			return filePath;
		}
		int index = imgPath.length();
		if (imgPath.contains(".jpg") || imgPath.contains(".JPG")) {
			// The match is case-insensitive only for all-lower or all-upper case. ".jpg" is
			// checked before ".jpeg", so "a.jpeg" has no ".jpg" and reaches the .jpeg branch. With
			// no extension, index is the full length. The name starts after the last "/" before
			// index.
			index = imgPath.toLowerCase().indexOf(".jpg") + 4;
		} else if (imgPath.contains(".png") || imgPath.contains(".PNG")) {
			index = imgPath.toLowerCase().indexOf(".png") + 4;
		} else if (imgPath.contains(".gif") || imgPath.contains(".GIF")) {
			index = imgPath.toLowerCase().indexOf(".gif") + 4;
		} else if (imgPath.contains(".jpeg") || imgPath.contains(".JPEG")) {
			index = imgPath.toLowerCase().indexOf(".jpeg") + 5;
		}
		// lastIndexOf searches backward from index-1, so a slash in a query after the extension is
		// ignored.
		String imgName = imgPath.substring(imgPath.lastIndexOf("/", index - 1) + 1, index);
		String imgDir = AppConfig.imgDir;
		filePath = imgDir + AppConfig.fileSeparator + imgName;
		HttpUtils httpUtils = HttpHelper.getHttputils();
		httpUtils.download(imgPath, filePath, true, true,
		    new DownloadLogCallback());

		// The path is built from the name alone and is returned whatever the download outcome.
		return filePath;
	}

	public static void setServiceGifImg(SharedPreferences preferences,
	    String key, int resId, GifView imageView) {

		// The stored value is the file name written by DownloadSaveCallback. When the key is
		// absent, the name "no" is looked up instead.
		String imgPath = preferences.getString(key, "no");
		File file = new File(AppConfig.imgDir + AppConfig.fileSeparator
		    + imgPath);
		if (file.exists()) {
			FileInputStream is;
			try {
				is = new FileInputStream(file);
				if (is == null) {
					file.delete();
					imageView.setGifImage(resId);
				} else {
					// The open stream is handed to the GifView and is not closed here.
					imageView.setGifImage(is);
				}
			} catch (FileNotFoundException e) {
				// If the file can't be opened, the view falls back to the resId image.
				imageView.setGifImage(resId);
				e.printStackTrace();
			}
		} else {
			imageView.setGifImage(resId);
		}
	}
}
