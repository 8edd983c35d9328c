/*
 * Checks ResponseParser.parseResponse against small JSON bodies by reading the parsedResult and
 * statusCode it leaves in an HttpResponseData. The request id passed in picks the shape that is
 * built: here 29 yields a SubMenuResponse, 33 a CategoryResponse and 38 a SectionResponse. Empty
 * item arrays, a JSON null body, an absent state key and a missing time key show how the parser
 * reports that there is nothing to show.
 */
package com.braronia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braronia.model.CategoryResponse;
import com.braronia.model.SectionResponse;
import com.braronia.model.SubMenuResponse;

import org.json.JSONException;
import org.junit.Test;

/**
 * The parser's rules for the shapes most screens rest on.
 */
public class ResponseParserTest {

	/**
	 * Each call gets a new HttpResponseData, so no field carries over between parses. A
	 * JSONException from the parser reaches the test unchanged.
	 */
	private static HttpResponseData parse(String json, int requestId) throws JSONException {
		HttpResponseData data = new HttpResponseData();
		ResponseParser.parseResponse(json, data, requestId);
		return data;
	}

	@Test
	public void gameListFillsTheGameFields() throws JSONException {
		SubMenuResponse list = (SubMenuResponse) parse("{\"items\":[{\"dtid\":\"7\",\"title\":\"A\","
				+ "\"android_size\":2048,\"click\":null,\"android_down\":\"http://x/a.apk\",\"gametype\":\"rpg\"}]}", 29).parsedResult;
		assertEquals(1, list.items.size());
		assertEquals("7", list.items.get(0).dtid);
		assertEquals("A", list.items.get(0).title);
		assertEquals(2048, list.items.get(0).androidSize);
		// A JSON null in click ends up as 0 in the int field rather than failing the parse.
		assertEquals(0, list.items.get(0).click);
		assertEquals("http://x/a.apk", list.items.get(0).androidDown);
		assertEquals("rpg", list.items.get(0).gameType);
	}

	@Test
	public void adListMapsImageAndTargetAndEmptyGivesNull() throws JSONException {
		CategoryResponse ads = (CategoryResponse) parse(
				"{\"items\":[{\"adid\":\"1\",\"litpic\":\"http://x/1.png\",\"url\":\"http://x/go\"}]}", 33).parsedResult;
		// The ad's litpic lands in categoryName and its url in categoryIcon, so readers of ad
		// lists must use that mapping.
		assertEquals("http://x/1.png", ads.categories.get(0).categoryName);
		assertEquals("http://x/go", ads.categories.get(0).categoryIcon);
		assertNull(parse("{\"items\":[]}", 33).parsedResult);
	}

	@Test
	public void sectionKeepsItsTimeCursorAndEmptyGivesNull() throws JSONException {
		SectionResponse section = (SectionResponse) parse("{\"state\":\"1\",\"time\":\"1401000000\",\"items\":"
				+ "[{\"aid\":\"5\",\"litpic\":\"p\",\"title\":\"T\",\"description\":\"d\",\"shorttitle\":\"t\","
				+ "\"pubdate\":\"2014\",\"flag\":\"c\"}]}", 38).parsedResult;
		assertEquals("1401000000", section.time);
		assertEquals("5", section.games.get(0).aid);
		assertNull(parse("{\"state\":\"1\",\"time\":\"1\",\"items\":[]}", 38).parsedResult);
		// With no state key the parser does not throw and sets statusCode to -2. In the next test
		// state is present but time is missing, and the parse throws.
		assertEquals(-2, parse("{\"items\":[]}", 38).statusCode);
	}

	@Test(expected = JSONException.class)
	public void missingRequiredKeyFailsTheParse() throws JSONException {
		parse("{\"state\":\"1\",\"items\":[]}", 38);
	}

	@Test
	public void emptyBodyClearsTheResult() throws JSONException {
		HttpResponseData data = new HttpResponseData();
		data.parsedResult = new SectionResponse();
		// The body is the text null. It replaces a result left by an earlier parse with null, so
		// stale data is not shown.
		ResponseParser.parseResponse("null", data, 38);
		assertNull(data.parsedResult);
	}
}
