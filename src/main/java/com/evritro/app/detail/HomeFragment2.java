/*
 * Builds the home screen: a title bar with avatar and buttons, a scrolling row of channel tabs,
 * and a ViewPager with one NewsFragment per subscribed channel. The page list has a blank Fragment
 * at each end after every build, so channel i sits at page i+1. onPageScrollStateChanged jumps
 * from an end page to the opposite real channel to make swiping wrap around, and onPageSelected
 * maps pages back to tab indices. ChannelTabClickListener reads tabContainer and viewPager
 * directly. initViews must run before buildColumnTabs or setupViewPager, because they use the
 * views it finds and the activity stored in onAttach.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.ChannelActivity;
import com.evritro.app.MainActivitying;
import com.evritro.app.R;
import com.evritro.app.SetActivity;
import com.evritro.app.UserInfoActivity1;
import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ChannelItem;
import com.evritro.app.bean.ChannelManage;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.newview.activity.NewLoginActivity;
import com.evritro.app.util.DialogManager;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class HomeFragment2 extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 顶部导航部分
     */
    LinearLayout tabContainer;
    /**
     * Hidden in initViews and shown again only by buildColumnTabs, when the config flag under
     * AppConfig.isShowMoreKey is true.
     */
    LinearLayout moreColumnsLayout;
    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView columnScrollView;
    /**
     * Handed to columnScrollView together with the tab row and the shade images.
     */
    RelativeLayout columnLayout;
    /**
     * 用户订阅的频道
     */
    private ArrayList<ChannelItem> userChannels = new ArrayList<>();
    /**
     * Index of the highlighted tab, which equals the pager position minus one. buildColumnTabs
     * restores the highlight from it after rebuilding the row.
     */
    private int selectedIndex = 0;

    //各tab页面
    private ArrayList<Fragment> pages = new ArrayList<Fragment>();

    /**
     * 布局部分
     */
    ViewPager viewPager;
    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;

    /**
     * Played on the tabs in onPageSelected: the small animation on the tab being left, the big one
     * on the tab being entered.
     */
    private Animation bigTextAnimation;
    private Animation smallTextAnimation;

    /**
     * Stored in onAttach and used to inflate tabs, build intents and start screens.
     */
    Activity activity;

    /**
     * 左阴影部分
     */
    public ImageView shadeLeft;
    /**
     * 右阴影部分
     */
    public ImageView shadeRight;

    /**
     * Width of each tab in pixels: the screen width divided by the channel count clamped to the
     * range below.
     */
    private int columnWidth = 0;
    /**
     * With fewer than MIN_COLUMN_COUNT channels, or none, the width still divides by 4. With more
     * than MAX_COLUMN_COUNT, it divides by 6 and the rest of the row scrolls.
     */
    public static final int MIN_COLUMN_COUNT = 4;
    public static final int MAX_COLUMN_COUNT = 6;

    /**
     * Kept across view recreation, so onCreateView returns the same tree and initViews runs only
     * once per fragment instance.
     */
    private ViewGroup rootView;
    private RelativeLayout titleClickLayout;
    private View topMoreView;
    private CircleImageView topHead;
    private DisplayImageOptions avatarOptions;
    private View titleLeftButton;

    /**
     * 是否创建完毕
     **/
    private boolean createdView = false;
    /**
     * Visible only while the user is not logged in. initViews and setHongBaoShow both apply this
     * rule.
     */
    private ImageView hongBaoIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires everything; later calls reuse the existing tree and
        // skip initViews.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.home_page_layout1, null);
            initViews();
        }
        createdView = true;
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 2 comes back from the channel editor opened by the more-columns button.
            // RESULT_OK reloads the channels, tabs and pages.
            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    //重新检索数据
                    updateView();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 界面是否已创建
     *
     * @return
     */
    public boolean isCreatedView() {
        return createdView;
    }

    /**
     * 重新加载频道、栏目和页面
     */
    public void updateView() {
        // userChannels must be reloaded first, because both the tab row and the pages are built
        // from it.
        loadUserChannels();
        buildColumnTabs();
        //重新构建页面
        rebuildPages();
    }

    /**
     * 重建页面
     */
    private void rebuildPages() {
        // Does nothing until initViews has found the pager.
        if (viewPager != null) {
            if (pages == null) {
                setupViewPager();
            } else {
                // Saved so the previous position can be restored after the adapter is replaced.
                int current = viewPager.getCurrentItem();
                // Each old page is removed in its own transaction. executePendingTransactions
                // below runs them all before the new page list is built.
                for (final Fragment page : pages) {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(page);
                    ft.commitAllowingStateLoss();
                }
                // Runs the queued removals now, so the old fragments are gone before the new
                // adapter is set.
                getChildFragmentManager().executePendingTransactions();
                pages.clear();
                int len = userChannels.size();
                for (int i = 0; i < len; i++) {
                    Bundle data = new Bundle();
                    data.putInt("id", userChannels.get(i).getId());
                    data.putString("text", userChannels.get(i).getNav_name());

                    NewsFragment fragment = new NewsFragment();
                    fragment.setArguments(data);

                    pages.add(fragment);
                }

                // Padding pages at both ends keep channel i at page i+1, matching the tab mapping.
                Fragment ft = new Fragment();
                pages.add(0, ft);
                Fragment lt = new Fragment();
                pages.add(lt);

                TabPagerAdapter fpAdapter = new TabPagerAdapter(getChildFragmentManager(),
                        pages);

                viewPager.setAdapter(fpAdapter);
                // Clamps the old position when the channel list has shrunk. For example, current 7
                // with 4 tabs left becomes 4, the last channel page.
                if (current > pages.size() - 2)
                    current = pages.size() - 2;

                // If restoring the saved position throws, the pager falls back to page 0.
                try {
                    viewPager.setCurrentItem(current);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Finds all views and wires clicks. The title area, the more button, the left title button and
     * the more-columns button all use this fragment's onClick, which dispatches by view id.
     */
    private void initViews() {
        titleClickLayout = (RelativeLayout) rootView.findViewById(R.id.title_click_layout);
        topMoreView = rootView.findViewById(R.id.top_more);
        titleLeftButton = rootView.findViewById(R.id.title_bar_top_btn_left);
        topHead = (CircleImageView) rootView.findViewById(R.id.top_head);
        titleClickLayout.setOnClickListener(this);
        topMoreView.setOnClickListener(this);
        titleLeftButton.setOnClickListener(this);
        hongBaoIcon = (ImageView) rootView.findViewById(R.id.iv_hongbao);
        // Shows the hongbao icon only to users who are not logged in. Tapping it opens the
        // registration dialog through HongBaoClickListener.
        if (AppApplication.getInstance().isLogin()) {
            hongBaoIcon.setVisibility(View.GONE);
        } else {
            hongBaoIcon.setVisibility(View.VISIBLE);
        }
        hongBaoIcon.setOnClickListener(new HongBaoClickListener(this));
        bigTextAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.textview_big);
        smallTextAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.textview_sm);
        columnScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mColumnHorizontalScrollView);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
        moreColumnsLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_columns);
        columnLayout = (RelativeLayout) rootView.findViewById(R.id.rl_column);
        rootView.findViewById(R.id.button_more_columns).setOnClickListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        shadeLeft = (ImageView) rootView.findViewById(R.id.shade_left);
        shadeRight = (ImageView) rootView.findViewById(R.id.shade_right);

        // Starts hidden; buildColumnTabs may show it.
        moreColumnsLayout.setVisibility(View.GONE);

        // Builds the tabs and pages from the views found above, then draws the avatar.
        setChangelView();
        refreshAvatar();
    }

    /**
     * 根据登录状态显示或隐藏红包图标
     */
    public void setHongBaoShow() {
        if (AppApplication.getInstance().isLogin()) {
            hongBaoIcon.setVisibility(View.GONE);
        } else {
            hongBaoIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Draws the title avatar only when the stored cancel_login flag is false. The flag defaults to
     * true, so nothing is drawn if it was never written.
     */
    private void refreshAvatar() {
		//未登录的可能
		boolean b = UserInfoStore.getSharePf().getBoolean("cancel_login",true);
		// A null user info shows the not-logged-in placeholder. With user info but no login, the
		// image is left as it is.
		if(!b){
			UserInfos userInfo = AppApplication.getInstance().getUserInfo();
			if (userInfo == null) {
				if (topHead != null) {
					topHead.setImageResource(R.drawable.title_nologin_user);
				}
			} else {
				if (AppApplication.getInstance().isLogin()) {
					// Within 300000 ms (five minutes) of the stored changeimgtime, the locally
					// saved changeimg image is preferred. After that, the user info avatar is
					// shown.
					if (System.currentTimeMillis() - PreferenceHelper
							.getInstance(getContext()).getLong("changeimgtime") > 300000) {
						try {
							loadAvatarOptions();
							ImageLoader.getInstance()
									.displayImage(userInfo.getAvatar(),
											topHead, avatarOptions, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							String image = PreferenceHelper
									.getInstance(getContext()).getString(
											"changeimg");
							loadAvatarOptions();
							// An empty saved image falls back to the user info avatar.
							if (!TextUtils.isEmpty(image)) {
								ImageLoader.getInstance().displayImage(image, topHead,
										avatarOptions, null);
							} else {
								ImageLoader.getInstance()
										.displayImage(userInfo.getAvatar(),
												topHead, avatarOptions, null);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
    }


    /**
     * Called by HongBaoClickListener. The dialog's register text starts registration through
     * RegisterClickListener.
     */
    void showRegisterDialog() {
        View view = View.inflate(activity, R.layout.newhongbao, null);
        TextView register = (TextView) view.findViewById(R.id.tv_register);
        register.setOnClickListener(new RegisterClickListener(this));
        DialogManager.getInstance().showCustomDialog(activity, view);
    }

    /**
     * 改变Column时,更新页面
     */
    public void setChangelView() {
        //加载用户频道
        loadUserChannels();
        //加载本地列表。。
        buildColumnTabs();
        //创建ViewPager
        setupViewPager();
    }

    /**
     * The cast requires getUserChannel to return an ArrayList; any other list type throws
     * ClassCastException here.
     */
    private void loadUserChannels() {
        userChannels = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).getUserChannel();
    }

    /**
     * 添加栏目
     */
    private void buildColumnTabs() {

        // The width is read on every rebuild, so each build uses the current screen width.
        screenWidth = ScreenUtils.getWidthPixels();
        int columnCount = MIN_COLUMN_COUNT;
        if (userChannels != null && userChannels.size() > 0) {

            if (userChannels.size() < MIN_COLUMN_COUNT) {
                columnCount = MIN_COLUMN_COUNT;
            } else {
                if (userChannels.size() > MAX_COLUMN_COUNT) {
                    columnCount = MAX_COLUMN_COUNT;
                } else {
                    columnCount = userChannels.size();
                }
            }
        }
        // Example on a 1080 px screen: 5 channels give 216 px tabs, 2 channels still divide by 4
        // for 270 px, and 9 channels divide by 6 for 180 px.
        columnWidth = screenWidth / (columnCount);
        SharedPreferences sharedPreferences = AppApplication.getInstance()
                .getAppConfigFile();
        boolean isShowMore = false;

        // A missing config file leaves the more-columns strip as it was.
        if (sharedPreferences != null) {
            isShowMore = sharedPreferences.getBoolean(
                    AppConfig.isShowMoreKey, false);
        }

        // This method only shows the strip. A false flag does not hide it again.
        if (isShowMore) {
            moreColumnsLayout.setVisibility(View.VISIBLE);
        }

        // Clears the old tabs, so rebuilding after a channel change does not duplicate them.
        tabContainer.removeAllViews();
        int count = userChannels.size();
        columnScrollView.setParam(activity, screenWidth, tabContainer, shadeLeft,
                shadeRight, moreColumnsLayout, columnLayout);
        //重新添加栏目
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            View container = inflater.inflate(R.layout.scroll_text, null);
            TextView localTextView = (TextView) container.findViewById(R.id.text_channel);
            // A styling failure is logged, and the tab is still added with its default text
            // appearance.
            try {
                localTextView.setTextAppearance(activity, R.style.top_category_scroll_view_item_text);
                localTextView.setPadding(5, 5, 5, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            localTextView.setText(userChannels.get(i).getNav_name());
            // Restores the highlight on the tab at selectedIndex.
            if (selectedIndex == i) {
                localTextView.setSelected(true);
            }
            // The listener finds the tapped tab by its position among tabContainer's children.
            // Tabs are added in userChannels order, so position i opens page i+1.
            container.setOnClickListener(new ChannelTabClickListener(this));
            tabContainer.addView(container, i, params);
        }

    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion, int currentPost) {
        // Stores the new index first; both the scroll and the selection loop below read
        // selectedIndex.
        selectedIndex = tab_postion;

        if (userChannels.size() >= MIN_COLUMN_COUNT) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View checkView = tabContainer.getChildAt(selectedIndex);
                int k = checkView.getMeasuredWidth();
                int l = checkView.getLeft();
                // The scroll target centres the selected tab on screen: its left edge plus half
                // its width, minus half the screen. For example, left 648, width 216 and screen
                // 1080 give 648+108-540 = 216.
                int i2 = l + k / 2 - screenWidth / 2;
                columnScrollView.smoothScrollTo(i2, 0);
            }
        }
        //判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            View checkView = tabContainer.getChildAt(j);
            boolean ischeck = j == selectedIndex;
            checkView.setSelected(ischeck);
        }
    }

    /**
     * 初始化Viewpager页面
     */
    private void setupViewPager() {
        //清除所有页面
        pages.clear();
        // Each NewsFragment receives its channel's id under "id" and its name under "text".
        int len = userChannels.size();
        for (int i = 0; i < len; i++) {
            Bundle data = new Bundle();
            data.putInt("id", userChannels.get(i).getId());
            data.putString("text", userChannels.get(i).getNav_name());

            NewsFragment fragment = new NewsFragment();
            fragment.setArguments(data);

            pages.add(fragment);
        }

        // With 3 channels the pages are [blank, c0, c1, c2, blank], so positions 0 and 4 are only
        // wrap targets.
        Fragment ft = new Fragment();
        pages.add(0, ft);
        Fragment lt = new Fragment();
        pages.add(lt);
        TabPagerAdapter fpAdapter = new TabPagerAdapter(getChildFragmentManager(),
                pages);
        viewPager.setAdapter(fpAdapter);

        // Registered only here. rebuildPages replaces the adapter but keeps this listener.
        viewPager.setOnPageChangeListener(this);
        // Page 1 is the first channel.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE. Once a swipe settles on a blank end page, the
        // pager jumps without animation to the opposite real channel. With 5 pages, landing on 0
        // goes to 3 and landing on 4 goes to 1.
        if (arg0 == 0) {
            if (viewPager.getCurrentItem() < 1)
                viewPager.setCurrentItem(pages.size() - 2, false);
            else if (viewPager.getCurrentItem() > pages.size() - 2)
                viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        int pagerPostion;
        if (tabContainer != null) {

            // Maps the page to a tab index; an end page maps to the channel the pager will jump
            // to. With 3 channels, page 0 gives tab 2, page 4 gives tab 0 and page 2 gives tab 1.
            if (position < 1)
                pagerPostion = pages.size() - 3;
            else if (position > pages.size() - 2)
                pagerPostion = 0;
            else
                pagerPostion = position - 1;

            // Clears any leftover animations so that only the two tabs below animate.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                tabContainer.getChildAt(i).setAnimation(null);
            }
            // selectedIndex changes between the two animations, so the shrink plays on the old tab
            // and the grow on the new one. A missing tab makes getChildAt return null; the
            // exception is caught and the animations are skipped.
            try {
                tabContainer.getChildAt(selectedIndex).setAnimation(
                        smallTextAnimation);
                tabContainer.getChildAt(selectedIndex).startAnimation(
                        smallTextAnimation);
                selectedIndex = pagerPostion;

                tabContainer.getChildAt(selectedIndex).setAnimation(
                        bigTextAnimation);
                tabContainer.getChildAt(selectedIndex).startAnimation(
                        bigTextAnimation);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when the animations failed, so the selection and scroll position still
            // follow the page.
            selectTab(pagerPostion, pagerPostion);

        }
    }

    /**
     * 刷新当前页面的数据
     */
    public void flushCurrentPage() {
        if (pages != null && viewPager != null) {

            // Uses the pager position as the index into pages. The blank end pages match neither
            // type, so nothing happens on them.
            Fragment f = pages.get(viewPager.getCurrentItem());

            if (f instanceof NewsFragment) {

                NewsFragment fragment = (NewsFragment) f;

                if (fragment != null) {
                    fragment.flushData();
                }

            } else if (f instanceof ContentFragment) {

                ContentFragment fragment = (ContentFragment) f;

                if (fragment != null) {
                    fragment.flushData();
                }

            }

        }
    }

    /**
     * 当前页面切换数据
     */
    public void exchangeData() {
        if (pages != null && viewPager != null) {

            // Same lookup as flushCurrentPage, but calls exchangeData on the current page.
            Fragment f = pages.get(viewPager.getCurrentItem());

            if (f instanceof NewsFragment) {

                NewsFragment fragment = (NewsFragment) f;

                if (fragment != null) {
                    fragment.exchangeData();
                }

            } else if (f instanceof ContentFragment) {

                ContentFragment fragment = (ContentFragment) f;

                if (fragment != null) {
                    fragment.exchangeData();
                }

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 2 returns to this fragment's onActivityResult, which rebuilds the
            // channels when the editor returns RESULT_OK.
            case R.id.button_more_columns:
                Intent intent_channel = new Intent(activity,
                        ChannelActivity.class);
                startActivityForResult(intent_channel, 2);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.title_bar_top_btn_left:
                if (AppApplication.getInstance().isLogin()) {
                    startActivity(new Intent(activity, UserInfoActivity1.class));
                } else {
                    startActivityForResult(new Intent(activity, NewLoginActivity.class), 1);
                }
                break;
            // Started from the activity rather than the fragment, so the result goes to the
            // activity. The cast requires a MainActivitying host.
            case R.id.top_more:
                ((MainActivitying) activity).startActivityForResult(
                        new Intent(getActivity(), SetActivity.class),
                        1);
                break;
            case R.id.title_click_layout:
                startActivity(new Intent(activity, NewLoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the avatar on every resume, so it reflects login or image changes made on other
        // screens.
        refreshUserData();
    }

    public void refreshUserData() {
        if (AppApplication.getInstance().isLogin()) {
            // With the ischangenimg flag set, the saved changeimg image wins, falling back to the
            // cached avatar. Otherwise the cached avatar is shown.
            if (PreferenceHelper.getInstance(getContext()).getBoolean(
                    "ischangenimg")) { // 修改了图片
                if (AppApplication.getInstance().getUserInfo() != null) {
                    try {
                        String image = PreferenceHelper.getInstance(activity)
                                .getString("changeimg");
                        loadAvatarOptions();

                        if (!TextUtils.isEmpty(image)) {
                            ImageLoader.getInstance().displayImage(image, topHead,
                                    avatarOptions, null);
                        } else {// 从缓存中拿UserInfo
                            UserInfos userInfo = AppApplication.getInstance()
                                    .getUserInfo();
                            if (userInfo != null) {
                                ImageLoader.getInstance().displayImage(
                                        userInfo.getAvatar(), topHead,
                                        avatarOptions, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                loadAvatarOptions();
                UserInfos userInfo = AppApplication.getInstance().getUserInfo();
                if (userInfo != null && topHead != null)
                    ImageLoader.getInstance().displayImage(userInfo.getAvatar(),
                            topHead, avatarOptions, null);
            }
        } else {
            // Logged-out users see the placeholder image.
            if (topHead != null) {
                topHead.setImageResource(R.drawable.title_nologin_user);
            }
        }
    }


    private void loadAvatarOptions() {
        avatarOptions = ImageOptions.getCirCleOptions();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
