/*
 * One picture of an image gallery, holding its address. Being Serializable lets it be put into an
 * Intent or a Bundle.
 */
package com.evritro.app.bean;

import java.io.Serializable;

/*bean-图集中的一张图片*/
public class ImageDetailItem implements Serializable {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
