/*
 * Shows the signed-in user's sign-in history as a list. On create, the load view shows a loading
 * state and loadSignHistory POSTs the user id plus the shared public params; the reply goes to a
 * callback that is handed this activity and the user info. The list adapter reads the activity's
 * signList field directly, so whatever list that field holds is what the list shows. A click on
 * the load view goes to a reload listener built on this activity.
 */
package com.evritro.app;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.SignListBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.LoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到历史列表的Activity
 * 
 */
public class QianDaoListActivity extends BaseActivity   {
	private ListView listView;
	private ImageView backButton;
	TextView dayText;
	CircleImageView avatar;
	DisplayImageOptions imageOptions;
	SignListAdapter adapter;


	/**
	 * Set to an empty list in initViews before the adapter is attached, so getCount returns 0
	 * instead of throwing while the request is pending.
	 */
	List<SignListBean> signList = null;
	LoadView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		statusBarTint = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qian_dao_list);
		
		initViews();
		loadSignHistory();
	}

	/**
	 * Package-private so other classes in the package can call it again. Without user info, it
	 * shows the error page and sends no request.
	 */
	final void loadSignHistory() {

		loadView.showLoadPage();
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			loadView.showErrorPage();
			return;
		}
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		// Adds the shared public parameters after uid, so the body holds both.
		ApiUrls.addPublicParams1(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.sign.example/api/sign-history.html", params,
				new SignHistoryCallback(this, userInfo));
	}

	private void initViews() {
		loadView = (LoadView) this
				.findViewById(R.id.rankmore_loadview);
		loadView.showLoadPage();
		loadView.setOnClickListener(new ReloadClickListener(this));

		listView = (ListView) findViewById(R.id.qiandao_listview);
		backButton = (ImageView) findViewById(R.id.imageView_back_back);
		backButton.setOnClickListener(new BackClickListener(this));
		dayText= (TextView) this.findViewById(R.id.tv_qiandao_day);
		avatar= (CircleImageView) this.findViewById(R.id.user_avatar);
		signList = new ArrayList<SignListBean>();
		// The adapter is created only once, even if initViews were to run again.
		if (adapter==null) {
			adapter = new SignListAdapter();
		}
		listView.setAdapter(adapter);
	}

	@TargetApi(19)
	private void setTranslucentStatusBar(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit with OR and AND-NOT, leaving every other
		// window flag unchanged.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	final void initImageOptions(){
		imageOptions = ImageOptions
				.getCirCleOptions();
	}

	/**
	 * 签到历史的Adapter
	 * 
	 */
	class SignListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field each time, so if signList is replaced or changed,
			// notifyDataSetChanged must be called for the list to pick up the new data.
			return signList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values, so list callers cannot get rows by item
			// or id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once
			// per inflated row.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(QianDaoListActivity.this,
						R.layout.qiandao_item, null);
				holder.signText = (TextView) view.findViewById(R.id.tv_qiandao);
				holder.timeText = (TextView) view
						.findViewById(R.id.tv_qiandao_time);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.signText.setText(signList.get(position).getSignIn());
			holder.timeText.setText(signList.get(position).getUpdatetime());
			return view;
		}
	}

	class ViewHolder {
		TextView signText;
		TextView timeText;
	}
}
