/*
 * Keeps the user's news channels in the "channel" table of a CacheDatabase, split into selected
 * rows (selected = 1) and other rows (selected = 0). Reads turn each row's string columns into
 * ChannelItem objects. When the table has no matching rows, getUserChannel and getAllChannel
 * rewrite it from the static defaults and return that static list. Saves renumber sortid by list
 * position and write one row per item through addChannel, while updateServicesChannel replaces the
 * whole table with server data. The one shared instance keeps a userExist flag that the reads set
 * and getOtherChannel checks, so getOtherChannel depends on a read having run first.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.evritro.app.data.ChannelDatabaseHelper;
import com.evritro.app.db.CacheDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类
 *
 */
public class ChannelManage {
    /**
     * Set by the first getManage call and then reused. A later call with a different helper gets
     * the same manager and database.
     */
    public static ChannelManage channelManage;
    private CacheDatabase channelDao;
    // 判断数据库中是否存在用户数据
    private boolean userExist = false;

    /**
     * Filled by the static block below with twelve channels. saveUserChannel later overwrites
     * their sortid and selected values. Nothing in this class adds to defaultOtherChannels, so
     * installing the defaults writes no unselected rows.
     */
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

    static {
        // 初始化默认栏目数据
        defaultUserChannels.add(new ChannelItem(98, "推荐", 1, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=98&type=new"));
        defaultUserChannels.add(new ChannelItem(99, "军事", 2, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=99&type=new"));
        defaultUserChannels.add(new ChannelItem(100, "探索", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=100&type=new"));
        defaultUserChannels.add(new ChannelItem(101, "笑话", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=101&type=new"));
        defaultUserChannels.add(new ChannelItem(102, "社会", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=102&type=new"));
        defaultUserChannels.add(new ChannelItem(103, "养生", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=103&type=new"));
        defaultUserChannels.add(new ChannelItem(104, "旅游", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=104&type=new"));
        defaultUserChannels.add(new ChannelItem(105, "男女", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=105&type=new"));
        defaultUserChannels.add(new ChannelItem(106, "娱乐", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=106&type=new"));
        defaultUserChannels.add(new ChannelItem(107, "财经", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=107&type=new"));
        defaultUserChannels.add(new ChannelItem(109, "体育", 3, 1, "0",
                "http://news.example/list/index.html?appId=13&appnavId=109&type=new"));
        defaultUserChannels.add(new ChannelItem(110, "视频", 3, 1, "0",
                "http://news.example/index/video.html?appId=13&appnavId=110&type=new"));
    }

    private ChannelManage(ChannelDatabaseHelper context) {
        // Always true on a fresh instance, so each new manager opens its own CacheDatabase.
        if (channelDao == null) {
            channelDao = new CacheDatabase(context.getContext());
        }

    }

    public static ChannelManage getManage(ChannelDatabaseHelper context) {
        if (channelManage == null) {
            channelManage = new ChannelManage(context);
        }
        return channelManage;
    }

    /*清空 频道全部表*/
    public void deleteAllChannel() {
         channelDao.clearFeedTable("channel");
    }

    /*获取-已选择的频道列表*/
    public List<ChannelItem> getUserChannel() {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        
        String whereStr = "selected= ?";
        String[] whereList = new String[] { "1" };
        List<Map<String, String>> Listcursor = channelDao.listCache(whereStr, whereList, "channel");
        // With no selected rows, the table is cleared and refilled from the defaults. The static
        // list itself is returned, so a caller that edits it also edits the defaults.
        if (null == Listcursor || Listcursor.isEmpty()) {
        	initDefaultChannel();
            return defaultUserChannels;
        } else {
            // Set only when stored rows were read. It makes a later getOtherChannel with no
            // unselected rows return an empty list instead of the defaults.
            userExist = true;
            
            int len = Listcursor.size();
            for (int i = 0; i < len; i++) {
                ChannelItem item = new ChannelItem();
                // Integer.valueOf throws NumberFormatException on a missing or non-numeric id,
                // orderId or selected column, and that ends the whole read.
                item.setId(Integer.valueOf(Listcursor.get(i).get("id")));
                item.setName(Listcursor.get(i).get("name"));
                // The stored name column already holds the display name written by addChannel, so
                // it fills both name and nav_name.
                item.setNav_name(Listcursor.get(i).get("name"));
                item.setSortid(Integer.valueOf(Listcursor.get(i).get("orderId")));
                item.setSelected(Integer.valueOf(Listcursor.get(i).get("selected")));
                item.setChannel_type(Listcursor.get(i).get("type"));
                item.setUrl(Listcursor.get(i).get("url"));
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
        List<Map<String, String>> Listcursor = channelDao.listCache(whereStr, whereList, "channel");
        if (null == Listcursor || Listcursor.isEmpty()) {
           // userExist is true only after a read found stored rows. Otherwise the shared static
           // defaultOtherChannels object is returned.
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
                item.setNav_name(Listcursor.get(i).get("name"));
                item.setSortid(Integer.valueOf(Listcursor.get(i).get("orderId")));
                item.setSelected(Integer.valueOf(Listcursor.get(i).get("selected")));
                item.setChannel_type(Listcursor.get(i).get("type"));
                // The url is copied here, as in getUserChannel.
                item.setUrl(Listcursor.get(i).get("url"));
                list.add(item);
            }
            return list;
    }
    
    /*获取-全部的频道列表*/
    public List<ChannelItem> getAllChannel() {
        List<ChannelItem> list ;
        String whereStr = null;
        String[] whereList = null;
        // A null where clause and null arguments select every row, both selected and unselected.
        List<Map<String, String>> Listcursor = channelDao.listCache(whereStr, whereList, "channel");
        if (null == Listcursor || Listcursor.isEmpty()) {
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
                item.setNav_name(Listcursor.get(i).get("name"));
                item.setSortid(Integer.valueOf(Listcursor.get(i).get("orderId")));
                item.setSelected(Integer.valueOf(Listcursor.get(i).get("selected")));
                item.setChannel_type(Listcursor.get(i).get("type"));
                item.setUrl(Listcursor.get(i).get("url"));
                list.add(item);
            }
            return list;
        }
    }

    
    /*保存-----已选择的频道列表 */
    public void saveUserChannel(List<ChannelItem> userList) {
        // Overwrites each passed item's sortid with its index (0, 1, 2 ...) and sets selected to
        // 1, then writes it. The table is not cleared here; initDefaultChannel calls
        // deleteAllChannel first.
        for (int i = 0; i < userList.size(); i++) {
            ChannelItem channelItem = userList.get(i);
            channelItem.setSortid(i);
            channelItem.setSelected(1);
            addChannel(channelItem);
        }
    }

    /*保存-----其他的频道列表*/
    public void saveOtherChannel(List<ChannelItem> otherList) {
        // Same as saveUserChannel, but sets selected to 0, so these rows come back from
        // getOtherChannel.
        for (int i = 0; i < otherList.size(); i++) {
            ChannelItem channelItem = otherList.get(i);
            channelItem.setSortid(i);
            channelItem.setSelected(0);
            addChannel(channelItem);
        }
    }
    
    /*写入一条频道; the name column holds the display name (nav_name, else name)*/
    private void addChannel(ChannelItem item) {
        // For example, nav_name "" or null with name "军事" stores "军事". Numbers are written as
        // strings by concatenation, so sortid 3 becomes "3".
        String name = TextUtils.isEmpty(item.getNav_name()) ? item.getName() : item.getNav_name();
        channelDao.addCache(new String[] { "id", "name", "orderId", "selected", "type", "url" },
                new String[] { item.getId() + "", name, item.getSortid() + "", item.getSelected() + "",
                        item.getChannel_type(), item.getUrl() }, "channel");
    }

	//初始化默认栏目
    private void initDefaultChannel() {
    	// Clearing first leaves the table holding only the defaults.
    	deleteAllChannel();
        saveUserChannel(defaultUserChannels);
        saveOtherChannel(defaultOtherChannels);
    }
    
    /**
     * 更新网络数据
     * @param list
     */
    public void updateServicesChannel(List<ChannelItem> list){
    	 // Items are written with their own sortid and selected values, unlike the save methods,
    	 // which renumber them. An empty list leaves the table empty, so the next getUserChannel
    	 // reinstalls the defaults.
    	 deleteAllChannel();
    	 for(int i=0;i<list.size();i++){
    		 ChannelItem channelItem = list.get(i);
    		 addChannel(channelItem);
    	 }
    	 
    }
}
