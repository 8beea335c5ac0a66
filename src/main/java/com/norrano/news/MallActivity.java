/*
 * Shows the gold mall screen: a title bar with the user's gold balance, a row of radio tabs, and a
 * ViewPager of fragments that holds one MallGoodsFragment. The tabs and the pager drive each
 * other: checking a radio moves the pager, and selecting a page checks the radio at the same child
 * index. Scrolling the pager also sets the shared AppConfig.backGestureEnabled flag, and onStart
 * re-reads the balance each time the screen becomes visible.
 */
package com.norrano.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrano.news.adapter.MallFragmentAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.fragment.MallGoodsFragment;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments;
	private RadioGroup tabGroup;
	private ViewPager pager;
	private TextView goldText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		setNeedBackGesture(true);
		initViews();
		// Must follow initViews, which creates the pager and fills the fragments list that the
		// adapter is built over.
		setupPager();
	}

	private void initViews() {
		initTitleBar();
		tabGroup = (RadioGroup) findViewById(R.id.gold_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
		pager = (ViewPager) findViewById(R.id.mall_pager);
		pager.setOnPageChangeListener(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(new MallGoodsFragment());

	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.id_aaActivityTitle)).setText(getResources().getString(R.string.my_gold));
		goldText = (TextView) findViewById(R.id.gold_activity_gold_text);
		// The balance text is filled and shown only for a logged-in user; otherwise the view keeps
		// the visibility set in the layout.
		if (AppApplication.getApp().isLogin()) {
			goldText.setText(AppApplication.getApp().getUserInfo().getGold());
			DialogUtils.setTextLeftImage(this, goldText, R.drawable.home_gold);
			goldText.setVisibility(View.VISIBLE);
		}
		goldText.setOnClickListener(this);
	}

	private void setupPager() {
		MallFragmentAdapter adapter = new MallFragmentAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gold_activity_gold_text:
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The back gesture stays enabled only while item 0 is current; for example, with item 1
		// current, every scroll callback sets the flag to false.
		if (pager.getCurrentItem() == 0) {
			AppConfig.backGestureEnabled = true;
		} else {
			AppConfig.backGestureEnabled = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Assumes the tab child index equals the page index. Checking the radio fires
		// onCheckedChanged, whose setCurrentItem targets the page already shown, so the two
		// listeners do not loop.
		AppConfig.backGestureEnabled = true;
		((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.mall_goods_radio:
			pager.setCurrentItem(0);
			break;
		case R.id.mall_virtual_radio:
			pager.setCurrentItem(1);
			break;
		case R.id.mall_cash_radio:
			pager.setCurrentItem(2);
			break;
		case R.id.mall_voucher_radio:
			pager.setCurrentItem(3);
			break;

		}
	}

	@Override
	protected void onStart() {
		// goldText is already assigned here because onStart runs after onCreate, so a balance
		// changed on another screen is picked up on return.
		if (AppApplication.getApp().isLogin()) {
			goldText.setText(AppApplication.getApp().getUserInfo().getGold());
		}
		super.onStart();
	}

}
