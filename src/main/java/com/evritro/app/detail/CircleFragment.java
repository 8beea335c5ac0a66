/*
 * Builds the circle screen from data assembled in code. setupViews fills an AllCommunityList with
 * two channel items for the grid and five named Circle groups for the expandable list, then hands
 * each list to its adapter. The inflated root is cached in initViews, so recreating the view
 * reuses the same tree and runs setupViews only once. The expand listener, the collapse listener
 * and the request callback each receive the fragment as a reference. loadData sends a GET through
 * a shared HttpUtils and routes the reply to CircleRequestCallback.
 */
package com.evritro.app.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.adapter.CircleExpandableAdapter;
import com.evritro.app.adapter.CircleGridAdapter;
import com.evritro.app.bean.AllCommunityList;
import com.evritro.app.bean.Circle;
import com.evritro.app.bean.ForumChanmelItem;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends Fragment {
    /**
     * Created on first use by loadData from HttpHelper and reused for later requests.
     */
    private HttpUtils httpUtils;
    /**
     * Root view kept across onCreateView calls; null means the views and adapters have not been
     * built yet.
     */
    private ViewGroup initViews;
    private GridView gridView;
    private ExpandableListView expandableListView;
    private AllCommunityList communityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when initViews is null stops the grid and list adapters and their data
        // from being rebuilt each time the fragment's view is recreated.
        if (initViews == null) {
            initViews = (ViewGroup) inflater.inflate(R.layout.circle_fragment, null);
            setupViews();
        }
        return initViews;
    }

    private void setupViews() {
        gridView = (GridView) initViews.findViewById(R.id.circle_gridview);
        expandableListView = (ExpandableListView) initViews.findViewById(R.id.circle_alllist);
        expandableListView.setOnGroupExpandListener(new CircleGroupExpandListener(this));
        expandableListView.setOnGroupCollapseListener(new CircleGroupCollapseListener(this));


        communityList = new AllCommunityList();

        List<ForumChanmelItem> myCommunities = new ArrayList<ForumChanmelItem>();
        ForumChanmelItem mycommunity = new ForumChanmelItem();
        ForumChanmelItem mycommunity1 = new ForumChanmelItem();
        myCommunities.add(mycommunity);
        myCommunities.add(mycommunity1);
        communityList.setMyComniList(myCommunities);

        // The grid adapter takes the list back through the getter, so it shows the two items
        // stored by setMyComniList just above.
        CircleGridAdapter circleGridAdapter = new CircleGridAdapter(communityList.getMyComniList(), getActivity());
        gridView.setAdapter(circleGridAdapter);

        //子数据
        List<Circle> communities = new ArrayList<Circle>();
        // Each of the five groups gets its own list of two ForumChanmelItem children and a name
        // ending in its index 0 to 4, so the expandable list shows five groups with two children
        // each.
        for (int i = 0; i < 5; i++) {
            Circle community = new Circle();
            List<ForumChanmelItem> list = new ArrayList<ForumChanmelItem>();
            ForumChanmelItem chanmelItem1 = new ForumChanmelItem();
            ForumChanmelItem chanmelItem2 = new ForumChanmelItem();
            list.add(chanmelItem1);
            list.add(chanmelItem2);
            community.setForumChannelList(list);
            community.setName("测试圈子" + i);
            communities.add(community);
        }
        communityList.setAllCommniList(communities);

        CircleExpandableAdapter circleExpandableAdapter = new CircleExpandableAdapter(getActivity(), communityList.getAllCommniList());
        expandableListView.setAdapter(circleExpandableAdapter);
    }

    private void loadData() {
        // The HttpUtils is fetched once and kept in the field for later calls.
        if (httpUtils == null) {
            httpUtils = HttpHelper.getHttputils();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, "", new CircleRequestCallback(this));
    }
}
