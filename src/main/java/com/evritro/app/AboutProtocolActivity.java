/*
 * Shows the about-us page with the app version and the configured support QQ number, and links to
 * the protocol page and to a QQ chat. Tapping the icon counts up to five taps. On the fifth tap it
 * logs a stat event, shows the channel name in a toast and reveals the device IMEI, and the count
 * then starts again.
 */
package com.evritro.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.config.ChannelUtils;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.ToastUtil;

public class AboutProtocolActivity extends BaseActivity implements View.OnClickListener {
    private View protocolImage;
    /**
     * Counts icon taps since the last reveal and is reset to 0 each time it reaches 5.
     */
    private int clickCount;
    private View iconView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setNeedBackGesture(true);
        initViews();
    }

    private void initViews() {
        setTitle("关于我们");
        protocolImage = findViewById(R.id.protocol_img);
        iconView = findViewById(android.R.id.icon);
        protocolImage.setOnClickListener(this);
        iconView.setOnClickListener(this);
        ((TextView) findViewById(R.id.version_text)).setText("V "+ DeviceUtils.getVersionName());
        ((TextView) findViewById(android.R.id.text2)).setText("官方客服 QQ："+APPConfig.getmAppConfig().getQq());
        findViewById(R.id.qq_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.icon:
                // Five taps on the icon show the channel name and the device IMEI
                clickCount++;
                if (clickCount >= 5) {
                    StatService.onEvent(currentActivity, "1006", getResources().getString(R.string.aboutprotocolactivity_ceshi), 1);
                    ToastUtil.showText(getResources().getString(R.string.aboutprotocolactivity_ok)+"\n"+ChannelUtils.getChannelName(this));
                    // Resetting here means each reveal needs five new taps, so taps 5 and 10
                    // trigger it but tap 6 does not.
                    clickCount=0;
                    TextView id= (TextView) findViewById(R.id.device);
                    String imei=DeviceUtils.getIMEI();
                    id.setVisibility(View.VISIBLE);
                    // A null or empty IMEI shows a fixed message instead of leaving the field
                    // blank.
                    if(TextUtils.isEmpty(imei)){
                        id.setText("没有获取到设备IMEI");
                    }else{
                        id.setText(DeviceUtils.getIMEI());
                    }
                }
                break;

            case R.id.qq_layout:
                joinQQGroup();
                break;
            case R.id.protocol_img:
                startActivity(new Intent(this,AboutActivity.class));
                break;
        }
    }

    /**
     * Opens a QQ chat with the configured support account.
     * @return true if QQ was started, false otherwise
     */
    public boolean joinQQGroup() {
        // Builds a view intent for the mqqwpa chat scheme, with the configured number as uin. If
        // startActivity throws, for example because no installed app handles the scheme, the
        // exception is caught, a toast is shown and false is returned.
        String qq=APPConfig.getmAppConfig().getQq();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1"));
        boolean result=true;
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showText("当前QQ版本不支持直接跳转");
            result=false;
        }
        return result;
    }

}
