/*
 * Holds a server response made of an error code, a message and a raw data string. parseJsonObject
 * builds one from response text. The error code starts at "1", so empty or unparsable input always
 * counts as a failure.
 */
package com.evritro.app.base;

import android.text.TextUtils;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {

	/** 错误码 */
	protected String error = "1";

	/** 错误信息 */
	protected String message;

	/**
	 * 是否请求成功
	 */
	public boolean noError() {
		// Exact match on "0". Numeric {"error":0} also passes, because optString turns the number
		// into "0".
		return "0".equals(error);
	}

	public String getError() {
		if (TextUtils.isEmpty(error)) {
			return "1";
		}
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		// Stores the default message in the field, so later calls return the same text.
		if (TextUtils.isEmpty(message)) {
			message = "数据错误";
		}
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 解析Json
	 * 
	 * @param json
	 * @return
	 */
	public static JsonResult parseJsonObject(String json) {
		JsonResult result = new JsonResult();
		// Null or empty input skips parsing and returns the defaults: error "1" with no message or
		// data.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				result.setError(obj.optString("error", "1"));
				result.setMessage(obj.optString("message", ""));
				// data is kept as text. A nested object or array comes back as its JSON string for
				// the caller to parse again.
				result.setData(obj.optString("data", ""));
			} catch (JSONException e) {
				// Malformed JSON gives error "1" and the localized data-error message instead of
				// throwing to the caller.
				result.setError("1");
				result.setMessage(AppApplication.getInstance().getString(R.string.dataerror));
				e.printStackTrace();
			} catch (Exception e) {
				result.setError("1");
				result.setMessage(AppApplication.getInstance().getString(R.string.dataerror));
				e.printStackTrace();
			}
		}
		return result;
	}

}
