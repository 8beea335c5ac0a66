/*
 * Collects request body parameters in an xUtils RequestParams and mirrors each pair into an
 * ordered map, so the values can be read back after being added.
 */
package com.evritro.app.util;

import com.lidroid.xutils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: the xUtils RequestParams that is sent, plus the same name/value pairs kept for
 * reading back (e.g. logging "controller" and "action").
 */
public class AppRequestParams {
	private final RequestParams requestParams = new RequestParams();
	/**
	 * A LinkedHashMap keeps the insertion order. A repeated name replaces the earlier value in the
	 * map but keeps its original position.
	 */
	private final Map<String, String> nameValues = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		requestParams.addBodyParameter(name, value);
		nameValues.put(name, value);
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	/**
	 * Returns the live map, so the caller sees later additions.
	 */
	public Map<String, String> getNameValues() {
		return nameValues;
	}
}
