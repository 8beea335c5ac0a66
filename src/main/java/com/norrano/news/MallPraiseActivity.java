/*
 * Shows one mall prize item and lets a logged-in user either draw for it or claim it. onCreate
 * injects the views and starts a GET for the item named by the intent's "id" extra. The reply is
 * handed to MallDetailCallback2 along with this activity. Several fields and final methods are
 * package-visible rather than private, so other code in the package can set the prize state and
 * drive the progress, loading and error views. The exchange button routes on hasPrize: with no
 * prize it posts a lottery draw, and with one it opens the saved-address dialog, whose submit
 * button posts the claim at most once. Back presses are intercepted while hasPrize is set, and the
 * image pager switches the global back-gesture flag.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.adapter.ImagePagerAdapter2;
import com.norrano.news.adapter.RecordAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.bean.PraiseBean;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.MListView;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商城领奖详情
 */
public class MallPraiseActivity extends BaseActivity implements OnPageChangeListener,OnClickListener {

	/**
	 * Read only by exchange(), which sends its exchange id; it is never assigned within this
	 * class, so it must be set before the claim dialog's submit button is used.
	 */
	PraiseBean praiseBean;
	@ViewInject(R.id.exchangeButton) TextView exchangeButton;
	@ViewInject(R.id.loadingLayout)private RelativeLayout loadingLayout;
	private String goodsId;
	/**
	 * Filled and made visible only for a logged-in user; otherwise the view keeps its layout
	 * state.
	 */
	TextView goldText;// 我的金币
	MallDetail mallDetail;
	/**
	 * Created lazily by showProgress and reused for both the lottery wait and the exchange wait.
	 */
	private ProgressDialog progressDialog;
	/**
	 * These three are refilled from the "useInfo" preferences each time showAddressDialog runs,
	 * and exchange() sends them as they were when the dialog opened.
	 */
	private  String exchangeName;
	private  String exchangePhone;
	private  String exchangeAddress;
	/**
	 * When true, the exchange button opens the claim dialog instead of drawing, and Back asks for
	 * confirmation; nothing in this class sets it.
	 */
	boolean hasPrize;
	/**
	 * Set just before the claim request is sent and never reset here, so exchange() posts at most
	 * once per activity instance.
	 */
	boolean exchangeSubmitted;
	@ViewInject(R.id.viewPager)private MyViewPager viewPager;
	@ViewInject(R.id.nameListView)private MListView nameListView;
   	/**
   	 * Pages and indicator dots are built in the same loop, so index i of one always matches index
   	 * i of the other; onPageSelected relies on this.
   	 */
   	private List<ImageView> pageViews = new ArrayList<ImageView>();
	private List<ImageView> indicatorViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because injection and findViewById look views
		// up in it.
		setContentView(R.layout.mallinfo_view);
		setNeedBackGesture(true);
		initViews();
		loadDetail();
	}

	private void initViews() {
		initTitleBar();
		// Clears the global mall refresh flag as soon as the detail screen opens.
		AppConfig.mallNeedRefresh = false;
  		// Fills the @ViewInject fields; the two listener calls below would hit null fields if they
  		// ran before it.
  		ViewUtils.inject(this);
  		viewPager.setOnPageChangeListener(this);
		exchangeButton.setOnClickListener(this);
	}

	/**
	 * 设置标题和金币显示
	 */
	private void initTitleBar() {
 		TextView title = (TextView) findViewById(R.id.titleText);
 		title.setText(getResources().getString(R.string.mall_goods_detail));
        goldText = (TextView) findViewById(R.id.secondTitleText);
        // getUserInfo is read only after the login check, so gold is never shown for a guest.
        if (AppApplication.getApp().isLogin()) {
			goldText.setText(AppApplication.getApp().getUserInfo().getGold() +AppApplication.getApp().getString(R.string.mall_goods_jing_bi) );
			goldText.setVisibility(View.VISIBLE);
			goldText.setTextColor(getResources().getColor(R.color.text_color_for_good_button));
		}
	}

	/**
	 * 加载图片
	 * @param info
	 */
	private void loadImages(MallDetailShow info) {
 		LinearLayout imageIndicator = (LinearLayout) findViewById(R.id.image_indicator);
 		List<String> urls = new ArrayList<String>();
   		// Null entries and entries holding the literal text "null" are skipped, so there can be
   		// fewer pages than server entries: three entries with one "null" give two pages and two
   		// dots.
   		for (int i = 0; i < info.getImage().size(); i++) {
			String imageUrl = info.getImage().get(i);
			 if (imageUrl != null && !imageUrl.equals("null")) {
   				// Server entries are relative names and get the attachments base path prefixed
   				// here.
   				imageUrl = "http://bbs.forum.example/attachments/" + info.getImage().get(i);
				 urls.add(imageUrl);
			}
		}
    	// Each kept URL yields one full-size page image and one small indicator dot with a 10 px
    	// left margin.
    	for(int i = 0 ; i < urls.size(); i++){
    		ImageView view = new ImageView(this);
   			AppApplication.getBitmapUtils().display(view, urls.get(i));
    		view.setScaleType(ScaleType.FIT_XY);
    		// Both lists are fields and are appended to without being cleared first.
    		pageViews.add(view);
	    	ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.point_blank);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			imageView.setLayoutParams(params);
			indicatorViews.add(imageView);
			imageIndicator.addView(imageView);
   		}
  		ImagePagerAdapter2 adapter = new ImagePagerAdapter2(pageViews);
		// Only the first dot starts focused; with no images there is no dot to mark.
		if (!indicatorViews.isEmpty()) {
			indicatorViews.get(0).setImageResource(R.drawable.point_focus);
		}
		ScreenUtils.changeH(viewPager, 300);
		viewPager.setAdapter(adapter);
	}

	
	/**
	 * 读取商品数据
	 */
	private void loadDetail() {
  		// Kept in a field because lottery() later sends the same id.
  		goodsId = getIntent().getStringExtra("id");
  		// The reload button shown by showLoadingLayout(false) calls this method again through
  		// onClick.
  		HttpHelper.getHttputils().send(HttpMethod.GET, "http://bbs.forum.example/api/2.0.3/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=1&id="+ goodsId+"&cat=2", new MallDetailCallback2(this));
  		
	}

    /**
     * Fills the page from one parsed item: images first, then the text fields, then the winners
     * list with each name prefixed by the congratulation text.
     */
    private void showDetail(MallDetailShow info) {
    	 loadImages(info);
    	((TextView) findViewById(R.id.mall_score)).setText(info.getIntegral() + AppApplication.getApp().getString(R.string.score));
		((TextView) findViewById(R.id.product_title)).setText(info.getTitle());		
		((TextView) findViewById(R.id.price)).setText("￥" + info.getPrice());
		((TextView) findViewById(R.id.exchange_explain)).setText(getResources().getString(R.string.exchange_explain));
		((TextView) findViewById(R.id.proc_date)).setText(info.getTime()+AppApplication.getApp().getString(R.string.arrived_within));
		((TextView) findViewById(R.id.apply_rule)).setText(info.getRule());
		((TextView) findViewById(R.id.exchangec_explain)).setText(info.getNotice());
		((TextView) findViewById(R.id.prize_number)).setText(info.getState() +AppApplication.getApp().getString(R.string.hasget)+ info.getCount() + AppApplication.getApp().getString(R.string.people));
		
		List<String> nameList = new ArrayList<String>();
		for (int j = 0; j < info.getName_list().size(); j++) {
   			nameList.add(AppApplication.getApp().getString(R.string.congratulation) + info.getName_list().get(j));
		}
		RecordAdapter adapter = new RecordAdapter(nameList, this);
		nameListView.setAdapter(adapter);
    }
      
    /**
     * The overlay is always made visible, and the flag picks between a spinner with text and a
     * reload button. INVISIBLE rather than GONE keeps each view's space, so the overlay does not
     * reflow when it switches.
     */
    private void showLoadingLayout(boolean isProgressing) {
    	loadingLayout.setVisibility(View.VISIBLE);
       if (isProgressing) {
    		 ((ProgressBar) findViewById(R.id.loadingIcon)).setVisibility(View.VISIBLE);
      		 ((TextView) findViewById(R.id.loadingText)).setVisibility(View.VISIBLE);
    		 ((TextView) findViewById(R.id.reloadButton)).setVisibility(View.INVISIBLE);
		} else {
			 ((ProgressBar) findViewById(R.id.loadingIcon)) .setVisibility(View.INVISIBLE);
 			((TextView) findViewById(R.id.loadingText)) .setVisibility(View.INVISIBLE);
			TextView reloadButton = (TextView) findViewById(R.id.reloadButton);
			reloadButton.setVisibility(View.VISIBLE);
			// Routed through onClick, where reloadButton restarts loadDetail.
			reloadButton.setOnClickListener(this);
		}
	}
	
		/**
		 * Removes the whole overlay, spinner and reload button together; GONE also frees its
		 * layout space.
		 */
		final void hideLoading() {
		// 隐藏加载界面
 		 loadingLayout.setVisibility(View.GONE);
		
	}
 		
	private void showAddressDialog() {   
		// Missing keys read as empty strings, so after this the three exchange fields are not left
		// unset.
		SharedPreferences sp = getSharedPreferences("useInfo", 0);
   		exchangePhone = sp.getString("ex_good_phone", "");
		exchangeName = sp.getString("ex_good_name", "");
		exchangeAddress = sp.getString("ex_good_address", "");
				 
		    View view = getLayoutInflater().inflate(R.layout.dialog_address_view, null);
		    ((TextView)view.findViewById(R.id.mall_message)).setText(AppApplication.getApp().getString(R.string.exchange_nickanme) +exchangeName);
			((TextView) view.findViewById(R.id.mall_phone)).setText(AppApplication.getApp().getString(R.string.exchange_phone_number) +exchangePhone);
			((TextView) view.findViewById(R.id.mall_adress)).setText(AppApplication.getApp().getString(R.string.exchange_address) +exchangeAddress);
			((TextView) view.findViewById(R.id.submit_button)).setOnClickListener(this);
			TextView commitedText = (TextView) view.findViewById(R.id.edit_address_button);
			// A non-empty saved phone is taken as proof that an address has been entered, and
			// switches the edit button's label.
			if (exchangePhone != null && !"".equals(exchangePhone)) {
				commitedText.setText(getResources().getString(R.string.has_edit_address));
			}else{
				commitedText.setText(getResources().getString(R.string.has_not_write_address));
			}
 			// Submit leads to exchange() and edit leads to AddressActivity, both through onClick;
 			// DialogUtils both shows and dismisses the dialog.
 			commitedText.setOnClickListener(this);;
 			DialogUtils.creatDiaglog(this, view);
			
	}

	
 	/**
 	 * Asks before drawing: update_button dismisses the dialog and runs lottery(), while
 	 * ignore_button only dismisses it.
 	 */
 	private void showConfirmDialog(){
		  View view = getLayoutInflater().inflate(R.layout.dialog_confirm_view, null);
			((TextView) view.findViewById(R.id.update_button)).setOnClickListener(this);
			((TextView) view.findViewById(R.id.ignore_button)).setOnClickListener(this);
			DialogUtils.creatDiaglog(this, view);
	}		
 	
 	/**
 	 * True opens the claim dialog with the saved address; false opens the draw confirmation.
 	 */
 	private void showExchangeDialog(boolean hasAdress){
 		if (hasAdress) {
  			showAddressDialog();
		}else{
			showConfirmDialog();
		}
 	}
 	
    /**
	 * 提交兑奖信息
	 */
	private void exchange() {
 			// Stops repeat submissions once a claim has been posted.
 			if (exchangeSubmitted) {
				return ;
			}
			if (AppApplication.getApp().isLogin() ) {
              // Phone is checked before name and address, so an invalid phone shows only the phone
              // toast, even when the other two are empty as well.
              if (isPhone(exchangePhone)) {
            	   if (checkExchangeInfo(exchangeName, exchangeAddress)) {
            		   HttpUtils httpUtil = new HttpUtils();
               		   // Reply text from the claim endpoint is decoded as GBK.
               		   httpUtil.configResponseTextCharset("gbk");
            		   RequestParams params = new RequestParams();
   					   params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
  					   params.addBodyParameter("exchange_id", praiseBean.getExchange_id());
  					   params.addBodyParameter("name", exchangeName);
  					   params.addBodyParameter("phone", exchangePhone);
  					   params.addBodyParameter("address", exchangeAddress); 
  					   // Set before send, so a second tap on submit while the request is in flight
  					   // returns at the guard above.
  					   exchangeSubmitted = true;
					   httpUtil.send(HttpMethod.POST, "http://bbs.forum.example/api/2.0.3/lottery_exchange.php?plat=android&proct=tiantiantansuo_app&apiCode=1",params, new ExchangeCallback3(this));
 				   }
			}else{
				ToastUtils.makeText(getResources().getString(R.string.mallinfo_phone_faild));
			}
			}else {
				// A guest is sent to the login screen instead of posting; nothing here resumes the
				// claim afterwards.
				Intent intent = new Intent(MallPraiseActivity.this,LoginActivity.class);
				startActivity(intent);
				}
		
	}

	/**
	 * One dialog is reused and only its message changes: showProgress(true) shows the exchange
	 * wait text, showProgress(false) the lottery wait text.
	 */
	final void showProgress(boolean isExchange) {
		 		// 创建进度加载对话框
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
  			}
			if (isExchange) {
				progressDialog.setMessage(getResources().getString(R.string.wait_exchange))	;
			}else{
				progressDialog.setMessage(getResources().getString(R.string.wait_lottery))	;
			}
			
			progressDialog.show();
	}
	
	
	final void showErrorDialog() {
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.page_title));
			builder.setMessage(getResources().getString(R.string.error_information));
			// What the OK button does is handled by AlertOkListener, which is given this activity.
			builder.setPositiveButton(getResources().getString(R.string.ok),new AlertOkListener(MallPraiseActivity.this));
			 builder.create().show();
	
	}
	
 	final void hideProgress() {
 		// Does nothing if showProgress has never run.
 		if (progressDialog != null) {
				progressDialog.dismiss();
			}

	}
 
 	/**
 	 * The draw posts the goods id taken from the intent and the user id, and the reply goes to
 	 * LotteryCallback; a guest is sent to login instead.
 	 */
 	private void lottery(){
  		if (AppApplication.getApp().isLogin() ) {
 	            HttpUtils httpUtil = new HttpUtils();
   	            httpUtil.configResponseTextCharset("gbk");
	            RequestParams params = new RequestParams();
				params.addBodyParameter("id", goodsId);
 		        params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
  				httpUtil.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "http://bbs.forum.example/api/2.0.3/lottery.php?plat=android&proct=tiantiantansuo_app&apiCode=1",params, new LotteryCallback(MallPraiseActivity.this));
		}else{
			 Intent intent = new Intent(MallPraiseActivity.this,LoginActivity.class);
			 startActivity(intent); 
		}
 	
 	}
 	
     /**
      * Accepts exactly 11 digits, starting with 1 and with a second digit from 3 to 8:
      * "13812345678" passes, while "12812345678" and "1381234567" fail. A string that does not
      * start with 1 returns false without compiling the pattern.
      */
     public static Boolean isPhone(String string) {
     
         Boolean result = false;
         if (string.startsWith("1")) {
        	 String regExp = "^[1][3-8]\\d{9}$";
        	 Pattern p = Pattern.compile(regExp);
 	        Matcher m = p.matcher(string);
 	        if (m.find()) {
 	           result = true;
 	        }
 	        else {
 	        	result = false;
 	         }
    	}
 	        
   	    return result;
          
    }
      
     /**
      * Name is checked before address, and only the first problem is toasted; null and empty both
      * count as missing.
      */
     private boolean checkExchangeInfo(String addressee,String exchangeAddress){
 	   boolean result = false;
  	   if (addressee == null || "".equals(addressee)) {
					ToastUtils.makeText(getResources().getString(R.string.mallinfo_exchange_nickname_fail));
   				
	   }else if(exchangeAddress == null || "".equals(exchangeAddress)){
 				ToastUtils.makeText(getResources().getString(R.string.mallinfo_exchange_fail));
	   }else result = true;
	     return result;
 	 }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		 // The back-swipe gesture is allowed only while the first image is current.
		 if(viewPager.getCurrentItem()==0){
			AppConfig.allowBackGesture=true;
		 } else {
			AppConfig.allowBackGesture=false;
		}
	}
	@Override
	public void onPageSelected(int index) {
		// Re-enables the gesture on every selection; the next onPageScrolled turns it off again if
		// the current page is not the first.
		AppConfig.allowBackGesture=true;
    	// Clears every dot, then focuses the selected one, whose index is valid because the dots
    	// and pages have the same count.
    	for(int i=0;i<indicatorViews.size();i++){
    		indicatorViews.get(i).setImageResource(R.drawable.point_blank);
    	}
    	indicatorViews.get(index).setImageResource(R.drawable.point_focus);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
  		case R.id.edit_address_button:
  			// Closes the open address dialog before leaving for AddressActivity.
  			DialogUtils.dismissDialog();
  			startActivity(new Intent(this,AddressActivity.class));
			break;

		case R.id.update_button:
			DialogUtils.dismissDialog();
			lottery();
			break;
		case R.id.ignore_button:
			DialogUtils.dismissDialog();
			break;
		case R.id.reloadButton:
			// Re-requests the detail after the loading overlay offered a retry.
			loadDetail();
			break;
		case R.id.submit_button:
			exchange();
 			break; 
			
        case R.id.exchangeButton:  //抽奖
    		if (hasPrize) {  //有奖品可领取
    			showAddressDialog();
  			}else{//无奖品
         		lottery();
			}
			break;
		default:
			  break;
		}
	}

	/**
	 * when the prize hasnot been exchanged,and back button is clicked ,show a
	 * alertDialog to confirm the operation
	 */
	@Override
    public void onBackPressed() {
 	   // show a  Dialog
 	   if (hasPrize) { //has not exchange
			// The button handling lives in ExitConfirmListener and ExitCancelListener, each given
			// this activity; the back press itself is not passed on here.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.page_title));
			builder.setMessage(getResources().getString(R.string.has_not_exchange));
			builder.setPositiveButton(getResources().getString(R.string.cannel),new ExitConfirmListener(MallPraiseActivity.this));
			builder.setNegativeButton(getResources().getString(R.string.action_exit),new ExitCancelListener(MallPraiseActivity.this));
 			builder.create().show();  
  		}else{  //has exchanged prize, can exit
  			super.onBackPressed();
  		}

 	}
}
