/*
 * Help screen that lists HelpQuestion items through BaseListActivity; tapping an item does
 * nothing.
 */
package com.evritro.app.activity.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.base.BaseListActivity;
import com.evritro.app.bean.HelpQuestion;

public class RedPageHelp extends BaseListActivity<HelpQuestion> {

    @Override
    protected void initParams() {
        tag = "帮助";
    }

    @Override
    protected void loadData(final boolean loadmore) {
        // Sent with no body parameters or page number, so every load asks for the same list;
        // loadmore is only passed on to the callback.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/app/helpful.php?plat=android&proct=tiantiantansuo_app&apiCode=4", new RedPageHelpCallback(this, loadmore));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {}
}
