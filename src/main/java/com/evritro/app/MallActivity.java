/*
 * Hosts the mall screen: a title bar with the logged-in user's gold, a radio-button tab row and a
 * ViewPager of fragments backed by TabPagerAdapter. onCreate must run initViews before setupPager,
 * because the adapter is built from the fragment list that initViews fills. Checking a tab moves
 * the pager, and selecting a page checks the matching tab. The page callbacks also write the
 * shared AppConfig.isPagerAtStart flag.
 */
package com.evritro.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.MallFragment2;
import com.evritro.app.util.DialogUtils;

import java.util.ArrayList;

public class MallActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ViewPager pager;
	private TextView goldText;
	private RadioGroup tabGroup;
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		// 添加全局手势监听
		setNeedBackGesture(true);
		initViews();
		setupPager();
	}

	private void initViews() {
		initTitleBar();
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(this);
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(this);
		fragments = new ArrayList<Fragment>();
		fragments.add(new MallFragment2());

	}

	/**
	 * The gold label is filled and made visible only for a logged-in user; otherwise its
	 * visibility stays as the layout sets it. The click listener is attached in both cases.
	 */
	private void initTitleBar() {
		TextView textView = (TextView) findViewById(R.id.textView_apptitle);
		textView.setText(getResources().getString(
				R.string.mallactivity_free));
		goldText = (TextView) findViewById(R.id.page_head_function);
		if (AppApplication.getInstance().isLogin()) {
			goldText.setText(AppApplication.getInstance().getUserInfo()
					.getGold());
			DialogUtils.setTextLeftImage(MallActivity.this, goldText,
					R.drawable.biz_pc_task_coin_done1);
			goldText.setVisibility(View.VISIBLE);
		}
		goldText.setOnClickListener(this);
	}

	private void setupPager() {
		TabPagerAdapter tabAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(tabAdapter);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each tab's radio id to page index 0 to 3; any other id leaves the page unchanged.
		switch (checkedId) {
		case R.id.btn_zero:
			pager.setCurrentItem(0);
			break;
		case R.id.btn_cash:
			pager.setCurrentItem(1);
			break;
		case R.id.btn_prize:
			pager.setCurrentItem(2);
			break;
		case R.id.btn_buy:
			pager.setCurrentItem(3);
			break;
		}
	}

	@Override
	protected void onStart() {
		// Refreshes the gold text each time the screen becomes visible, so a balance changed on
		// another screen shows on return; nothing is updated when logged out.
		if (AppApplication.getInstance().isLogin())
			goldText.setText(AppApplication.getInstance().getUserInfo()
					.getGold());
		super.onStart();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Sets AppConfig.isPagerAtStart from the pager's current item rather than from the scroll
		// arguments: true on the first page, false on any other.
		if (pager.getCurrentItem() == 0) {
			AppConfig.isPagerAtStart = true;
		} else
			AppConfig.isPagerAtStart = false;
	}

	@Override
	public void onPageSelected(int arg0) {
		AppConfig.isPagerAtStart = true;
		// Relies on the group's direct children being the radio buttons in page order, so child
		// arg0 is the tab for page arg0; checking it fires onCheckedChanged, which sets the same
		// page again.
		RadioButton radioButton = (RadioButton) tabGroup.getChildAt(arg0);
		radioButton.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_head_function:
			break;

		default:
			break;
		}
	}

}
