/*
 * Turns a JSON reply body into model objects, choosing the parser by an integer request type and
 * storing the result on the HttpResponseData passed in. Depending on the type, the result lands in
 * parsedResult, data or payload, or only the success or statusCode fields change, so callers must
 * read the field that matches the request type they sent. Most types expect a top-level JSON
 * array, some expect an object with an "items" array, and the later types wrap their reply in a
 * "status" or "request" envelope. A required key that is missing, or that has the wrong type,
 * makes org.json throw a JSONException, which propagates to the caller.
 */
package com.braronia.net;

import com.braronia.model.Article;
import com.braronia.model.ArticleDetail;
import com.braronia.model.ArticleItem;
import com.braronia.model.ArticleListResponse;
import com.braronia.model.BbsItem;
import com.braronia.model.Category;
import com.braronia.model.CategoryResponse;
import com.braronia.model.ChineseGame;
import com.braronia.model.CollectGame;
import com.braronia.model.CollectItem;
import com.braronia.model.CollectListResponse;
import com.braronia.model.CollectResult;
import com.braronia.model.GameDetail;
import com.braronia.model.GameEntry;
import com.braronia.model.GameInfo;
import com.braronia.model.GameListResponse;
import com.braronia.model.GameRecord;
import com.braronia.model.ListResponse;
import com.braronia.model.Menu;
import com.braronia.model.MenuListResponse;
import com.braronia.model.MyArticle;
import com.braronia.model.PersonCenterResult;
import com.braronia.model.RecordResponse;
import com.braronia.model.RelatedGame;
import com.braronia.model.ResultResponse;
import com.braronia.model.SectionResponse;
import com.braronia.model.StringListResponse;
import com.braronia.model.SubMenuResponse;
import com.braronia.model.TitleBean;
import com.braronia.model.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and only one static method, so all state a call touches is the response object
 * passed to it.
 */
