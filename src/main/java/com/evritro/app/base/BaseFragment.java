/*
 * Base fragment that keeps its host activity, creates one HttpHelper in onCreate and sends
 * numbered POST requests through it. sendRequest picks one of four HttpHelper methods from the
 * type code and passes a callback object holding this fragment and that code. The callback later
 * calls onRequestError, or dispatchSuccess, which forwards to onRequestSuccess for subclasses to
 * override. requestSender is only created in onCreate, so sendRequest must not run before it.
 */
package com.evritro.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;

import com.evritro.app.R;
import com.evritro.app.util.AppRequestParams;
import com.evritro.app.util.HttpHelper;

public class BaseFragment extends Fragment{

	public Activity activity;
	
	protected String logTag = "BaseActivity";

	GestureDetector gestureDetector;
	protected HttpHelper requestSender;

	public static final String PARAMETER1_KEY = "parameter1";
	public static final String PARAMETER2_KEY = "parameter2";
	

	/**
	 * Twelve type codes form three groups of four, 1-4, 5-8 and 9-12, each ordered cache, no
	 * cache, delay, delay without cache; the group range checks below depend on this order.
	 */
	protected static final int REQUEST_POST_CACHE = 1;
	protected static final int REQUEST_POST_DEFAULT = REQUEST_POST_CACHE;
	protected static final int REQUEST_POST_NO_CACHE = 2;
	protected static final int REQUEST_POST_DELAY = 3;
	protected static final int REQUEST_POST_DELAY_NO_CACHE = 4;
	
	protected static final int REQUEST_POST_CACHE_B = 5;
	protected static final int REQUEST_POST_NO_CACHE_B = 6;
	protected static final int REQUEST_POST_DELAY_B = 7;
	protected static final int REQUEST_POST_DELAY_NO_CACHE_B = 8;

	protected static final int REQUEST_POST_CACHE_C = 9;
	protected static final int REQUEST_POST_NO_CACHE_C = 10;
	protected static final int REQUEST_POST_DELAY_C = 11;
	protected static final int REQUEST_POST_DELAY_NO_CACHE_C = 12;
	
	public int requestType;//请求方式
	public long lastRequestTime;//上次请求时间
	public boolean loading;//是否正在请求
	public int requestCount;//请求总数
	public int errorCount;//错误总数
	
	private boolean initialized = false;
	
	/**
	 * 获取上下文句柄
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRequestSender();
	}
	
	/**
	 * 初始化HTTP请求工具
	 */
	private void initRequestSender() {
		requestSender = new HttpHelper();
	}
	
	/**
	 * 发送请求
	 * @param params 请求参数
	 * @param type 请求类型
	 */
	protected void sendRequest(AppRequestParams params, int type) {
		//根据请求类型调用请求方法
		switch (type) {
			// Matching codes from each group share a branch, so type 5 reaches post just as type 1
			// does; the type travels in the callback so a subclass can tell the groups apart. A
			// code outside 1 to 12 matches no case and nothing is sent.
			case REQUEST_POST_CACHE :
			case REQUEST_POST_CACHE_B :
			case REQUEST_POST_CACHE_C :
				requestSender.post(params,new PostCallback(this, type));
				break;
			case REQUEST_POST_NO_CACHE :
			case REQUEST_POST_NO_CACHE_B :
			case REQUEST_POST_NO_CACHE_C :
				requestSender.postNoCache(params,new PostNoCacheCallback(this, type));
				break;
			case REQUEST_POST_DELAY :
			case REQUEST_POST_DELAY_B :
			case REQUEST_POST_DELAY_C :
				requestSender.postDelay(params,new PostDelayCallback(this, type));
				break;
			case REQUEST_POST_DELAY_NO_CACHE :
			case REQUEST_POST_DELAY_NO_CACHE_B :
			case REQUEST_POST_DELAY_NO_CACHE_C :
				requestSender.postDelayNoCache(params,new PostDelayNoCacheCallback(this, type));
				break;
		}
	}
	
	/**第一组请求参数*/
	protected boolean isTypeGroupOne(int type) {
		// Inclusive at both ends, so type 3 is in group one and type 5 is not.
		return type >= REQUEST_POST_CACHE && type <= REQUEST_POST_DELAY_NO_CACHE;
	}
	
	/**第二组请求参数*/
	protected boolean isTypeGroupTwo(int type) {
		return type >= REQUEST_POST_CACHE_B && type <= REQUEST_POST_DELAY_NO_CACHE_B;
	}
	
	/**第三组请求参数*/
	protected boolean isTypeGroupThree(int type) {
		return type >= REQUEST_POST_CACHE_C && type <= REQUEST_POST_DELAY_NO_CACHE_C;
	}
	
	/**
	 * Empty hook reached through dispatchSuccess with the response text and the code given to
	 * sendRequest.
	 */
	protected void onRequestSuccess(String req, int requestType) {

	}

	/**
	 * Empty hook each callback calls on failure; only the type code is passed on, not the error or
	 * message.
	 */
	protected void onRequestError(int requestType) {}
	
	/**
	 * Package-private, so the callback classes in this package can reach onRequestSuccess; final
	 * keeps subclasses from replacing this forwarding.
	 */
	final void dispatchSuccess(String req, int requestType) {
		onRequestSuccess(req, requestType);
	}
	
	/**
	 * 监听Activity跳转
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Needs activity, which onAttach sets; slides the new screen in from the right while the
		// current one stays.
		activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// No enter animation, and the current screen slides out.
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
