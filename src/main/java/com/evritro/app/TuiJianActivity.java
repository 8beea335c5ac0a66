/*
 * Hosts a web fragment that shows the recommendation page. An existing fragment in the container
 * is reused. Otherwise a new one gets the page URL as its "url" argument, with "&uid=" and the
 * user id appended when the user is logged in. The fragment is added to the container only if it
 * is not already added, which avoids a duplicate add when the container already holds it.
 */
package com.evritro.app;

import android.os.Bundle;

import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.detail.WebFragment;

public class TuiJianActivity extends BaseActivity {

    private WebFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_jian);
        initWebFragment();
    }

    private void initWebFragment() {
        fragment = (WebFragment) getSupportFragmentManager().findFragmentById(
                R.id.submitPieceContainer);
        if (fragment == null) {
            fragment = WebFragment.newInstance();
            Bundle args = new Bundle();
            String url = ApiUrls.recommendPageUrl;
            if (AppApplication.getInstance().isLogin()) {
                url = ApiUrls.recommendPageUrl + "&uid="
                        + AppApplication.getInstance().getUid();
            }
            args.putString("url", url);
            fragment.setArguments(args);
        }
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.submitPieceContainer, fragment).commit();
        }
    }
}
