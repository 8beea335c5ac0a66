/*
 * Holds one picture's id, thumbnail path, source path and selected flag, and is serializable with
 * a fixed serialVersionUID.
 */
package com.evritro.app.bean;

import java.io.Serializable;

/**
 * 图片实体类
 *
 */
public class ImageItem implements Serializable {
    public static final long serialVersionUID = -7188270558443739436L;
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
}
