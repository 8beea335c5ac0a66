/*
 * News feed response that extends JsonResult, carrying the article list, picture list, picture
 * publish date, ad configuration and an extra data object. parseJsonObject turns an envelope's
 * data string into this type. Setting ad_configs during parsing also pushes that configuration
 * into the AdConfigManager singleton, so loading a feed has a global side effect.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.ad.AdConfigManager;
import com.evritro.app.base.JsonResult;

import java.util.ArrayList;
import java.util.List;

public class NewsList extends JsonResult {
    private List<NewsEntity> pic_list;
    private String picPubdate;

    /**
     * An empty or null date becomes "0" and is stored, so callers always get a value.
     */
    public String getPicPubdate() {
        if (TextUtils.isEmpty(picPubdate)) {
            picPubdate = "0";
        }
        return picPubdate;
    }

    public void setPicPubdate(String picPubdate) {
        this.picPubdate = picPubdate;
    }

    private String ad_configs;
    private MiCaiHuData micaihuData;

    public MiCaiHuData getMicaihuData() {
        return micaihuData;
    }

    public void setMicaihuData(MiCaiHuData micaihuData) {
        this.micaihuData = micaihuData;
    }

    /**
     * Backed by the field that setNew_list fills; it never returns null because an empty list is
     * created on first read.
     */
    public List<NewsEntity> getNewsList() {
        if (new_list == null) {
            new_list = new ArrayList<NewsEntity>();
        }
        return new_list;
    }

    public void setNew_list(List<NewsEntity> new_list) {
        this.new_list = new_list;
    }

    private List<NewsEntity> new_list;

    /**
     * Unlike getNewsList, this can return null when no picture list was set.
     */
    public List<NewsEntity> getPicsList() {
        return pic_list;
    }

    public void setPic_list(List<NewsEntity> pic_list) {
        this.pic_list = pic_list;
    }

    /**
     * Only a non-null, non-empty string reaches AdConfigManager.parsejson; an empty value is
     * stored but leaves the shared ad configuration unchanged.
     */
    public void setAd_configs(String ad_configs) {
        this.ad_configs = ad_configs;
        if (ad_configs != null && !"".equals(ad_configs)) {
            AdConfigManager adConfigParser = AdConfigManager.getInstance();
            adConfigParser.parsejson(ad_configs);
        }
    }

    /**
     * Null input returns null. An envelope with an error returns a NewsList carrying only error
     * and message. Otherwise data is parsed, and a parse failure also yields null.
     */
    public static NewsList parseJsonObject(JsonResult obj) {
        NewsList result = null;
        if (obj == null) {
            result = null;
        } else if (!obj.noError())// 请求获得的数据出现错误
        {
            result = new NewsList();
            result.setError(obj.getError());
            result.setMessage(obj.getMessage());
        } else {
            String data = obj.getData();
            try {
                result = JSONObject.parseObject(data, NewsList.class);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            // The parsed object gets the envelope's error and message so its status matches the
            // response.
            if (result != null) {
                result.setError(obj.getError());
                result.setMessage(obj.getMessage());
            }
        }
        return result;
    }

}
