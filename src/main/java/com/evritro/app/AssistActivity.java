/*
 * Shows a pull-to-refresh list of push messages. onCreate fills the list with twelve placeholder
 * entries through inData and then hands that list to a PushMsgAdapter. showStatus switches the
 * LoadView between its pages only while the list is empty, and it can briefly show a text bar.
 * inView builds the HTTP client and finds the views that showStatus needs, so it must run before
 * showStatus does.
 */
package com.evritro.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.adapter.PushMsgAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.PushMsg;
import com.evritro.app.bean.PushMsgObj;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.view.LoadView;

import java.util.ArrayList;
import java.util.List;

public class AssistActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String DATA_KEY = "dataentity";

    /**
     * State codes passed to showStatus to choose which LoadView page to show.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_ERROR_MESSAGE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SUCCESS = 3;	
	
	private boolean loaded=false;
	   
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;	
	
	private List<PushMsg> msgList;
	private PushMsgAdapter adapter;
	
	private LoadView loadView;
    View notifyView;
    private TextView notifyText;	
	
	int pageIndex;
	/**
	 * Page counter that onRefresh resets to 1.
	 */
	int page = 1;
    HttpUtils httpUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assist);

		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.assSwipeRefreshLayout);
		listView=(ListView)findViewById(R.id.assListView);
		DialogUtils.initSwipeRefreshLayout(this, swipeRefreshLayout, listView, false);	
		swipeRefreshLayout.setOnRefreshListener(this);
		TextView apptitle = (TextView) findViewById(R.id.page_head_title);
		apptitle.setText(getString(R.string.assistadapter));


		// The list must exist before inData appends to it and before it is given to the adapter.
		msgList = new ArrayList<PushMsg>();	
		inData();
		
		adapter = new PushMsgAdapter(msgList, this);
		listView.setAdapter(adapter);
		
	}
	
	public void inData(){
		// Adds exactly twelve entries, each with an empty nick name, user id "1" and rank 5.
		for (int i=0;i<12;i++){
			PushMsg pushMsg = new PushMsg();
			PushMsgObj pushMsgObj = new PushMsgObj();
			pushMsgObj.setZan_user_nick_name("");
			pushMsgObj.setZan_user_id("1");
			pushMsgObj.setZan_user_rank(5);
			pushMsg.setPush_msg_obj(pushMsgObj);
			msgList.add(pushMsg);
		}
	}

    /**
     * Sets a 5000 ms timeout and UTF-8 response text on a new HttpUtils, and looks up loadView,
     * notifyView and notifyText, which showStatus reads.
     */
    public void inView() {
        httpUtils = new HttpUtils();
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configTimeout(5000);
        loadView = (LoadView) findViewById(R.id.loadview);
        notifyView = findViewById(R.id.notify_view);
        notifyText = (TextView) findViewById(R.id.notify_view_text);
        loadView.setErrorPageClickListener(this);
    }	

	private void stopRefreshing(boolean on) {
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * The page changes only when the list is null or empty, so rows already on screen stay put.
	 * For example, STATE_ERROR with 12 rows leaves the LoadView as it is, but a non-empty message
	 * still shows the bar.
	 */
	private void showStatus(int state, String message) {
        switch (state) {
            case STATE_ERROR:
                if (msgList == null || msgList.size() == 0) {
                    loadView.showErrorPage();
                }
                break;
            case STATE_ERROR_MESSAGE:
                if (msgList == null || msgList.size() == 0) {
                    loadView.showErrorPage(message);
                }
                break;
            case STATE_LOADING:
                if (msgList == null || msgList.size() == 0) {
                    loadView.showLoadPage();
                }
                break;
            case STATE_SUCCESS:
                if (msgList == null || msgList.size() == 0) {
                    loadView.showSuccess();
                }
                break;
        }
        // A null or empty message skips the bar. Otherwise the bar is shown and HideViewRunnable
        // is posted 2000 ms later on a Handler tied to the calling thread's looper.
        if (message != null && !"".equals(message)) {
            notifyText.setText(message);
            notifyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideViewRunnable(this), 2000);
        }
    }	
	

	@Override
	public void onRefresh() {
		// A refresh only resets paging to the first page and ends the spinner at once.
		page=1;
		stopRefreshing(true);
	}
	
	@Override
	public void onClick(View arg0) {
		
	}	
	
}
