/*
 * Singleton that stores the main menu channels in the "channel_third" table of a CacheDao and
 * reads them back as MenuBeans. getAllChannel returns the cached rows. When the table is empty, it
 * first writes in the three built-in channels and returns them. updateServicesChannel replaces the
 * whole table with a server list. All writes go through the same table name, so clearing and
 * saving must stay in step.
 */
package com.norrano.news.bean;

import com.norrano.news.c.CacheDao;
import com.norrano.news.e.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainMenuChannelManage {
	private CacheDao channelDao;
	// 默认的用户选择频道列表
	public static List<MenuBean> defaultUserChannels = new ArrayList<MenuBean>();
	private boolean userExist = false;
	public static MainMenuChannelManage channelManage;
	static {
		defaultUserChannels.add(new MenuBean(1, "立即赚钱", "http://menu.example/evritro/img/f1.png", "http://menu.example/evritro/img/f1s.png", "http://menu.example/index/index.html", 1));
		defaultUserChannels.add(new MenuBean(2, "我的账户", "http://menu.example/evritro/img/f2.png", "http://menu.example/evritro/img/f2s.png", "http://menu.example/member/index.html", 2));
		defaultUserChannels.add(new MenuBean(3, "教你赚钱", "http://menu.example/evritro/img/f4.png", "http://menu.example/evritro/img/f4s.png", "http://menu.example/member/school.html", 3));
	}

	private MainMenuChannelManage(ContextHolder context) {
		if(channelDao == null){
			channelDao = new CacheDao(context.getContext());
		}
	}
	
	/**
	 * Only the first call's context is used to build the CacheDao; later calls return the same
	 * instance and ignore the argument.
	 */
	public static MainMenuChannelManage getManage(ContextHolder context) {
		if(channelManage == null){
			channelManage = new MainMenuChannelManage(context);
		}
		return channelManage;
	}
	
	
	/**
	 * 清空所有的栏目
	 * */
	public void deleteAllChannel() {
		channelDao.clearFeedTable("channel_third");
	}
	/**
	 * 获取用户保存的频道
	 * 
	 * @return 用户上一次保存的selected频道
	 */
	public List<MenuBean> getAllChannel() {
		List<MenuBean> userList = new ArrayList<MenuBean>();
		List<Map<String, String>> list_json = channelDao.listCache(null,null,"channel_third");
		// 缓存为空时使用默认频道
		if(list_json == null || list_json.isEmpty()){
			initDefaultChannel();
			return defaultUserChannels;
		}
		userExist = true;
		int length = list_json.size();
		int i = 0;
		for(i = 0; i < length; i++){
			MenuBean mc = new MenuBean();
			// id and sortid are stored as strings and parsed back here; a missing or non-numeric
			// value throws NumberFormatException.
			mc.setId(Integer.valueOf(list_json.get(i).get("id")));
			mc.setName(list_json.get(i).get("name"));
			mc.setIcon_before(list_json.get(i).get("icon_before"));
			mc.setIcon_after(list_json.get(i).get("icon_after"));
			mc.setUrl(list_json.get(i).get("url"));
			mc.setSortid(Integer.valueOf(list_json.get(i).get("sortid")));
			userList.add(mc);
		}
		return userList;
	}

	/**
	 * 保存用户
	 * 
	 * @param userChannels
	 *            选中的频道列表
	 */
	public void saveUserChannel(List<MenuBean> userChannels) {
		// Appends rows without clearing first, so calling it twice stores duplicates. Null entries
		// are skipped, and id and sortid are written as decimal strings.
		for (int i = 0; i < userChannels.size(); i++) {
			MenuBean menubean = userChannels.get(i);
			if (menubean != null) {
				String[] keys = new String[]{ "id", "name", "icon_before", "icon_after", "url","sortid"};
				String[] values = new String[]{menubean.getId()+"", menubean.getName(), menubean.getIcon_before(), menubean.getIcon_after(), menubean.getUrl(), menubean.getSortid()+""};
				channelDao.addCache(keys, values, "channel_third");
			}
		}
	}
	
	/** 初始化默认的用户选择频道 **/
	private void initDefaultChannel() {
		// Clearing before saving keeps the table to exactly the default channels.
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
	}

	/** 更新服务器下下的的菜单数据 **/
	public void updateServicesChannel(List<MenuBean> menuBeans) {
		// A null or empty list leaves the cached channels untouched. Otherwise the table is
		// cleared and each non-null bean is written, making this a full replace.
		if(menuBeans == null || menuBeans.size() == 0) return;
		deleteAllChannel();
		for (int i = 0; i < menuBeans.size(); i++) {
			MenuBean menubean = menuBeans.get(i);
			if (menubean != null) {
				String[] keys = new String[]{"id", "name", "icon_before", "icon_after", "url","sortid"};
				String[] values = new String[]{menubean.getId()+"", menubean.getName(), menubean.getIcon_before(), menubean.getIcon_after(), menubean.getUrl(), menubean.getSortid()+""};
				channelDao.addCache(keys, values, "channel_third");
			}
		}
	}
}
