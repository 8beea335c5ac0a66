package com.evritro.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.UpdateUtils;

import java.util.List;

/**
 * Chooses one of several item layouts per news entry and binds it. Each layout keeps its view
 * holder in the root view's tag.
 */
public class NewsListAdapter extends BaseDataAdapter<NewsEntity> {
	/** 广告在全数据化列表中的位置 **/
	public static int[] AD_POSITIONS = new int[] { 5, 12, 22, 32, 42, 52, 62 };

	/**
	 * 普通左文右图新闻item布局类型
	 */
	private final static int TYPE_NORMAL = 0;

	/**
	 * 3张图片新闻item布局类型
	 */
	private final static int TYPE_THREE_IMAGE = 1;

	/**
	 * 大图新闻item布局类型
	 */
	private final static int TYPE_BIG_IMAGE = 5;

	/**
	 * 无图新闻item布局类型
	 */
	private final static int TYPE_NO_IMAGE = 2;

	/**
	 * 广告item布局类型
	 */
	private final static int TYPE_AD = 3;

	/** 广告的替换样式 **/
	private final static int TYPE_AD_ALT = 4;

	/**
	 * 栏目页,单一栏目布局
	 */
	private final static int TYPE_TOPIC = 6;

	/**
	 * Must stay below getViewTypeCount(), as must every other type constant.
	 */
	public final static int TYPE_FLUSH = 7;

	/**
	 * 一页所能显示的数据数量
	 **/
	public static int PAGE_SIZE = 10;

	/**
	 * While true, loadImage shows only the placeholder and marks the image as failed, so it
	 * reloads once scrolling stops.
	 */
	private boolean fastScroll;

	private DisplayImageOptions displayOptions;

	public NewsListAdapter(List<NewsEntity> items, Context context) {
		super(items, context);
	}

	public boolean isFastScroll() {
		return fastScroll;
	}

	/**
	 * After clearing the flag, the list must be re-bound for the postponed images to load.
	 */
	public void setFastScroll(boolean flag) {
		this.fastScroll = flag;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		NewsEntity data = items.get(position);
		int type = getItemViewType(position);
		BaseViewHolder holder;

		// A recycled convertView always has the same view type, so its tag can be cast to that
		// type's holder.
		if (view == null) {
			switch (type) {
			case TYPE_FLUSH:
				view = inflater.inflate(R.layout.news_list_flush, null);
				break;
			case TYPE_NORMAL:
				view = inflater.inflate(R.layout.news_list_normal, null);
				NormalViewHolder normalHolder = new NormalViewHolder();
				initNormalHolder(view, normalHolder);
				bindNormalHolder(normalHolder, position);
				break;
			case TYPE_BIG_IMAGE:
				view = inflater.inflate(R.layout.news_list_big_image_item, null);
				BigImageViewHolder bigImageHolder = new BigImageViewHolder();
				initBigImageHolder(view, bigImageHolder);
				bindBigImageHolder(bigImageHolder, position);
				break;
			case TYPE_THREE_IMAGE:
				view = inflater.inflate(R.layout.news_list_three_img, null);
				ThreeImageViewHolder threeImageHolder = new ThreeImageViewHolder();
				initThreeImageHolder(view, threeImageHolder);
				bindThreeImageHolder(threeImageHolder, position);
				break;
			case TYPE_NO_IMAGE:
				view = inflater.inflate(R.layout.news_list_no_image, null);
				NoImageViewHolder noImageHolder = new NoImageViewHolder();
				initNoImageHolder(view, noImageHolder);
				bindNoImageItem(noImageHolder, position);
				break;
			case TYPE_TOPIC:
				view = inflater.inflate(R.layout.news_list_topic_item, null);
				TopicViewHolder topicHolder = new TopicViewHolder();
				initTopicHolder(view, topicHolder);
				bindTopicHolder(topicHolder, position);
				break;
			case TYPE_AD:
			case TYPE_AD_ALT:
				view = new View(parent.getContext());
				break;
			}
		} else {
			switch (type) {
			case TYPE_NORMAL:
				holder = (NormalViewHolder) view.getTag();
				bindNormalHolder((NormalViewHolder) holder, position);
				break;
			case TYPE_BIG_IMAGE:
				holder = (BigImageViewHolder) view.getTag();
				bindBigImageHolder((BigImageViewHolder) holder, position);
				break;
			case TYPE_THREE_IMAGE:
				holder = (ThreeImageViewHolder) view.getTag();
				bindThreeImageHolder((ThreeImageViewHolder) holder, position);
				break;
			case TYPE_NO_IMAGE:
				holder = (NoImageViewHolder) view.getTag();
				bindNoImageItem((NoImageViewHolder) holder, position);
				break;
			case TYPE_TOPIC:
				holder = (TopicViewHolder) view.getTag();
				bindTopicHolder((TopicViewHolder) holder, position);
				break;
			// The flush layout has no holder and is inflated again on every bind.
			case TYPE_FLUSH:
				view = inflater.inflate(R.layout.news_list_flush, null);
				break;
			case TYPE_AD:
				break;
			case TYPE_AD_ALT:
				break;
			}
		}

		return view;
	}

