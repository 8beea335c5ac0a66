/*
 * Article list item holding the id, title, comment count, image type, navigation id and thumbnail
 * URLs. Its display type is worked out in setArticle_thumb from how many thumbnails it has. A
 * static counter shared by every instance makes items with three or more thumbnails alternate
 * between two layouts.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImgList implements Serializable {
	/**
	 * Static, so it is shared across all instances and is not written out when an item is
	 * serialized; it keeps climbing until setTypeCount resets it.
	 */
	private static int typeCount=0;
	private String article_id;
	private String article_title;
	private String comment_sum;// 新闻评论数
    private String imageType="0";
    private String app_nav_id;

    /**
     * A null or empty imageType reads as "0", so callers never get null here.
     */
    public String getImageType() {
        if ( imageType==null||imageType.equals(""))
            return "0";
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getComment_sum() {
        return comment_sum;
    }

    public void setComment_sum(String comment_sum) {
        this.comment_sum = comment_sum;
    }

    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	private int type;  //为了分类展示的类型


	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	/**
	 * Never returns null; when no list was set, it creates an empty one and keeps it, so later
	 * calls return that same list.
	 */
	public List<String> getArticle_thumb() {
		if(article_thumb==null){
			article_thumb=new ArrayList<String>();
		}

		return article_thumb;
	}

	/**
	 * Sets type from the list size: 1 thumbnail gives 1, 2 give 4, and 3 or more give 2 or 3
	 * depending on the shared counter. A null or empty list leaves type unchanged.
	 */
	public void setArticle_thumb(List<String> article_thumb) {
		if(article_thumb!=null)
		{
			if(article_thumb.size()==1){
				type = 1;
			}else   if(article_thumb.size()==2){
				type = 4;
			}else if(article_thumb.size()>=3){
				// 多图时交替使用两种展示类型
				if(typeCount%2==0)
					type = 2;
				else
					type = 3;
				// The counter advances only for the 3+ case. Starting from 0, three multi-image
				// items in a row get types 2, 3, 2, and the counter ends at 3.
				typeCount++;
			}

		}
		this.article_thumb = article_thumb;
	}

	private List<String> article_thumb;

	public String getArticle_thumb_sum() {
		return article_thumb_sum;
	}

	public void setArticle_thumb_sum(String article_thumb_sum) {
		this.article_thumb_sum = article_thumb_sum;
	}

	private String article_thumb_sum;

	public String getApp_nav_id() {
		return app_nav_id;
	}

	public void setApp_nav_id(String app_nav_id) {
		this.app_nav_id = app_nav_id;
	}

	public static int getTypeCount() {
		return typeCount;
	}

	/**
	 * Lets callers restart the 2/3 alternation, for example before a fresh list is loaded.
	 */
	public static void setTypeCount(int typeCount) {
		ImgList.typeCount = typeCount;
	}
}
