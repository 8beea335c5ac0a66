/*
 * Shows a list of HutuiData items fetched with a POST to a fixed endpoint. initViews creates the
 * list and adapter empty, and it must run before loadHutuiList because HutuiListCallback receives
 * this activity to fill them later. Item clicks are registered but do nothing.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.adapter.HutuiAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.HutuiData;
import com.norrano.news.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class AppHuTuiActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.list_view)
	ListView listView;
	List<HutuiData> hutuiList;
	HutuiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_app_hutui);
		setNeedBackGesture(true);
		initViews();
		loadHutuiList();
	}

	private void initViews() {
		// Injection binds listView; without it the setAdapter call below would run on a null view.
		ViewUtils.inject(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.hutui_info));
		hutuiList=new ArrayList<HutuiData>();
		adapter=new HutuiAdapter(hutuiList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadHutuiList() {
		HttpHelper
				.getHttputils()
				.send(HttpMethod.POST,
						"http://api.news.example/api/app/app_json.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
						new HutuiListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
	}
	
}
