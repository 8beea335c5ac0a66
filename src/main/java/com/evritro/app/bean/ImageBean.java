/*
 * Holds the picture tab's list. Its getter creates an empty list when none was parsed.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *@description 图片tab页--列表bean
 */
public class ImageBean {
    private List<ImgList> new_list;
    

    public List<ImgList> getNew_list() {
        if(new_list == null) {
            new_list = new ArrayList<ImgList>();
        }
        return new_list;
    }

    public void setNew_list(List<ImgList> new_list) {
        this.new_list = new_list;
    }
    
}
