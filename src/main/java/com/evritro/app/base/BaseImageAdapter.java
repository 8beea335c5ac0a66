/*
 * Base adapter that adds image shortcuts to list handling. The loadBig, loadNormal and loadSmall
 * overloads each choose one of three DisplayImageOptions sets, then all of them go through
 * displayImage2. displayImage2 decides between a Universal Image Loader fetch and just showing the
 * placeholder. It bases this on fastScroll, loadImage and two view tags that ImageTagListener
 * keeps up to date: the URL of the last completed load and a failure flag. loadImage starts false,
 * so until setLoadImage(true) is called every shortcut shows only the loading placeholder.
 */
package com.evritro.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.ImageOptions;

import java.util.List;

/**
 * 快速创建adapter基类,像BaseDataAdapter一样创建adapter就可以，简化一些调用
 */
public abstract class BaseImageAdapter<T> extends BaseAdapter {
	/** 数据源 */
	public List<T> datas;

	/** listiew 是否处于滑动状态 */
	public boolean fastScroll;

	public LayoutInflater inflater;

	public Context context;

	/**
	 * Handed in by the caller for subclasses to attach to row views. The base class never uses it.
	 */
	protected View.OnClickListener clickListener;

	/** 大图显示参数 */
	private DisplayImageOptions bigImageOptions;

	/** 小图显示参数 */
	private DisplayImageOptions smallImageOptions;

	/** 列表小图显示参数 */
	private DisplayImageOptions normalImageOptions;

	/** 是否加载图片 */
	private boolean loadImage = false;

	/** 图片加载监听 */
	protected ImageLoadingListener listener = new ImageTagListener(this);

	public BaseImageAdapter(Context context, List<T> datas, View.OnClickListener clickListener) {
		this.datas = datas;
		this.clickListener = clickListener;
		this.context = context;
		if (this.context == null) {
			this.inflater = LayoutInflater.from(AppApplication.getInstance());
		} else {
			this.inflater = LayoutInflater.from(this.context);
		}
		initImageOptions();
	}

	/**
	 * Like this one and the three-argument constructor, the Context-only constructor calls
	 * initImageOptions, so all three option sets start from the defaults.
	 */
	public BaseImageAdapter(List<T> datas, Context context) {
		this.datas = datas;
		this.context = context;
		if (this.context == null) {
			this.inflater = LayoutInflater.from(AppApplication.getInstance());
		} else {
			this.inflater = LayoutInflater.from(this.context);
		}
		initImageOptions();
	}

	/**
	 * datas stays null here, so getCount reports 0 until a list is set. addDatas and setDatas work
	 * on the existing list and need one assigned first.
	 */
	public BaseImageAdapter(Context context) {
		this.context = context;
		if (this.context == null) {
			this.inflater = LayoutInflater.from(AppApplication.getInstance());
		} else {
			this.inflater = LayoutInflater.from(this.context);
		}
		initImageOptions();
	}

	/**
	 * Appends to the list the adapter already holds, which is the caller's own list object. It
	 * does not call notifyDataSetChanged.
	 */
	public void addDatas(List<T> datas) {
		this.datas.addAll(datas);
	}

