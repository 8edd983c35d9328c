// Part of the stand-in server (see StubServer): one HTTP request, its query and form fields.
// A repeated name answers its last value (as PHP does, e.g. the two addstr of a collect request).
package stubserver;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
	final String method;
	final String host;
	final String path;
	final String rawQuery;
	final Map<String, List<String>> query = new LinkedHashMap<>();
	final Map<String, List<String>> form = new LinkedHashMap<>();

	Req(String method, String host, String path, String rawQuery, String body) {
		this.method = method;
		this.host = host;
		this.path = path == null || path.isEmpty() ? "/" : path;
		this.rawQuery = rawQuery;
		parse(rawQuery, query);
		parse(body, form);
	}

	/** The last value of a query field, else of a form field, else null. */
	String get(String name) {
		List<String> v = query.get(name);
		if (v == null || v.isEmpty())
			v = form.get(name);
		return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
	}

	String form(String name) {
		List<String> v = form.get(name);
		return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
	}

	private static void parse(String text, Map<String, List<String>> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return method + " http://" + host + path + (rawQuery == null ? "" : "?" + rawQuery);
	}
}
