package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;

/**
 * The other version's screens (issue 25): 启动图 api/app/start_img.php (LunchActivity, read as a flat
 * AppAllImgControl with error "0"), and the images it names.
 */
final class OtherScreensRoutes {

	static void install(StandInServer s, JSONObject screens) {
		final JSONObject startImg = screens.getJSONObject("startimg");
		s.route("/api/app/start_img.php", req -> startImg.toJSONString());
		String[] images = {startImg.getString("lunchHeadImg"),
				startImg.getJSONArray("firstChannelList").getJSONObject(0).getString("icon")};
		for (String url : images) {
			final String path = URI.create(url).getPath();
			s.route(path, req -> req.replyBytes(ImageRoutes.png(path), "image/png"));
		}
	}
}
