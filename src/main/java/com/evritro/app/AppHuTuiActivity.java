/*
 * Shows a list of recommended apps. The list starts empty and is bound to a HutuiAdapter, and then
 * a POST is sent to a fixed app-list endpoint whose reply HutuiLoadCallback handles.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.adapter.HutuiAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.App;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class AppHuTuiActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.listView1)
	ListView listView;
	List<App> dataList;
	HutuiAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hutui);
		setNeedBackGesture(true);
		initViews();
		// initViews must run first, because it creates dataList and the adapter before the request
		// is sent.
		loadApps();
	}

	private void initViews() {
		ViewUtils.inject(this);
		TextView head_title = (TextView) findViewById(R.id.page_head_title);
		head_title.setText(getResources().getString(R.string.apphutuiactivity_apptj));
		dataList = new ArrayList<>();
		adapter = new HutuiAdapter(dataList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadApps() {
		// The plat, proct and apiCode values are fixed in the query string, and no body parameters
		// are sent.
		HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, "http://api.news-app.example/api/app/app_json.php?plat=android&proct=tiantiantansuo_app&apiCode=4", new HutuiLoadCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
