// Part of the stand-in server (see StubServer): the bytes behind the URLs the server hands out.
// /img/<name>.png is a small PNG made here (its colour from the name; a "-WxH" suffix sets its size),
// /apk/<name>.apk a few KB of zip bytes, and the pages (game, article, portal, about) plain HTML.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

final class Media {
	private static final Pattern SIZE = Pattern.compile("-(\\d{1,4})x(\\d{1,4})$");

	private Media() {
	}

	/** A PNG (RGB, 8 bit) of the name's colour with a lighter frame; 64x64 unless "-WxH". */
	static byte[] png(String name) {
		int w = 64, h = 64;
		Matcher m = SIZE.matcher(name);
		if (m.find()) {
			w = Math.max(1, Math.min(800, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(800, Integer.parseInt(m.group(2))));
		}
		// The image is not artwork but a colour made from the name's hashCode: each channel is 60
		// plus seven bits of the hash, so it falls in 60 to 187, and the frame adds 80, capped at
		// 255.
		int hash = name.hashCode();
		int r = 60 + ((hash >>> 16) & 0x7f), g = 60 + ((hash >>> 8) & 0x7f), b = 60 + (hash & 0x7f);
		byte[] raw = new byte[h * (1 + 3 * w)];
		int i = 0;
		int frame = Math.max(1, Math.min(w, h) / 16);
		for (int y = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				boolean edge = x < frame || y < frame || x >= w - frame || y >= h - frame;
				raw[i++] = (byte) (edge ? Math.min(255, r + 80) : r);
				raw[i++] = (byte) (edge ? Math.min(255, g + 80) : g);
				raw[i++] = (byte) (edge ? Math.min(255, b + 80) : b);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, w);
			writeInt(ihdr, h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
				z.write(raw);
			}
			chunk(out, "IDAT", idat.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	/** A few KB of zip bytes named after the APK (not an installable package). */
	static byte[] apk(String name) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
				manifest.setTime(1400000000000L);
				zip.putNextEntry(manifest);
				zip.write(("<manifest package=\"" + name + "\"/>\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
				ZipEntry dex = new ZipEntry("classes.dex");
				dex.setTime(1400000000000L);
				zip.putNextEntry(dex);
				// The dex entry is random bytes seeded with the name's hash, 3072 to 5119 bytes
				// long. The same name always gives the same file, but the bytes are not Dalvik
				// code, so nothing on the device can run them.
				byte[] body = new byte[3072 + Math.floorMod(name.hashCode(), 2048)];
				new Random(name.hashCode()).nextBytes(body);
				zip.write(body);
				zip.closeEntry();
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The HTML of a page URL, or null when there is none (404). */
	static String page(Portal p, Req r) {
		String path = r.path;
		if (path.equals("/") || path.equals("/index.html") || path.equals("/index.php"))
			return portalPage(p);
		Matcher game = Pattern.compile("^/game/([^/]+)\\.html$").matcher(path);
		if (game.find()) {
			JSONObject g = p.gameById.get(game.group(1));
			if (g == null)
				return null;
			return html(g.optString("title"),
					"<img src=\"" + p.icon(g) + "\"/>" + "<h1>" + esc(g.optString("title")) + "</h1>"
							+ "<p>" + esc(g.optString("gametype")) + " | " + esc(g.optString("ver")) + "</p>"
							+ "<p>" + esc(g.optString("description")) + "</p>"
							+ "<p><a href=\"" + p.apk(g) + "\">下载 " + esc(g.optString("title")) + "</a></p>");
		}
		Matcher article = Pattern.compile("^/article/([^/]+)\\.html$").matcher(path);
		if (article.find()) {
			JSONObject a = p.articleById.get(article.group(1));
			if (a == null)
				return null;
			return html(a.optString("title"), "<h1>" + esc(a.optString("title")) + "</h1><p>"
					+ esc(a.optString("writer")) + " " + esc(a.optString("pubdate")) + "</p>" + a.optString("body"));
		}
		JSONObject known = p.pages.optJSONObject(path);
		if (known != null)
			return html(known.optString("title"), "<h1>" + esc(known.optString("title")) + "</h1>" + known.optString("body"));
		return null;
	}

	private static String portalPage(Portal p) {
		String title = p.app.optString("title");
		StringBuilder sb = new StringBuilder("<h1>" + esc(title) + "</h1><ul>");
		for (JSONObject g : p.games)
			sb.append("<li><a href=\"").append(p.pageBase).append("/game/").append(g.optString("dtid"))
					.append(".html\">").append(esc(g.optString("title"))).append("</a> <a href=\"").append(p.apk(g))
					.append("\">下载</a></li>");
		sb.append("</ul><ul>");
		for (JSONObject a : p.articles)
			sb.append("<li><a href=\"").append(p.pageBase).append("/article/").append(a.optString("aid"))
					.append(".html\">").append(esc(a.optString("title"))).append("</a></li>");
		return html(title, sb.append("</ul>").toString());
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
