/*
 * Shows the change ranking as two swipeable pages, a weekly list and an overall list. Each page is
 * a RankFragment, told which list to show by a boolean argument. onCreate looks up the pager and
 * tab indicator, then builds the pages and the adapter. The activity also listens to the pager and
 * forwards scroll and selection events to the indicator, so the tab highlight follows the swipe.
 */
package com.evritro.app.newview.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evritro.app.R;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.newview.rank.RankFragment;
import com.evritro.app.view.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 零钱排行榜
 */
public class MoneyRankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tab labels, in the same order as the pages added in initPages, so index 0 is the weekly
     * list and index 1 the overall list.
     */
    private SimpleViewPagerIndicator indicator;
    private String[] titles = {"周排行", "总排行"};
    ViewPager viewPager ;

    /**
     * initViews must run before initPages, because initPages uses the viewPager and indicator
     * that it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_ranking);
        setTitle("零钱排行榜");
        initViews();
        initPages();
    }

    /**
     * 创建周排行和总排行两个页面并绑定到ViewPager
     */
    private void initPages() {
        List<Fragment> mTabContents = new ArrayList<Fragment>();
        // Both pages use the same fragment class. Only the "intent_iszhou" argument set below
        // differs: true for the weekly list and false for the overall one.
        Fragment shareFragment = new RankFragment();
        Fragment modifyTagFragment = new RankFragment();
        Bundle shareBundle = new Bundle();
        shareBundle.putBoolean("intent_iszhou", true); // 周排行
        Bundle modifyTagBundle = new Bundle();
        modifyTagBundle.putBoolean("intent_iszhou", false); // 总排行
        shareFragment.setArguments(shareBundle);
        modifyTagFragment.setArguments(modifyTagBundle);
        mTabContents.add(shareFragment);
        mTabContents.add(modifyTagFragment);
        viewPager.setAdapter(new MoneyRankingPagerAdapter(this,getSupportFragmentManager(), mTabContents));
        // ViewPager raises a limit below 1 to 1, so the page next to the current one is still kept
        // alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // Titles are given in the same order as mTabContents, so tab 0 matches the weekly page.
        indicator.setTitles(titles);
    }

    private void initViews() {
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.indicator);
        indicator.setPaddingLeft(false);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator.setOnIndicatorTitleClick(new TabClickListener(this));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page and positionOffset is the fraction scrolled toward the next
        // one. For example, 0 and 0.5 means halfway from weekly to overall.
        indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int arg0) {
        indicator.pageSelect(arg0);
    }
}
