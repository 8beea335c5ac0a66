/*
 * Stores second-level forum channels in the "channel_second" table through CacheDao, split into
 * selected and other rows as ChannelManage does. Reads map only id, name, orderId and selected
 * into ChannelItem, so type, url and nav_name stay null. Nothing in this class fills the two
 * default lists, so installing defaults only clears the table. One shared instance holds the
 * userExist flag that getOtherChannel reads. Saves pass whole ChannelItem objects to
 * CacheDao.addCache.
 */
package com.norrano.news.bean;

import com.norrano.news.db.CacheDao;
import com.norrano.news.context.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 论坛二级栏目管理
 */
public class ForumChannelManage {
    public static ForumChannelManage channelManage;
    private CacheDao channelDao;
    // 判断数据库中是否存在用户数据
    private boolean userExist = false;

    /**
     * Public and mutable. getUserChannel can return this list object itself.
     */
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();
    
    

    private ForumChannelManage(ContextHolder context) {
        if (channelDao == null) {
            channelDao = new CacheDao(context.getContext());
        }

    }

    public static ForumChannelManage getManage(ContextHolder context) {
        if (channelManage == null) {
            channelManage = new ForumChannelManage(context);
        }
        return channelManage;
    }

    /*清空 频道全部表*/
    public void deleteAllChannel() {
         channelDao.clearFeedTable("channel_second");
    }

    /*获取-已选择的频道列表*/
    public List<ChannelItem> getUserChannel() {
        List<ChannelItem> list;
        String whereStr = "selected= ?";
        String[] whereList = new String[] { "1" };
        List<Map<String, String>> Listcursor = channelDao.listCache(whereStr, whereList, "channel_second");
        // With no selected rows, the table is first checked for unselected rows. If it still has
        // some, an empty list is returned and the table is left alone. Only a table with no rows
        // at all is reset.
        if (null == Listcursor || Listcursor.isEmpty()) {
            List<Map<String, String>> otherCursor = channelDao.listCache(whereStr, new String[] { "0" }, "channel_second");
            if (null != otherCursor && !otherCursor.isEmpty()) {
                return new ArrayList<ChannelItem>();
            }
        	// Reached only when neither query found rows. userExist stays false on this path.
        	initDefaultChannel();
            return defaultUserChannels;
        } else {
            userExist = true;
            int len = Listcursor.size();
            list = new ArrayList<ChannelItem>();
            for (int i = 0; i < len; i++) {
                ChannelItem item = new ChannelItem();
                item.setId(Integer.valueOf(Listcursor.get(i).get("id")));
                item.setName(Listcursor.get(i).get("name"));
                // Only these four columns are read; type and url are not copied, unlike in
                // ChannelManage.
                item.setSortid(Integer.valueOf(Listcursor.get(i).get("orderId")));
                item.setSelected(Integer.valueOf(Listcursor.get(i).get("selected")));
                list.add(item);
            }
            return list;
        }
    }


    /*获取-其他的频道列表*/
    public List<ChannelItem> getOtherChannel() {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
       
        String whereStr = "selected= ?";
        String[] whereList = new String[] { "0" };
        List<Map<String, String>> Listcursor = channelDao.listCache(whereStr, whereList, "channel_second");
        if (null == Listcursor || Listcursor.isEmpty()) {
           // True only after getUserChannel read stored rows. Otherwise the shared static default
           // list is returned.
           if(userExist){
               return list;
           }
            return defaultOtherChannels;
        }
            
            int len = Listcursor.size();
            for (int i = 0; i < len; i++) {
                ChannelItem item = new ChannelItem();
                item.setId(Integer.valueOf(Listcursor.get(i).get("id")));
                item.setName(Listcursor.get(i).get("name"));
                item.setSortid(Integer.valueOf(Listcursor.get(i).get("orderId")));
                item.setSelected(Integer.valueOf(Listcursor.get(i).get("selected")));
                list.add(item);
            }
            return list;
    }

    
    /*保存-----已选择的频道列表 */
    public void saveUserChannel(List<ChannelItem> userList) {
        // Renumbers sortid by index and sets selected to 1 on the caller's items, then CacheDao
        // writes each object.
        for (int i = 0; i < userList.size(); i++) {
            ChannelItem channelItem = userList.get(i);
            channelItem.setSortid(i);
            channelItem.setSelected(1);
            channelDao.addCache(channelItem, "channel_second");
        }
    }

    /*保存-----其他的频道列表*/
    public void saveOtherChannel(List<ChannelItem> otherList) {
        for (int i = 0; i < otherList.size(); i++) {
            ChannelItem channelItem = otherList.get(i);
            channelItem.setSortid(i);
            channelItem.setSelected(0);
            channelDao.addCache(channelItem, "channel_second");
        }
    }
    
	//初始化默认栏目
    private void initDefaultChannel() {
    	deleteAllChannel();
        saveUserChannel(defaultUserChannels);
        saveOtherChannel(defaultOtherChannels);
    }
    
    /**
     * 更新网络数据
     * @param list
     */
    public void updateServicesChannel(List<ChannelItem> list){
    	 // Replaces the table with the server list as given, keeping each item's own sortid and
    	 // selected values.
    	 deleteAllChannel();
    	 for(int i=0;i<list.size();i++){
    		 ChannelItem channelItem = list.get(i);
    		 channelDao.addCache(channelItem, "channel_second");
    	 }
    	 
    }
}