	/**
	 * Clears before copying. Passing the adapter's own list therefore leaves it empty.
	 */
	public void setDatas(List<T> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public DisplayImageOptions getBigImageOptions() {
		return bigImageOptions;
	}

	public void setBigImageOptions(DisplayImageOptions bigImageOptions) {
		this.bigImageOptions = bigImageOptions;
	}

	public DisplayImageOptions getSmallImageOptions() {
		return smallImageOptions;
	}

	public void setSmallImageOptions(DisplayImageOptions smallImageOptions) {
		this.smallImageOptions = smallImageOptions;
	}

	public DisplayImageOptions getNormalImageOptions() {
		return normalImageOptions;
	}

	public void setNormalImageOptions(DisplayImageOptions normalImageOptions) {
		this.normalImageOptions = normalImageOptions;
	}

	public boolean isLoadImage() {
		return loadImage;
	}

	public void setLoadImage(boolean loadImage) {
		this.loadImage = loadImage;
	}

	public ImageLoadingListener getListener() {
		return listener;
	}

	/**
	 * The shortcuts that take no listener use this one. Replacing the default ImageTagListener
	 * stops the tag updates that displayImage2 relies on to skip reloads.
	 */
	public void setListener(ImageLoadingListener listener) {
		this.listener = listener;
	}

	public boolean isFastScroll() {
		return fastScroll;
	}

	/**
	 * Meant to be true while the list is flinging. It makes displayImage2 show placeholders and
	 * mark views as failed, so they reload once scrolling stops.
	 */
	public void setFastScroll(boolean fastScroll) {
		this.fastScroll = fastScroll;
	}

	@Override
	public int getCount() {
		return (datas == null || datas.isEmpty()) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return creatView(position, convertView, parent);
	}

	public abstract View creatView(int position, View convertView, ViewGroup parent);

	// 快捷操作
	// 加载大图
	public void loadBigImage(String url, ImageView imageView) {
		// Both argument orders lead to the same call. The same applies to the normal and small
		// families below.
		loadBigImage(url, imageView, listener);
	}

	public void loadBigImage(ImageView imageView, String url) {
		loadBigImage(url, imageView, listener);
	}

	public void loadBigImage(String url, ImageView imageView, ImageLoadingListener listener) {
		loadBigImage(url, imageView, bigImageOptions, listener);
	}

	public void loadBigImage(String url, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// Every size family ends up in displayImage2 with its own options.
		displayImage2(url, imageView, options, listener);
	}

	// 加载普通图片
	public void loadNormalImage(String url, ImageView imageView) {
		loadNormalImage(url, imageView, listener);
	}

	public void loadNormalImage(ImageView imageView, String url) {
		loadNormalImage(url, imageView, listener);
	}

	public void loadNormalImage(String url, ImageView imageView, ImageLoadingListener listener) {
		loadNormalImage(url, imageView, normalImageOptions, listener);
	}

	public void loadNormalImage(String url, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		displayImage2(url, imageView, options, listener);
	}

	// 加载小图片
	public void loadSmallImage(String url, ImageView imageView) {
		loadSmallImage(url, imageView, listener);
	}

	public void loadSmallImage(ImageView imageView, String url) {
		loadSmallImage(url, imageView, listener);
	}

	public void loadSmallImage(String url, ImageView imageView, ImageLoadingListener listener) {
		loadSmallImage(url, imageView, smallImageOptions, listener);
	}

	public void loadSmallImage(String url, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		displayImage2(url, imageView, options, listener);
	}

	/**
	 * 对图片显示参数初始化。假如定义了bigImageOptions、smallImageOptions、normalImageOptions
	 * 就用定义，否则就采用 默认的值
	 */
	private void initImageOptions() {
		if (bigImageOptions == null) {
			bigImageOptions = ImageOptions.getBigImageOptions();
		}
		if (smallImageOptions == null) {
			smallImageOptions = ImageOptions.getSmallImgOptions();
		}
		if (normalImageOptions == null) {
			normalImageOptions = ImageOptions.getNewsListOptions();
		}
	}

	// 优化图片显示
	private void displayImage2(String url, ImageView v, DisplayImageOptions options, ImageLoadingListener listener) {
		// While fast-scrolling, the view is marked failed and shows the placeholder. The next call
		// after scrolling stops then counts as needing a load.
		if (!fastScroll) {
			String tag = null;
			boolean isFailed = true;
			try {
				// A view that was never loaded has no tags. Unboxing the null failure flag throws,
				// and the catch leaves isFailed as true.
				tag = (String) v.getTag(R.id.tag_first);
				isFailed = (Boolean) v.getTag(R.id.tag_secong);
			} catch (Exception e) {
				// 标签缺失时按加载失败处理
			}
			// If this URL already completed on this view, it is loaded again only when the failure
			// flag is set. For example: last completed "a.jpg" with the flag false, then a call
			// with "a.jpg" changes nothing, while a call with "b.jpg" falls to the else branch and
			// loads.
			if (tag != null && tag.equals(url)) {
				if (isFailed) {
					if (loadImage) {
						ImageLoader.getInstance().displayImage(url, v, options, listener);
					} else {
						// Without loadImage, the options' loading drawable is shown and nothing is
						// fetched.
						v.setImageDrawable(options.getImageOnLoading(imageContext().getResources()));
					}
				}
			} else {
				if (loadImage) {
					ImageLoader.getInstance().displayImage(url, v, options, listener);
				} else {
					v.setImageDrawable(options.getImageOnLoading(imageContext().getResources()));
				}
			}
		} else {
			v.setTag(R.id.tag_secong, true);
			v.setImageDrawable(options.getImageOnLoading(imageContext().getResources()));
		}
		// Writes the plain view tag, not tag_first. tag_first changes only when ImageTagListener
		// sees a completed load.
		v.setTag(url);
	}

	private Context imageContext() {
		// The application context is the fallback when the adapter was built without one.
		return context != null ? context : AppApplication.getInstance();
	}

}
