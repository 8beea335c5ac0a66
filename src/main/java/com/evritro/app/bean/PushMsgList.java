/*
 * Turns a JSON response text into a list of PushMsg objects and hands each element's payload to
 * PushMsgObj.parserMsgObj; the result is null for a failed response or for any element whose
 * payload comes back null.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMsgList implements Serializable {
	private String error;
	private List<PushMsg> data;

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

	public static PushMsgList parserMsg(String str) throws Exception {
		PushMsgList linfo = new PushMsgList();

		List<PushMsg> tmp = new ArrayList<>();

		JSONObject json = new JSONObject(str);

		// A missing error key defaults to 1, so only an explicit 0 counts as success.
		int error = json.optInt("error", 1);

		// Read before the error check, so a response without a data array throws even when error
		// is non-zero.
		JSONArray array = json.getJSONArray("data");

		if (error == 0 && json != null) {
			for (int i = 0; i < array.length(); i++) {

				PushMsg info = new PushMsg();

				JSONObject object = array.getJSONObject(i);

				PushMsgObj obj = PushMsgObj
						.parserMsgObj(object.optString("push_msg_obj", ""));

				// One unusable payload discards the whole list rather than skipping that element.
				if (obj == null) {
					return null;
				}
				info.setPush_msg_obj(obj);
				info.setPush_msg_id(object.optString("push_msg_id", ""));
				info.setPush_msg_notify(object.optString("push_msg_notify", ""));
				info.setPush_msg_timestamp(object.optInt("push_msg_timestamp",
						0));
				info.setPush_msg_type(object.optInt("push_msg_type", -1));
				tmp.add(info);
			}
		} else {
			return null;
		}
		linfo.setData(tmp);

		return linfo;
	}
}
