/*
 * Lists forum circles in the main activity. loadData posts one fixed request whose
 * CircleListCallback fills dataList and the adapter, and pull-to-refresh reloads with the list
 * cleared first. A tap opens CircleActivity for the tapped item, or flashes a notice for two
 * seconds when the item cannot be found.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.CircleActivity;
import com.evritro.app.MainActivity;
import com.evritro.app.base.BaseListFragment;
import com.evritro.app.bean.ForumChanmelItem;

import java.util.List;

public class CircleListFragment extends BaseListFragment<ForumChanmelItem> {

    public static List<ForumChanmelItem> circleList;
    /**
     * Set in onAttach by casting the host, so a host other than MainActivity fails there; the
     * callback reads its top-bar button and progress bar.
     */
    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    protected void loadData(boolean isInitLoad) {
        // The URL carries no page value, so pageNumber does not change what is fetched; isInitLoad
        // only tells the callback whether to clear the list first.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://bbs.newsapp.example/api/quanzi/boardCount.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
                new CircleListCallback(this, isInitLoad));
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) {
            // Saves the scroll position only once scrolling has stopped.
            firstVisiblePosition = listView.getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadData(true);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (dataList == null || dataList.size() == 0 || activity == null) {
            return;
        }
        ForumChanmelItem data = null;
        try {
            // Offset by the list's header rows, if any. An out-of-range position is caught and
            // treated as missing data.
            data = dataList.get(position - listView.getHeaderViewsCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with one header row, tapping the header at position 0 gives index -1, which
        // throws and lands here.
        if (data == null) {
            notifyTextView.setText("数据异常,暂时无法打开");
            notifyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideLoadRunnable(CircleListFragment.this), 2 * 1000);
            return;
        }
        Intent intent = new Intent(activity, CircleActivity.class);
        intent.putExtra("dataEntity", data);
        activity.startActivity(intent);
    }

    @Override
    public void setListViewOnLastItemVisibleListener() {

    }
}
