/*
 * Shows a user's home page: a header, three tabs and a three-page ViewPager of comments, follows
 * and fans. onCreate reads the target user id, the viewer's id and a nickname from the Intent. An
 * empty or "0" target id gets a placeholder page with no request. Otherwise it builds the views
 * and posts an asynchronous homepage request handled by OtherHomeLoadCallback. parseUserInfo turns
 * such a response into the shared fields (nickName, level, counts, followStatus, lists) that
 * refreshHeader and refreshTabTexts render. The follow button posts a follow or cancel request
 * handled by OtherHomeFollowCallback, and onResume re-reads the logged-in user once the pages
 * exist.
 */
package com.evritro.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.adapter.UserListAdapter.FollowerItem;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.FormatUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.HttpClientHelper;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.CommentsView;
import com.evritro.app.view.FollowersView;
import com.evritro.app.view.ProgressDialog2;
import com.evritro.app.view.comments.CommentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherHomePageActivity extends BaseActivity implements View.OnClickListener {

    private static final boolean DEBUG = false;
    private static final String TAG = "OtherHomePageActivity";

    /**
     * Intent extra keys read in onCreate; a missing viewer id becomes "", which onClick treats as
     * not logged in and answers with LoginActivity.
     */
    public static final String MY_USER_ID_EXTRA = "intent_key_str_my_user_id";
    public static final String USER_ID_EXTRA = "intent_key_str_user_id";
    public static final String NICK_NAME_EXTRA = "intent_key_str_nick_name";

    /**
     * List order fixes the page indices: 0 comments, 1 follows, 2 fans, the same indices
     * highlightTab and onClick use for the tabs.
     */
    private List<View> pageViews;

    CommentsView commentsView;
    FollowersView followersView;
    FollowersView fansView;

    private TextView tab1Text, tab2Text, tab3Text;
    private View tab1Cursor, tab2Cursor,tab3Cursor;

    private String userId;
    String nickName;
    String headIconUrl;
    private String militaryRank;
    private int level;
    /**
     * Status codes as this class reads them: 0 and 2 show the follow button, 1 and 3 the unfollow
     * button, 4 hides all three buttons; toggleFollow sends a request only for 0 to 3.
     */
    int followStatus;

    String myNickName, myHeadIconUrl, myUserId;
    private String myIntegral;

    private TextView integralText;

    private ImageLoader imageLoader;
    private DisplayImageOptions headDisplayOptions;

    List<CommentItem> newsList;
    List<FollowerItem> followList, fansList;

    /**
     * True only once initViews has run; it stays false on the placeholder page, so onResume never
     * touches commentsView and the other fields that were never set there.
     */
    private boolean dataLoaded;

    private LinearLayout juxianLayout;
    private View loadingPage, errorPage;
    private ProgressDialog2 progressDialog;

    private ImageView headImage;
    private TextView nicknameText;
    private ImageView rankIcon;
    private TextView rankText;
    private View followContainer,integralContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.other_home_page_activity);
        
        setNeedBackGesture(true);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        userId = intent.getStringExtra(USER_ID_EXTRA);
        // Returns before initViews, so the placeholder page has no pager, no listeners and no
        // network request.
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            showFakeUserPage();
            dataLoaded = false;
            return;
        }
        // Normalised to "" so the userId.equals(myUserId) checks in initTitle, initHeader and
        // parseUserInfo compare against a real string, and "" never matches the non-empty userId.
        myUserId = intent.getStringExtra(MY_USER_ID_EXTRA);
        if (myUserId == null) {
            myUserId = "";
        }
        nickName = intent.getStringExtra(NICK_NAME_EXTRA);

        initViews();

        // true marks the first load; the same call with true is repeated when the error page is
        // tapped.
        loadUserHomepage(true);

        // init imageLoader
        imageLoader = ImageLoader.getInstance();
        // refreshHeader uses these two to draw the head icon.
        headDisplayOptions = ImageOptions.getListOptionsComment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume after the pages are built, so a login made in the LoginActivity
        // opened by the follow button reaches the three pages and the points text on return.
        if (dataLoaded && AppApplication.getInstance().isLogin()) {

            UserInfos userInfos = AppApplication.getInstance().getUserInfo();
            if (userInfos != null) {
                myUserId = AppApplication.getInstance().getUserId_2();
                if (myUserId == null) {
                    myUserId = "";
                }
                myNickName = AppApplication.getInstance().getUserInfo().getNickname();
                myHeadIconUrl = AppApplication.getInstance().getUserInfo().getUserImg();
                myIntegral = AppApplication.getInstance().getUserInfo().getIntegral();
                // Each page keeps its own copy of the viewer id, so all three must be updated
                // together.
                commentsView.setMyUserId(myUserId);
                followersView.setMyUserId(myUserId);
                fansView.setMyUserId(myUserId);
                // The text is set on every page, but initHeader makes its container visible only
                // on the viewer's own page.
                integralText.setText(myIntegral);

            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Order matters: the error page is wired first, then title, header, pager and tabs, and
     * dataLoaded is set last so onResume acts only on fully built views.
     */
    private void initViews() {
        loadingPage = findViewById(R.id.loading_page1);
        errorPage = findViewById(R.id.error_page1);
        errorPage.setOnClickListener(this);

        // title
        initTitle();

        // header
        initHeader();

        // viewpager
        initViewPager();
        // tabs
        initTabs();

        setErrorVisible(false);

        dataLoaded = true;
    }

    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.textView_apptitle);
        // Own page when both ids match; the title string differs, and a logged-out viewer ("")
        // always gets the other-user title.
        if (userId.equals(myUserId)) {
            titleText.setText(getString(R.string.my_home_page_title));
        } else {
            titleText.setText(getString(R.string.other_home_page_title));
        }
    }

    private void initHeader() {
        headImage = (ImageView) findViewById(R.id.img_head);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        rankIcon = (ImageView) findViewById(R.id.img_junxian_icon);
        rankText = (TextView) findViewById(R.id.txt_junxian);
        followContainer = findViewById(R.id.btn_follow_container);
        followContainer.setOnClickListener(this);
        integralContainer = findViewById(R.id.jifen_container);
        integralText = (TextView) findViewById(R.id.txt_jifen);

        // Own page: points are shown and the follow button hidden; for other users both keep their
        // layout visibility.
        if (userId.equals(myUserId)) {
            integralContainer.setVisibility(View.VISIBLE);
            followContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Renders the fields filled by parseUserInfo; the head image is only requested when a URL is
     * present.
     */
    final void refreshHeader() {
        if (!TextUtils.isEmpty(headIconUrl)) {
        	imageLoader.displayImage(headIconUrl, headImage, headDisplayOptions);
        }

        nicknameText.setText(nickName);
        // Keeps level inside 1..N, where N is the shorter of the two rank arrays, by falling back
        // to 1; e.g. level 0 gives 0 - 1 < 0, so level becomes 1 and index 0 is used. The reset
        // also changes the level field that onClick later passes to RankActivity.
        if (level - 1 < 0 || level > AppConfig.militaryRankNames.length
                || level > AppConfig.militaryRankIcons.length) {
            level = 1;
        }
        String militaryRankName = AppConfig.militaryRankNames[level - 1];
        int militaryRankIcon = AppConfig.militaryRankIcons[level - 1];
        rankIcon.setImageResource(militaryRankIcon);
        rankText.setText(militaryRankName);

        // The header's follow button follows followStatus from the last parsed response.
        updateFollowButton(followContainer, followStatus);
    }

    private void initTabs() {
        tab1Text = (TextView) findViewById(R.id.txt_tab1);
        tab2Text = (TextView) findViewById(R.id.txt_tab2);
        tab3Text = (TextView) findViewById(R.id.txt_tab3);
        tab1Cursor = findViewById(R.id.tab_cursor1);
        tab2Cursor = findViewById(R.id.tab_cursor2);
        tab3Cursor = findViewById(R.id.tab_cursor3);
        juxianLayout = (LinearLayout) findViewById(R.id.linear_junxian);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        juxianLayout.setOnClickListener(this);
    }

    /**
     * Both counts go through FormatUtils.getMaxFormatStr with 999 as the limit before being
     * appended to the tab labels.
     */
    final void refreshTabTexts() {
        tab1Text.setText(R.string.pinglun_token1);
        tab2Text.setText(getString(R.string.follow_token2)
                + FormatUtils.getMaxFormatStr(followersCount, 999));
        tab3Text.setText(getString(R.string.fans_token2) + FormatUtils.getMaxFormatStr(fansCount, 999));
        
        UserInfos userInfos = AppApplication.getInstance().getUserInfo();
        // only the own page's fans count belongs to the logged-in user
        if (userInfos != null && userId.equals(myUserId)) {
            userInfos.setFans(""+fansCount);
            SharedPreferences preferences = getSharedPreferences("useInfo",
                    MODE_PRIVATE);
            // Writes to the same "useInfo" preferences that parseUserInfo writes to on a
            // successful parse.
            UserInfoStore.saveUserInfo(preferences, userInfos, null, false);
        }
    }

    private int selectedTab = 0;
    /**
     * Resets all three cursors and labels to the neutral colour for the current day or night mode,
     * then paints the selected index blue; indices outside the switch leave every tab neutral.
     */
    final void highlightTab(int selected) {
        if (selected < 0 || selected > 3) {
            return;
        }
        int blue_1 = R.color.blue1;
        int trans_parent = R.color.transparent;
        int item_title_day = R.color.item_title;
        int item_title_night = R.color.item_title_night;

        tab1Cursor.setBackgroundColor(getResources().getColor(trans_parent));
        tab2Cursor.setBackgroundColor(getResources().getColor(trans_parent));
        tab3Cursor.setBackgroundColor(getResources().getColor(trans_parent));
        tab1Text.setTextColor(getResources().getColor(
                AppConfig.isDayMode ? item_title_day : item_title_night));
        tab2Text.setTextColor(getResources().getColor(
                AppConfig.isDayMode ? item_title_day : item_title_night));
        tab3Text.setTextColor(getResources().getColor(
                AppConfig.isDayMode ? item_title_day : item_title_night));

        switch (selected) {
            case 0:
                tab1Cursor.setBackgroundColor(getResources().getColor(blue_1));
                tab1Text.setTextColor(getResources().getColor(blue_1));
                break;
            case 1:
                tab2Cursor.setBackgroundColor(getResources().getColor(blue_1));
                tab2Text.setTextColor(getResources().getColor(blue_1));
                break;
            case 2:
            	tab3Cursor.setBackgroundColor(getResources().getColor(blue_1));
            	tab3Text.setTextColor(getResources().getColor(blue_1));
            	break;
            default:
                break;
        }
    }

    /**
     * Both follow lists use FollowersView; setIsQueryFollow(true) makes the follows page and false
     * the fans page, each with its own empty-page text.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageViews = new ArrayList<View>();

        commentsView = new CommentsView(this);
        followersView = new FollowersView(this);
        fansView= new FollowersView(this);

        commentsView.setUserId(userId);
        commentsView.setMyUserId(myUserId);
        commentsView.setEmptyPageText(getString(R.string.empty_page_no_comment));

        followersView.setUserId(userId);
        followersView.setMyUserId(myUserId);
        followersView.setIsQueryFollow(true);
        followersView.setEmptyPageText(getString(R.string.empty_page_no_follow));
        
        fansView.setUserId(userId);
        fansView.setMyUserId(myUserId);
        fansView.setIsQueryFollow(false);
        fansView.setEmptyPageText(getString(R.string.empty_page_no_fans));

        pageViews.add(commentsView);
        pageViews.add(followersView);
        pageViews.add(fansView);

        // The pages are created once here and reused; the adapter only attaches and detaches them.
        viewPager.setAdapter(new PagesAdapter(pageViews));
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Uses each prebuilt page view as its own key: instantiateItem adds the view to the pager and
     * returns it, isViewFromObject compares by identity, and destroyItem detaches the view at that
     * position while the list keeps it for reuse.
     */
    public class PagesAdapter extends PagerAdapter {

        public List<View> pages;

        public PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View view, int arg1, Object arg2) {
            ((ViewPager) view).removeView(pages.get(arg1));
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View view, int arg1) {
            ((ViewPager) view).addView(pages.get(arg1), 0);
            return pages.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null keeps no adapter state across save and restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }

    }

    ViewPager viewPager;
    private int followersCount = 0;
    int fansCount = 0;

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Sets the global AppConfig.firstPageSelected to true only while the pager shows page 0,
         * then highlights the tab with the selected index.
         */
        @Override
        public void onPageSelected(int arg0) {
        	AppConfig.firstPageSelected = false;
        	if(viewPager.getCurrentItem()==0){
        		AppConfig.firstPageSelected = true;
        	}
        	 highlightTab(arg0);
		}
    }

    /**
     * Tab taps scroll the pager, and the pager listener then updates the highlight, so tabs and
     * pages stay in step from either side.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_tab1:
                viewPager.setCurrentItem(0, true);
                break;

            case R.id.txt_tab2:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.txt_tab3:
            	viewPager.setCurrentItem(2, true);
            	break;

            case R.id.btn_follow_container:
                // A non-empty viewer id counts as logged in; otherwise LoginActivity opens, and
                // onResume picks up the new id afterwards.
                if (!TextUtils.isEmpty(myUserId)) {
                    showProgress(true);
                    toggleFollow(followContainer);
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                break;
            case R.id.linear_junxian:
            	Intent intent = new Intent();
            	intent.setClass(v.getContext(), RankActivity.class);
            	// The level is sent as a string extra, after any clamping done by refreshHeader.
            	intent.putExtra("otherUser_level",""+level);
            	v.getContext().startActivity(intent);
            	break;
            case R.id.error_page1:
                // Tapping the error page retries the full homepage load.
                loadUserHomepage(true);
                break;

            default:
                break;
        }
    }

    // ////////////////////////////////////////////////////
    private void setLoadingVisible(boolean show) {
        loadingPage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    final void setErrorVisible(boolean flag) {
        errorPage.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing creates the dialog on first use; hiding acts only on an existing, showing dialog, so
     * e.g. showProgress(false) before any dialog exists does nothing.
     */
    final void showProgress(boolean show) {
        if (show || progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog2.createDialog(this);
            }
            if (show) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Takes the container as a parameter instead of the field, so any view holding btn_follow,
     * btn_unfollow and btn_self can be updated; unknown codes leave it unchanged.
     */
    final void updateFollowButton(View followContainer, int follow) {
        switch (follow) {
            case 0:
            case 2:
                followContainer.findViewById(R.id.btn_follow).setVisibility(View.VISIBLE);
                followContainer.findViewById(R.id.btn_unfollow).setVisibility(View.GONE);
                followContainer.findViewById(R.id.btn_self).setVisibility(View.GONE);
                followContainer.setBackgroundResource(R.color.title_bule_day);
                break;
            case 1:
            case 3:
                followContainer.findViewById(R.id.btn_follow).setVisibility(View.GONE);
                followContainer.findViewById(R.id.btn_unfollow).setVisibility(View.VISIBLE);
                followContainer.findViewById(R.id.btn_self).setVisibility(View.GONE);
                followContainer
                        .setBackgroundResource(AppConfig.isDayMode ? R.drawable.blue_bolder_bg_day
                                : R.drawable.blue_bolder_bg_night);
                break;
            case 4:
                followContainer.findViewById(R.id.btn_follow).setVisibility(View.GONE);
                followContainer.findViewById(R.id.btn_unfollow).setVisibility(View.GONE);
                followContainer.findViewById(R.id.btn_self).setVisibility(View.GONE);
                followContainer.setBackgroundResource(R.color.trans_parent);
                break;
            default:
                break;
        }
    }

    /**
     * Looks views up directly because initViews never ran on this path; it hides everything tied
     * to a real user and fills the header with fixed placeholder resources.
     */
    private void showFakeUserPage() {
        findViewById(R.id.img_junxian_icon).setVisibility(View.GONE);
        findViewById(R.id.btn_follow_container).setVisibility(View.GONE);
        findViewById(R.id.tab_txt_container).setVisibility(View.GONE);
        findViewById(R.id.tab_cursor_container).setVisibility(View.GONE);
        findViewById(R.id.divider2).setVisibility(View.GONE);
        findViewById(R.id.view_pager).setVisibility(View.GONE);
        findViewById(R.id.fake_user_page).setVisibility(View.VISIBLE);
        ((CircleImageView) findViewById(R.id.img_head))
                .setImageResource(R.drawable.fake_user_head_icon);
        ((TextView) findViewById(R.id.txt_nickname)).setText(R.string.fake_user_name);
        ((TextView) findViewById(R.id.txt_junxian)).setText(R.string.fake_user_token1);

        ((TextView) findViewById(R.id.textView_apptitle)).setText(getString(R.string.other_home_page_title));
    }

    /**
     * Sends the viewer as from_uid and the page owner as to_uid; nick_name is added only when
     * known, and firstPage is handed to the callback.
     */
    private void loadUserHomepage(boolean firstPage) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "userHomepage");
        params.addBodyParameter("from_uid", myUserId);
        params.addBodyParameter("to_uid", userId);
        if (!TextUtils.isEmpty(nickName)) {
            params.addBodyParameter("nick_name", nickName);
        }
        HttpClientHelper.getInstance().postAsync(
                "http://api.app.example/api/app/follow_data.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params,
                new OtherHomeLoadCallback(this, firstPage));
    }

    /**
     * Returns true only when "error" is 0, all four keys exist and the user fields pass the
     * checks; a missing "error" key throws JSONException and yields false. Fields are assigned
     * before validation, so a rejected response can still overwrite nickName, level, counts and
     * followStatus. userId is replaced only by a non-empty id.
     */
    final boolean parseUserInfo(String responeText) {
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(responeText)) {
                JSONObject rootObj = new JSONObject(responeText);
                if (rootObj.getInt("error") == 0 && rootObj.has("userInfo")
                        && rootObj.has("newsUpdate") && rootObj.has("followList")
                        && rootObj.has("fansList")) {
                    JSONObject user = rootObj.getJSONObject("userInfo");
                    String id = user.optString("userId");
                    if (!TextUtils.isEmpty(id)) {
                        userId = id;
                    }
                    nickName = user.optString("nickName");
                    level = user.optInt("level");
                    militaryRank = user.optString("militaryRank");
                    headIconUrl = user.optString("headIconUrl");
                    followersCount = user.optInt("mFollowersCount");
                    fansCount = user.optInt("mFunsCount");
                    followStatus = user.optInt("followStatus");
                    // Example: level 0 or an empty headIconUrl fails this check, so no list is
                    // parsed and the method returns false.
                    if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(militaryRank)
                            && !TextUtils.isEmpty(headIconUrl) && level > 0 && followersCount >= 0 && fansCount >= 0
                            && followStatus >= 0) {
                        // Comment items are built with the page owner's nickname and head icon
                        // from this same response.
                        newsList = CommentsView.parseData(rootObj.getJSONArray("newsUpdate"), nickName,
                                headIconUrl);
                        followList = FollowersView.parseData(rootObj.getJSONArray("followList"));
                        fansList = FollowersView.parseData(rootObj.getJSONArray("fansList"));
                        
                        //修改粉丝数并保存
                        if(userId.equals(myUserId) && AppApplication.getInstance().getUserInfo()!=null){
                            AppApplication.getInstance().getUserInfo().setFans(""+fansCount);
                            UserInfoStore.saveUserInfo(getSharedPreferences("useInfo",MODE_PRIVATE), AppApplication.getInstance().getUserInfo(), null, false);
                        }
                        
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Status 1 or 3 sends "cancel", 0 or 2 sends "follow"; any other status closes the progress
     * dialog and sends nothing.
     */
    private void toggleFollow(final View followContainer) {
        showProgress(true);
        RequestParams params = new RequestParams();
        if (followStatus == 1 || followStatus == 3) {// 已经关注，点击之后要变成未关注。
            params.addBodyParameter("act", "cancel");
        } else if (followStatus == 0 || followStatus == 2) {// 未关注，点击之后要变成关注。
            params.addBodyParameter("act", "follow");
        } else {
            showProgress(false);
            return;
        }
        // user_id is the viewer and follow_id the page owner; the container is passed on to the
        // callback.
        params.addBodyParameter("user_id", myUserId);
        params.addBodyParameter("follow_id", userId);
        HttpClientHelper.getInstance().postAsync(
                "http://api.app.example/api/app/user_follow.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
                params, new OtherHomeFollowCallback(this, followContainer));
    }

}
