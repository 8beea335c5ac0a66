/*
 * Lists recommended apps with logo, name and description. The adapter itself listens for clicks on
 * every row's download button. The button's tag carries the app URL from bind time to click time.
 */
package com.evritro.app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.AppHuTuiActivity;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.App;

import java.util.List;

/**
 * 应用推荐列表，点击下载按钮用浏览器打开应用的下载地址
 */
public class HutuiAdapter extends BaseDataAdapter<App> implements View.OnClickListener {

	public HutuiAdapter(List<App> items, AppHuTuiActivity activity) {
		super(items, activity);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hutui_list_item, null);
		}
		App data = items.get(position);
		ImageLoader.getInstance().displayImage(data.getLogo(), (ImageView) convertView.findViewById(R.id.app_logo));
		((TextView) convertView.findViewById(R.id.app_name)).setText(data.getName());
		((TextView) convertView.findViewById(R.id.app_describe)).setText(data.getDescribe());
		View downloadButton = convertView.findViewById(R.id.app_download);
		// The tag is rewritten on every bind, so a recycled row's button opens the URL of the app
		// it currently shows.
		downloadButton.setTag(data.getApp_url());
		downloadButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();
		// An empty or null URL does nothing. Any other string goes to ACTION_VIEW, which opens it
		// in whatever app handles that URI.
		if (!TextUtils.isEmpty(url)) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
