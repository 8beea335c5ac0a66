/*
 * Holds one news channel: id, name, display name (nav_name), position (sortid), selected flag (1
 * or 0), type and request url. ChannelManage fills these from database rows and writes them back,
 * and equals compares them field by field.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 频道实体类
 *
 */
public class ChannelItem implements Serializable
{
	/** 
	 * 栏目id
	 */
	public int id;
	/**
	 * 栏目名称
	 */
	public String name;
	/**
	 * 栏目在整体中的排序顺序  rank
	 */
	public int sortid;
	/**
	 * 栏目是否选中
	 */
	public int selected = 1;
	/**
	 * 栏目类型
	 */
	public String channel_type ;
	/**
	 * 请求的url
	 */
	public String url;
	/**
	 * 栏目显示名称 (nav_name in the nav/index reply)
	 */
	public String nav_name;
	
	public ChannelItem(){
		
	}
	
	/**
	 * Copies name into nav_name, so items built this way, such as the default channels, show their
	 * plain name until setNav_name changes it.
	 */
	public ChannelItem(int id, String name, int sortid, int selected,String channel_type,String url)
	{
		this.id = id;
		this.name = name;
		this.sortid = sortid;
		this.selected = selected;
		this.channel_type = channel_type;
		this.url = url;
		this.nav_name = name;
	}
	public int getId(){
		return id;
	}
	public void setId(int id){
		this.id = id;
	}
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public int getSortid() {
		return sortid;
	}
	
	public void setSortid(Integer id) {
		this.sortid = id;
	}
	
	public int getSelected() {
		return selected;
	}
	
	public void setSelected(Integer select) {
		this.selected = select;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNav_name() {
		return nav_name;
	}

	public void setNav_name(String nav_name) {
		this.nav_name = nav_name;
	}

	/**
	 * Two items match when id, sortid, selected, name, channel_type and url all match. nav_name is
	 * not compared, so items that differ only in display name are equal.
	 */
	@Override
	public boolean equals(Object c) {
		boolean res = false;
		if(c!=null ){
			ChannelItem cc = (ChannelItem)c;
			// A null name matches only another null name; a non-null name against a null one fails
			// inside equals and gives false.
			if(name==null && cc.name!=null)
				return res;
			// A null channel_type or url only equals another null value.
			try{
			if(name==null && cc.name==null)
				res = (id==cc.id && sortid==cc.sortid && selected==cc.selected && Objects.equals(channel_type, cc.channel_type) && Objects.equals(url, cc.url));
			else//name不为null
				res = (id==cc.id && sortid==cc.sortid && selected==cc.selected && name.equals(cc.name) && Objects.equals(channel_type, cc.channel_type) && Objects.equals(url, cc.url)); 
			}catch(NullPointerException e){
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return res;
	}
	
	@Override
	public String toString()
	{
		// sortid and nav_name are left out of this text.
		return "ChannelItem [id=" + id + ", name=" + name+ ", selected="
				+ selected + ", channelType=" + channel_type + ", url="
				+ url + "]";
	}
	
	
	
	
}
