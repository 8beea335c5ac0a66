/*
 * Push message list parsed from a JSON string with org.json.
 */
package com.norrano.news.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgList implements Serializable {

	private String error;
	private List<PushMsg> data;

	public PushMsgList() {
		super();
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<PushMsg> getData() {
		return data;
	}

	public void setData(List<PushMsg> data) {
		this.data = data;
	}

	// 解析消息推送列表数据
	public static PushMsgList parserMsg(String result) throws JSONException {

		// The whole result is null when error is not 0. It is also null when any item's
		// push_msg_obj fails to parse, so one bad entry discards the full list.
		PushMsgList pushMsgList = new PushMsgList();
		List<PushMsg> data = new ArrayList<PushMsg>();
		PushMsg pushMsg = null;
		PushMsgObj pushMsgObj = null;
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		int error = 1;
		JSONObject object = new JSONObject(result);
		// A missing error field counts as 1, which takes the null branch.
		error = object.optInt("error", 1);
		// Read before the error check, so a response without a data array throws JSONException
		// even when error is nonzero.
		jsonArray = object.getJSONArray("data");
		if (error == 0 && object != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				pushMsg = new PushMsg();
				jsonObject = jsonArray.getJSONObject(i);
				pushMsgObj = PushMsgObj.parserMsgObj(jsonObject.optString(
						"push_msg_obj", ""));

				if (pushMsgObj == null) {
					return null;
				}
				pushMsg.setPush_msg_obj(pushMsgObj);
				// Missing fields fall back to defaults: id and notify become "", timestamp becomes
				// 0, and type becomes -1.
				pushMsg.setPush_msg_id(jsonObject.optString("push_msg_id", ""));
				pushMsg.setPush_msg_notify(jsonObject.optString(
						"push_msg_notify", ""));
				pushMsg.setPush_msg_timestamp(jsonObject.optInt(
						"push_msg_timestamp", 0));
				pushMsg.setPush_msg_type(jsonObject.optInt("push_msg_type", -1));
				data.add(pushMsg);
			}
			pushMsgList.setData(data);
		} else {
			pushMsgList = null;
		}
		return pushMsgList;
	}
}
