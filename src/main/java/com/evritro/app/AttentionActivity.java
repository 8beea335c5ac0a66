/*
 * Shows the list of users the current user follows, by setting up a FollowersView with the user id
 * passed in the launching Intent. onCreate reads that id, builds the views and only then calls
 * loadData, because loadData needs the followersView field that initViews sets. The screen starts
 * with its loading page visible and its error page hidden.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.view.FollowersView;

public class AttentionActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_KEY_MY_USER_ID = "intent_key_str_my_user_id";//当前登录我的用户ID
    private static final String TAG = "OtherHomePageActivity";
    private static final boolean DEBUG = false;

    private String myUserId;//我的用户ID

    private View loadingPage;
    private View errorPage;
    private FollowersView followersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setNeedBackGesture(true);
        // If the extra is missing this is null, and it is passed on to FollowersView unchanged.
        myUserId = getIntent().getStringExtra(INTENT_KEY_MY_USER_ID);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        loadingPage = findViewById(R.id.loading_page);
        errorPage = findViewById(R.id.error_page);
        initTitle();
        initFollowersView();
        // Starts in the loading state with the error page hidden.
        setLoadingVisible(true);
        setErrorVisible(false);
    }

    private void initTitle() {
        TextView apptitle = (TextView) findViewById(R.id.textView_apptitle);
        apptitle.setText(getString(R.string.attentionactivity));
    }

    private void initFollowersView() {
        followersView = (FollowersView) findViewById(R.id.follow_view);
        // The same id is given as both the viewed user and the viewer, so the list shown is the
        // user's own.
        followersView.setUserId(myUserId);
        followersView.setMyUserId(myUserId);
        followersView.setIsQueryFollow(true);
        // Text that FollowersView shows when the list comes back empty.
        followersView.setEmptyPageText(getString(R.string.empty_page_no_myfollow));
    }

    private void setLoadingVisible(boolean on) {
        loadingPage.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private void setErrorVisible(boolean visible) {
        errorPage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadData() {
        // Loading is handed over entirely to FollowersView.
        followersView.initData();
    }


    @Override
    public void onClick(View v) {
    }


}
