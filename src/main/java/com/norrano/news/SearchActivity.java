/*
 * Searches news by keyword. On start it fetches a grid of hot tags. Tapping a tag or the submit
 * icon hides the keyboard and posts the keyword to the list endpoint. The tags and news lists are
 * created empty here and bound to their adapters, and the request callbacks receive this activity
 * to handle the replies. A hint view and the result list take turns being visible through
 * showEmptyView and showList.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.CommonParams;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private GridView tagGrid;
	private View hintView;//无搜索结果 或等待搜索时显示的界面
	private ListView resultList;
	EditText searchInput;
	com.norrano.news.adapter.TagGridAdapter tagAdapter;
	com.norrano.news.adapter.NewsListAdapter resultAdapter;
	/**
	 * Backs tagAdapter, and onItemClick reads the tapped tag from it by position, so it must stay
	 * the same instance given to the adapter.
	 */
	List<String> tags;
	/**
	 * Backs resultAdapter; it starts empty before any search runs.
	 */
	List<NewsEntity> news;
	
	/** 提示对话框 */
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_search);
		setNeedBackGesture(true);
		initViews();
		loadHotTags();
		// Runs after initViews because hideKeyboard reads searchInput's window token.
		hideKeyboard();
	}
	
	private void initViews() {
		tagGrid = (GridView) findViewById(R.id.search_tag_grid);
		hintView = findViewById(R.id.search_result_hint);
		searchInput = (EditText) findViewById(R.id.search_edittext);
		resultList = (ListView) findViewById(R.id.home_pull_refresh_list);
		ImageView submit = (ImageView) findViewById(R.id.submit_search);
		submit.setOnClickListener(this);
		
		news = new ArrayList<NewsEntity>();
		resultAdapter = new com.norrano.news.adapter.NewsListAdapter(news, currentActivity);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
		
		tags = new ArrayList<String>();
		tagAdapter = new com.norrano.news.adapter.TagGridAdapter(tags, this);
		tagGrid.setAdapter(tagAdapter);
		tagGrid.setOnItemClickListener(this);
		
		//设置titlebar
		((TextView)findViewById(R.id.title_tv)).setText(getResources().getString(R.string.navigation_search));

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	/** 显示加载中的提示对话框 */
	final void showProgressDialog() {
		// Built once on first use and reused on later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(R.string.tips_dialog));
			progressDialog.setMessage(getResources().getString(R.string.myother_loading));
		}

		// Skipped while the activity is finishing, since showing a dialog on a closing window
		// fails.
		if (progressDialog != null && !isFinishing()) {
			progressDialog.show();
		}
	}
	
	private void loadHotTags() {
		RequestParams params =  new RequestParams();
		CommonParams.addPublicParams1(params);
		// The hot tag request carries only the public parameters; HotTagRequestCallBack gets this
		// activity to handle the reply.
		HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, "http://api.data.news.example/count/hottag", params, new HotTagRequestCallBack(this));
	}

	final void search(String q) {
		// Writing the query back into the box makes a tapped tag appear as the current search
		// text.
		searchInput.setText(q);
		RequestParams params =  new RequestParams();
		params.addBodyParameter("keyword", q);
		CommonParams.addPublicParams1(params);
		LogUtils.log("搜索===" + "http://api.data.news.example/api/list");
		HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, "http://api.data.news.example/api/list", params, new SearchRequestCallBack(this));
	}
	
	final void showEmptyView(){
		hintView.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
	}
	
	final void showList(){
		hintView.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_search:
			hideKeyboard();
			// Whitespace is trimmed, and an empty keyword is still sent.
			search(searchInput.getText().toString().trim());
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first returns from the results to the hint view; only a second back, with the
			// list hidden, reaches the default handling.
			if (resultList.getVisibility() == View.VISIBLE) {
				showEmptyView();
				consumed = true;
			}
			break;
		}
		return consumed ? true:super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideKeyboard();
		// The position indexes straight into tags, the list behind tagAdapter.
		search(tags.get(position));
	}
	
	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * 销毁当前Activity
	 */
	@Override
	protected void onDestroy() {
		// Closes the keyboard while the input's window token is still valid.
		hideKeyboard();
		super.onDestroy();
	}
}
