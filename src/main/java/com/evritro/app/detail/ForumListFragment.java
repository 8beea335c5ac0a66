/*
 * Shows a paged list of forum threads: loadData posts a page request and ForumListCallback fills
 * the inherited dataList and adapter with the result. Tapping a row opens the thread detail screen
 * with that thread as an extra. A result for request code 1 inserts a newly posted thread at the
 * top of the same list. The host activity must be a MainActivity, because the callback uses its
 * top bar and progress bar.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.CircleDetailActivity;
import com.evritro.app.MainActivity;
import com.evritro.app.adapter.ForumAdapter;
import com.evritro.app.base.BaseListFragment;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.bean.SendArticalResult;
import com.evritro.app.config.ApiUrls;

import java.util.ArrayList;

public class ForumListFragment extends BaseListFragment<ForumEntity> {

	/**
	 * Set by a cast in onAttach, so attaching to any other activity type throws
	 * ClassCastException.
	 */
	MainActivity mainActivity;

	@Override
	public void onAttach(Activity activity) {
		mainActivity = (MainActivity)activity;
		super.onAttach(activity);
	}

	@Override
	protected void loadData(boolean showLoading) {
		// 获取帖子列表
		RequestParams params = new RequestParams();
		// pageNumber is inherited from BaseListFragment. showLoading is passed on as the
		// callback's refresh flag, so a request with showLoading true clears the rows once it
		// succeeds.
		params.addBodyParameter("page", pageNumber + "") ;
		params.addBodyParameter("type", "square");
		ApiUrls.addPublicParams(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://forum.example/api/quanzi/hot_thread.php", params, new ForumListCallback(this, showLoading));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Ignores taps that arrive before any rows exist or after the fragment has lost its
		// activity.
		if (dataList == null || dataList.size() == 0 || activity == null ) {
			return;
		}

		// Row positions count the list's header rows, if any, before the data.
		ForumEntity news = dataList.get(position - listView.getHeaderViewsCount());
		Intent intent = new Intent(activity, CircleDetailActivity.class);
		intent.putExtra("news", news);
		intent.putExtra("isShowHeadCircle",true);
		activity.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 1 is handled, and only with RESULT_OK and a non-null intent.
		case 1:
			// 添加最新发布的一条数据到列表
			if (resultCode == Activity.RESULT_OK && data != null) {
				SendArticalResult result = (SendArticalResult) data
						.getSerializableExtra("sendArticl");
				// Threads whose fid is "785" are not added to this list.
				if (result != null && result.getThread() != null
						&& !"785".equals(result.getThread().getFid())) {
					if (dataList == null) {
						dataList = new ArrayList<ForumEntity>();
					}
					// Index 0 puts the new thread first. Because the adapter shares dataList,
					// notifying it is enough.
					dataList.add(0, result.getThread());
					if (adapter == null){
						adapter = new ForumAdapter(dataList, activity);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}
}
