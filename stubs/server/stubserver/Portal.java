// Part of the stand-in server (see StubServer): the data read from stubs/data/portal.json, the
// in-memory state (users, SMS codes, collections, handed-out gift keys, feedback) and the answer
// of every /shouji/ request, computed from both. Not the real backend.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Portal {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final int DEFAULT_PAGE = 10;

	// ---- data (read-only after load) ----
	final String imgBase, apkBase, pageBase, giftBase, pushHost, wapBase;
	final JSONObject app;
	final List<String> gametypes = new ArrayList<>();
	final List<String> hotKeywords = new ArrayList<>();
	final List<JSONObject> games = new ArrayList<>();
	final List<JSONObject> articles = new ArrayList<>();
	final List<JSONObject> schedules = new ArrayList<>();
	final List<JSONObject> gifts = new ArrayList<>();
	final List<JSONObject> posts = new ArrayList<>();
	final List<JSONObject> ads = new ArrayList<>();
	final List<JSONObject> pushes = new ArrayList<>();
	final Map<String, JSONObject> gameById = new LinkedHashMap<>();
	final Map<String, JSONObject> articleById = new LinkedHashMap<>();
	final Map<String, JSONObject> giftById = new LinkedHashMap<>();
	final JSONObject topics, pageClasses, pages;

	// ---- state ----
	static final class User {
		String phone, password, username, level, lastLoginTime, token = "";
		final List<Collected> collected = new ArrayList<>();
	}

	static final class Collected {
		String id, addtype, addstr, time;
	}

	static final class Issued {
		String giftId, key, keyId, imei, time;
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, Deque<String[]>> unusedKeys = new HashMap<>(); // giftId -> [keyId, key]
	final List<Issued> issued = new ArrayList<>();
	final List<String> feedback = new ArrayList<>();
	int nextCollectId = 1;

	Portal(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		JSONObject hosts = root.optJSONObject("hosts");
		if (hosts == null)
			hosts = new JSONObject();
		imgBase = hosts.optString("img", "http://api.braronia.com");
		apkBase = hosts.optString("apk", "http://api.braronia.com");
		pageBase = hosts.optString("page", "http://www.gameportal.example");
		giftBase = hosts.optString("gift", "http://api.mobilegames.example");
		pushHost = hosts.optString("push", "api.mobilegames.example");
		wapBase = hosts.optString("wap", "http://m.examplesite.example");
		app = root.optJSONObject("app");
		addStrings(root.optJSONArray("gametypes"), gametypes);
		addStrings(root.optJSONArray("hotKeywords"), hotKeywords);
		addObjects(root.optJSONArray("games"), games);
		addObjects(root.optJSONArray("articles"), articles);
		addObjects(root.optJSONArray("schedules"), schedules);
		addObjects(root.optJSONArray("gifts"), gifts);
		addObjects(root.optJSONArray("posts"), posts);
		addObjects(root.optJSONArray("ads"), ads);
		addObjects(root.optJSONArray("pushes"), pushes);
		for (JSONObject g : games) {
			gameById.put(g.getString("dtid"), g);
			if (!gametypes.contains(g.getString("gametype")))
				gametypes.add(g.getString("gametype"));
		}
		for (JSONObject a : articles)
			articleById.put(a.getString("aid"), a);
		for (JSONObject g : gifts) {
			giftById.put(g.getString("id"), g);
			Deque<String[]> keys = new ArrayDeque<>();
			JSONArray list = g.optJSONArray("keys");
			for (int i = 0; list != null && i < list.length(); i++)
				keys.add(new String[] { g.getString("id") + String.format("%02d", i + 1), list.getString(i) });
			unusedKeys.put(g.getString("id"), keys);
		}
		topics = orEmpty(root.optJSONObject("topics"));
		pageClasses = orEmpty(root.optJSONObject("pageClasses"));
		pages = orEmpty(root.optJSONObject("pages"));
		JSONArray seeded = root.optJSONArray("users");
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			JSONObject u = seeded.getJSONObject(i);
			User user = new User();
			user.phone = u.getString("phone");
			user.password = u.getString("password");
			user.username = u.optString("username", "玩家" + tail(user.phone));
			user.level = u.optString("level", "1");
			user.lastLoginTime = u.optString("lastlogintime", "");
			JSONArray c = u.optJSONArray("collect");
			for (int k = 0; c != null && k < c.length(); k++) {
				JSONObject e = c.getJSONObject(k);
				addCollected(user, e.getString("addtype"), e.getString("addstr"), user.lastLoginTime);
			}
			users.put(user.phone, user);
		}
	}

	// =====================================================================================
	// /shouji/ dispatch. Returns a JSONObject or JSONArray.
	// =====================================================================================

	Object api(Req r) throws JSONException {
		String type = r.get("type");
		if (type == null || type.isEmpty())
			return r.get("gametype") != null ? gametypeList(r) : categoryList(r);
		switch (type) {
		case "list":
			return r.get("dtid") != null ? gameDetail(r) : gameList(r);
		case "page":
			return "tp".equals(r.get("class")) ? screenshots(r) : pageArticles(r);
		case "newpage":
			return "glpc".equals(r.get("class")) ? gameArticles(r) : section(r);
		case "html5":
			return articleDetail(r);
		case "images":
			return topImages(r);
		case "ad":
			return adList(r);
		case "hot":
			return new JSONArray(hotKeywords);
		case "bbs":
			return bbs(r);
		case "xgyx":
			return related(r);
		case "other":
			if ("pq".equals(r.get("class")))
				return scheduleList(r);
			if ("fh".equals(r.get("class")))
				return giftList(r);
			return new JSONArray();
		case "lingqu":
			return claimGift(r);
		case "cdkey":
			return cdkeys(r);
		case "zt":
			return topic(r);
		case "apk":
			return updates(r);
		case "newmsg":
			return newMessages(r);
		case "down":
			return down(r);
		case "user":
			return user(r);
		default:
			return null;
		}
	}

	/** /test/?type=hot&keyword= : search suggestions, titles and hot words containing the keyword. */
	JSONArray suggestions(Req r) {
		String kw = r.get("keyword");
		Set<String> out = new LinkedHashSet<>();
		if (kw == null || kw.trim().isEmpty()) {
			out.addAll(hotKeywords);
		} else {
			String k = kw.trim().toLowerCase(Locale.ROOT);
			for (String h : hotKeywords)
				if (h.toLowerCase(Locale.ROOT).contains(k))
					out.add(h);
			for (JSONObject g : byClick(games))
				if (matchesKeyword(g, k))
					out.add(g.optString("title"));
		}
		List<String> list = new ArrayList<>(out);
		return new JSONArray(list.subList(0, Math.min(10, list.size())));
	}

	// ---------------------------------------------------------------- game lists

	/** type=list without dtid: {"items":[G...]}, filtered by ol, flag, gametype, keyword. */
	private JSONObject gameList(Req r) throws JSONException {
		List<JSONObject> list = filterGames(r);
		JSONArray items = new JSONArray();
		for (JSONObject g : page(list, r))
			items.put(gameJson(g));
		return new JSONObject().put("items", items);
	}

	/** No type, with gametype: [{"type","rows","items":[G...]}] (cases 4 and 60 to 62). */
	private JSONArray gametypeList(Req r) throws JSONException {
		String gametype = r.get("gametype");
		List<JSONObject> list = filterGames(r);
		JSONArray items = new JSONArray();
		for (JSONObject g : page(list, r))
			items.put(gameJson(g));
		JSONObject group = new JSONObject().put("type", gametype).put("rows", String.valueOf(list.size()))
				.put("items", items);
		return new JSONArray().put(group);
	}

	/** No type, no gametype: one group per category, each paged by limit (case 3). */
	private JSONArray categoryList(Req r) throws JSONException {
		JSONArray out = new JSONArray();
		for (String gametype : gametypes) {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject g : filterGames(r))
				if (gametype.equals(g.optString("gametype")))
					list.add(g);
			JSONArray items = new JSONArray();
			for (JSONObject g : page(list, r))
				items.put(gameJson(g));
			out.put(new JSONObject().put("type", gametype).put("rows", String.valueOf(list.size()))
					.put("items", items));
		}
		return out;
	}

	/** type=zt&class=hhzt: the games of a topic, [{"items":[...]}] (case 63). */
	private JSONArray topic(Req r) throws JSONException {
		JSONArray ids = topics.optJSONArray(r.get("class") == null ? "" : r.get("class"));
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject g = gameById.get(ids.getString(i));
			if (g != null)
				list.add(g);
		}
		JSONArray items = new JSONArray();
		for (JSONObject g : page(list, r))
			items.put(gameJson(g));
		return new JSONArray().put(new JSONObject().put("type", "专题").put("rows", String.valueOf(list.size()))
				.put("items", items));
	}

	private List<JSONObject> filterGames(Req r) {
		String ol = r.get("ol");
		String flag = r.get("flag");
		String gametype = r.get("gametype");
		String keyword = r.get("keyword");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : games) {
			if (ol != null && !ol.isEmpty() && !hasOl(g, ol))
				continue;
			if (flag != null && !flag.isEmpty() && !hasFlags(g.optString("flag"), flag))
				continue;
			if (gametype != null && !gametype.equals(g.optString("gametype")))
				continue;
			if (keyword != null && !matchesKeyword(g, keyword.trim().toLowerCase(Locale.ROOT)))
				continue;
			out.add(g);
		}
		return "click".equals(r.get("order")) ? byClick(out) : byIdDesc(out);
	}

	private static boolean hasOl(JSONObject g, String ol) {
		JSONArray list = g.optJSONArray("ol");
		for (int i = 0; list != null && i < list.length(); i++)
			if (ol.trim().equals(list.optString(i)))
				return true;
		return false;
	}

	private static boolean matchesKeyword(JSONObject g, String k) {
		if (k.isEmpty())
			return true;
		return g.optString("title").toLowerCase(Locale.ROOT).contains(k)
				|| g.optString("gametype").toLowerCase(Locale.ROOT).contains(k)
				|| g.optString("apkname").toLowerCase(Locale.ROOT).contains(k);
	}

	/** type=list&dtid=: {"items":[detail with gift.action]}; an unknown dtid gives "items":null. */
	private JSONObject gameDetail(Req r) throws JSONException {
		JSONObject g = gameById.get(r.get("dtid"));
		if (g == null)
			return new JSONObject().put("items", JSONObject.NULL);
		JSONObject d = gameJson(g);
		d.put("type", g.optString("gametype"));
		d.put("litpic", img("cover-" + g.optString("dtid") + "-320x240"));
		JSONArray actions = new JSONArray();
		for (JSONObject gift : giftsOf(g.optString("dtid"))) {
			actions.put(new JSONObject().put("name", gift.optString("name"))
					.put("startdate", gift.optString("startdate")).put("remain", String.valueOf(remain(gift)))
					.put("url", claimUrl(gift, r.get("imei"))).put("description", gift.optString("description")));
		}
		d.put("gift", actions.length() > 0 ? new JSONObject().put("action", actions) : JSONObject.NULL);
		return new JSONObject().put("items", new JSONArray().put(d));
	}

	/** type=page&class=tp&dtid=: {"imgurls":[...]} sized by w and h. */
	private JSONObject screenshots(Req r) throws JSONException {
		JSONObject g = gameById.get(r.get("dtid"));
		if (g == null)
			return new JSONObject().put("imgurls", JSONObject.NULL);
		String size = size(r, 320, 240);
		JSONArray urls = new JSONArray();
		for (int i = 1; i <= g.optInt("shots", 3); i++)
			urls.put(img("shot-" + g.optString("dtid") + "-" + i + "-" + size));
		return new JSONObject().put("imgurls", urls);
	}

	/** type=xgyx&dtid=: [{"items":[...]}] games of the same gametype by click; unknown dtid: []. */
	private JSONArray related(Req r) throws JSONException {
		JSONObject self = gameById.get(r.get("dtid"));
		if (self == null)
			return new JSONArray();
		JSONArray items = new JSONArray();
		int n = 0;
		for (JSONObject g : byClick(games)) {
			if (g == self || !g.optString("gametype").equals(self.optString("gametype")))
				continue;
			if (n++ >= 4)
				break;
			items.put(gameJson(g).put("gamefeature", g.optString("feature")));
		}
		return new JSONArray().put(new JSONObject().put("items", items));
	}

	/** type=apk (POST update=[{apkname,apkver}]): the data's newer versions, a bare array. */
	private JSONArray updates(Req r) throws JSONException {
		JSONArray out = new JSONArray();
		String posted = r.form("update");
		if (posted == null)
			posted = r.get("update");
		JSONArray list = parsePosted(posted);
		Set<String> seen = new LinkedHashSet<>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject p = list.optJSONObject(i);
			if (p == null)
				continue;
			String name = p.optString("apkname", "");
			String ver = p.isNull("apkver") ? "" : p.optString("apkver", "");
			if (name.isEmpty() || ver.isEmpty() || !seen.add(name))
				continue;
			if (app != null && name.equals(app.optString("apkname"))) {
				if (compareVersions(app.optString("ver"), ver) > 0) {
					out.put(new JSONObject().put("dtid", "0").put("title", app.optString("title"))
							.put("android_icon", img("icon-app")).put("android_ver", app.optString("ver"))
							.put("android_update", app.optString("update"))
							.put("android_size", app.optInt("size")).put("click", 0)
							.put("gametype", app.optString("gametype"))
							.put("android_down", apk(app.optString("apkname"), app.optString("ver")))
							.put("android_apkname", app.optString("apkname"))
							.put("description", app.optString("changelog")));
				}
				continue;
			}
			for (JSONObject g : games) {
				if (name.equals(g.optString("apkname")) && compareVersions(g.optString("ver"), ver) > 0) {
					JSONObject item = gameJson(g);
					item.remove("star");
					out.put(item);
					break;
				}
			}
		}
		return out;
	}

	private static JSONArray parsePosted(String posted) {
		if (posted == null)
			return new JSONArray();
		String s = posted.trim();
		for (int i = 0; i < 2 && !(s.startsWith("[") || s.startsWith("{")); i++)
			s = Req.decode(s).trim();
		try {
			if (s.startsWith("{"))
				return new JSONArray().put(new JSONObject(s));
			return new JSONArray(s);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? parseLong(x[i], 0) : 0;
			long q = i < y.length && !y[i].isEmpty() ? parseLong(y[i], 0) : 0;
			if (p != q)
				return p > q ? 1 : -1;
		}
		return 0;
	}

	// ---------------------------------------------------------------- articles

	/** type=newpage&class=sy|zx|pc|gl [&flag][&begindate | &limit&enddata]: P-sec. */
	private JSONObject section(Req r) throws JSONException {
		String cls = r.get("class");
		long now = nowSeconds();
		JSONObject out = new JSONObject();
		if (cls == null || !(cls.equals("sy") || cls.equals("zx") || cls.equals("pc") || cls.equals("gl")))
			return out.put("state", "0").put("time", String.valueOf(now)).put("items", new JSONArray());
		List<JSONObject> list = articlesOf(cls, r.get("flag"));
		List<JSONObject> picked = new ArrayList<>();
		String time;
		if (r.get("begindate") != null) {
			long begin = parseLong(r.get("begindate"), now);
			for (JSONObject a : list)
				if (seconds(a.optString("pubdate")) > begin)
					picked.add(a);
			time = String.valueOf(now);
		} else {
			long end = r.get("enddata") != null ? parseLong(r.get("enddata"), now) : now;
			for (JSONObject a : list)
				if (seconds(a.optString("pubdate")) <= end)
					picked.add(a);
			time = String.valueOf(end);
		}
		String size = size(r, 160, 120);
		JSONArray items = new JSONArray();
		for (JSONObject a : page(picked, r))
			items.put(articleJson(a, size));
		return out.put("state", "1").put("time", time).put("items", items);
	}

	/** type=newpage&class=glpc&dtid=: the game's gl and pc articles; unknown dtid: items null. */
	private JSONObject gameArticles(Req r) throws JSONException {
		String dtid = r.get("dtid");
		if (dtid == null || !gameById.containsKey(dtid))
			return new JSONObject().put("items", JSONObject.NULL);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : byPubdate(articles))
			if (dtid.equals(a.optString("dtid"))
					&& (a.optString("class").equals("gl") || a.optString("class").equals("pc")))
				list.add(a);
		JSONArray items = new JSONArray();
		for (JSONObject a : page(list, r))
			items.put(articleJson(a, size(r, 160, 120)));
		return new JSONObject().put("items", items);
	}

	/** type=page&class=xy|zx|cy|hh (MainStation): bare array of articles (class via pageClasses). */
	private JSONArray pageArticles(Req r) throws JSONException {
		String cls = r.get("class");
		JSONArray out = new JSONArray();
		if (cls == null)
			return out;
		String mapped = pageClasses.optString(cls, cls);
		for (JSONObject a : page(articlesOf(mapped, r.get("flag")), r))
			out.put(articleJson(a, size(r, 140, 100)));
		return out;
	}

	/** type=html5&aid=: [article + body]; unknown aid: []. */
	private JSONArray articleDetail(Req r) throws JSONException {
		JSONObject a = articleById.get(r.get("aid"));
		if (a == null)
			return new JSONArray();
		return new JSONArray().put(articleJson(a, "320x240").put("body", a.optString("body")));
	}

	/** type=images: [{aid,litpic,title,dtid}] of the articles flagged p. */
	private JSONArray topImages(Req r) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : byPubdate(articles))
			if (hasFlags(a.optString("flag"), "p"))
				out.put(new JSONObject().put("aid", a.optString("aid"))
						.put("litpic", img("article-" + a.optString("aid") + "-" + size(r, 480, 200)))
						.put("title", a.optString("title")).put("dtid", a.optString("dtid")));
		return out;
	}

	private List<JSONObject> articlesOf(String cls, String flag) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : byPubdate(articles)) {
			if (!cls.equals(a.optString("class")))
				continue;
			if (flag != null && !flag.isEmpty() && !hasFlags(a.optString("flag"), flag))
				continue;
			out.add(a);
		}
		return out;
	}

	private JSONObject articleJson(JSONObject a, String size) throws JSONException {
		return new JSONObject().put("aid", a.optString("aid"))
				.put("litpic", img("article-" + a.optString("aid") + "-" + size)).put("title", a.optString("title"))
				.put("description", a.optString("description")).put("shorttitle", a.optString("shorttitle"))
				.put("pubdate", minutes(a.optString("pubdate"))).put("flag", a.optString("flag"))
				.put("dtid", a.optString("dtid", "0")).put("writer", a.optString("writer"));
	}

	// ---------------------------------------------------------------- ads, posts

	/** type=ad&ol=N: {"items":[{adid,litpic,url}]}. */
	private JSONObject adList(Req r) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject ad : ads) {
			if (!String.valueOf(ad.optInt("ol")).equals(r.get("ol")))
				continue;
			items.put(new JSONObject().put("adid", ad.optString("adid"))
					.put("litpic", img("ad-" + ad.optString("adid") + "-480x200")).put("url", target(ad))
					.put("title", ad.optString("title")));
		}
		return new JSONObject().put("items", items);
	}

	String target(JSONObject ad) {
		String t = ad.optString("target");
		if (t.startsWith("game:"))
			return pageBase + "/game/" + t.substring(5) + ".html";
		if (t.startsWith("article:"))
			return pageBase + "/article/" + t.substring(8) + ".html";
		return t.startsWith("http") ? t : pageBase + "/";
	}

	/** type=bbs&dtid=: {"items":[posts]}; unknown dtid: items null. */
	private JSONObject bbs(Req r) throws JSONException {
		JSONObject g = gameById.get(r.get("dtid"));
		if (g == null)
			return new JSONObject().put("items", JSONObject.NULL);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : posts)
			if (g.optString("dtid").equals(p.optString("dtid")))
				list.add(p);
		list.sort(Comparator.comparingLong((JSONObject p) -> seconds(p.optString("dateline"))).reversed());
		JSONArray items = new JSONArray();
		for (JSONObject p : page(list, r))
			items.put(new JSONObject().put("pid", p.optString("pid")).put("author", p.optString("author"))
					.put("message", p.optString("message")).put("dateline", minutes(p.optString("dateline")))
					.put("pic", p.optBoolean("pic") ? img("post-" + p.optString("pid") + "-200x150") : "")
					.put("grouptitle", g.optString("title") + "讨论区")
					.put("number", String.valueOf(p.optInt("replies"))));
		return new JSONObject().put("items", items);
	}

	// ---------------------------------------------------------------- schedules and gifts

	/** type=other&class=pq: bare array of launch schedules, by time. */
	private JSONArray scheduleList(Req r) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject s : schedules)
			if (gameById.containsKey(s.optString("dtid")))
				list.add(s);
		list.sort(Comparator.comparingLong((JSONObject s) -> seconds(s.optString("times")))
				.thenComparing(s -> s.optString("id")));
		JSONArray out = new JSONArray();
		for (JSONObject s : page(list, r)) {
			JSONObject g = gameById.get(s.optString("dtid"));
			int remain = 0;
			for (JSONObject gift : giftsOf(g.optString("dtid")))
				remain += remain(gift);
			out.put(new JSONObject().put("id", s.optString("id")).put("dtid", g.optString("dtid"))
					.put("title", g.optString("title")).put("android_icon", icon(g))
					.put("litpic", icon(g)).put("times", s.optString("times"))
					.put("gametype", g.optString("gametype")).put("android_down", apk(g))
					.put("android_size", g.optInt("size")).put("status", s.optString("status"))
					.put("name", s.optString("name")).put("remain", String.valueOf(remain))
					.put("url", pageBase + "/game/" + g.optString("dtid") + ".html")
					.put("description", s.optString("description")));
		}
		return out;
	}

	/** type=other&class=fh[&imei]: bare array of gifts, newest first, with the imei's keys. */
	private JSONArray giftList(Req r) throws JSONException {
		String imei = r.get("imei");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject gift : gifts)
			if (gameById.containsKey(gift.optString("dtid")))
				list.add(gift);
		list.sort(Comparator.comparingLong((JSONObject x) -> seconds(x.optString("startdate"))).reversed()
				.thenComparing(x -> x.optString("id")));
		JSONArray out = new JSONArray();
		for (JSONObject gift : page(list, r)) {
			JSONObject g = gameById.get(gift.optString("dtid"));
			int remain = remain(gift);
			JSONArray keys = new JSONArray();
			for (Issued is : issuedTo(imei))
				if (is.giftId.equals(gift.optString("id")))
					keys.put(keyJson(is));
			out.put(new JSONObject().put("id", gift.optString("id")).put("dtid", g.optString("dtid"))
					.put("title", g.optString("title")).put("litpic", icon(g)).put("android_icon", icon(g))
					.put("times", gift.optString("startdate")).put("gametype", g.optString("gametype"))
					.put("android_down", apk(g)).put("android_size", g.optInt("size"))
					.put("status", remain > 0 ? "1" : "0").put("name", gift.optString("name"))
					.put("remain", String.valueOf(remain)).put("url", claimUrl(gift, imei))
					.put("description", gift.optString("description")).put("key", keys));
		}
		return out;
	}

	/**
	 * A gift's url: hands out the next unused key to the imei as {"state":1,"key","message":<gift
	 * name>,"value":<extra or "">}, the fields of a key in the fh list; else {"state":0} with the
	 * reason in message and value.
	 */
	private JSONObject claimGift(Req r) throws JSONException {
		JSONObject gift = giftById.get(r.get("id"));
		JSONObject out = new JSONObject();
		if (gift == null)
			return out.put("state", 0).put("message", "礼包不存在").put("value", "礼包不存在");
		Deque<String[]> keys = unusedKeys.get(gift.optString("id"));
		if (keys == null || keys.isEmpty())
			return out.put("state", 0).put("message", "礼包已领完").put("value", "礼包已领完");
		// Each claim takes the next unused key from the gift's "keys" list in portal.json, and
		// nothing limits how often one imei claims. Keys go back to the queue only when the Portal
		// is built again, since claims are kept only in this object.
		String[] key = keys.poll();
		Issued is = new Issued();
		is.giftId = gift.optString("id");
		is.keyId = key[0];
		is.key = key[1];
		is.imei = r.get("imei") == null || r.get("imei").isEmpty() ? "null" : r.get("imei");
		is.time = nowText();
		issued.add(is);
		return out.put("state", 1).put("key", is.key)
				.put("message", gift.optString("name")).put("value", gift.isNull("value") ? "" : gift.optString("value"));
	}

	/**
	 * type=cdkey&imei=: [{key,value,name,typeid,keyid}] handed out to that imei, newest first; value
	 * is the gift's name, the row's title on the my-gifts screen.
	 */
	private JSONArray cdkeys(Req r) throws JSONException {
		JSONArray out = new JSONArray();
		String imei = r.get("imei");
		if (imei == null)
			return out;
		for (Issued is : issuedTo(imei))
			out.put(keyJson(is).put("value", giftById.get(is.giftId).optString("name")));
		return out;
	}

	private List<Issued> issuedTo(String imei) {
		List<Issued> out = new ArrayList<>();
		if (imei == null)
			return out;
		String who = imei.isEmpty() ? "null" : imei;
		for (int i = issued.size() - 1; i >= 0; i--)
			if (issued.get(i).imei.equals(who))
				out.add(issued.get(i));
		return out;
	}

	private JSONObject keyJson(Issued is) throws JSONException {
		JSONObject gift = giftById.get(is.giftId);
		return new JSONObject().put("key", is.key)
				.put("value", gift.isNull("value") ? JSONObject.NULL : gift.optString("value"))
				.put("name", gift.optString("name")).put("typeid", is.giftId).put("keyid", is.keyId)
				.put("dtid", gift.optString("dtid")).put("time", is.time);
	}

	private List<JSONObject> giftsOf(String dtid) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject gift : gifts)
			if (dtid.equals(gift.optString("dtid")))
				out.add(gift);
		return out;
	}

	int remain(JSONObject gift) {
		Deque<String[]> keys = unusedKeys.get(gift.optString("id"));
		return keys == null ? 0 : keys.size();
	}

	private String claimUrl(JSONObject gift, String imei) {
		String url = giftBase + "/shouji/?type=lingqu&id=" + gift.optString("id");
		return imei == null ? url : url + "&imei=" + Req.encode(imei);
	}

	// ---------------------------------------------------------------- push, feedback

	/** type=newmsg&begindate=: the records newer than begindate, else {"status":"0"}. */
	private JSONObject newMessages(Req r) throws JSONException {
		long begin = parseLong(r.get("begindate"), 0);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : pushes)
			if (seconds(p.optString("date")) > begin)
				list.add(p);
		if (list.isEmpty())
			return new JSONObject().put("status", "0");
		list.sort(Comparator.comparingLong((JSONObject p) -> seconds(p.optString("date"))).reversed());
		JSONArray info = new JSONArray();
		for (JSONObject p : list) {
			JSONObject g = gameById.get(p.optString("dtid"));
			String cls = p.optString("class");
			String url = cls.equals("page") ? pageBase + "/article/" + p.optString("id") + ".html"
					: g != null ? pageBase + "/game/" + g.optString("dtid") + ".html" : wapBase + "/?show=0";
			info.put(new JSONObject().put("id", p.optString("id")).put("dtid", p.optString("dtid"))
					.put("class", cls).put("gamename", g == null ? "" : g.optString("title"))
					.put("gamepath", g == null ? "" : pageBase + "/game/" + g.optString("dtid") + ".html")
					.put("title", p.optString("title")).put("gametype", g == null ? "" : g.optString("gametype"))
					.put("litpic", img("push-" + p.optString("id") + "-120x120"))
					.put("download", g == null ? (app == null ? "" : apk(app.optString("apkname"), app.optString("ver"))) : apk(g))
					.put("host", pushHost).put("url", url)
					.put("wapurl", wapBase + "/?show=0&id=" + p.optString("id"))
					.put("gamebody", p.optString("gamebody")).put("date", p.optString("date")));
		}
		return new JSONObject().put("status", "1").put("time", seconds(list.get(0).optString("date")))
				.put("info", info);
	}

	/** type=down&pf=01: statistics and feedback (msg); the body is not read by the app. */
	private JSONObject down(Req r) throws JSONException {
		// Only a non-blank msg is kept, and only in memory. The statistics parameters are not
		// read, and the reply is status "1" whatever was sent.
		String msg = r.get("msg");
		if (msg != null && !msg.trim().isEmpty())
			feedback.add(msg);
		return new JSONObject().put("status", "1").put("time", String.valueOf(nowSeconds()));
	}

	// ---------------------------------------------------------------- users

	private JSONObject user(Req r) throws JSONException {
		String cls = r.get("class") == null ? "" : r.get("class");
		switch (cls) {
		case "login":
			return login(r);
		case "sendsms":
			return sendSms(r);
		case "reqister":
		case "register":
			return register(r);
		case "findpassword":
			return findPassword(r);
		case "collect":
			return collect(r);
		default:
			return personResult("9", "未知操作", "");
		}
	}

	private JSONObject login(Req r) throws JSONException {
		String phone = trim(r.get("phone")), password = r.get("password");
		User u = users.get(phone);
		String fail = phone.isEmpty() || password == null || password.isEmpty() ? "请输入手机号和密码"
				: u == null ? "用户不存在" : !u.password.equals(password) ? "密码错误" : null;
		JSONObject data = new JSONObject();
		if (fail != null) {
			data.put("msg", fail).put("code", u == null ? "1" : "2")
					.put("data", new JSONObject().put("litpic", "").put("level", "0"));
		} else {
			String last = u.lastLoginTime;
			u.lastLoginTime = nowText();
			// The token is built and stored here, but no request on this server checks it: collect
			// still checks the phone and password.
			u.token = md5(u.phone + ":" + u.password + ":" + u.lastLoginTime);
			data.put("msg", "登录成功").put("code", "0").put("data", new JSONObject().put("token", u.token)
					.put("username", u.username).put("lastlogintime", last)
					.put("litpic", img("avatar-" + u.phone + "-96x96")).put("level", u.level));
		}
		return new JSONObject().put("status", "1").put("time", String.valueOf(nowSeconds())).put("data", data);
	}

	private JSONObject sendSms(Req r) throws JSONException {
		String phone = trim(r.get("phone"));
		if (!phone.matches("1\\d{10}"))
			return personResult("2", "手机号码格式不正确", "");
		if (users.containsKey(phone))
			return personResult("1", "该手机号已注册", "");
		// No SMS goes out. The code is only stored against the phone, and the reply still says it
		// was sent, so a client or a test has to compute the code with smsCodeFor.
		smsCodes.put(phone, smsCodeFor(phone));
		return personResult("0", "验证码已发送，请注意查收", "60");
	}

	/**
	 * The code is the first six decimal digits of the MD5 hex of "sms:" plus the phone, padded
	 * with zeros when the hex has fewer than six digits. The same phone always gets the same code,
	 * and a second sendsms before registering stores it again unchanged.
	 */
	static String smsCodeFor(String phone) {
		return md5("sms:" + phone).replaceAll("[^0-9]", "").concat("000000").substring(0, 6);
	}

	private JSONObject register(Req r) throws JSONException {
		String phone = trim(r.get("phone")), password = r.get("password"), code = trim(r.get("code"));
		if (!phone.matches("1\\d{10}"))
			return personResult("2", "手机号码格式不正确", "");
		if (users.containsKey(phone))
			return personResult("1", "该手机号已注册", "");
		if (!smsCodes.containsKey(phone) || !smsCodes.get(phone).equals(code))
			return personResult("3", "验证码错误", "");
		if (password == null || password.length() < 6)
			return personResult("4", "密码长度至少6位", "");
		User u = new User();
		u.phone = phone;
		u.password = password;
		u.username = "玩家" + tail(phone);
		u.level = "1";
		u.lastLoginTime = "";
		users.put(phone, u);
		smsCodes.remove(phone);
		return personResult("0", "注册成功", u.username);
	}

	/** type=user&class=findpassword&phone&password(original)&newpassword: changes a user's password. */
	private JSONObject findPassword(Req r) throws JSONException {
		User u = users.get(trim(r.get("phone")));
		if (u == null)
			return personResult("1", "用户不存在", "");
		if (!u.password.equals(r.get("password")))
			return personResult("2", "密码错误", "");
		u.password = r.get("newpassword");
		return personResult("0", "密码修改成功", "");
	}

	private JSONObject personResult(String code, String msg, String data) throws JSONException {
		return new JSONObject().put("status", "1").put("time", String.valueOf(nowSeconds()))
				.put("data", new JSONObject().put("code", code).put("data", data).put("msg", msg));
	}

	/** type=user&class=collect&action=get|send&addtype=game|url&phone&password[&addstr]. */
	private JSONObject collect(Req r) throws JSONException {
		User u = users.get(trim(r.get("phone")));
		JSONObject req = new JSONObject();
		JSONObject out = new JSONObject().put("request", req);
		if (u == null || r.get("password") == null || !u.password.equals(r.get("password"))) {
			req.put("code", "0").put("msg", u == null ? "用户不存在" : "密码错误");
			return out;
		}
		String addtype = r.get("addtype") == null ? "game" : r.get("addtype");
		if ("send".equals(r.get("action"))) {
			String addstr = trim(r.get("addstr"));
			boolean known = gameById.containsKey(addstr)
					|| (addtype.equals("url") && (articleById.containsKey(addstr) || addstr.startsWith("http")));
			if (addstr.isEmpty() || !known) {
				req.put("code", "0").put("msg", "收藏的内容不存在");
				return out;
			}
			for (Collected c : u.collected)
				if (c.addtype.equals(addtype) && c.addstr.equals(addstr)) {
					req.put("code", "2").put("msg", "已经收藏过了");
					return out;
				}
			addCollected(u, addtype, addstr, nowText());
			req.put("code", "1").put("msg", "收藏成功");
			return out;
		}
		JSONArray data = new JSONArray();
		Set<String> seen = new LinkedHashSet<>();
		for (int i = u.collected.size() - 1; i >= 0; i--) {
			Collected c = u.collected.get(i);
			JSONObject entry = new JSONObject().put("addstr", c.addstr).put("addtype", c.addtype).put("id", c.id)
					.put("phone", u.phone);
			if (addtype.equals("game")) {
				// A game is listed whatever addtype it was collected under (the details page sends
				// addtype=url with the game's dtid as addstr).
				JSONObject g = gameById.get(c.addstr);
				if (g == null || !seen.add(c.addstr))
					continue;
				JSONObject d = gameJson(g);
				for (String k : new String[] { "android_size", "click" })
					d.put(k, String.valueOf(d.get(k)));
				d.put("grade", String.format(Locale.ROOT, "%.1f", 2 * parseDouble(g.optString("star"))));
				d.put("url", pageBase + "/game/" + g.optString("dtid") + ".html");
				data.put(entry.put("data", d));
			} else if (c.addtype.equals("url") && (articleById.containsKey(c.addstr) || !gameById.containsKey(c.addstr))) {
				// a game id collected as a url is a game: My games lists it, My collections does not
				data.put(entry.put("data", urlEntry(c)));
			}
		}
		req.put("code", "1").put("msg", "ok").put("data", data);
		return out;
	}

	private JSONObject urlEntry(Collected c) throws JSONException {
		JSONObject a = articleById.get(c.addstr);
		JSONObject d = new JSONObject().put("senddate", c.time);
		if (a != null)
			return d.put("aid", a.optString("aid")).put("description", a.optString("description"))
					.put("litpic", img("article-" + a.optString("aid") + "-160x120")).put("title", a.optString("title"))
					.put("url", pageBase + "/article/" + a.optString("aid") + ".html");
		return d.put("aid", "0").put("description", c.addstr).put("litpic", img("link-" + c.id))
				.put("title", c.addstr).put("url", c.addstr);
	}

	private void addCollected(User u, String addtype, String addstr, String time) {
		Collected c = new Collected();
		c.id = String.valueOf(nextCollectId++);
		c.addtype = addtype;
		c.addstr = addstr;
		c.time = time == null ? "" : time;
		u.collected.add(c);
	}

	// =====================================================================================
	// helpers
	// =====================================================================================

	/** A game with every key any list case reads (the superset; the parsers ignore the rest). */
	JSONObject gameJson(JSONObject g) throws JSONException {
		return new JSONObject().put("dtid", g.optString("dtid")).put("title", g.optString("title"))
				.put("gametype", g.optString("gametype")).put("android_icon", icon(g))
				.put("litpic", img("cover-" + g.optString("dtid") + "-320x240"))
				.put("android_ver", g.optString("ver")).put("android_update", g.optString("update"))
				.put("android_size", g.optInt("size")).put("click", g.optInt("click"))
				.put("android_down", apk(g)).put("android_apkname", g.optString("apkname"))
				.put("description", g.optString("description")).put("star", g.optString("star"))
				.put("flag", g.optString("flag"));
	}

	String icon(JSONObject g) {
		return img("icon-" + g.optString("dtid"));
	}

	String img(String name) {
		return imgBase + "/img/" + name + ".png";
	}

	String apk(JSONObject g) {
		return apk(g.optString("apkname"), g.optString("ver"));
	}

	String apk(String apkname, String ver) {
		return apkBase + "/apk/" + apkname + "-" + ver + ".apk";
	}

	private static String size(Req r, int w, int h) {
		int x = (int) parseLong(r.get("w"), w), y = (int) parseLong(r.get("h"), h);
		return (x > 0 ? x : w) + "x" + (y > 0 ? y : h);
	}

	/** limit=off,n (default 0,10). */
	static <T> List<T> page(List<T> list, Req r) {
		int off = 0, n = DEFAULT_PAGE;
		String limit = r.get("limit");
		if (limit != null && !limit.trim().isEmpty()) {
			String[] parts = limit.split(",");
			if (parts.length == 1) {
				n = (int) parseLong(parts[0], DEFAULT_PAGE);
			} else {
				off = (int) parseLong(parts[0], 0);
				n = (int) parseLong(parts[1], DEFAULT_PAGE);
			}
		}
		off = Math.max(0, off);
		n = Math.max(0, Math.min(100, n));
		if (off >= list.size())
			return Collections.emptyList();
		return list.subList(off, Math.min(list.size(), off + n));
	}

	private static boolean hasFlags(String have, String want) {
		List<String> flags = new ArrayList<>();
		for (String f : have.split(","))
			flags.add(f.trim());
		for (String f : want.split(","))
			if (!f.trim().isEmpty() && !flags.contains(f.trim()))
				return false;
		return true;
	}

	private static List<JSONObject> byClick(List<JSONObject> in) {
		List<JSONObject> out = new ArrayList<>(in);
		out.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("click")).reversed()
				.thenComparing(Comparator.comparingLong((JSONObject g) -> parseLong(g.optString("dtid"), 0)).reversed()));
		return out;
	}

	private static List<JSONObject> byIdDesc(List<JSONObject> in) {
		List<JSONObject> out = new ArrayList<>(in);
		out.sort(Comparator.comparingLong((JSONObject g) -> parseLong(g.optString("dtid"), 0)).reversed());
		return out;
	}

	private static List<JSONObject> byPubdate(List<JSONObject> in) {
		List<JSONObject> out = new ArrayList<>(in);
		out.sort(Comparator.comparingLong((JSONObject a) -> seconds(a.optString("pubdate"))).reversed()
				.thenComparing(Comparator.comparingLong((JSONObject a) -> parseLong(a.optString("aid"), 0)).reversed()));
		return out;
	}

	/** Epoch seconds of a 'yyyy-MM-dd HH:mm[:ss]' Shanghai time; 0 when it does not parse. */
	static long seconds(String text) {
		try {
			String t = text.trim();
			LocalDateTime dt = t.length() > 16 ? LocalDateTime.parse(t, FULL) : LocalDateTime.parse(t, MINUTES);
			return dt.atZone(ZONE).toEpochSecond();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String minutes(String text) {
		long s = seconds(text);
		return s == 0 ? text : MINUTES.format(LocalDateTime.ofInstant(Instant.ofEpochSecond(s), ZONE));
	}

	static long nowSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	static String nowText() {
		return FULL.format(LocalDateTime.now(ZONE));
	}

	static long parseLong(String s, long dflt) {
		if (s == null)
			return dflt;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static String tail(String phone) {
		return phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject orEmpty(JSONObject o) {
		return o == null ? new JSONObject() : o;
	}

	private static void addStrings(JSONArray a, List<String> out) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.getString(i));
	}

	private static void addObjects(JSONArray a, List<JSONObject> out) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.getJSONObject(i));
	}
}
