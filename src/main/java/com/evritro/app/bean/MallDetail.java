/*
 * Points mall detail response holding an error field and the list of detail entries.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分商城详情
 * 
 */
public class MallDetail implements Serializable{
	/**
	 * 是否错误
	 */
	private String error;
	/**
	 * 详细信息
	 */
	private ArrayList<MallDetailShow> goodsShow;
	
	

	public MallDetail() {
		super();
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * When the list was never set, it is created holding one blank MallDetailShow, so index 0 can
	 * be read. A list that was set empty stays empty.
	 */
	public ArrayList<MallDetailShow> getGoodsShow() {
		if(goodsShow == null){
			goodsShow = new ArrayList<MallDetailShow>();
			goodsShow.add(new MallDetailShow());
		}
		return goodsShow;
	}

	public void setGoodsShow(ArrayList<MallDetailShow> goodsShow) {
		this.goodsShow = goodsShow;
	}
	
	
}
