/*
 * Wraps the channel list parsed from JSON, together with a flag saying whether channels are turned
 * on.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*频道列表*/
public class ChannelList{
    /**
     * Stays true when the JSON has no control key, because parsing only sets the keys it finds.
     */
    private boolean control  = true;//是否打开频道 默认开启
    private List<ChannelItem> list;
   
    /**
     * Creates an empty list on first call, so a reply without a list gives an empty list, not
     * null.
     */
    public List<ChannelItem> getList(){
        if(null == list){
            list = new ArrayList<ChannelItem>();
        }
        return list;
    }

    public void setList(List<ChannelItem> list) {
        this.list = list;
    }
    
    /**
     *  控制  是否打开频道
     */
    public boolean isControl() {
        return control;
    }

    /**
     * 控制  是否打开频道
     */
    public void setControl(boolean control) {
        this.control = control;
    }

    /**
     * Returns null both for null or empty content and when fastjson throws, so callers must check
     * for null.
     */
    public static ChannelList parseJsonObject(String content){
        ChannelList channel = null;
        if(!TextUtils.isEmpty(content)){
            try {
                channel = JSONObject.parseObject(content, ChannelList.class);
            } catch (Exception e) {
                e.printStackTrace();
                channel = null;
            }
        }
        return channel;
    }
}
