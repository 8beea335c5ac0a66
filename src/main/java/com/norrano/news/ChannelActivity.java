package com.norrano.news;

import android.content.Intent;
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

import com.norrano.news.adapter.ChannelAdapter;
import com.norrano.news.adapter.OtherChannelAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.view.DragGrid;
import com.norrano.news.view.OtherGridView;

import java.util.ArrayList;

/**
 * 新闻,用户删除拖动的页面
 * 
 */
public class ChannelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/** 用户栏目对应的适配器 */
	ChannelAdapter userAdapter;
	/** 可选栏目对应的适配器 */
	OtherChannelAdapter otherAdapter;
	/** 用户栏目的GRIDVIEW */
	DragGrid userGrid;
	/** 可选栏目的GRIDVIEW */
	OtherGridView otherGrid;
	/** 可选频道列表 */
	ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();
	/** 用户频道列表 */
	ArrayList<ChannelItem> userChannels = new ArrayList<ChannelItem>();
	/** 为true时不响应条目点击 */
	boolean editing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);

		setNeedBackGesture(true);
		initGestureDetector();
		applyTheme();
	}

	private void applyTheme() {
		// 获取用户频道和可选频道。
		userChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
		otherChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getOtherChannel();
		// 初始化对应的适配器
		userAdapter = new ChannelAdapter(this, userChannels);
		userGrid.setAdapter(userAdapter);
		otherAdapter = new OtherChannelAdapter(this, otherChannels);
		otherGrid.setAdapter(otherAdapter);

		// 设置GRIDVIEW的事件监听器
		otherGrid.setOnItemClickListener(this);
		userGrid.setOnItemClickListener(this);
		
	}

	private void initGestureDetector() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.channel_manager));

		userGrid = (DragGrid) findViewById(R.id.userGridView);
		
		otherGrid = (OtherGridView) findViewById(R.id.otherGridView);
	}

	/**
	 * GRIDVIEW对应的ITEM点击监听接口
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if (editing == true) {
			return;
		}

		switch (parent.getId()) {
		case R.id.userGridView:
			// position为0，1的不可以进行任何操作
			if (position != 0 && position != 1) {
				final ImageView moveImageView = createDragImage(view);

				if (moveImageView != null) {
					TextView moveImageText = (TextView) view.findViewById(R.id.text_item);
					int[] loc = new int[2];
					moveImageText.getLocationInWindow(loc);
					final ChannelItem channel = ((ChannelAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
					otherAdapter.setVisible(false);
					otherAdapter.addItem(channel);
					new Handler().postDelayed(new MoveToOtherRunnable(this, moveImageView, loc, channel, position), 50L);

				}
			}
			break;
		case R.id.otherGridView:
			final ImageView moveImageView = createDragImage(view);
			if (moveImageView != null) {
				TextView moveImageText = (TextView) view.findViewById(R.id.text_item);
				int[] loc = new int[2];
				moveImageText.getLocationInWindow(loc);
				final ChannelItem channel = ((OtherChannelAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				userAdapter.setVisible(false);
				userAdapter.addItem(channel);
				new Handler().postDelayed(new MoveToUserRunnable(this, moveImageView, loc, channel, position), 50L);

			}
			break;
		default:
			break;
		}
	}

	final void animateMove(final View moveImageView, final int[] startLocation, final int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveImageView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = createAnimLayer();
		final View mMoveView = addFloatingView(moveViewGroup, moveImageView, initLocation);
		// 创建移动动画
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		// 平移动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimationSet.addAnimation(moveAnimation);
		moveAnimation.setDuration(300L);
		mMoveView.startAnimation(moveAnimationSet);
		// 动画监听事件
		moveAnimationSet.setAnimationListener(new MoveAnimationListener(this, moveViewGroup, mMoveView, clickGridView));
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
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).deleteAllChannel();
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).saveUserChannel(userAdapter.getChannnelLst());
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).saveOtherChannel(otherAdapter.getChannnelLst());
	}

	@Override
	public void onBackPressed() {
		saveChannels();
		if (userAdapter.isListChanged()) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			setResult(-1, intent);
			finish();
			overridePendingTransition(0, R.anim.push_down_out);
		} else {
			super.onBackPressed();
		}

	}

}
