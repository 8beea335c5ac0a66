/*
 * Displays the user's income: figures and a description at the top, and two RevenueFragment pages,
 * the 金币 and 零钱 tabs, in a ViewPager with a SimpleViewPagerIndicator. onCreate binds views, builds
 * the pager, then loadIncome shows the loading page and POSTs the user id, with the reply going to
 * ShouRuDataCallback. showIncome fills the texts and hands each fragment its own list. Page
 * scrolls and selections are forwarded to the indicator so the tabs follow the pager.
 */
package com.evritro.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ShouRuBean;
import com.evritro.app.detail.RevenueFragment;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入Activity
 */
public class ShouRuActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private TextView yesIncomeText, allIncomeText, descText;
    private SimpleViewPagerIndicator indicator;
    ViewPager viewPager;
    LoadView loadView;

    private RevenueFragment goldFragment;//金币数据
    private RevenueFragment cashFragment;//零钱数据
    private String[] tabTitles = new String[]{"金币","零钱"};

    ShouRuBean.ShouRuData incomeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_ru);
        setTitle("我的收入");
        // Views must be bound first. initViewPager needs viewPager and indicator, and loadIncome
        // needs loadView before the request starts.
        this.initViews();
        this.initViewPager();
        this.loadIncome();
    }

    /**
     * 获取最新收入数据
     */
    final void loadIncome() {
        // The loading page goes up before the POST. The callback receives this activity so it can
        // act on the reply.
        loadView.showLoadPage();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppApplication.getInstance().getUserIdString());
        httpHelper.send(HttpRequest.HttpMethod.POST, "http://api.example/api/income.html", params, new ShouRuDataCallback(this));
    }


    /**
     * 显示收入的界面
     */
    final void showIncome(ShouRuBean.ShouRuData dataBase){
        // Concatenating with "" makes text, so setText does not treat an int value as a resource
        // id.
        yesIncomeText.setText(""+dataBase.getYesIncome());
        allIncomeText.setText(dataBase.getTotalIncome());
        descText.setText(dataBase.getIncomeDesc());
        // Both fragments are created in initViewPager before the request is sent. The checks guard a
        // response that arrives without them.
        if(goldFragment!= null){
            goldFragment.setShouRuData(dataBase.getGoldList());
        }
        if(cashFragment != null){
            cashFragment.setShouRuData(dataBase.getCashList());
        }

    }

    private void initViewPager() {
        // Page order sets tab order: index 0 is gold (intent_isjinbi true) and index 1 is cash
        // (false), matching tabTitles.
        List fragmentList = new ArrayList<>();
        goldFragment = new RevenueFragment();
        cashFragment = new RevenueFragment();
        Bundle bundleJinBi = new Bundle();
        bundleJinBi.putBoolean("intent_isjinbi", true);
        Bundle bundleLingQian = new Bundle();
        bundleLingQian.putBoolean("intent_isjinbi", false);
        goldFragment.setArguments(bundleJinBi);
        cashFragment.setArguments(bundleLingQian);
        fragmentList.add(goldFragment);
        fragmentList.add(cashFragment);

        viewPager.setAdapter(new ShouRuFragmentPagerAdapter(this, getSupportFragmentManager(),fragmentList));
        // ViewPager treats a limit below 1 as 1, so the neighbouring page is still created.
        viewPager.setOffscreenPageLimit(0);
        // This activity receives page events and passes them on to the indicator.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        indicator.setTitles(tabTitles);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        yesIncomeText = (TextView)findViewById(R.id.tv_yesIncome);
        allIncomeText = (TextView)findViewById(R.id.tv_allIncome);
        descText = (TextView)findViewById(R.id.tv_desc);
        loadView = (LoadView)findViewById(R.id.loadview);
        loadView.setErrorPageClickListener(new ShouRuClickListener(this));
        indicator = (SimpleViewPagerIndicator)findViewById(R.id.indicator);
        indicator.setPaddingLeft(false);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        indicator.setOnIndicatorTitleClick(new ShouRuIndicatorClickListener(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Passes the page and the fraction dragged so the indicator moves under the tabs during a
        // swipe.
        indicator.scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.pageSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