	private void initThreeImageHolder(View view, ThreeImageViewHolder holder) {
		initBaseHolder(view, holder);
		holder.imageFirst = (ImageView) view.findViewById(R.id.item_image_0);
		holder.imageSecond = (ImageView) view.findViewById(R.id.item_image_1);
		holder.imageThird = (ImageView) view.findViewById(R.id.item_image_2);

		// The three thumbnails share one size so the row stays even.
		ScreenUtils.changeWH(holder.imageFirst, 161, 121);
		ScreenUtils.changeWH(holder.imageSecond, 161, 121);
		ScreenUtils.changeWH(holder.imageThird, 161, 121);

		view.setTag(holder);
	}

	private void initNoImageHolder(View view, NoImageViewHolder holder) {
		initBaseHolder(view, holder);
		view.setTag(holder);
	}

	private void initTopicHolder(View view, TopicViewHolder holder) {
		initBaseHolder(view, holder);
		holder.topicImage = (ImageView) view.findViewById(R.id.image_topic);
		ScreenUtils.changeH(holder.topicImage, 240);
		view.setTag(holder);
	}

	private void initBigImageHolder(View view, BigImageViewHolder holder) {
		initBaseHolder(view, holder);
		holder.largeImage = (ImageView) view.findViewById(R.id.large_image);
		ScreenUtils.changeH(holder.largeImage, 240);
		view.setTag(holder);
	}

	private void initNormalHolder(View view, NormalViewHolder holder) {
		initBaseHolder(view, holder);
		holder.rightImage = (ImageView) view.findViewById(R.id.right_image);
		holder.videoIcon = (ImageView) view.findViewById(R.id.ic_video);

		ScreenUtils.changeWH(holder.rightImage, 152, 105);
		ScreenUtils.changeWH(holder.videoIcon, 152, 105);
		view.setTag(holder);
	}

	private void initBaseHolder(View view, BaseViewHolder holder) {
		holder.titleView = (TextView) view.findViewById(R.id.item_title);
		holder.commentCountView = (TextView) view
				.findViewById(R.id.comment_count);
		holder.publishTimeView = (TextView) view.findViewById(R.id.publish_time);
		holder.abstractView = (TextView) view.findViewById(R.id.item_abstract);

		holder.altMarkView = (ImageView) view.findViewById(R.id.alt_mark);
		holder.recommendView = view.findViewById(R.id.item_tuijian);

	}

	/**
	 * Order matters. Ads come first, then mark "8" wins over article type, then types "4" and "7",
	 * and only then the thumbnail count.
	 */
	@Override
	public int getItemViewType(int position) {
		NewsEntity data = items.get(position);

		if (data.isAd()) {
			// An ad whose view type is neither 0 nor 1 falls through to TYPE_NO_IMAGE.
			if (data.getAdViewType() == 0) {
				return TYPE_AD;
			} else if (data.getAdViewType() == 1) {
				return TYPE_AD_ALT;
			}
		} else {
			if (data.getMark() == 8) {
				return TYPE_BIG_IMAGE;
			}

			if ("4".equals(data.getArticle_type())) {
				return TYPE_TOPIC;
			}

			if ("7".equals(data.getArticle_type())) {
				return TYPE_FLUSH;
			}

			// With 1 or 2 thumbnails only the first is shown. A null list or more than 3
			// thumbnails falls back to TYPE_NO_IMAGE.
			if (data.getArticle_thumb() != null) {
				if (data.getArticle_thumb().size() == 0) {
					return TYPE_NO_IMAGE;
				}
				if (data.getArticle_thumb().size() == 1) {
					return TYPE_NORMAL;
				}
				if (data.getArticle_thumb().size() == 2) {
					return TYPE_NORMAL;
				}
				if (data.getArticle_thumb().size() == 3) {
					return TYPE_THREE_IMAGE;
				}
			}
		}
		return TYPE_NO_IMAGE;
	}

