/*
 * Shows the offer wall. With no current user in AppApplication the activity closes at once;
 * otherwise it registers that user's id with OffersManager and adds an OffersView to
 * rl_jifenqiang.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.OffersView;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;

public class BaiduJFQActivity extends BaseActivity {
	
	private RelativeLayout jifenqiangLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_jfq);
		setTitle("任务赚钱");
		new OffersManager();
		UserInfos  userInfos = AppApplication.getInstance().getUserInfo();
		if (userInfos == null) {
			finish();
		} else {
			// The user's id, not a display name, is what the offers SDK receives as the user name.
			OffersManager.setUserName(this, userInfos.getId());
			jifenqiangLayout = (RelativeLayout) this.findViewById(R.id.rl_jifenqiang);
			final OffersView offersView = new OffersView(this, false);
			jifenqiangLayout.addView(offersView);
		}
		
	}
	

}
