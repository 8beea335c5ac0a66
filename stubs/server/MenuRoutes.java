package server;

import com.alibaba.fastjson.JSONObject;

/**
 * 底部菜单图标 (MainActivity3: the default menu of util.ChannelManager, http://menu.example/app/img/...):
 * every icon the "menu" key of data.json names, a small PNG of a colour of its own.
 */
final class MenuRoutes {

	static void install(StandInServer s, JSONObject menu) {
		for (Object o : menu.getJSONArray("icons")) {
			final String path = (String) o;
			s.route("menu.example" + path, req -> req.replyBytes(ImageRoutes.png(path), "image/png"));
		}
	}
}
