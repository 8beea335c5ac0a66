/*
 * Hosts two tab pages in a ViewPager, with a ForumListFragment at index 0 and a CircleListFragment
 * at index 1. Two tab labels and two underline views are kept in step with the current page. The
 * root view is cached, so initViews runs once per fragment instance. The cmunity_sendCard button
 * opens SendArticleActivity for a result, and any activity result passed back to this fragment is
 * forwarded to page 0 after switching to it. flushCurrentPage and exchangeData dispatch to
 * whichever page is showing by casting on its index, so the order in which fragments are added
 * must match those casts.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.SendArticleActivity;
import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 动态Fragment
 * 圈子
 */
public class CommunityPageFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView tabQuanzi;
    private TextView tabRetie;
    private View lineLeft;
    private View lineRight;
    private ViewGroup rootView;
    private ViewPager viewPager;
    /**
     * Pages in pager order; flushCurrentPage, exchangeData and onActivityResult rely on these
     * positions.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the pager from being set up twice, which would also add duplicate
        // entries to fragments.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.community_page_layout, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        tabQuanzi = (TextView) rootView.findViewById(R.id.cmunity_quanzi);
        tabRetie = (TextView) rootView.findViewById(R.id.cmunity_retie);
        lineLeft = rootView.findViewById(R.id.cmunity_lineleft);
        lineRight = rootView.findViewById(R.id.cmunity_lineRight);
        viewPager = (ViewPager) rootView.findViewById(R.id.cmunity_viewPager);
        rootView.findViewById(R.id.cmunity_sendCard).setOnClickListener(this);

        // The page-change listener is attached only after setCurrentItem(0), so this initial tab
        // state for page 0 is set by hand.
        tabRetie.setSelected(true);
        tabQuanzi.setOnClickListener(this);
        tabRetie.setOnClickListener(this);

        CircleListFragment circleListFragment = new CircleListFragment();
        ForumListFragment forumRetieFragment = new ForumListFragment();
        // Added forum page first and circle page second, matching the left underline for page 0
        // and the casts below.
        fragments.add(forumRetieFragment);
        fragments.add(circleListFragment);
        // Uses the child fragment manager, so the pages are managed as children of this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 selects the tabRetie tab and shows the left underline; page 1 selects tabQuanzi
        // and shows the right underline.
        if (viewPager.getCurrentItem() == 0) {
            tabQuanzi.setSelected(false);
            tabRetie.setSelected(true);
            lineLeft.setVisibility(View.VISIBLE);
            lineRight.setVisibility(View.INVISIBLE);
        } else {
            tabQuanzi.setSelected(true);
            tabRetie.setSelected(false);
            lineLeft.setVisibility(View.INVISIBLE);
            lineRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cmunity_retie:
                // A tab click moves the pager only when another page is showing. The page change
                // then updates the tab state through onPageSelected.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.cmunity_quanzi:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.cmunity_sendCard:
                // getActivity is null while the fragment is detached, and a toast is shown in that
                // case. The request is started from the activity with code 1, so the result is
                // delivered to the activity's onActivityResult.
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, SendArticleActivity.class);
                    activity.startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showText("程序异常,请重试");
                }
                break;
        }
    }

    /**
     * Calls flushData on the visible page, casting page 1 to CircleListFragment and page 0 to
     * ForumListFragment.
     */
    public void flushCurrentPage() {
        if (viewPager != null && fragments != null) {
            if (viewPager.getCurrentItem() == 1) {
                CircleListFragment currentFragment = (CircleListFragment) fragments.get(viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.flushData();
                }
            } else if (viewPager.getCurrentItem() == 0) {
                ForumListFragment currentFragment = (ForumListFragment) fragments.get(viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.flushData();
                }
            }
        }
    }

    /**
     * Same dispatch as flushCurrentPage, but it calls exchangeData on the visible page.
     */
    public void exchangeData() {
        if (viewPager != null && fragments != null) {
            if (viewPager.getCurrentItem() == 1) {
                CircleListFragment currentFragment = (CircleListFragment) fragments.get(viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.exchangeData();
                }
            } else if (viewPager.getCurrentItem() == 0) {
                ForumListFragment currentFragment = (ForumListFragment) fragments.get(viewPager.getCurrentItem());
                if (currentFragment != null) {
                    currentFragment.exchangeData();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request code, switches to page 0 and hands the result to the
        // forum list fragment there.
        if (viewPager != null && fragments != null && fragments.size() > 0) {
            viewPager.setCurrentItem(0);
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }
}
