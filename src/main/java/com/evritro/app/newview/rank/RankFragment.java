/*
 * Shows a paged earnings ranking list, either weekly or total, chosen by a fragment argument. Each
 * load shows the loading state. It then posts the current user id, the page number and the type to
 * the ranking endpoint. RankResponseCallback parses the reply and fills the list. It also changes
 * the page state, writing straight into this fragment's list, adapter and refresh layout.
 */
package com.evritro.app.newview.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.adapter.MoneyRankAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseListFragment;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.HttpHelper;

public class RankFragment extends BaseListFragment<UserInfos> {
    private boolean isZhou = true;// 是否为周收益，否则为总收益
    public static final String INTENT_IS_ZHOU = "intent_iszhou";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so arguments without this key
            // switch the fragment to total earnings, while no arguments at all keep the weekly
            // default.
            isZhou = bundle.getBoolean(INTENT_IS_ZHOU);
        }
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // 显示数据加载中状态
        showPageState(2, null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppApplication.getInstance().getCurrentUserId());
        // pageNumber comes from the base list fragment, and this sends the page currently held
        // there.
        params.addBodyParameter("page", pageNumber + "");

        // Type "0" asks for the weekly ranking and "1" for the total ranking.
        if (isZhou)
            params.addBodyParameter("type", "0");
        else
            params.addBodyParameter("type", "1");
        // The callback keeps isRefresh, so it can decide whether to replace the list or append to
        // it.
        new HttpHelper().send(HttpRequest.HttpMethod.POST,
                "http://api.ranking.example/api/ranking.html", params, new RankResponseCallback(RankFragment.this, isRefresh));
    }

    /**
     * This stays null until the first successful response, when RankResponseCallback creates it
     * and sets it on the list view.
     */
    MoneyRankAdapter adapter2;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
