/*
 * Keeps the app's menu channels in the "channel_third" table of a CacheDatabase, behind a single
 * shared ChannelManager instance. getAllChannel turns stored rows back into MenuBeans. When the
 * table is empty, it first writes the three built-in defaults and then returns the static list
 * itself, so changes a caller makes to that list also change the defaults. updateServicesChannel
 * replaces the stored rows with a server list.
 */
package com.evritro.app.util;

import android.database.SQLException;

import com.evritro.app.bean.MenuBean;
import com.evritro.app.data.ChannelDatabaseHelper;
import com.evritro.app.db.CacheDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类，与数据库交互实现对频道的管理
 */
public class ChannelManager {
	/**
	 * This is created once in the constructor, and every read and write goes through its
	 * "channel_third" table.
	 */
	private CacheDatabase cacheDb;
	public static ChannelManager instance;
	private boolean fromCache = false;

	/**
	 * These are the built-in defaults, written to the cache when it holds no rows.
	 */
	public static List<MenuBean> channels = new ArrayList<MenuBean>();
	static {
		channels.add(new MenuBean(1, "立即赚钱","http://menu.example/app/img/f1.png", "http://menu.example/app/img/f1s.png","http://menu.example/index/index.html", 1));
		channels.add(new MenuBean(2, "我的账户","http://menu.example/app/img/f2.png", "http://menu.example/app/img/f2s.png","http://menu.example/member/index.html",  2));
		channels.add(new MenuBean(3, "教你赚钱", "http://menu.example/app/img/f4.png", "http://menu.example/app/img/f4s.png","http://menu.example/member/school.html", 3));
	}

	/**
	 * 创建频道缓存数据库
	 * 
	 * @throws SQLException
	 */
	private ChannelManager(ChannelDatabaseHelper oiDatabaseHelper)
	    throws SQLException {
		if (cacheDb == null) {
			this.cacheDb = new CacheDatabase(oiDatabaseHelper.getContext());
		}
	}

	/**
	 * 单例模式管理类
	 * 
	 * @throws SQLException
	 */
	public static ChannelManager getManage(ChannelDatabaseHelper oiDatabaseHelper)
	    throws SQLException {
		// Only the first call uses oiDatabaseHelper. Later calls return the existing instance and
		// ignore the argument.
		if (instance == null) {
			instance = new ChannelManager(oiDatabaseHelper);
		}
		return instance;

	}

	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		this.cacheDb.clearFeedTable("channel_third");
	}

	/**
	 * 读取频道列表，缓存为空时写入并返回默认频道
	 */
	public List<MenuBean> getAllChannel() {
		List<Map<String, String>> metadata = cacheDb.listCache(null, null,
		    "channel_third");
		if (metadata != null && !metadata.isEmpty()) {
			fromCache = true;
			List<MenuBean> userList = new ArrayList<MenuBean>();
			int size = metadata.size();
			for (int i = 0; i < size; i++) {
				MenuBean bean = new MenuBean();
				// id and sortid are stored as strings and parsed back. A missing or non-numeric
				// value makes Integer.valueOf throw NumberFormatException.
				bean.setId(Integer.valueOf(metadata.get(i).get("id")));
				bean.setName(metadata.get(i).get("name"));
				bean.setIcon_before(metadata.get(i).get("icon_before"));
				bean.setIcon_after(metadata.get(i).get("icon_after"));
				bean.setUrl(metadata.get(i).get("url"));
				bean.setSortid(Integer.valueOf(metadata.get(i).get("sortid")));

				userList.add(bean);
			}
			return userList;
		}

		// The defaults are written before they are returned, so the next call reads them from the
		// table.
		restoreDefaultChannels();
		return channels;
	}

	/**
	 * 把频道逐条写入缓存
	 */
	public void saveUserChannel(List<MenuBean> userList) {
		for (int i = 0; i < userList.size(); i++) {
			MenuBean channelItem = userList.get(i);
			if (channelItem == null) {
				continue;
			}
			// Columns and values are paired by position, and the numbers are written as decimal
			// strings.
			String[] columns = new String[] { "id", "name", "icon_before",
			    "icon_after", "url", "sortid" };

			String[] params = new String[] { channelItem.getId() + "",
			    channelItem.getName(), channelItem.getIcon_before(),
			    channelItem.getIcon_after(), channelItem.getUrl(),
			    channelItem.getSortid() + "" };

			cacheDb.addCache(columns, params, "channel_third");
		}
	}

	private void restoreDefaultChannels() {
		// The table is cleared first so that it holds only the defaults afterwards.
		deleteAllChannel();
		saveUserChannel(channels);
	}

	/**
	 * 用服务端返回的频道替换缓存中的频道，列表为空时不做处理
	 */
	public void updateServicesChannel(List<MenuBean> servicesChannels) {
		// A null or empty list leaves the stored channels as they are, so an empty reply never
		// clears the table.
		if (servicesChannels != null && servicesChannels.size() != 0) {
			deleteAllChannel();
			for (int i = 0; i < servicesChannels.size(); i++) {
				MenuBean channelItem = servicesChannels.get(i);
				if (channelItem == null) {
					continue;
				}
				String[] columns = new String[] { "id", "name", "icon_before",
				    "icon_after", "url", "sortid" };

				String[] params = new String[] { channelItem.getId() + "",
				    channelItem.getName(),
				    channelItem.getIcon_before(),
				    channelItem.getIcon_after(),
				    channelItem.getUrl(),
				    channelItem.getSortid() + "" };
				cacheDb.addCache(columns, params, "channel_third");
			}
		}
	}
}
