/*
 * Delivers results that the query threads post to DbHelper's resultHandler on this handler's
 * thread: what 0 and 2 reach listener.onSuccess as a list or a string, 1 reaches listener.onFail,
 * 3 and 4 reach boolListener. Listeners are read from the owner at delivery, so a null listener
 * drops the result.
 */
package com.evritro.app.data;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.bean.SaveBean;

import java.util.List;

class DbResultHandler extends Handler {

	final DbHelper owner;

	DbResultHandler(DbHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 换回list集合
				if (owner.listener != null)
					owner.listener.onSuccess((List<SaveBean>) msg.obj);
				break;
			case 1:// 执行错误返回Exception
				if (owner.listener != null)
					owner.listener.onFail((Exception) msg.obj);
				break;
			case 2:// 返回未json的String字符串
				if (owner.listener != null)
					owner.listener.onSuccess(msg.obj.toString());
				break;
			case 3:// 执行数据的改变是否被修改成功
				if (owner.boolListener != null)
					owner.boolListener.onSuccess((Boolean) msg.obj);
				break;
			case 4:
				if (owner.boolListener != null)
					owner.boolListener.onFail((Exception) msg.obj);
				break;
		}
	}

}
