/*
 * Shows a paged goods list with pull-to-refresh and scroll-driven loading of further pages, and
 * opens a detail screen for a tapped item. Each load sends a GET for the current pageIndex and
 * hands the reply to MallListCallback, along with the view to update and whether it is a refresh.
 * onScroll decides canLoadMore and onScrollStateChanged consumes it when scrolling stops. Each
 * load-more raises pageIndex by one, and a refresh resets it to 0. showLoadingState and
 * hideNoDataLayout switch the no-data panel between loading, retry and hidden.
 */
package com.evritro.app.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.MallCashDetailActivity;
import com.evritro.app.R;
import com.evritro.app.adapter.GoodsListAdapter2;
import com.evritro.app.bean.GoodsList;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener
{

	
	@ViewInject(R.id.fmSwipeRefreshLayout)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.fmListView)
	private ListView listView;
	@ViewInject(R.id.layout_nodata)
	private	RelativeLayout noDataLayout;
	int pageIndex=0;
	private boolean canLoadMore;
	List<GoodsList> goodsList;
	GoodsListAdapter2 adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.fragment_mall, null);
		initView(view);
    	loadGoodsList(view,true);
		return view;
	}

	private void initView(View view) {
		// Injection must run first, because the annotated fields stay null until then and the
		// listener setup below would throw.
		ViewUtils.inject(this, view);
				
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		DialogUtils.initSwipeRefreshLayout(getActivity(), refreshLayout, listView, true);
		goodsList=new ArrayList<>();
		adapter=new GoodsListAdapter2(goodsList,getActivity());
		listView.setAdapter(adapter);
		
		
	}

    /**请求商品列表接口*/
    private void loadGoodsList(View loadView,boolean isRefresh)
    {
    	// The page number is read from pageIndex at the moment of the call. loadView and isRefresh
    	// go to the callback unchanged.
    	HttpHelper.getHttputils().send(HttpRequest.HttpMethod.GET, "http://shop.example/api/2.0.3/app_goods_list.php?plat=android&proct=tiantiantansuo_app&apiCode=4&page="+pageIndex+"&cat=1",new MallListCallback(this,loadView,isRefresh));
    }
	
	final void showLoadingState(boolean isLoading,View parentView)
	{
		// With a null view nothing changes, not even the no-data panel; refresh and load-more both
		// pass null.
		if(parentView!=null) {
			noDataLayout.setVisibility(View.VISIBLE);
			if (isLoading)
			{
				((ProgressBar) parentView.findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
				((TextView) parentView.findViewById(R.id.detail_loading)).setVisibility(View.VISIBLE);
				TextView tvNoNet = (TextView) parentView.findViewById(R.id.tv_nonet);
				tvNoNet.setVisibility(View.INVISIBLE);
			}
			else
			{
				((ProgressBar) parentView.findViewById(R.id.loading_progress)).setVisibility(View.INVISIBLE);
				((TextView) parentView.findViewById(R.id.detail_loading)).setVisibility(View.INVISIBLE);
				TextView tvNoNet = (TextView) parentView.findViewById(R.id.tv_nonet);
				tvNoNet.setVisibility(View.VISIBLE);
				// Only the retry state makes the no-network text clickable, and onClick then
				// reloads.
				tvNoNet.setOnClickListener(this);
			}
		}
	}


	final void hideNoDataLayout() {
		noDataLayout.setVisibility(View.GONE);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getActivity(),MallCashDetailActivity.class);
		// position indexes goodsList directly, so it must match the adapter's row order.
		intent.putExtra("id", goodsList.get(position).getId());
		intent.putExtra("image",goodsList.get(position).getThumb());
		startActivity(intent);
		
	}



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_nonet)
			loadGoodsList(getView(), true);

	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// getActivity() must be non-null here. The slide transition applies to every activity this
		// fragment starts.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	
	@Override
	public void onRefresh() {
		pageIndex=0;
    	// Passing null makes showLoadingState leave the no-data panel alone during a pull refresh.
    	loadGoodsList(null, true);
	}
	
	/**ListView的监听滚动停止事件，控制加载更多*/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==SCROLL_STATE_IDLE&&listView!=null
				&&canLoadMore&&!refreshLayout.isRefreshing())
		{
			// The flag is cleared first, so another idle event before the next onScroll does not
			// request the following page again.
			canLoadMore=false;
			pageIndex++;
			loadGoodsList(null, false);
		}
	} 



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		 // The flag is set when the last visible row is at or next to the end. With 20 items,
		 // first visible 12 and 7 visible, 12+7=19 is >= 19, so it is true. An empty list always
		 // gives false.
		 if(totalItemCount>0&&(firstVisibleItem+visibleItemCount>=totalItemCount-1)){
			 canLoadMore=true;
		 }else{
			 canLoadMore=false;
		 }
		
	}

	

}
