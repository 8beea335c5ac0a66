/*
 * Shows a list of cities from HtmlEmojiData in a HeadListView with a pinned header row. The same
 * CityListAdapter both supplies the rows and receives the list's scroll events, and item taps go
 * to CityItemClickListener, which is given this activity. initViews must run before initCityList
 * because the list setup uses the bound views.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evritro.app.adapter.CityListAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.CityEntity;
import com.evritro.app.config.HtmlEmojiData;
import com.evritro.app.view.HeadListView;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {
	private TextView titleView;
	private ArrayList<CityEntity> cities;
	private HeadListView listView;
	private CityListAdapter cityAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		initViews();
		initCityList();
	}
	private void initViews(){
		titleView = (TextView) findViewById(R.id.title_view);
		listView = (HeadListView) findViewById(R.id.list_view);
		
	}
	private void initCityList(){
		titleView.setText(getResources().getString(R.string.choice_city));
		
		cities = HtmlEmojiData.getCityList();
		cityAdapter = new CityListAdapter(this, cities);
		listView.setAdapter(cityAdapter);
		// The adapter is also the scroll listener, so it sees every scroll of the list it fills.
		listView.setOnScrollListener(cityAdapter);
		// Inflated with the list as parent only for its layout params. attachToRoot is false, so
		// the header is not added to the list as a child.
		listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.list_city_item_header, listView, false));
		listView.setOnItemClickListener(new CityItemClickListener(this));
	}
}
