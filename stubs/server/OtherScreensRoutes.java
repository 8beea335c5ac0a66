package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The other version's screens: 启动图 api/app/start_img.php (LunchActivity, read as a flat
 * AppAllImgControl with error "0"), and the images it names; 图集 api/show{articleId} (ImagesDetail_h5, read as
 * a flat ImageDetailBean): the gallery detail of /api/show, for each gallery of the "images" seed.
 */
final class OtherScreensRoutes {

	static void install(final StandInServer s, JSONObject data) {
		final JSONObject startImg = data.getJSONObject("otherscreens").getJSONObject("startimg");
		s.route("/api/app/start_img.php", req -> startImg.toJSONString());
		String[] images = {startImg.getString("lunchHeadImg"),
				startImg.getJSONArray("firstChannelList").getJSONObject(0).getString("icon")};
		for (String url : images) {
			final String path = URI.create(url).getPath();
			s.route(path, req -> req.replyBytes(ImageRoutes.png(path), "image/png"));
		}
		for (Object o : data.getJSONObject("images").getJSONArray("articles")) {
			final String id = ((JSONObject) o).getString("article_id");
			s.route("/api/show" + id, req -> {
				Map<String, String> params = new LinkedHashMap<>();
				params.put("articleId", id);
				params.put("articleType", "2");
				JSONObject shown = JSON.parseObject(s.handler("/api/show").handle(
						new StandInServer.Request(req.method, req.host, "/api/show", params)));
				JSONObject gallery = shown.getJSONObject("data") == null ? shown : shown.getJSONObject("data");
				gallery.put("error", shown.getString("error"));
				return gallery.toJSONString();
			});
		}
	}
}
