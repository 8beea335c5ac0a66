/*
 * Lets the user move channels between two grids, the user's own channels in a drag grid and the
 * remaining ones in a plain grid, and writes both lists back through ChannelManage when leaving.
 * onCreate finds the views first, then loads both lists from the database and gives each grid a
 * ChannelAdapter. A tap copies the tapped cell as a bitmap and adds its channel to the opposite
 * adapter. It then posts a runnable that carries the move on, while animateItem flies a view
 * between two window points on a layer laid over the whole window. While the animating flag is
 * true, taps are ignored.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evritro.app.adapter.ChannelAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ChannelItem;
import com.evritro.app.bean.ChannelManage;
import com.evritro.app.view.DragGrid;

import java.util.ArrayList;

/**
 * 新闻,用户删除拖动的页面
 * 
 */
public class ChannelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** 用户栏目对应的适配器 */
	ChannelAdapter adapterA;
	/** 可选栏目对应的适配器 */
	ChannelAdapter adapterB;
	/** 用户栏目的GRIDVIEW */
	DragGrid gridA;
	/** 可选栏目的GRIDVIEW */
	GridView gridB;
	/** 可选频道列表 */
	ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	/** 用户频道列表 */
	ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
	/** 移动动画进行中，为true时不响应条目点击 */
	boolean animating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);

		setNeedBackGesture(true);
		initViews();
		// Must follow initViews, because it sets adapters and listeners on gridA and gridB, which
		// stay null until initViews finds them.
		loadChannels();
	}

	private void loadChannels() {
		// 获取用户频道和可选频道。
		userChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).getUserChannel();
		otherChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).getOtherChannel();
		// 初始化对应的适配器
		adapterA = new ChannelAdapter(this, userChannels);
		gridA.setAdapter(adapterA);
		adapterB = new ChannelAdapter(this, otherChannels);
		gridB.setAdapter(adapterB);

		// 设置GRIDVIEW的事件监听器
		gridB.setOnItemClickListener(this);
		// Both grids share this activity as listener, and onItemClick tells them apart by the
		// parent's view id.
		gridA.setOnItemClickListener(this);
		
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.channel_manager));

		gridA = (DragGrid) findViewById(R.id.userGridView);
		
		gridB = (GridView) findViewById(R.id.otherGridView);
	}

	/**
	 * GRIDVIEW对应的ITEM点击监听接口
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Ignores taps while a move is animating, so a second tap cannot start a move before the
		// running one ends.
		if (animating == true) {
			return;
		}

		switch (parent.getId()) {
		case R.id.userGridView:
			// position为0，1的不可以进行任何操作
			if (position != 0 && position != 1) {
				// The first two user channels, positions 0 and 1, never move. For any other
				// position, a bitmap copy of the tapped cell becomes the image that flies.
				final ImageView moveImageView = createDragImage(view);

				if (moveImageView != null) {
					TextView moveImageText = (TextView) view.findViewById(R.id.text_item);
					int[] loc = new int[2];
					// The move starts at the item's text label, in window coordinates: loc[0] is x
					// and loc[1] is y.
					moveImageText.getLocationInWindow(loc);
					final ChannelItem channel = ((ChannelAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
					// The target adapter gets setVisible(false) before the channel is added to it.
					// The runnable receives the image, start point, channel and source position
					// and runs 50 ms later on a Handler of this thread.
					adapterB.setVisible(false);
					adapterB.addItem(channel);
					new Handler().postDelayed(new ChannelDragOutRunnable(this, moveImageView, loc, channel, position), 50L);

				}
			}
			break;
		case R.id.otherGridView:
			final ImageView moveImageView = createDragImage(view);
			if (moveImageView != null) {
				TextView moveImageText = (TextView) view.findViewById(R.id.text_item);
				int[] loc = new int[2];
				moveImageText.getLocationInWindow(loc);
				final ChannelItem channel = ((ChannelAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				// Same steps as for the user grid in the other direction. No position is fixed
				// here, so any available channel can be added.
				adapterA.setVisible(false);
				adapterA.addItem(channel);
				new Handler().postDelayed(new ChannelDragInRunnable(this, moveImageView, loc, channel, position), 50L);

			}
			break;
		default:
			break;
		}
	}

	final void animateItem(final View moveImageView, final int[] startLocation, final int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveImageView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = createAnimLayer();
		// The floating view sits at its own window position inside a layer added over the decor
		// view, so it can travel across both grids.
		final View mMoveView = addFloatingView(moveViewGroup, moveImageView, initLocation);
		// 创建移动动画
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// fillAfter is false, so the view does not keep the end offset after the 300 ms
		// translation. The listener gets the layer, the view and the grid to act on when the
		// animation ends.
		moveAnimationSet.setFillAfter(false);
		// 平移动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimationSet.addAnimation(moveAnimation);
		moveAnimation.setDuration(300L);
		mMoveView.startAnimation(moveAnimationSet);
		// 动画监听事件
		moveAnimationSet.setAnimationListener(new ChannelAnimationListener(this, moveViewGroup, mMoveView, clickGridView));
	}

	/**
	 * 把移动的VIEW添加进容器
	 * 
	 * @param viewGroup
	 *            容器
	 * @param view
	 *            需要移动的VIEW
	 * @param location
	 *            开始的位置
	 * @return 添加后的VIEW
	 */
	private View addFloatingView(final ViewGroup viewGroup, final View view, final int[] location) {

		int x = location[0];
		int y = location[1];
		// LinearLayout params are used because the parent is the layer from createAnimLayer. The
		// margins place the view, e.g. location {120, 480} gives leftMargin 120 and topMargin 480.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的那个视图容器
	 * 
	 * @return 加在窗口根视图上的容器
	 */
	private ViewGroup createAnimLayer() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		// The layer fills the decor view, so its origin matches the window origin and the margins
		// act as window coordinates.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 获取移动的VIEW的截图
	 * <br /> 返回值: 返回一个可以移动的ImageView
	 * 
	 * @param view
	 *            相应的GRIDVIEW中的Item
	 * @return 返回一个可以移动的ImageView
	 */
	private ImageView createDragImage(View view) {
		// The old cache is dropped first so getDrawingCache builds a fresh one from the item's
		// current look. The bitmap is copied because the cache is released when caching is turned
		// off. The returned view is never null.
		view.destroyDrawingCache();
		// 打开DrawingCache
		view.setDrawingCacheEnabled(true);
		// 复制DrawingCache
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		// 关闭DrawingCache
		view.setDrawingCacheEnabled(false);
		// 创建ImageView
		ImageView iv = new ImageView(this);
		// 把刚才创建的bitmap添加到iv中
		iv.setImageBitmap(cache);

		return iv;
	}

	/**
	 * 保存数据库
	 */
	private void saveChannels() {
		// Deletes every stored channel, then writes both adapter lists in their current order, so
		// a channel moved between grids is stored in only one of the two lists.
		ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).deleteAllChannel();
		ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveUserChannel(adapterA.getChannnelLst());
		ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).saveOtherChannel(adapterB.getChannnelLst());
	}

	@Override
	public void onBackPressed() {
		saveChannels();
		// Data is saved on every back press. RESULT_OK with the push-down exit is returned only
		// when adapterA reports a changed list; otherwise the normal back handling runs.
		if (adapterA.isListChanged()) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, R.anim.push_down_out);
		} else {
			super.onBackPressed();
		}

	}

}
