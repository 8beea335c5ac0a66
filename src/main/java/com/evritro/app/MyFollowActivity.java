/*
 * Shows the users that a given user follows. The id comes from the intent extra named by
 * USER_ID_EXTRA; with no intent or an empty id, the activity finishes without building views.
 * Otherwise FollowersView receives that one id as both user id and own id, is set to query
 * follows, gets its empty-page text and is told to load its data.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.view.FollowersView;

public class MyFollowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OtherHomePageActivity";
    private static final boolean DEBUG_MODE = false;
    /**
     * Callers must put the user id under this key; a missing or empty value ends the activity at
     * once.
     */
    public static final String USER_ID_EXTRA = "intent_key_str_my_user_id";
    private View loadingPage;
    private View errorPage;

    private FollowersView followersView;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_follow_activity);
        setNeedBackGesture(true);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            userId = intent.getStringExtra(USER_ID_EXTRA);
            if (TextUtils.isEmpty(userId)) {
                finish();
            } else {
                initViews();
                loadFollowers();
            }
        }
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
        // The loading page starts visible and the error page hidden; no later method here changes
        // either.
        setLoadingVisible(true);
        setErrorVisible(false);
    }

    private void initTitle() {
        final TextView titleTV = (TextView) findViewById(R.id.textView_apptitle);
        titleTV.setText(getString(R.string.my_follow_title));
    }

    private void initFollowersView() {
        followersView = (FollowersView) findViewById(R.id.follow_view);
        followersView.setUserId(userId);
        // The same id is passed as both the viewed user and the own user.
        followersView.setMyUserId(userId);
        followersView.setIsQueryFollow(true);
        followersView.setEmptyPageText(getString(R.string.empty_page_no_follow));
    }

    @Override
    public void onClick(View v) {
    }

    private void setLoadingVisible(boolean startUpdate) {
        loadingPage.setVisibility(startUpdate ? View.VISIBLE : View.GONE);
    }

    private void setErrorVisible(boolean errorVisible) {
        errorPage.setVisibility(errorVisible ? View.VISIBLE : View.GONE);
    }

    private void loadFollowers() {
        followersView.initData();
    }


}
