/*
 * Holds a picture gallery's details: image items, descriptions, title, comment count, share url
 * and error code. parseJsonObject builds it from a JsonResult by parsing the data string with
 * fastjson. getImgurls derives a plain list of image urls from the image items on first use.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.base.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*bean-图片详情数据仓库*/
public class ImageDetailBean implements Serializable{
    private List<ImageDetailItem> img_url;
    private List<String> desc;
    private String title;
    private String comment_sum;
    private String error = "1";
    private List<String> imgurls;
    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<String> getImgurls() {
        // Built once, only when no list was set and img_url exists. Null items are skipped, so
        // three items with one null give two urls. Later changes to img_url are not reflected, and
        // a null img_url returns null.
        if(imgurls == null && img_url != null) {
            imgurls = new ArrayList<String>();
            for (int i = 0; i < img_url.size(); i++) {
                ImageDetailItem detailItem = img_url.get(i);
                if(detailItem != null) {
                    imgurls.add(detailItem.getImage_url());
                }
            }
        }
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public List<ImageDetailItem> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<ImageDetailItem> img_url) {
        // A null argument is stored as an empty list.
        if(img_url == null) {
            img_url = new ArrayList<ImageDetailItem>();
        }
        this.img_url = img_url;
    }

    public List<String> getDesc() {
        if(desc == null) {
            desc = new ArrayList<String>();
        }
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }
    
    public static ImageDetailBean parseJsonObject(JsonResult baseResult){
        ImageDetailBean imageDetailBean = null;
        // A null JsonResult gives null.
        if(baseResult != null){
            // On an error reply, only the error code is copied into an otherwise empty bean.
            if(!baseResult.noError()){
                imageDetailBean = new ImageDetailBean();
                imageDetailBean.setError(baseResult.getError());
            }else {
                String content = baseResult.getData();
                if(TextUtils.isEmpty(content)){
                    // Empty data gives a blank bean whose error keeps its default "1".
                    imageDetailBean = new ImageDetailBean();
                }else {
                    try {
                        imageDetailBean = JSONObject.parseObject(content, ImageDetailBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure returns null, not a blank bean.
                        imageDetailBean = null;
                    }
                    if(imageDetailBean != null){
                        imageDetailBean.setError(baseResult.getError());
                    }
                }
                
            }
        }
        return imageDetailBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(String comment_sum) {
        this.comment_sum = comment_sum;
    }
    
}
