/*
 * Shows revenue entries in a list, with the data pushed in by the caller through setShouRuData
 * either before or after the view exists. revenueList is the adapter's backing list, and each call
 * adds to it rather than replacing it. Before the view exists the data is only stored; afterwards
 * each call also switches between the list and the empty layout.
 */
package com.evritro.app.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evritro.app.R;
import com.evritro.app.adapter.IncomeListAdapter;
import com.evritro.app.base.BaseFragment;
import com.evritro.app.bean.ShouRuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入
 */
public class RevenueFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private List<ShouRuBean.ShouRuData.ShouRu> revenueList = new ArrayList<>();
    public static final String KEY_IS_JINBI = "intent_isjinbi";
    private boolean isJinbi = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments exist but lack the key, getBoolean gives false. With no arguments at
            // all, isJinbi stays true.
            isJinbi = bundle.getBoolean(KEY_IS_JINBI);
        }

        if (revenueList == null) {
            revenueList = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and then reused, so a recreated view keeps the same list
        // and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ranking_fragment, null);
            emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
            listView = (ListView) rootView.findViewById(R.id.listView);
            if (adapter == null) {
                // The adapter is built on revenueList, so entries stored before creation show at
                // once.
                adapter = new IncomeListAdapter(activity, revenueList);
            }
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }

    private IncomeListAdapter adapter;

    public void setShouRuData(List<ShouRuBean.ShouRuData.ShouRu> shouRuList) {
        if (listView == null) { // 页面还没创建: 先存下数据, onCreateView 用它建列表
            if (shouRuList != null) {
                revenueList.addAll(shouRuList);
            }
            return;
        }
        // A null or empty call hides the list, even if earlier calls already filled revenueList.
        if (shouRuList == null || shouRuList.size() == 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        } else {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            listView.setVisibility(View.VISIBLE);
        }
        // Entries are appended, so calls with 3 and then 2 entries leave 5 rows.
        if (shouRuList != null) {
            revenueList.addAll(shouRuList);
        }
        adapter.notifyDataSetChanged();
    }
}
