package com.braronia.console;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/** Serves the data file plus 24 recommended single-player chinesized games (2001-2024), for long lists. */
final class MoreGames {

	private MoreGames() {
	}

	/** Call before Host.startServer(); clear the property "stubserver.data" after the test. */
	static void serve() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(StubServer.DATA_FILE)),
				StandardCharsets.UTF_8));
		JSONArray games = data.getJSONArray("games");
		JSONObject model = games.getJSONObject(12);
		for (int i = 1; i <= 24; i++) {
			JSONObject g = new JSONObject(model.toString());
			g.put("dtid", String.valueOf(2000 + i)).put("title", "扩展游戏" + i).put("apkname", "com.example.more" + i);
			g.put("ol", new JSONArray().put(0)).put("flag", "c");
			games.put(g);
		}
		Path file = Paths.get("target", "portal-more.json");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubserver.data", file.toAbsolutePath().toString());
	}
}