	/**
	 * ListView requires every type returned by getItemViewType to lie in [0, count). The largest
	 * constant is 7, so the count is 8.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	private void bindBaseHolder(BaseViewHolder holder, int position) {
		NewsEntity news = items.get(position);

		holder.titleView.setText(news.getArticle_title());
		// This view holds the share count and the time view holds the share money, e.g. money 0.5
		// shows as "￥0.5".
		holder.commentCountView.setText(news.getShareCount());
		holder.publishTimeView.setText("￥" + news.getShareMoney());

		int altResId = getAltMarkResID(news.getMark(), news.getCollectStatus());
		// -1 hides both marks. -2 shows the recommend view instead of an icon. Any other value is
		// a drawable id.
		if (altResId != -1 && altResId != -2) {
			holder.altMarkView.setVisibility(View.VISIBLE);
			holder.altMarkView.setImageResource(altResId);
			holder.recommendView.setVisibility(View.GONE);
		} else if (altResId == -2) {
			holder.recommendView.setVisibility(View.VISIBLE);
			holder.altMarkView.setVisibility(View.GONE);
		} else {
			holder.recommendView.setVisibility(View.GONE);
			holder.altMarkView.setVisibility(View.GONE);
		}

		// The abstract appears only for article type "1" with a non-empty description, and only
		// when abstracts are enabled.
		if (!TextUtils.isEmpty(news.getDescription())
				&& AppConfig.isSummaryMode
				&& "1".equals(news.getArticle_type())) {
			holder.abstractView.setVisibility(View.VISIBLE);
			holder.abstractView.setText(news.getDescription());
		} else {
			holder.abstractView.setVisibility(View.GONE);
		}

		// Read items are shown disabled, so the state-list text colour can mark them.
		if (!news.isReadStatus()) {
			holder.titleView.setEnabled(true);
			holder.abstractView.setEnabled(true);
		} else {
			holder.titleView.setEnabled(false);
			holder.abstractView.setEnabled(false);

		}
	}

	private void bindNoImageItem(NoImageViewHolder holder, int position) {
		bindBaseHolder(holder, position);
	}

	/**
	 * Needs at least one thumbnail, which getItemViewType guarantees for TYPE_NORMAL.
	 */
	private void bindNormalHolder(NormalViewHolder holder, int position) {
		NewsEntity news = items.get(position);
		List<String> images = news.getArticle_thumb();

		if ("3".equals(news.getArticle_type())) {
			holder.videoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.videoIcon.setVisibility(View.GONE);
		}
		loadImage(holder.rightImage, images.get(0));

		bindBaseHolder(holder, position);
	}

	/**
	 * Needs three thumbnails, which TYPE_THREE_IMAGE guarantees.
	 */
	private void bindThreeImageHolder(ThreeImageViewHolder holder, int position) {
		NewsEntity news = items.get(position);
		List<String> images = news.getArticle_thumb();

		loadImage(holder.imageFirst, images.get(0));
		loadImage(holder.imageSecond, images.get(1));
		loadImage(holder.imageThird, images.get(2));

		bindBaseHolder(holder, position);
	}

	/**
	 * getItemViewType picks this layout by mark alone, so this assumes at least one thumbnail.
	 */
	private void bindBigImageHolder(BigImageViewHolder holder, int position) {
		NewsEntity news = items.get(position);
		List<String> images = news.getArticle_thumb();

		loadImage(holder.largeImage, images.get(0));
		holder.largeImage.setTag(items.get(position).getArticle_thumb().get(0));
		bindBaseHolder(holder, position);
	}

	/**
	 * Assumes at least one thumbnail. Only the title and abstract are bound here, not the other
	 * base fields.
	 */
	private void bindTopicHolder(TopicViewHolder holder, int position) {
		List<String> images = items.get(position).getArticle_thumb();
		loadImage(holder.topicImage, images.get(0));
		holder.titleView.setText(items.get(position).getArticle_title());
		holder.abstractView.setText(items.get(position).getDescription());
	}

