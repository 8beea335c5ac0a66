/*
 * Fragment that shows a paged news list for one navigation id, with an auto-scrolling banner
 * header, pull-to-refresh, load-more at the end of the list and a file cache as an offline
 * fallback. The first onCreateView shows the cached first page at once, then RefreshHandler calls
 * onRefresh 500 ms later. fetchNews posts the request, and NewsListCallback passes the reply to
 * handleResponse with a mode that decides how the page merges into the shared entities list. The
 * fragment shares page, isLoading, hasLoadedOnce, entities and the notice views with the small
 * task and handler classes in this package, which change them directly.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.DetailsActivity1;
import com.evritro.app.ImagesDetail;
import com.evritro.app.LoginActivity;
import com.evritro.app.MainActivitying;
import com.evritro.app.PayDetailsActivity;
import com.evritro.app.R;
import com.evritro.app.SearchActivity;
import com.evritro.app.TopicListActivity;
import com.evritro.app.XiaoMiActivity;
import com.evritro.app.adapter.BannerPagerAdapter;
import com.evritro.app.adapter.NewsListAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.ImgList;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.NewsList;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.RequestSender;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NewsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, 
		View.OnClickListener,
		AbsListView.OnScrollListener, 
		AdapterView.OnItemClickListener {

	private static final String TAG = "NewsFragment";

	private LoadView loadView;
	/**
	 * One-based page number sent as now_page and used in the cache key; onRefresh resets it to 1,
	 * onRefreshMore increments it, and a failed load-more steps it back.
	 */
	int page = 1;
	/**
	 * Latest banner header view, kept so replaceBanner can remove it before it adds a new one.
	 */
	View headerView;
	NewsListAdapter adapter;
	/**
	 * Taken from the "text" argument; NewsListCallback only logs it.
	 */
	String text;
	/**
	 * Taken from the "id" argument (default 0); sent as appnavId and part of the cache key.
	 */
	int navId;

	private View rootView;
	private ListView listView;
	
	/**
	 * Backing list of NewsListAdapter. It is created on the first non-empty response and then
	 * changed in place with clear and addAll, so the adapter keeps the same list object.
	 */
	List<NewsEntity> entities;
	
	private RequestSender httpClient;
	
	private Dialog adDialog;
	
	/**
	 * Notice bar that showNotice and ShowNoticeTask show and the hide tasks set to GONE 2 seconds
	 * later.
	 */
	RelativeLayout notifyView;
	TextView notifyText;
	
	SwipeRefreshLayout refreshLayout;
	/**
	 * Host activity stored in onAttach; used to start activities and to build the list adapter.
	 */
	Activity activity;
	
	public static final String SID_KEY = "sid";
	
	/**
	 * Public so NewsListCallback can ask for the loading page; it is also the message code that
	 * RefreshHandler reacts to. It equals MODE_LOAD_MORE, but showState reads 2 as loading while
	 * handleResponse reads it as load-more.
	 */
	public static final int MODE_LOADING = 2;
	
	/**
	 * Merge modes for handleResponse; NewsListCallback passes the literals 0, 1, 2, 4 and 5, which
	 * match these values.
	 */
	private static final int MODE_REFRESH = 0;
	private static final int MODE_PULL_NEW = 1;
	private static final int MODE_LOAD_MORE = 2;
	private static final int MODE_CACHE = 3;
	private static final int MODE_OFFLINE = 4;
	private static final int MODE_OFFLINE_APPEND = 5;
	
	/**
	 * Previous first visible row and the time it changed, used by onScroll to detect fast
	 * scrolling.
	 */
	private int lastFirstItem;
	private long lastScrollTime;
	/**
	 * Article ids the user has already opened, read once from SEE_NEWS_TABLE and extended by
	 * onItemClick.
	 */
	private List<String> readIds;
	/**
	 * Banner auto-scroll timer; replaced each time the banner is rebuilt and cancelled in
	 * onDestroy.
	 */
	private Timer autoTimer;

	/**
	 * Sets isLoading so an error-page tap can't start a second fetch, shows the cached first page
	 * at once, then asks RefreshHandler for a network refresh 500 ms later.
	 */
	private void startInitialLoad() {
		isLoading = true;
		loadFromCache(MODE_CACHE);
		handler.sendEmptyMessageDelayed(MODE_LOADING, 500);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle;
		bundle = getArguments();
		// Missing arguments fall back to an empty text and nav id 0.
		text = bundle != null ? bundle.getString("text") : "";
		navId = bundle != null ? bundle.getInt("id", 0) : 0;
		httpClient = new RequestSender();
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreation, so inflation, listener setup and the
		// initial load run only for the first view; onDestroyView detaches it so it can be
		// returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.news_fragment, null);
			refreshLayout = (SwipeRefreshLayout) rootView
					.findViewById(R.id.swipeRefreshLayout);
			listView = (ListView) rootView.findViewById(R.id.swlistView);
			loadView = (LoadView) rootView.findViewById(R.id.loadview);
			notifyView = (RelativeLayout) rootView.findViewById(R.id.notify_view) ;
			notifyText = (TextView) rootView.findViewById(R.id.notify_view_text);
			loadView.setErrorPageClickListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		
			DialogUtils.initSwipeRefreshLayout(getActivity(), refreshLayout, listView, true);
			refreshLayout.setOnRefreshListener(this);
			// Runs after listView and refreshLayout are wired, because handleResponse uses both.
			startInitialLoad();
		}
				
		return rootView;
	}

	private void addSearchHeader() {
		View searchView = getActivity().getLayoutInflater().inflate(R.layout.include_search, null);
		searchView.setOnClickListener(this);
		listView.addHeaderView(searchView);
	}
	
	// 轮播图头部，每5秒自动翻页
	private void addBannerHeader(List<NewsEntity> data) {
		// Null or empty data adds no header. Otherwise the pages wrap around: a copy of the last
		// item goes before the first and a copy of the first after the last, so [A,B,C] gives
		// pages [C,A,B,C,A] with 3 indicator dots.
		if (data != null && data.size() > 0) {
			ArrayList<ImageView> dataList = new ArrayList<ImageView>();
			headerView = getActivity().getLayoutInflater().inflate(R.layout.news_list_header, null);
			TextView titleText = (TextView) headerView.findViewById(android.R.id.text1);
			ViewGroup vg = (ViewGroup) headerView.findViewById(android.R.id.widget_frame);
			MyViewPager bannerPager = (MyViewPager) headerView.findViewById(R.id.newsPic_ViewPager);
			for (int i = 0; i < data.size(); i++) {
				// Prepends the copy of the last item only once, on the first pass.
				if(i==0){
					ImageView view2 = new ImageView(getActivity());  
					view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					view2.setTag(data.get(data.size() - 1));
					ImageLoader.getInstance().displayImage(data.get(data.size() - 1).getPicOne(), view2, ImageOptions.getBigImageOptions());
					dataList.add(view2);
				}
				ImageView view = new ImageView(getContext());  
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setTag(data.get(i));
				ImageLoader.getInstance().displayImage(data.get(i).getPicOne(), view, ImageOptions.getBigImageOptions());
				dataList.add(view);
				
				// One indicator dot per real item; the first dot is set to the selected image once
				// the loop ends.
				ImageView tip = new ImageView(getActivity()); 
				tip.setImageResource(R.drawable.news_pic_normal);
				tip.setPadding(10, 0, 0, 0);
				vg.addView(tip);
			}
			// Appends the copy of the first item after all real items.
			ImageView view3 = new ImageView(getActivity());  
			view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view3.setTag(data.get(0));
			ImageLoader.getInstance().displayImage(data.get(0).getPicOne(), view3, ImageOptions.getBigImageOptions());
			dataList.add(view3);
			
			BannerPagerAdapter adapter = new BannerPagerAdapter(dataList, vg, data, titleText, getActivity(), bannerPager);
			bannerPager.setAdapter(adapter);
			// Page 1 is the first real item, because page 0 holds the copy of the last one.
			bannerPager.setCurrentItem(1);
			bannerPager.setOnPageChangeListener(adapter);
			titleText.setText(data.get(0).getArticle_title());
			((ImageView) vg.getChildAt(0)).setImageResource(R.drawable.news_pic_select);
			ScreenUtils.changeImageHW(bannerPager, (float)241, (float)491);
			
			listView.addHeaderView(headerView);
			
			// Created on the calling thread, so timer ticks change pages on this thread's looper.
			AutoScrollHandler handler = new AutoScrollHandler(this, bannerPager, adapter);
			
			// A new Timer is started every time the banner is rebuilt; the previous one is
			// cancelled first.
			if (autoTimer != null) {
				autoTimer.cancel();
			}
			autoTimer = new Timer();
            AutoScrollTask autoTask = new AutoScrollTask(this, handler);
            // First automatic flip after 5 seconds, then one every 5 seconds.
            autoTimer.schedule(autoTask, 5000, 5000);
		}
		
	}
	
	/**
	 * Reads the cached reply for the current navId and page and feeds it to handleResponse. The
	 * key string must match the one NewsListCallback uses to save the reply; only replies for page
	 * 1 or lower are saved.
	 */
	void loadFromCache(int mode) {
		handleResponse(FileUtils.file2String(FileUtils.getOffFileByUrl("http://api.news.example/api/list.html&appnavId="+navId+"&now_page="+page), null), mode);
	}
	
	void saveToCache(String url, String result) {
		FileUtils.string2File(result, FileUtils.getOffFileByUrl(url));
	}
	
	/**
	 * Builds the POST for the current page; NewsListCallback turns the reply into a handleResponse
	 * call.
	 */
	private void fetchNews(boolean isRefresh) {
		isLoading = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("appnavId", ""+navId);
		params.addBodyParameter("now_page", ""+page);
		// For load-more, also sends the article id of the last entry currently in the list as
		// last_aid.
		if(!isRefresh  && entities!=null && entities.size()>0) { // 上拉加载更多
			NewsEntity newsEntity = entities.get(entities.size() - 1);
			if(newsEntity!=null){
				params.addBodyParameter("last_aid", newsEntity.getArticle_id()+"");
			}
		}
		// hasLoadedOnce becomes true only after a MODE_REFRESH merge, so mark=1 is sent on
		// refreshes after that.
		if(hasLoadedOnce && isRefresh) {
			params.addBodyParameter("mark", "1");
		}
		ApiUrls.addPublicParams1(params);
		
		httpClient.sendPost("http://api.news.example/api/list.html", params, new NewsListCallback(this, isRefresh));
	}

	/**
	 * Parses the reply, handles an empty or unparsable result, otherwise merges the news by mode,
	 * rebuilds the banner where the mode needs it, and refreshes the adapter.
	 */
	void handleResponse(String response, int mode) {
		JsonResult jsonResult = JsonResult.parseJsonObject(response);
		final NewsList nesObj = NewsList.parseJsonObject(jsonResult);
		LogUtils.log("nes---"+nesObj);
		
		// Empty or unparsable result. If the list is still empty, a failed MODE_REFRESH retries
		// from cache as MODE_OFFLINE, MODE_CACHE stays silent, and other modes show the error
		// page. If the list already has entries, only a no-data notice appears. This branch
		// returns before refreshAdapter.
		if (nesObj==null || nesObj.getNewsList()==null || nesObj.getNewsList().size()==0) {
			if ( (entities == null) || (entities.size()==0) ){
				if(mode==MODE_REFRESH){
					loadFromCache(MODE_OFFLINE);
				}else if(mode!=MODE_CACHE){
					// A parsed reply with no news gets the no-data text; a reply that didn't parse
					// gets a null text. For example, a failed first refresh with no cache ends
					// here through MODE_OFFLINE with a null text.
					if (nesObj != null && (nesObj.getNewsList()==null || nesObj.getNewsList().size()==0)) {
						showState(MODE_PULL_NEW, AppApplication.getInstance().getString(R.string.forumfragment_nodate));
					} else {
						showState(MODE_PULL_NEW, null);
					}
				}
			} else {
				showNotice(AppApplication.getInstance().getString(R.string.forumfragment_nodate));
				refreshLayout.setRefreshing(false);
			}
			return;
		}
		
		if(entities == null) {
			entities = new ArrayList<NewsEntity>();
		}
		LogUtils.log("list---"+nesObj.getNewsList());
		
		//处理已读新闻
		loadReadIds();
		markReadStatus(nesObj.getNewsList());
		
		List<NewsEntity> list_entity = nesObj.getNewsList();
		switch (mode) {
		case MODE_REFRESH:
			// Later network replies then take the MODE_PULL_NEW or MODE_LOAD_MORE path.
			hasLoadedOnce = true;
			entities.clear();
			replaceBanner(nesObj.getPicsList(), nesObj.getPicPubdate() );
			checkEmptyList(list_entity);
			entities.addAll(list_entity);
			showState(MODE_CACHE, null);
			// The host dialog is offered only for page 1 and only when the host is
			// MainActivitying.
			if (getActivity() != null && page==1 && nesObj != null && (activity instanceof MainActivitying) ) {
				((MainActivitying) activity).showDownLoadMiCaiHuDialog(nesObj.getMicaihuData());
			}
			break;

		case MODE_PULL_NEW:	 // 下拉刷新
			replaceBanner(nesObj.getPicsList(), nesObj.getPicPubdate() );
			
			//去掉之前插入的标志
			if(insertedIndex >=0 && insertedIndex<entities.size()){
				entities.remove(insertedIndex);
			}
			
			//插入刷新新闻的标志
			NewsEntity entity_separator = new NewsEntity();
			entity_separator.setArticle_type("7");
			entity_separator.setArticle_title("test");
			list_entity.add(entity_separator);
			
			// After addAll(0, ...) this index is also the separator's position in entities. For
			// example, 3 new items put the separator at index 3, and the next pull-new removes
			// entities[3].
			insertedIndex = list_entity.size()-1;
			
			checkEmptyList(list_entity);
			entities.addAll(0, list_entity);
			showState(MODE_CACHE, null);
			// Subtracts 1 so the separator isn't counted as new data.
			showNotice("推荐引擎有"+(list_entity.size()-1)+"条新数据");
			
			if (activity != null && page==1 && nesObj != null && (activity instanceof MainActivitying)) {
				((MainActivitying) activity).showDownLoadMiCaiHuDialog(nesObj.getMicaihuData());
			}
			
			break;
			
		case MODE_LOAD_MORE: // 上拉加载更多
			checkEmptyList(list_entity);
			entities.addAll(list_entity);
			showState(MODE_CACHE, null);
			break;
			
		// Replaces the list with the cached copy without changing the load view, so the loading
		// state and isLoading stay as startInitialLoad set them.
		case MODE_CACHE:
			entities.clear();
			replaceBanner(nesObj.getPicsList(), nesObj.getPicPubdate() );
			entities.addAll(nesObj.getNewsList());
			break;
			
		// Reached when a refresh failed; the cached page replaces the list and the offline notice
		// is shown.
		case MODE_OFFLINE:
			entities.clear();
			replaceBanner(nesObj.getPicsList(), nesObj.getPicPubdate() );
			entities.addAll(nesObj.getNewsList());
			showNotice(AppApplication.getInstance().getString( R.string.forumfragment_offlindate));
			showState(MODE_CACHE, null);
			break;
			
		// Reached when load-more failed; the cached reply for the failed page number is appended,
		// because onError reads the cache before it decrements page.
		case MODE_OFFLINE_APPEND:
			entities.addAll(nesObj.getNewsList());
			showState(MODE_CACHE, null);
			showNotice(AppApplication.getInstance().getString( R.string.forumfragment_offlindate));
			break;
			
		}
		refreshAdapter(mode);
	}
	
	private void loadReadIds() {
		// Queried only once. If the query fails or returns null, an empty list takes its place, so
		// later calls don't query again and onItemClick can always add to it.
		if (readIds == null) {
			String sql = "select * from " + DbConfig.SEE_NEWS_TABLE;
			try {
				readIds = DbHelper.getInstance().getSeeNews(sql, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (readIds == null) {
				readIds = new ArrayList<String>();
			}
		}
	}
	
	/**
	 * Matches each article id, as a string, against the stored ids and sets the read flag on
	 * matches; returns at once when nothing has been read yet.
	 */
	private void markReadStatus(List<NewsEntity> listEntities) {
		if (listEntities == null || listEntities.size() == 0
				|| readIds == null || readIds.size() <= 0) {
			return;
		}
		int size = listEntities.size();
		for (int i = 0; i < size; i++) {
			if (readIds.contains("" + listEntities.get(i).getArticle_id())) {
				listEntities.get(i).setReadStatus(true);
			}
		}
	}
	
	private void checkEmptyList(List<NewsEntity> newsEntities) {
		if (newsEntities != null && newsEntities.size() == 0) {
		}
	}
	
	private void replaceBanner(List<NewsEntity> top, String topAd) {
		// The banner is the only header (the search header is never added), so a banner shown
		// before is removed first.
		if(listView.getHeaderViewsCount()>0){
			listView.removeHeaderView(headerView);
		}
		addBannerHeader(top);
	}
	
	/**
	 * The first call creates the adapter over entities; later calls only notify it, because
	 * entities is the same list object changed in place.
	 */
	private void refreshAdapter(int mode) {
		if (adapter == null) {
			adapter = new NewsListAdapter(entities, activity);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		refreshLayout.setRefreshing(false);
	}
	
	/**
	 * Maps a mode onto the load view: MODE_PULL_NEW shows the error page with text, MODE_LOADING
	 * shows the loading page and spinner, and any other value shows the content.
	 */
	void showState(int mode, String text) {
		 if (mode == MODE_PULL_NEW) {
			 loadView.showErrorPage(text);
			 refreshLayout.setRefreshing(false);
		 } else if(mode == MODE_LOADING) {
			 loadView.showLoadPage();
			 refreshLayout.setRefreshing(true);
		 } else {
			 loadView.showSuccess();
			 refreshLayout.setRefreshing(false);
		 }
	}
	
	/**
	 * Position of the pull-new separator in entities, or -1 when none has been inserted.
	 */
	private int insertedIndex = -1;
	/**
	 * 通知栏提示
	 */
	private void showNotice(String text) {
		// Also clears isLoading, so a notice ends the current load from the guards' point of view.
		isLoading = false;
		refreshLayout.setRefreshing(false);
		notifyText.setText(text);
		notifyView.setVisibility(View.VISIBLE);
		// 延迟后隐藏通知栏
		new Handler().postDelayed(new HideNoticeTask(this), 2000);
		refreshLayout.setRefreshing(false);
		
	}
	
	private void showNoticeLater(final String text) {
		// Shows the notice after 1 second through ShowNoticeTask, which hides it again 2 seconds
		// later.
		new Handler().postDelayed(new ShowNoticeTask(this, text), 1000);
	}

	/**
	 * Row positions recorded when scrolling stops; used by exchangeData and loadVisibleImages.
	 */
	int firstVisiblePos;
	private int lastVisiblePos;
	/**
	 * Set by onScroll while the end of the list is in view; onScrollStateChanged consumes it.
	 */
	private boolean canLoadMore;

	@Override
	public void onDestroyView() {
		// Detaches the kept rootView from its old parent so onCreateView can attach it again.
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}
	
	
	@Override
	public void onDestroy() {
		// Stops the banner timer so AutoScrollTask stops posting page changes.
		if (autoTimer != null) {
			autoTimer.cancel();
			autoTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Starts a refresh, scrolls to the top and posts StopRefreshTask to stop the spinner after 2
	 * seconds, whatever the fetch result.
	 */
	public void flushData() {
		if (listView != null) {
			onRefresh();
			new Handler().postDelayed(new StopRefreshTask(this), 2000);
			listView.setSelection(0);
		} 
	}

	/**
	 * Toggles position: away from the top it jumps to row 0, at the top it returns to the last
	 * idle position. For example, stopping at row 15 and then calling twice goes to 0 and back to
	 * 15.
	 */
	public void exchangeData() {
		if (listView != null) {
			if (listView.getFirstVisiblePosition() != 0) {
				listView.setSelection(0);
			} else {
				listView.setSelection(firstVisiblePos);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Row positions count header views, so they are shifted into entities indices and then
		// clamped to the list bounds. With the banner header, the first news row arrives as 1 and
		// maps to 0.
		if (listView.getHeaderViewsCount() > 0) {
			pos -= listView.getHeaderViewsCount();
		}
		if (pos >= entities.size()) {
			pos = entities.size() - 1;
		} else if (pos < 0) {
			pos = 0;
		}
		final NewsEntity newsEntity = entities.get(pos);
		 if (newsEntity != null) {
				if("7".equals(newsEntity.getArticle_type())){
					flushData();
				} else {
					// An is_ad extend type goes to the pay details screen. Article type "2" goes
					// to the image gallery with an ImgList copied from the entry, type "4" goes to
					// the topic list with the id under SID_KEY, and everything else goes to the
					// detail screen with type "1".
					if("is_ad".equals(newsEntity.getExtend_type())){
						Intent i = new Intent(activity, PayDetailsActivity.class);
						i.putExtra("news", newsEntity);
						activity.startActivity(i);
					}else if("2".equals(newsEntity.getArticle_type())){
						ImgList ls = new ImgList();
						ls.setArticle_id(newsEntity.getArticle_id()+"");
						ls.setArticle_title(newsEntity.getArticle_title());
						ls.setApp_nav_id(newsEntity.getApp_nav_id());
						ls.setArticle_thumb(newsEntity.getArticle_thumb());
						ls.setComment_sum(newsEntity.getComment_sum()+"");
						Intent i = new Intent(activity,ImagesDetail.class);
						i.putExtra("imgList", ls);
						activity.startActivity(i);
					} else if("4".equals(newsEntity.getArticle_type())){
						
						Intent i = new Intent(activity, TopicListActivity.class);
						i.putExtra(SID_KEY, newsEntity.getArticle_id()+"");
						activity.startActivity(i);
					}else{
						Intent intent = new Intent(activity, DetailsActivity1.class);
						intent.putExtra("news", newsEntity);
						intent.putExtra("type", "1");
						activity.startActivity(intent);
					}
					// Saves the id in the table with an escaped value and in readIds, then
					// disables the tapped row's title and abstract views so the row looks read
					// without reloading the adapter.
					String sql = "insert into " + DbConfig.SEE_NEWS_TABLE + " values(" + DatabaseUtils.sqlEscapeString("" + newsEntity.getArticle_id()) + ");";
					readIds.add("" + newsEntity.getArticle_id());
					DbHelper.getInstance().changeData(getActivity(), sql);
					newsEntity.setReadStatus(true);
					TextView tvTitle = (TextView) arg1.findViewById(R.id.item_title);
					if (tvTitle != null) {
						tvTitle.setEnabled(false);
						TextView tvAbstract = (TextView) arg1.findViewById(R.id.item_abstract);
						if (tvAbstract != null) {
							tvAbstract.setEnabled(false);
						}
					}
				}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_login_now:
			//立即前往登录界面按钮
			v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
			if(vipDialog!=null && vipDialog.isShowing()){
				vipDialog.dismiss();
			}
			break;
		case R.id.image_dismiss:
			if(adDialog!=null){
				adDialog.dismiss();
			}
			break;
		case R.id.text_do_xiaomi:
			// Goes to XiaoMiActivity only when user info exists and the user is logged in;
			// otherwise it opens login.
			if(AppApplication.getInstance().getUserInfo()!=null &&
					AppApplication.getInstance().isLogin()){
				startActivity(new Intent(getActivity(), XiaoMiActivity.class));
			}else{
				 startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.search:
			if(activity!=null)
				activity.startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.error_page:
			// The error page retries only when no load is running.
			if(!isLoading)
				onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView == null) {
			return;
		}
		// On idle: record the visible range, start at most one load-more, and leave fast-scroll
		// mode by loading images for the rows in view.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) { // 滑动停止
			try {
				firstVisiblePos = listView.getFirstVisiblePosition();
				lastVisiblePos = listView.getLastVisiblePosition();
			} catch (Exception e) {
				ToastUtil.makeText("网络异常,请稍后再试!");
				e.printStackTrace();
			}
			
			// Load-more starts only when the scroll stops near the end and no refresh or load is running.
			if (canLoadMore && !isLoading && !refreshLayout.isRefreshing()) {
				// Cleared first, so one stop at the end starts only one load-more; onScroll sets
				// it again.
				canLoadMore = false;
				onRefreshMore();
			}
			
			if (adapter.isFastScroll()) {
				adapter.setFastScroll(false);
				loadVisibleImages();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible row reaches the next-to-last row or beyond. For example,
		// total 22, first 15 and 6 visible give 21 >= 21.
		if (totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			canLoadMore = true;
		} else {
			canLoadMore = false;
		}
		// Two changes of the first row within 200 ms turn on the adapter's fast-scroll mode;
		// onScrollStateChanged turns it off at idle.
		if (firstVisibleItem != lastFirstItem) {
			long now = System.currentTimeMillis();
			if (!adapter.isFastScroll() && (now - lastScrollTime) <= 200) {
				adapter.setFastScroll(true);
			}
			lastFirstItem = firstVisibleItem;
			lastScrollTime = now;
		}
	}
	
	/**
	 * Loads thumbnails from two rows above the first visible position up to one row past the last,
	 * capped at the adapter count. For example, first 5, last 9 and count 30 give indices 3 to 10.
	 * Image views are found by their URL tag, and rows that are off screen are skipped.
	 */
	private void loadVisibleImages() {
		int count = adapter.getCount();
		int last = Math.min(count, lastVisiblePos + 2);
		int first = (firstVisiblePos - 2) <= 0 ? 0 : (firstVisiblePos - 2);
		for (int i = first; i < last; i++) {
			NewsEntity news = (NewsEntity) adapter.getItem(i);
			List<String> imgUrlList = news.getArticle_thumb();
			if (imgUrlList == null || imgUrlList.size() == 0) {
				continue;
			}
			for (int j = 0; j < imgUrlList.size(); j++) {
				ImageView image = (ImageView) listView.findViewWithTag(imgUrlList.get(j));
				if (image != null)
					adapter.loadImage(image, imgUrlList.get(j));
			}
		}
	}

	/**
	 * True while a fetch or the initial load runs; NewsListCallback and showNotice clear it. It
	 * blocks error-page retries and load-more.
	 */
	boolean isLoading;
	/**
	 * Set by the first MODE_REFRESH merge; NewsListCallback uses it to pick the merge mode, and
	 * fetchNews uses it to decide on the mark parameter.
	 */
	boolean hasLoadedOnce;
	/**
	 * Receives the delayed MODE_LOADING message from startInitialLoad and then calls onRefresh.
	 */
	Handler handler = new RefreshHandler(this);

	@Override
	public void onRefresh() {	// 下拉刷新
		// A refresh always restarts from page 1.
		page = 1;
		fetchNews(true);
	}

	public void onRefreshMore() {	// 上拉加载更多
		// The page is incremented before the check. Past 200, no request is sent and only a
		// no-more-data notice appears.
		page += 1;
		if(page>200){
			showNoticeLater(AppApplication.getInstance().getString(R.string.newsdetailfragment_nomoredate));
		}else{
			fetchNews(false);
		}
	}
	
	/**
	 * Dismissed by the login button handler in onClick.
	 */
	private AlertDialog vipDialog; 
	
	/**
	 * 会员提示dialog
	 */
	private void showVipDialog() {	
		// Builds a new dialog only while the activity is alive and no dialog from here is showing.
		// The custom content is set after show(), once the dialog window exists.
		if(getActivity() != null && !getActivity().isFinishing()){
			if(vipDialog==null || !vipDialog.isShowing()){
				View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog1_vip, null);
				view.findViewById(R.id.dialog_btn_login_now).setOnClickListener(this);
				
				vipDialog = new AlertDialog.Builder(activity).create();
				vipDialog.show();
				vipDialog.setCanceledOnTouchOutside(true);
				vipDialog.getWindow().setContentView(view);
			}
		}
	}
}
