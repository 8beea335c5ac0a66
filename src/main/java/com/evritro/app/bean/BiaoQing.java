/*
 * Pairs names with image ids. The two-list constructor builds one child BiaoQing for each index
 * and stores them in list, while the no-argument constructor leaves every field null.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

public class BiaoQing {
	private String name;
	private Integer imgId;
	private List<BiaoQing> list;

	public BiaoQing() {
		super();
	}

	public BiaoQing(List<String> facericonList, List<Integer> ImgIdList) {
		if (facericonList != null && ImgIdList != null) {
			list = new ArrayList<BiaoQing>();
			// Only the shorter length is used, so 5 names and 3 ids give 3 entries. If either list
			// is null, list stays null.
			int len = facericonList.size() > ImgIdList.size() ? ImgIdList
					.size() : facericonList.size();
			for (int i = 0; i < len; i++) {
				BiaoQing mBiaoQing = new BiaoQing();
				mBiaoQing.setName(facericonList.get(i));
				mBiaoQing.setImgId(ImgIdList.get(i));
				list.add(mBiaoQing);
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getImgId() {
		return imgId;
	}

	public void setImgId(Integer imgId) {
		this.imgId = imgId;
	}

	public List<BiaoQing> getList() {
		return list;
	}

	public void setList(List<BiaoQing> list) {
		this.list = list;
	}

}
