/*
 * Favorites screen with two swipeable tabs, each a SaveListView hosted in a ViewPager. The radio
 * buttons and the pager drive each other: a page change checks the matching radio button and shows
 * its red underline, and checking a radio button moves the pager. On creation the screen queries
 * the local collect table through DbHelper, and the rows go to SaveLoadCallback. The header button
 * switches both lists between normal and delete mode, and in delete mode the back key only leaves
 * that mode instead of closing the screen.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.SaveBean;
import com.evritro.app.config.AppConfig;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.view.SaveListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 */
public class SaveActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    // Tag判断
    public static final int TAB_ZIXUN = 0x1;
    public static final int TAB_TUKU = 0x2;

    public static final int FLAG_EDIT = 0x4;
    /**
     * Page order: index 0 is the collect list and index 1 the image list; tabLines and the radio
     * group's children use the same indices.
     */
    private ArrayList<View> tabViews;

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private View[] tabLines;
    TextView editButton;
    private TextView titleView;

    SaveListView collectListView;
    SaveListView imageListView;

    RelativeLayout noDataLayout;
    private RelativeLayout noLoginLayout;

    List<SaveBean> collectList;
    List<SaveBean> imageList;
    
    /**
     * True in normal mode and false while the lists are in delete mode; onKeyDown reads it and
     * toggleEditMode sets it.
     */
    private boolean isNormalMode=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        setNeedBackGesture(true);
        initViews();
        loadCollects();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        editButton = (TextView) findViewById(R.id.page_head_function);
        editButton.setOnClickListener(this);

        noDataLayout = (RelativeLayout) findViewById(R.id.re_nodata);
        noLoginLayout = (RelativeLayout) findViewById(R.id.re_nologin);

        titleView = (TextView) findViewById(R.id.page_head_title);
        titleView.setText(getResources().getString(
                R.string.searchactivity_mycollect));

        // Sized two to match the two pages; onPageSelected loops over this array, so its length
        // sets how many radio children it touches.
        tabLines = new View[2];
        View zixunLine = findViewById(R.id.radio_zixun_red_line);
        View tukuLine = findViewById(R.id.radio_tuku_red_line);

        tabLines[0] = zixunLine;
        tabLines[1] = tukuLine;

        collectList = new ArrayList<>();
        imageList = new ArrayList<>();
        tabViews = new ArrayList<>();

        collectListView = new SaveListView(this);
        imageListView = new SaveListView(this);

        tabViews.add(collectListView);
        tabViews.add(imageListView);

        ViewPagerAdapter adapter = new ViewPagerAdapter(tabViews);

        // With only two pages, a limit of 3 keeps both lists built instead of destroying the
        // off-screen one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    private void loadCollects() {
        // Newest rows first, by descending rowid.
        String sql="select * from "+ DbConfig.COLLECT_TABLE + " ORDER BY rowid DESC";
        DbHelper.getInstance().queryData(this, sql,
                new SaveLoadCallback(this));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // Sets the shared AppConfig flag on every scroll callback: true only while the pager's
        // current item is page 0.
        AppConfig.isPagerAtFirst = false;
        if (viewPager.getCurrentItem() == 0) {
            AppConfig.isPagerAtFirst = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Sets the flag unconditionally, then shows only the selected tab's underline and checks
        // radio child i, which requires the radio children to be ordered like the pages.
        AppConfig.isPagerAtFirst = true;
        for (int i = 0; i < tabLines.length; i++) {
            if (position == i) {
                tabLines[i].setVisibility(View.VISIBLE);
                RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
                // Checking the button fires onCheckedChanged, which asks the pager for the page it
                // is already on.
                childAt.setChecked(true);
                
                childAt.invalidate();
                childAt.requestLayout();
            } else {
                tabLines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Maps each radio id to its page index; any other id leaves the pager where it is.
        if (checkId == R.id.radio_zixun) {
            viewPager.setCurrentItem(0);
        } else if (checkId == R.id.radio_tuku) {
            viewPager.setCurrentItem(1);
        }
    }
    
    /**
     * Trace: in normal mode with data, tmpEditMode is false, both lists get flushDelete(true), the
     * button shows the confirm string and isNormalMode becomes false. The next call passes false,
     * restores the edit label and sets isNormalMode back to true. If both lists are empty, the
     * label is reset and the mode stays normal.
     */
    private void toggleEditMode() {
        boolean newNormalMode=true;
        boolean tmpEditMode=!isNormalMode;
        if (imageListView.isHasData() || collectListView.isHasData()) {
            collectListView.flushDelete(isNormalMode);
            imageListView.flushDelete(isNormalMode);
            
            if (tmpEditMode) {
                editButton.setText(getResources().getString(R.string.save_edit));
            } else {
                editButton.setText(getResources().getString(R.string.myarcriesactivity_ok));
                newNormalMode=false;
            }
        } else {
            editButton.setText(getResources().getString(R.string.save_edit));
        }
        isNormalMode=newNormalMode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // In delete mode, back only leaves that mode and is consumed by returning true;
            // otherwise default handling applies.
            if (!isNormalMode) {
                toggleEditMode();
                result=true;
            } else {
                result= super.onKeyDown(keyCode, event);
            }
            break;
        default:
            result= super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.page_head_function:
            toggleEditMode();
            break;
        case R.id.image_cancle:
            // Hides the not-logged-in overlay; the login link opens LoginActivity without
            // finishing this screen.
            noLoginLayout.setVisibility(View.GONE);
            break;
        case R.id.text_login:
            Intent intent = new Intent(SaveActivity.this, LoginActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
