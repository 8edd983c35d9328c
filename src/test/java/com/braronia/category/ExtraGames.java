package com.braronia.category;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Serves the data file plus 24 more games of 动作冒险 (2101-2124), so its lists run past one page. */
final class ExtraGames {

	private ExtraGames() {
	}

	/** Call before Host.startServer(); clear the property "stubserver.data" after the test. */
	static void serve() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE)),
				StandardCharsets.UTF_8));
		JSONArray games = data.getJSONArray("games");
		JSONObject model = games.getJSONObject(0);
		for (int i = 1; i <= 24; i++) {
			JSONObject g = new JSONObject(model.toString());
			g.put("dtid", String.valueOf(2100 + i)).put("title", "动作游戏" + i).put("apkname", "com.example.action" + i)
					.put("click", 1000 + i);
			games.put(g);
		}
		Path file = Paths.get("target", "portal-category.json");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubserver.data", file.toAbsolutePath().toString());
	}
}
