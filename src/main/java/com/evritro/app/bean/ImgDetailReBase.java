/*
 * Wraps the list of other galleries suggested on the last page. It is Serializable so the whole
 * list can be passed as one argument, which means every ImgList item must also be serializable or
 * writing it fails.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 看大图最后一页的"相关推荐": 其他图集 (ImageDetailFragment 的 "data" 参数)
 */
public class ImgDetailReBase implements Serializable {

	private List<ImgList> data;

	public List<ImgList> getData() {
		return data;
	}

	public void setData(List<ImgList> data) {
		this.data = data;
	}
}