	/**
	 * tag_first holds the last URL that finished loading and tag_secong holds whether the last
	 * attempt failed. ImageLoadListener maintains both.
	 */
	public void loadImage(ImageView view, String url) {
		if (displayOptions == null) {
			displayOptions = ImageOptions.getNewsListOptions();
		}
		if (!fastScroll) {
			String loadedUrl = (String) view.getTag(R.id.tag_first);
			boolean isFailed = true;
			try {
				// With no flag set, unboxing null throws. The catch then leaves isFailed true, so
				// a view never loaded is treated as failed.
				isFailed = (Boolean) view.getTag(R.id.tag_secong);
			} catch (Exception e) {
			}
			// 未加载过、地址变化或上次加载失败时才重新加载
			if (loadedUrl == null || !loadedUrl.equals(url)
					|| loadedUrl.equals(url) && isFailed) {

				// When image loading is turned off, only the placeholder is shown and no request
				// is made.
				if (UpdateUtils.isLoadImage()) {

					ImageLoader.getInstance().displayImage(url, view,
							displayOptions, new ImageLoadListener(this));
				} else {
					view.setImageResource(R.drawable.small_image_holder_listpage);

				}
			}
		} else {
			// Marking the image as failed forces a reload on the next bind after fast scrolling
			// ends.
			view.setTag(R.id.tag_secong, true);

			view.setImageResource(R.drawable.small_image_holder_listpage);
		}

		// This is the plain tag, separate from the keyed tags above, so it does not clash with the
		// holder on the row view.
		view.setTag(url);
	}

	/**
	 * 获取标记的图标
	 */
	public int getAltMarkResID(int markType, boolean collect) {
		// Stays as the favourite icon in day mode when collected, and also for mark 5.
		int resID = R.drawable.ic_mark_favor;
		if (AppConfig.isDayMode) {
			if (!collect) {
				switch (markType) {
				case 1:// 推荐
					resID = R.drawable.ic_mark_recommend;
					break;
				case 2:// 热点
					resID = R.drawable.ic_mark_hot;
					break;
				case 3:// 首发
					resID = R.drawable.ic_mark_first;
					break;
				case 4:// 独家
					resID = R.drawable.ic_mark_exclusive;
					break;
				case 5:// 收藏
					break;
				case 6:// 会员推荐
					resID = R.drawable.ic_mark_vip;
					break;
				case 7:// 置顶
					resID = R.drawable.ic_mark_zhiding;
					break;
				case 9:// 图
					resID = R.drawable.ic_mark_tu_day;
					break;
				case 0:
					resID = -1;
					break;
				case 8:
					resID = -1;
					break;
				case 11:
					resID = -2;
					break;
				case 12://已通过
					resID = R.drawable.ic_mark_pass;
					break;
				case 13://正在审核
					resID = R.drawable.ic_mark_passing;
					break;
				default:
					resID = -1;
					break;
				}
			}
		} else {
			// In night mode a collected item always gets the night favourite icon, whatever its
			// mark.
			if (collect) {
				resID = R.drawable.ic_mark_favor_night;
			} else {
				switch (markType) {
				case 1:// 推荐
					resID = R.drawable.ic_mark_recommend_night;
					break;
				case 2:// 热点
					resID = R.drawable.ic_mark_hot_night;
					break;
				case 3:// 首发
					resID = R.drawable.ic_mark_first_night;
					break;
				case 4:// 独家
					resID = R.drawable.ic_mark_exclusive_night;
					break;
				case 5:// 收藏
					resID = R.drawable.ic_mark_favor_night;
					break;
				case 6:// 会员推荐
					resID = R.drawable.ic_mark_vip_night;
					break;
				case 7:// 置顶
					resID = R.drawable.ic_mark_zhiding_might;
					break;
				case 9:// 图
					resID = R.drawable.ic_mark_tu_night;
					break;
				case 0:
					resID = -1;
					break;
				case 8:
					resID = -1;
					break;
				case 11:
					resID = -2;
					break;
				// Marks 12 and 13 use the same drawables in both modes.
				case 12://已通过
					resID = R.drawable.ic_mark_pass;
					break;
				case 13://正在审核
					resID = R.drawable.ic_mark_passing;
					break;
				default:
					resID = -1;
					break;
				}
			}
		}
		return resID;
	}

	private class BaseViewHolder {
		TextView titleView;
		// 显示分享次数
		TextView commentCountView;
		TextView publishTimeView;
		TextView abstractView;
		ImageView altMarkView;
		View recommendView;

	}

	private class BigImageViewHolder extends BaseViewHolder {
		ImageView largeImage;
	}

	private class NormalViewHolder extends BaseViewHolder {
		ImageView rightImage;
		ImageView videoIcon;
	}

	private class ThreeImageViewHolder extends BaseViewHolder {
		ImageView imageFirst;
		ImageView imageSecond;
		ImageView imageThird;
	}

	private class TopicViewHolder extends BaseViewHolder {
		ImageView topicImage;
	}

	private class NoImageViewHolder extends BaseViewHolder {
	}
}
