package com.evritro.app.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evritro.app.util.BitmapUtils;
import com.evritro.app.util.FileUtils;

import java.io.File;

public class SendImageBean {
	private Bitmap image;
	private String path;

	public Bitmap getImage() {
		return image;
	}

	/**
	 * cropImagePath is stored even when empty. When it is non-empty, the image is resampled and
	 * written to a new image file. If the save succeeds, image is set back to null and file is kept;
	 * if saving failed, file is set back to null.
	 */
	public SendImageBean(String cropImagePath) {
		this.path = cropImagePath;

		if (!TextUtils.isEmpty(cropImagePath)) {
			try {
				// If this throws, file stays null and the bitmap is never decoded.
				file = FileUtils.getImageFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (file != null) {
				this.image = BitmapUtils.sampBitmap4(cropImagePath);
				if (image != null) {
					if (BitmapUtils.saveBitmap2file(image, file)) {
						this.image = null;
					} else {
						this.file = null;
					}
				}
			}

		}

	}

	private boolean isShowDel;
	private File file;

	public SendImageBean() {
		super();
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isShowDel() {
		return isShowDel;
	}

	public void setShowDel(boolean isShowDel) {
		this.isShowDel = isShowDel;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
