package com.evritro.app.bean;

import java.util.List;

/**
 *@description 封装相册
 */
public class ImageBucket {
    /**
     * count is set by whoever fills the bucket and is not derived from imageList.
     */
    public int count = 0;//相册内图片总数
    public String bucketName;//相册名字
    public List<ImageItem> imageList;//位于相册中的图片中list
    public boolean selected = false;
}
