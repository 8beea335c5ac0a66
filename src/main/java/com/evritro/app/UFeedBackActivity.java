/*
 * Shows a feedback conversation screen where typed text and picked gallery images are added to the
 * feedback SDK's default conversation, whose reply list an inner adapter draws with separate
 * layouts for developer and user entries. onCreate binds the views and then builds the adapter,
 * whose constructor assigns the agent and conversation fields that the rest of the class reads.
 * Sending text calls syncReplies, which syncs the conversation, redraws the list and scrolls to
 * its last row. Paths of image entries met while drawing are gathered in imagePaths and handed to
 * an image viewer.
 */
package com.evritro.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.f.k;
import com.umeng.fb.j.e;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UFeedBackActivity extends BaseActivity implements View.OnClickListener{

	ListView replyList;
	SwipeRefreshLayout refreshLayout;
	private EditText sendContent;
	private Button sendButton;
	private ImageView imageButton;
	FeedBackAdapter adapter;
	com.umeng.fb.f.a conversation;
	com.umeng.fb.FeedbackAgent feedbackAgent;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private Context context;

    /**
     * Must equal the number of distinct values getItemViewType returns (typeUser 0 and typeDev 1),
     * because ListView keeps one recycle pool per type index and expects each index to lie in [0,
     * typeCount).
     */
    private final int typeCount = 2;

    private final int typeUser = 0;

    private final int typeDev = 1;

    private final String mainActivityName = MainActivity.class.getName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ufeed_back);
		context = this;
		initViews();
		initDisplayOptions();
		// The adapter constructor creates feedbackAgent and conversation, so this must run before
		// the null check below and before syncReplies, which call into both.
		adapter = new FeedBackAdapter(context);
		
		
		// Keeps any contact entries the agent already holds and adds the logged-in user's id under
		// "uid"; a fresh info object or map is made when the agent returns null, and the updated
		// info is handed to a new thread.
		if(feedbackAgent!=null){
			com.umeng.fb.f.m info = feedbackAgent.getUserInfo();
			if (info == null) {
				info = new com.umeng.fb.f.m();
			}
			
			Map<String, String> contact = info.getContact();
			if(contact == null){
				contact = new HashMap<String,String>();
			}
			
			UserInfos userInfo = AppApplication.getInstance().getUserInfo();
			if(userInfo!=null){
				contact.put("uid", userInfo.getId());
			}
			
			info.setContact(contact);
			feedbackAgent.setUserInfo(info);
			new Thread(new UFeedBackUserInfoRunnable(this)).start();
		}
		// The adapter is attached before syncReplies so that its notifyDataSetChanged call reaches
		// a list that is showing it.
		replyList.setAdapter(adapter);
		syncReplies();
		
	}

	
	private void initViews() {
		replyList = (ListView) findViewById(R.id.fb_reply_list);
		sendButton = (Button) findViewById(R.id.fb_send_btn);
		sendContent = (EditText) findViewById(R.id.fb_send_content);
        imageButton = (ImageView) findViewById(R.id.fb_imageview);
		
		TextView title = (TextView) findViewById(R.id.page_head_title);
		title.setText("用户反馈");
        imageButton.setOnClickListener(this);
		
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.fb_reply_refresh);
		sendButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new UFeedBackRefreshListener(this));
	}
	
	
	Handler handler = new UFeedBackRefreshHandler(this);;
	/**
	 * The adapter is notified right after sync is called, so the list shows the local reply list
	 * at once, including a reply just added; the scroll is posted so it runs after the list has
	 * laid out the new rows.
	 */
	final void syncReplies(){
		conversation.sync(new UFeedBackReplyListener(this));
		adapter.notifyDataSetChanged();
		//设置listview最后一行可见
		replyList.post(new UFeedBackScrollRunnable(this));
	}



	 /**
	  * Reads the conversation's reply list on every call instead of keeping its own copy, so
	  * count, items and view types always match that list when it is drawn. The constructor adds
	  * an entry built from the feed_back_def string when the history is empty, so the list never
	  * opens blank.
	  */
	 class FeedBackAdapter extends BaseAdapter{
		final UFeedBackActivity activity = UFeedBackActivity.this;
		public FeedBackAdapter(Context context){
			feedbackAgent = new com.umeng.fb.FeedbackAgent(context);
			conversation = new com.umeng.fb.FeedbackAgent(context).getDefaultConversation();
			k reply = new k(context.getString(R.string.feed_back_def), "def", "dev_reply", System.currentTimeMillis());
			if(getHistoryMsgs().size() <= 0){
				getHistoryMsgs().add(0, reply);
				getHistoryMsgs().set(0, reply);
			}
		}


		@Override
		public int getCount() {
			return conversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return typeCount;
		}

		@Override
		public int getItemViewType(int position) {
			// Field n equal to "dev_reply" gives typeDev and anything else typeUser; this test
			// must match the layout choice in getView, or a recycled view of one layout would be
			// given an entry of the other.
			String type = ((k) conversation.getReplyList().get(position)).n;
			return "dev_reply".equals(type) ? typeDev : typeUser;
		}
		
		String imagePath;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			k reply = (k) conversation.getReplyList().get(position);
			ReplyViewHolder holder = null;
			if (convertView == null) {
				if ("dev_reply".equals(reply.n)) {
					convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_dev_reply, null);
				}else{
					convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_user_reply, null);
				}
				holder = new ReplyViewHolder();
				holder.a = (TextView) convertView.findViewById(R.id.fb_reply_content);
				holder.b = (ImageView) convertView.findViewById(R.id.f_send_photo);
				holder.c = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
				holder.d = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
				holder.e = (TextView) convertView.findViewById(R.id.fb_reply_date);
				holder.g = (CircleImageView)convertView.findViewById(R.id.user_portrait);
				convertView.setTag(holder);
			}else{
				holder = (ReplyViewHolder) convertView.getTag();
			}
			
			// Field o picks the content: "text_reply" shows the text view and hides the image,
			// "image_reply" does the reverse; for any other value the recycled view keeps the
			// visibility it had before.
			if (reply.o.equals("text_reply")) {
				holder.b.setVisibility(View.GONE);
				holder.a.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(reply.k)) {
					holder.a.setText(reply.k);
				}
			}else if(reply.o.equals("image_reply")){
				holder.a.setVisibility(View.GONE);
				holder.b.setVisibility(View.VISIBLE);
				
				imagePath = e.b(UFeedBackActivity.this, reply.l);
				// The contains check keeps each path once, in the order entries are first drawn,
				// so the list passed to the viewer follows scrolling order.
				if(!imagePaths.contains(imagePath)){
					imagePaths.add(imagePath);
				}
				// The image is limited to the shorter screen side; on a 1080 by 1920 display that
				// is 1080 pixels.
				com.umeng.fb.e.a.a().a(e.b(UFeedBackActivity.this, reply.l), holder.b, getMinScreenSize(UFeedBackActivity.this));
			}

			//显示用户头像
			if(AppApplication.getInstance().isLogin()){
				if(holder.g!=null){
					UserInfos userInfo = AppApplication.getInstance().getUserInfo();
					ImageLoader.getInstance().displayImage(userInfo.getUserImg(), holder.g, displayOptions);
				}
			}
			
			// Send-state icons apply only to user entries: "not_sent" shows the failed icon,
			// "sending" shows the progress bar, and any other state hides both.
			if (!"dev_reply".equals(reply.n)) {
				//"sending" 发送中 "not_sent" 失败
				if("not_sent".equals(reply.r)){
					holder.d.setVisibility(View.VISIBLE);
				}else{
					holder.d.setVisibility(View.GONE);
				}
				if("sending".equals(reply.r)){
					holder.c.setVisibility(View.VISIBLE);
				}else{
					holder.c.setVisibility(View.GONE);
				}
			}
			
			holder.b.setOnClickListener(new FeedbackImageClickListener(this));
			
			// Field q is read as epoch milliseconds; the pattern leaves out the year, so entries
			// from different years with the same month and day look alike.
			Date date = new Date(reply.q);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			holder.e.setText(format.format(date));
			return convertView;
		}
		
		class ReplyViewHolder {
			TextView a;
			ImageView b;
			ProgressBar c;
			ImageView d;
			TextView e;
			CircleImageView f;
			CircleImageView g;
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb_send_btn:
			// 发送消息
			String contact = sendContent.getText().toString();
			// The input is cleared whatever it held; only a zero-length string is skipped, so text
			// made only of spaces is still sent.
			sendContent.getEditableText().clear();
			if (!TextUtils.isEmpty(contact)) {
				conversation.addUserReply(contact);
				Message msg = new Message();
				// The message goes out before syncReplies, so the handler runs no earlier than the
				// next loop turn, after the reply has been added and the list refreshed.
				handler.sendMessage(msg);
				syncReplies();
			}
			break;
		case R.id.fb_imageview:
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 100 is the value onActivityResult checks for.
			startActivityForResult(intent, 100);
		default:
			break;
		}
		
	}
	
	
	
	public List<k> getHistoryMsgs(){
		return conversation.getReplyList();
	}
	
	/**
	 * Passes the collected imagePaths together with the fromfeedback flag, so the viewer only
	 * receives images that have already been drawn in the list.
	 */
	public void jumpToShwoImags() {
		Intent intent = new Intent(UFeedBackActivity.this, ImageShowActivity.class);
		intent.putExtra("fromfeedback", true);
		intent.putStringArrayListExtra("infos", imagePaths);
		startActivity(intent);
	}
	
	public ArrayList<String> imagePaths = new ArrayList<String>();

	/*
	 * 获取屏幕较短的一边 作为图片的最大尺寸
	 */
	private int getMinScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		int ww = dm.widthPixels;
		int wh = dm.heightPixels;
		// Returns the smaller of width and height, so a 1920 by 1080 landscape display also gives
		// 1080.
		return (ww > wh ) ? wh : ww;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with RESULT_OK and non-null data reaches handleImagePick; any exception
		// it throws is printed and not rethrown, so a failed pick leaves the activity running.
		switch (requestCode) {
		case 100:
			if(resultCode == RESULT_OK){
				//开启压缩，并发送
				if(data == null){
					return;
				}
				try {
					handleImagePick(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
		
		
	
	}
	
	/*
	 * 处理从相册选取的图片
	 */
	private void handleImagePick(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			// When canCompress returns false nothing is sent. Otherwise the compressed file is
			// named "R" plus a random UUID, giving each pick a different name, and the result goes
			// to UFeedBackReplyHandler.
			boolean doBitmapByScaling = ImageCompressor.canCompress(this, uri);
			if(doBitmapByScaling){//开启压缩
				String fileName = "R" + UUID.randomUUID().toString();
				ImageCompressor.compressAsync(this, uri, fileName, new UFeedBackReplyHandler(this));
			}
		}
	}

	
	private void initDisplayOptions(){
		// Called only from onCreate; it must run before getView uses
		// displayOptions for avatars.
		displayOptions= ImageOptions.getCirCleOptions();
	}

}