public final class ResponseParser {
	/**
	 * Parses the server's JSON answer for the given request type into the
	 * matching model and stores it in the response holder.
	 */
	public static void parseResponse(String json, HttpResponseData response, int requestType)
			throws JSONException {
		// An empty body or the literal text "null" skips parsing entirely. That path only clears
		// parsedResult and leaves data, payload, success and statusCode as they were.
		if (json.length() > 0 && !json.equals("null")) {
			// Cases that share a reply shape are grouped. Numbers with no case, such as 6, 25, 32,
			// 68, zero or any value above 69, fall to default and leave the response untouched.
			switch (requestType) {
			case 1:
			case 2:
			// Expects a top-level array of objects. Every key is optional, so a missing key leaves
			// that GameEntry field at its default; the dtid value is stored as gameUrl. The
			// capacity of 4 is only a starting size, and the list grows as needed.
			case 18: {
				GameListResponse gameListResponse = new GameListResponse();
				gameListResponse.games = new ArrayList<>(4);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					GameEntry gameEntry = new GameEntry();
					// Each element must be a JSON object; any other element makes the cast fail
					// with a ClassCastException rather than a JSONException.
					JSONObject object = (JSONObject) array.get(i);
					if (object.has("aid"))
						gameEntry.gameId = object.getString("aid");
					if (object.has("litpic"))
						gameEntry.gameIcon = object.getString("litpic");
					if (object.has("title"))
						gameEntry.gameName = object.getString("title");
					if (object.has("dtid"))
						gameEntry.gameUrl = object.getString("dtid");
					gameListResponse.games.add(gameEntry);
				}
				response.parsedResult = gameListResponse;
				break;
			}
			// Expects a top-level array of menu groups. type and rows are optional, but every
			// group must carry an items array, because getJSONArray throws when the key is absent.
			case 3: {
				MenuListResponse menuListResponse = new MenuListResponse();
				menuListResponse.items = new ArrayList<>();
				JSONArray array = new JSONArray(json);
				for (int j = 0; j < array.length(); j++) {
					Menu menu = new Menu();
					JSONObject object = (JSONObject) array.get(j);
					if (object.has("type"))
						menu.title = object.getString("type");
					if (object.has("rows"))
						menu.url = object.getString("rows");
					// The menu is added before its subItems are filled. The list holds the same
					// object, so the games added below still show up in it.
					menuListResponse.items.add(menu);
					JSONArray items = object.getJSONArray("items");
					menu.subItems = new ArrayList<>();
					if (items != null) {
						for (int k = 0; k < items.length(); k++) {
							JSONObject item = (JSONObject) items.get(k);
							GameInfo gameInfo = new GameInfo();
							// Both checks are needed: a JSON null under android_size would make
							// getInt throw, so a null or absent value leaves the default in place.
							if (item.has("android_size") && !item.isNull("android_size"))
								gameInfo.androidSize = item.getInt("android_size");
							if (item.has("click") && !item.isNull("click"))
								gameInfo.click = item.getInt("click");
							if (item.has("dtid"))
								gameInfo.dtid = item.getString("dtid");
							if (item.has("title"))
								gameInfo.title = item.getString("title");
							if (item.has("android_down"))
								gameInfo.androidDown = item.getString("android_down");
							if (item.has("android_icon"))
								gameInfo.androidIcon = item.getString("android_icon");
							if (item.has("android_ver"))
								gameInfo.androidVer = item.getString("android_ver");
							if (item.has("android_update"))
								gameInfo.androidUpdate = item.getString("android_update");
							if (item.has("android_apkname"))
								gameInfo.androidApkname = item.getString("android_apkname");
							menu.subItems.add(gameInfo);
						}
					}
				}
				response.parsedResult = menuListResponse;
				break;
			}
			// Only the first array element is read, and any later ones are ignored. An empty array
			// still yields a Menu with an empty subItems list and no title or url. Unlike case 3,
			// each game here also keeps its description.
			case 4: {
				Menu menu = new Menu();
				menu.subItems = new ArrayList<>();
				JSONArray array = new JSONArray(json);
				if (array.length() > 0) {
					// The first element must be an object, and it must hold an items array or
					// getJSONArray throws.
					JSONObject object = (JSONObject) array.get(0);
					if (object.has("type"))
						menu.title = object.getString("type");
					if (object.has("rows"))
						menu.url = object.getString("rows");
					JSONArray items = object.getJSONArray("items");
					if (items != null) {
						for (int i = 0; i < items.length(); i++) {
							JSONObject item = (JSONObject) items.get(i);
							GameInfo gameInfo = new GameInfo();
							if (item.has("android_size") && !item.isNull("android_size"))
								gameInfo.androidSize = item.getInt("android_size");
							if (item.has("click") && !item.isNull("click"))
								gameInfo.click = item.getInt("click");
							if (item.has("dtid"))
								gameInfo.dtid = item.getString("dtid");
							if (item.has("title"))
								gameInfo.title = item.getString("title");
							if (item.has("android_down"))
								gameInfo.androidDown = item.getString("android_down");
							if (item.has("android_icon"))
								gameInfo.androidIcon = item.getString("android_icon");
							if (item.has("android_ver"))
								gameInfo.androidVer = item.getString("android_ver");
							if (item.has("android_update"))
								gameInfo.androidUpdate = item.getString("android_update");
							if (item.has("android_apkname"))
								gameInfo.androidApkname = item.getString("android_apkname");
							if (item.has("description"))
								gameInfo.description = item.getString("description");
							menu.subItems.add(gameInfo);
						}
					}
				}
				response.parsedResult = menu;
				break;
			}
			case 5:
			case 13:
			case 16:
			case 24:
			case 26:
			case 27:
			case 28:
			case 29:
			// Expects an object whose items array holds the games. Compared with cases 3 and 4,
			// each game also takes gametype and star, and its description has spaces removed.
			case 30: {
				SubMenuResponse subMenuResponse = new SubMenuResponse();
				subMenuResponse.items = new ArrayList<>(10);
				// A missing items key throws here, so the reply must be an object that contains
				// that array.
				JSONArray items = new JSONObject(json).getJSONArray("items");
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = (JSONObject) items.get(i);
						GameInfo gameInfo = new GameInfo();
						if (item.has("android_size") && !item.isNull("android_size"))
							gameInfo.androidSize = item.getInt("android_size");
						if (item.has("click") && !item.isNull("click"))
							gameInfo.click = item.getInt("click");
						if (item.has("dtid"))
							gameInfo.dtid = item.getString("dtid");
						if (item.has("title"))
							gameInfo.title = item.getString("title");
						if (item.has("android_icon"))
							gameInfo.androidIcon = item.getString("android_icon");
						if (item.has("android_ver"))
							gameInfo.androidVer = item.getString("android_ver");
						if (item.has("android_update"))
							gameInfo.androidUpdate = item.getString("android_update");
						if (item.has("gametype"))
							gameInfo.gameType = item.getString("gametype");
						if (item.has("android_down"))
							gameInfo.androidDown = item.getString("android_down");
						if (item.has("android_apkname"))
							gameInfo.androidApkname = item.getString("android_apkname");
						if (item.has("description")) {
							gameInfo.description = item.getString("description");
							// replaceAll treats the single space as a regex and removes every
							// ASCII space, so "a b  c" becomes "abc". Tabs and line breaks are
							// kept.
							gameInfo.description = gameInfo.description.replaceAll(" ", "");
						}
						if (item.has("star"))
							gameInfo.star = item.getString("star");
						subMenuResponse.items.add(gameInfo);
					}
				}
				response.parsedResult = subMenuResponse;
				break;
			}
			// Only the first entry of items is used. type and dtid are required and throw when
			// missing; every other field is optional. An empty items array yields a GameDetail
			// whose fields are all unset.
			case 7: {
				GameDetail gameDetail = new GameDetail();
				JSONArray items = new JSONObject(json).getJSONArray("items");
				if (items != null && items.length() > 0) {
					JSONObject item = (JSONObject) items.get(0);
					gameDetail.type = item.getString("type");
					gameDetail.dtid = item.getString("dtid");
					// The has and isNull pairs skip absent or JSON-null values. This matters for
					// the int fields, where getInt would throw on null.
					if (item.has("android_size") && !item.isNull("android_size"))
						gameDetail.androidSize = item.getInt("android_size");
					if (item.has("click") && !item.isNull("click"))
						gameDetail.click = item.getInt("click");
					if (item.has("title") && !item.isNull("title"))
						gameDetail.title = item.getString("title");
					if (item.has("android_icon") && !item.isNull("android_icon"))
						gameDetail.androidIcon = item.getString("android_icon");
					if (item.has("android_ver"))
						gameDetail.androidVer = item.getString("android_ver");
					if (item.has("android_update"))
						gameDetail.androidUpdate = item.getString("android_update");
					if (item.has("android_down"))
						gameDetail.androidDown = item.getString("android_down");
					if (item.has("litpic"))
						gameDetail.litpic = item.getString("litpic");
					if (item.has("android_apkname"))
						gameDetail.androidApkname = item.getString("android_apkname");
					if (item.has("description"))
						gameDetail.description = item.getString("description");
					// gifts is assigned only when gift.action has at least one entry. Otherwise
					// the list is never built by this code.
					if (item.has("gift") && !item.isNull("gift")) {
						JSONObject gift = item.getJSONObject("gift");
						if (gift.has("action")) {
							JSONArray actions = gift.getJSONArray("action");
							if (actions.length() > 0) {
								gameDetail.gifts = new ArrayList<>();
								for (int i = 0; i < actions.length(); i++) {
									JSONObject action = (JSONObject) actions.get(i);
									CollectItem collectItem = new CollectItem();
									// Each gift copies dtid, androidIcon and type from the game
									// parsed above. Those fields must already be set at this
									// point, or every gift would copy an unset value.
									collectItem.dtid = gameDetail.dtid;
									// The action's name fills both title and name. startdate
									// becomes times, and name, startdate, remain and description
									// are required.
									collectItem.title = action.getString("name");
									collectItem.androidIcon = gameDetail.androidIcon;
									collectItem.times = action.getString("startdate");
									collectItem.gameType = gameDetail.type;
									collectItem.name = action.getString("name");
									collectItem.remain = action.getString("remain");
									// url is the only nullable action key. isNull is true both for
									// a JSON null and for an absent key, so either case leaves url
									// unset.
									if (!action.isNull("url"))
										collectItem.url = action.getString("url");
									collectItem.description = action.getString("description");
									gameDetail.gifts.add(collectItem);
								}
							}
						}
					}
				}
				response.parsedResult = gameDetail;
				break;
			}
			// Expects an object with an imgurls array of strings. Each string becomes a GameEntry
			// with only gameIcon set, and a missing imgurls key throws.
			case 8: {
				GameListResponse gameListResponse = new GameListResponse();
				gameListResponse.games = new ArrayList<>(4);
				JSONArray imageUrls = new JSONObject(json).getJSONArray("imgurls");
				if (imageUrls != null) {
					for (int i = 0; i < imageUrls.length(); i++) {
						GameEntry gameEntry = new GameEntry();
						gameEntry.gameIcon = imageUrls.getString(i);
						gameListResponse.games.add(gameEntry);
					}
				}
				response.parsedResult = gameListResponse;
				break;
			}
			// An empty array stores null instead of an empty SectionResponse, which lets callers
			// tell "nothing returned" apart from a list. Cases 17 to 22 parse the same shape but
			// keep the empty list.
			case 9:
			case 10: {
				SectionResponse sectionResponse = new SectionResponse();
				JSONArray array = new JSONArray(json);
				if (array.length() <= 0) {
					response.parsedResult = null;
					break;
				}
				sectionResponse.games = new ArrayList<>(10);
				for (int i = 0; i < array.length(); i++) {
					Article article = new Article();
					JSONObject object = (JSONObject) array.get(i);
					// All seven keys are required on every element. One missing key throws, and
					// the whole list is lost.
					article.aid = object.getString("aid");
					article.litpic = object.getString("litpic");
					article.title = object.getString("title");
					article.description = object.getString("description");
					article.shortTitle = object.getString("shorttitle");
					article.pubdate = object.getString("pubdate");
					article.flag = object.getString("flag");
					sectionResponse.games.add(article);
				}
				response.parsedResult = sectionResponse;
				break;
			}
			// Expects an object with an items array of BbsItem entries. The array is required, but
			// every per-item key is optional.
			case 11: {
				ListResponse listResponse = new ListResponse();
				JSONArray items = new JSONObject(json).getJSONArray("items");
				listResponse.items = new ArrayList<>(2);
				for (int i = 0; i < items.length(); i++) {
					BbsItem bbsItem = new BbsItem();
					JSONObject item = (JSONObject) items.get(i);
					if (item.has("pid"))
						bbsItem.pid = item.getString("pid");
					if (item.has("author"))
						bbsItem.author = item.getString("author");
					if (item.has("message"))
						bbsItem.message = item.getString("message");
					if (item.has("dateline"))
						bbsItem.dateline = item.getString("dateline");
					if (item.has("pic"))
						bbsItem.pic = item.getString("pic");
					if (item.has("grouptitle"))
						bbsItem.groupTitle = item.getString("grouptitle");
					if (item.has("number"))
						bbsItem.number = item.getString("number");
					listResponse.items.add(bbsItem);
				}
				response.parsedResult = listResponse;
				break;
			}
			// Expects a top-level array of strings. Case 69 reads the same shape but stores a
			// plain List in data instead of a wrapper in parsedResult.
			case 12: {
				StringListResponse stringListResponse = new StringListResponse();
				stringListResponse.items = new ArrayList<>();
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					stringListResponse.items.add(array.getString(i));
				}
				response.parsedResult = stringListResponse;
				break;
			}
			// Expects a top-level array in which every key except android_size is required, and
			// android_icon supplies the icon.
			case 14: {
				CollectListResponse collectListResponse = new CollectListResponse();
				collectListResponse.items = new ArrayList<>(2);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					CollectItem collectItem = new CollectItem();
					// isNull returns true for an absent key as well as a JSON null, so this single
					// check guards both cases before getInt.
					if (!object.isNull("android_size"))
						collectItem.androidSize = object.getInt("android_size");
					collectItem.dtid = object.getString("dtid");
					collectItem.title = object.getString("title");
					collectItem.androidIcon = object.getString("android_icon");
					collectItem.times = object.getString("times");
					collectItem.gameType = object.getString("gametype");
					collectItem.androidDown = object.getString("android_down");
					collectItem.status = object.getString("status");
					collectItem.name = object.getString("name");
					collectItem.remain = object.getString("remain");
					collectItem.url = object.getString("url");
					collectItem.description = object.getString("description");
					collectListResponse.items.add(collectItem);
				}
				response.parsedResult = collectListResponse;
				break;
			}
			// Differs from case 14 in three ways: the icon comes from litpic, url may be null or
			// absent, and each object must carry a key array whose entries become ArticleItem
			// records.
			case 15: {
				CollectListResponse collectListResponse = new CollectListResponse();
				collectListResponse.items = new ArrayList<>(2);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					CollectItem collectItem = new CollectItem();
					if (!object.isNull("android_size"))
						collectItem.androidSize = object.getInt("android_size");
					collectItem.dtid = object.getString("dtid");
					collectItem.title = object.getString("title");
					collectItem.androidIcon = object.getString("litpic");
					collectItem.times = object.getString("times");
					collectItem.gameType = object.getString("gametype");
					collectItem.androidDown = object.getString("android_down");
					collectItem.status = object.getString("status");
					collectItem.name = object.getString("name");
					collectItem.remain = object.getString("remain");
					if (!object.isNull("url"))
						collectItem.url = object.getString("url");
					collectItem.description = object.getString("description");
					// getJSONArray throws if key is absent or null. An empty array leaves
					// collectItem.keys unset rather than set to an empty list.
					JSONArray keys = object.getJSONArray("key");
					if (keys != null && keys.length() > 0) {
						ArrayList<ArticleItem> keyList = new ArrayList<>();
						for (int k = 0; k < keys.length(); k++) {
							JSONObject keyObject = (JSONObject) keys.get(k);
							ArticleItem articleItem = new ArticleItem();
							// The item is added before its fields are set. If a later getString
							// throws, the exception ends the whole parse, so no half-filled item
							// reaches the response.
							keyList.add(articleItem);
							articleItem.key = keyObject.getString("key");
							// value is the only nullable key in an entry; key, name, typeid and
							// keyid are required.
							if (!keyObject.isNull("value"))
								articleItem.value = keyObject.getString("value");
							articleItem.name = keyObject.getString("name");
							articleItem.typeId = keyObject.getString("typeid");
							articleItem.keyId = keyObject.getString("keyid");
						}
						collectItem.keys = keyList;
					}
					collectListResponse.items.add(collectItem);
				}
				response.parsedResult = collectListResponse;
				break;
			}
			// Same element shape as cases 9 and 10, but an empty array stores a SectionResponse
			// with an empty games list instead of null.
			case 17:
			case 19:
			case 20:
			case 21:
			case 22: {
				SectionResponse sectionResponse = new SectionResponse();
				sectionResponse.games = new ArrayList<>(10);
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					Article article = new Article();
					JSONObject object = (JSONObject) array.get(i);
					article.aid = object.getString("aid");
					article.litpic = object.getString("litpic");
					article.title = object.getString("title");
					article.description = object.getString("description");
					article.shortTitle = object.getString("shorttitle");
					article.pubdate = object.getString("pubdate");
					article.flag = object.getString("flag");
					sectionResponse.games.add(article);
				}
				response.parsedResult = sectionResponse;
				break;
			}
			// Reads only the first element and adds body to the usual article keys. An empty array
			// stores an ArticleDetail with every field unset.
			case 23: {
				ArticleDetail articleDetail = new ArticleDetail();
				JSONArray array = new JSONArray(json);
				if (array.length() > 0) {
					JSONObject object = (JSONObject) array.get(0);
					articleDetail.aid = object.getString("aid");
					articleDetail.litpic = object.getString("litpic");
					articleDetail.title = object.getString("title");
					articleDetail.description = object.getString("description");
					articleDetail.shortTitle = object.getString("shorttitle");
					articleDetail.pubdate = object.getString("pubdate");
					articleDetail.flag = object.getString("flag");
					articleDetail.body = object.getString("body");
				}
				response.parsedResult = articleDetail;
				break;
			}
			// Takes a top-level array, unlike the items wrapper of case 5. An empty array stores
			// null, and the description is kept as is, with no spaces removed.
			case 31: {
				JSONArray array = new JSONArray(json);
				if (array.length() <= 0) {
					response.parsedResult = null;
					break;
				}
				SubMenuResponse subMenuResponse = new SubMenuResponse();
				subMenuResponse.items = new ArrayList<>(10);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					if (object != null) {
						GameInfo gameInfo = new GameInfo();
						if (object.has("android_size") && !object.isNull("android_size"))
							gameInfo.androidSize = object.getInt("android_size");
						if (object.has("click") && !object.isNull("click"))
							gameInfo.click = object.getInt("click");
						if (object.has("dtid"))
							gameInfo.dtid = object.getString("dtid");
						if (object.has("title"))
							gameInfo.title = object.getString("title");
						if (object.has("android_icon"))
							gameInfo.androidIcon = object.getString("android_icon");
						if (object.has("android_ver"))
							gameInfo.androidVer = object.getString("android_ver");
						if (object.has("android_update"))
							gameInfo.androidUpdate = object.getString("android_update");
						if (object.has("gametype"))
							gameInfo.gameType = object.getString("gametype");
						if (object.has("android_down"))
							gameInfo.androidDown = object.getString("android_down");
						if (object.has("android_apkname"))
							gameInfo.androidApkname = object.getString("android_apkname");
						if (object.has("description"))
							gameInfo.description = object.getString("description");
						subMenuResponse.items.add(gameInfo);
					}
				}
				response.parsedResult = subMenuResponse;
				break;
			}
			// Expects an object with an items array; an empty array stores null. Each item must
			// have adid, litpic and url.
			case 33:
			case 34:
			case 35:
			case 42:
			case 43:
			case 44:
			case 45: {
				JSONArray items = new JSONObject(json).getJSONArray("items");
				if (items.length() <= 0) {
					response.parsedResult = null;
					break;
				}
				CategoryResponse categoryResponse = new CategoryResponse();
				categoryResponse.categories = new ArrayList<>();
				for (int i = 0; i < items.length(); i++) {
					Category category = new Category();
					JSONObject item = (JSONObject) items.get(i);
					// adid, litpic and url go to categoryId, categoryName and categoryIcon, in
					// that order.
					category.categoryId = item.getString("adid");
					category.categoryName = item.getString("litpic");
					category.categoryIcon = item.getString("url");
					categoryResponse.categories.add(category);
				}
				response.parsedResult = categoryResponse;
				break;
			}
			// Only the success flag changes, and parsedResult is not touched. A state string other
			// than "true" or "false" leaves success as it was, and a missing state key throws.
			case 36:
			case 50: {
				String state = new JSONObject(json).getString("state");
				if (state.equals("true")) {
					response.success = true;
					break;
				}
				if (state.equals("false")) {
					response.success = false;
				}
				break;
			}
			// Every key is optional. state is read as an int, and the other three as strings.
			case 37: {
				ResultResponse resultResponse = new ResultResponse();
				JSONObject object = new JSONObject(json);
				if (object.has("state") && !object.isNull("state"))
					resultResponse.state = object.getInt("state");
				if (object.has("key") && !object.isNull("key"))
					resultResponse.key = object.getString("key");
				if (object.has("message") && !object.isNull("message"))
					resultResponse.message = object.getString("message");
				if (object.has("value") && !object.isNull("value"))
					resultResponse.value = object.getString("value");
				response.parsedResult = resultResponse;
				break;
			}
			// When the reply has a state key, time, state and items are all required. An empty
			// items array stores null, and that break leaves the switch, not a loop. Without a
			// state key, statusCode becomes -2 and an empty SectionResponse is still stored.
			case 38:
			case 39:
			case 40:
			case 41:
			case 46:
			case 47:
			case 48:
			case 49: {
				JSONObject object = new JSONObject(json);
				SectionResponse sectionResponse = new SectionResponse();
				if (object.has("state")) {
					sectionResponse.time = object.getString("time");
					sectionResponse.state = object.getString("state");
					JSONArray items = object.getJSONArray("items");
					// games is created before the empty check, but on the empty path the whole
					// section object is dropped and null is stored in its place.
					sectionResponse.games = new ArrayList<>(10);
					if (items.length() <= 0) {
						response.parsedResult = null;
						break;
					}
					for (int i = 0; i < items.length(); i++) {
						Article article = new Article();
						JSONObject item = (JSONObject) items.get(i);
						article.aid = item.getString("aid");
						article.litpic = item.getString("litpic");
						article.title = item.getString("title");
						article.description = item.getString("description");
						article.shortTitle = item.getString("shorttitle");
						article.pubdate = item.getString("pubdate");
						article.flag = item.getString("flag");
						sectionResponse.games.add(article);
					}
				} else {
					// The -2 code marks a reply with no state key. The SectionResponse stored
					// below then has no games list, time or state.
					response.statusCode = -2;
				}
				response.parsedResult = sectionResponse;
				break;
			}
			// A status of "0" sets statusCode to 1 and parses nothing more. Records are built only
			// when info is present, and then statusCode becomes 0. A reply with no status, or a
			// non-"0" status and no info, leaves the response unchanged.
			case 51: {
				JSONObject object = new JSONObject(json);
				if (object.has("status")) {
					if ("0".equals(object.getString("status"))) {
						response.statusCode = 1;
						break;
					}
					if (object.has("info")) {
						RecordResponse recordResponse = new RecordResponse();
						// time is optional and read as a long timestamp. Every key inside each
						// info record is required.
						if (object.has("time"))
							recordResponse.timestamp = object.getLong("time");
						System.out.println("tuisongxf=" + json);
						JSONArray info = object.getJSONArray("info");
						System.out.println("sysarraysize=" + info.length());
						recordResponse.records = new ArrayList<>();
						for (int i = 0; i < info.length(); i++) {
							GameRecord gameRecord = new GameRecord();
							JSONObject record = (JSONObject) info.get(i);
							gameRecord.id = record.getString("id");
							gameRecord.dtid = record.getString("dtid");
							gameRecord.className = record.getString("class");
							gameRecord.gameName = record.getString("gamename");
							gameRecord.gamePath = record.getString("gamepath");
							gameRecord.title = record.getString("title");
							gameRecord.gameType = record.getString("gametype");
							gameRecord.litpic = record.getString("litpic");
							gameRecord.download = record.getString("download");
							gameRecord.host = record.getString("host");
							gameRecord.url = record.getString("url");
							gameRecord.wapUrl = record.getString("wapurl");
							// Only gamebody is trimmed, which strips leading and trailing
							// whitespace.
							gameRecord.gameBody = record.getString("gamebody").trim();
							gameRecord.date = record.getString("date");
							recordResponse.records.add(gameRecord);
						}
						response.parsedResult = recordResponse;
						response.statusCode = 0;
					}
				}
				break;
			}
			// Only a status of "1" reads further and stores the bean in data. With any other
			// status, the bean is built but discarded and the response is left unchanged.
			case 52: {
				JSONObject object = new JSONObject(json);
				UserBean userBean = new UserBean();
				String status = object.getString("status");
				userBean.setStatus(status);
				if (status.equals("1")) {
					userBean.setTime(object.getString("time"));
					JSONObject data = object.getJSONObject("data");
					userBean.setMsg(data.getString("msg"));
					String code = data.getString("code");
					userBean.setCode(code);
					// A code of "0" fills in token, username, last login time, litpic and level.
					// The break then skips the path for non-zero codes below.
					if (code.equals("0")) {
						JSONObject userData = data.getJSONObject("data");
						userBean.setToken(userData.getString("token"));
						userBean.setUserName(userData.getString("username"));
						userBean.setLastLoginTime(userData.getString("lastlogintime"));
						userBean.setLitpic(userData.getString("litpic"));
						userBean.setLevel(userData.getString("level"));
						response.data = userBean;
						break;
					}
					// A non-zero code still requires a nested data object with litpic and level,
					// or the parse throws. The bean, with the code and the server's msg, goes to data.
					JSONObject userData = data.getJSONObject("data");
					userBean.setLitpic(userData.getString("litpic"));
					userBean.setLevel(userData.getString("level"));
					response.data = userBean;
				}
				break;
			}
			// payload is set for every status. Only a status of "1" fills time, code, data and msg
			// from the nested data object, and all four keys are then required.
			case 53:
			case 54:
			case 64: {
				JSONObject object = new JSONObject(json);
				PersonCenterResult personCenterResult = new PersonCenterResult();
				String status = object.getString("status");
				personCenterResult.setStatus(status);
				if (status.equals("1")) {
					personCenterResult.setTime(object.getString("time"));
					JSONObject data = object.getJSONObject("data");
					personCenterResult.setCode(data.getString("code"));
					// The inner data value is read with getString and kept as a string.
					personCenterResult.setData(data.getString("data"));
					personCenterResult.setMsg(data.getString("msg"));
				}
				response.payload = personCenterResult;
				break;
			}
			// Expects a request envelope. A code of "1" parses the data array, and any other code
			// sets statusCode to -1. data always receives the list, which is empty in the failure
			// case.
			case 55: {
				JSONObject object = new JSONObject(json);
				List<CollectGame> collectGames = new ArrayList<>();
				JSONObject request = object.getJSONObject("request");
				if (request.getString("code").equals("1")) {
					JSONArray data = request.getJSONArray("data");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						CollectGame collectGame = new CollectGame();
						JSONObject entry = (JSONObject) data.get(i);
						collectGame.setAddstr(entry.getString("addstr"));
						collectGame.setAddtype(entry.getString("addtype"));
						collectGame.setId(entry.getString("id"));
						collectGame.setPhone(entry.getString("phone"));
						// Each entry nests its game fields in a data object. All of them,
						// including android_size and click, are read as strings.
						JSONObject game = entry.getJSONObject("data");
						collectGame.setAndroidApkname(game.getString("android_apkname"));
						collectGame.setAndroidDown(game.getString("android_down"));
						collectGame.setAndroidIcon(game.getString("android_icon"));
						collectGame.setAndroidSize(game.getString("android_size"));
						collectGame.setAndroidUpdate(game.getString("android_update"));
						collectGame.setAndroidVer(game.getString("android_ver"));
						collectGame.setClick(game.getString("click"));
						collectGame.setDescription(game.getString("description"));
						collectGame.setDtid(game.getString("dtid"));
						collectGame.setFlag(game.getString("flag"));
						collectGame.setGrade(game.getString("grade"));
						collectGame.setLitpic(game.getString("litpic"));
						collectGame.setStar(game.getString("star"));
						collectGame.setTitle(game.getString("title"));
						collectGame.setUrl(game.getString("url"));
						collectGames.add(collectGame);
					}
				} else {
					response.statusCode = -1;
				}
				response.data = collectGames;
				break;
			}
			// Same envelope as case 55, but each entry's nested data describes an article instead
			// of a game. statusCode is -1 unless code is "1", and data always gets the list.
			case 56: {
				JSONObject object = new JSONObject(json);
				List<MyArticle> myArticles = new ArrayList<>();
				JSONObject request = object.getJSONObject("request");
				if (request.getString("code").equals("1")) {
					JSONArray data = request.getJSONArray("data");
					int length = data.length();
					for (int i = 0; i < length; i++) {
						MyArticle myArticle = new MyArticle();
						JSONObject entry = (JSONObject) data.get(i);
						myArticle.setAddstr(entry.getString("addstr"));
						myArticle.setAddtype(entry.getString("addtype"));
						myArticle.setId(entry.getString("id"));
						myArticle.setPhone(entry.getString("phone"));
						JSONObject article = entry.getJSONObject("data");
						myArticle.setAid(article.getString("aid"));
						myArticle.setDescription(article.getString("description"));
						myArticle.setLitpic(article.getString("litpic"));
						myArticle.setSenddate(article.getString("senddate"));
						myArticle.setTitle(article.getString("title"));
						myArticle.setUrl(article.getString("url"));
						myArticles.add(myArticle);
					}
				} else {
					response.statusCode = -1;
				}
				response.data = myArticles;
				break;
			}
			// Both code and msg must be present in the request object. The result goes to data
			// whatever the code says.
			case 57: {
				JSONObject request = new JSONObject(json).getJSONObject("request");
				String code = request.getString("code");
				String msg = request.getString("msg");
				CollectResult collectResult = new CollectResult();
				collectResult.setCode(code);
				collectResult.setMsg(msg);
				response.data = collectResult;
				break;
			}
			// Parses exactly the same way as case 57.
			case 58: {
				JSONObject request = new JSONObject(json).getJSONObject("request");
				String code = request.getString("code");
				String msg = request.getString("msg");
				CollectResult collectResult = new CollectResult();
				collectResult.setCode(code);
				collectResult.setMsg(msg);
				response.data = collectResult;
				break;
			}
			// Expects a top-level array of objects with title and url; url is stored as the
			// address. The resulting list goes to data.
			case 59: {
				List<TitleBean> titles = new ArrayList<>();
				JSONArray array = new JSONArray(json);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject object = (JSONObject) array.get(i);
					TitleBean titleBean = new TitleBean();
					titleBean.setTitle(object.getString("title"));
					titleBean.setAddress(object.getString("url"));
					titles.add(titleBean);
					System.out.println(titleBean.toString());
				}
				response.data = titles;
				break;
			}
			// The games sit in the items array of the first element of a top-level array. An empty
			// top-level array makes getJSONObject(0) throw, and every game key is required and
			// read as a string.
			case 60:
			case 61:
			case 62:
			case 63: {
				List<ChineseGame> games = new ArrayList<>();
				JSONArray items = new JSONArray(json).getJSONObject(0).getJSONArray("items");
				int length = items.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = items.getJSONObject(i);
					ChineseGame chineseGame = new ChineseGame();
					chineseGame.setAndroidApkname(item.getString("android_apkname"));
					chineseGame.setAndroidDown(item.getString("android_down"));
					chineseGame.setAndroidIcon(item.getString("android_icon"));
					chineseGame.setAndroidSize(item.getString("android_size"));
					chineseGame.setAndroidUpdate(item.getString("android_update"));
					chineseGame.setAndroidVer(item.getString("android_ver"));
					chineseGame.setClick(item.getString("click"));
					chineseGame.setDtid(item.getString("dtid"));
					chineseGame.setFlag(item.getString("flag"));
					chineseGame.setGametype(item.getString("gametype"));
					chineseGame.setLitpic(item.getString("litpic"));
					chineseGame.setStar(item.getString("star"));
					chineseGame.setTitle(item.getString("title"));
					games.add(chineseGame);
				}
				response.data = games;
				break;
			}
			// Expects an object with an items array. Besides the usual article keys, each entry
			// must carry dtid and writer, and the plain list goes to data.
			case 65: {
				List<Article> articles = new ArrayList<>();
				JSONArray items = new JSONObject(json).getJSONArray("items");
				int length = items.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = items.getJSONObject(i);
					Article article = new Article();
					article.aid = item.getString("aid");
					article.shortTitle = item.getString("shorttitle");
					article.description = item.getString("description");
					article.dtid = item.getString("dtid");
					article.flag = item.getString("flag");
					article.litpic = item.getString("litpic");
					article.pubdate = item.getString("pubdate");
					article.title = item.getString("title");
					article.writer = item.getString("writer");
					articles.add(article);
				}
				response.data = articles;
				break;
			}
			case 66: {
				List<RelatedGame> relatedGames = new ArrayList<>();
				// The first element must exist. The "description" value is stored as the note
				// and "gamefeature" as the remark.
				JSONArray items = new JSONArray(json).getJSONObject(0).getJSONArray("items");
				int length = items.length();
				for (int i = 0; i < length; i++) {
					RelatedGame relatedGame = new RelatedGame();
					JSONObject item = items.getJSONObject(i);
					relatedGame.setNote(item.getString("description"));
					relatedGame.setRemark(item.getString("gamefeature"));
					relatedGame.setAndroidApkname(item.getString("android_apkname"));
					relatedGame.setAndroidDown(item.getString("android_down"));
					relatedGame.setAndroidIcon(item.getString("android_icon"));
					relatedGame.setAndroidSize(item.getString("android_size"));
					relatedGame.setAndroidUpdate(item.getString("android_update"));
					relatedGame.setAndroidVer(item.getString("android_ver"));
					relatedGame.setClick(item.getString("click"));
					relatedGame.setDtid(item.getString("dtid"));
					relatedGame.setFlag(item.getString("flag"));
					relatedGame.setGametype(item.getString("gametype"));
					relatedGame.setLitpic(item.getString("litpic"));
					relatedGame.setStar(item.getString("star"));
					relatedGame.setTitle(item.getString("title"));
					relatedGames.add(relatedGame);
				}
				response.data = relatedGames;
				break;
			}
			// Each element has the same key, value, name, typeid and keyid shape as the key
			// entries in case 15. An empty array leaves items unset but still stores the response
			// object.
			case 67: {
				ArticleListResponse articleListResponse = new ArticleListResponse();
				JSONArray array = new JSONArray(json);
				if (array.length() > 0) {
					articleListResponse.items = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.get(i);
						ArticleItem articleItem = new ArticleItem();
						articleListResponse.items.add(articleItem);
						articleItem.key = object.getString("key");
						if (!object.isNull("value"))
							articleItem.value = object.getString("value");
						articleItem.name = object.getString("name");
						articleItem.typeId = object.getString("typeid");
						articleItem.keyId = object.getString("keyid");
					}
				}
				response.parsedResult = articleListResponse;
				break;
			}
			// Expects a top-level array of strings, stored as a plain List in data.
			case 69: {
				JSONArray array = new JSONArray(json);
				List<String> strings = new ArrayList<>();
				int length = array.length();
				for (int i = 0; i < length; i++) {
					strings.add(array.getString(i));
				}
				response.data = strings;
				break;
			}
			// Unhandled request types change nothing on the response.
			default:
				break;
			}
		} else {
			// Only parsedResult is cleared here, so data and payload may still hold results from
			// an earlier parse that used this same object.
			response.parsedResult = null;
		}
	}
}
