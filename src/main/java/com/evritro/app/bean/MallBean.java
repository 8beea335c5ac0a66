/*
 * Points mall list response with an error field and the list of goods.
 */
package com.evritro.app.bean;

import java.util.ArrayList;

/**
 * 积分商城列表
 */
public class MallBean {
	/**
	 * 是否错误
	 */
	private String error; 
	/**
	 * 返回列表
	 */
	private ArrayList<GoodsList> goodsList;
	
	public MallBean() {
		super();
	}

	/**
	 * Never returns null; when the list was unset, it creates and stores an empty one.
	 */
	public ArrayList<GoodsList> getGoodsList() {
		if(goodsList == null){
			goodsList = new ArrayList<GoodsList>();
		}
		return goodsList;
	}

	public void setGoodsList(ArrayList<GoodsList> goodsList) {
		this.goodsList = goodsList;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
}
