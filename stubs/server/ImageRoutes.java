package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints for images and video: the photo-gallery detail (/api/show, ImagesDetail →
 * ImageDetailBean {title, comment_sum, share_url, img_url[{image_url}], desc[]}) and the image files that
 * the image articles name. Seed data: the "images" key of data.json. Its articles (galleries, an article with
 * pictures, a video article) and their comments join the "article" seed before ArticleRoutes reads it, so the
 * article endpoints (show.html, comments, favourites) serve them like every other article; the gallery
 * detail takes its comment count from show.html.
 */
final class ImageRoutes {

	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]+)\"");

	/** Call before ArticleRoutes.install(s, article). */
	static void install(final StandInServer s, JSONObject seed, JSONObject article) {
		JSONArray articles = seed.getJSONArray("articles");
		article.getJSONArray("articles").addAll(articles);
		article.getJSONArray("comments").addAll(seed.getJSONArray("comments"));

		// 图集详情: only an article with images (img_url) is a gallery
		s.route("/api/show", req -> {
			StandInServer.Handler show = s.handler("/api/show.html");
			JSONObject shown = JSON.parseObject(show.handle(req));
			JSONObject a = shown.getJSONObject("data");
			if (!"2".equals(req.param("articleType")) || a == null || a.getJSONArray("img_url") == null) {
				return StandInServer.error("1", "图集不存在");
			}
			JSONObject data = new JSONObject(true);
			for (String k : new String[] {"title", "comment_sum", "share_url", "img_url", "desc"}) {
				data.put(k, a.get(k));
			}
			return StandInServer.ok(data);
		});

		// 图片文件: every image an article names, a small PNG of a colour of its own
		Set<String> images = new LinkedHashSet<>();
		for (Object o : articles) {
			JSONObject a = (JSONObject) o;
			JSONArray items = a.getJSONArray("img_url");
			for (int i = 0; items != null && i < items.size(); i++) {
				images.add(items.getJSONObject(i).getString("image_url"));
			}
			Matcher m = IMG_SRC.matcher(a.getString("content"));
			while (m.find()) {
				images.add(m.group(1));
			}
		}
		for (String url : images) {
			final String path = URI.create(url).getPath();
			s.route(path, req -> req.replyBytes(png(path), "image/png"));
		}
	}

	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
