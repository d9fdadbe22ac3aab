/*
 * Stand-in for the app's PHP server: the data (loaded from stubs/server/seed.json, then kept in
 * memory) and the *.php endpoints the app calls, computed from that data. Every value is text, as
 * the app's JSONHelper hands each to a "Set" + key setter; times are Unix seconds.
 */
package com.taltanix.qianxun.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps users, events, comments, favourites and articles as in-memory JSON rows that load() fills
 * from a seed text, and answers each endpoint name through call(), which first stores the
 * request's parameters in a shared static field that p() reads, so calls must not overlap. Public
 * lists and login come first; every later endpoint needs the token that the given user's most
 * recent login stored (for deleteEvent the user is read from eAddUserId). Per-event actions then
 * need a live event, meaning isDelete "0", and deleteEvent and editEvent also need the caller to
 * be its publisher. Deleting only sets isDelete to "1". Lists are sorted stably on fields read as
 * numbers and cut into pages of ten by page().
 */
class Endpoints {

	static final int PAGE_SIZE = 10;
	static final List<String> NAMES = Arrays.asList("newsList", "eList", "eEvent", "cList", "login", "findpwd", "userLevel",
			"getUser", "modifyUser", "modifyPwd", "myEvent", "myFavor", "addComment", "addFavor", "cancelFavor",
			"deleteEvent", "editEvent");
	static final String[] USER_FIELDS = { "nickName", "realName", "birthday", "sex", "userTel", "userAddress" };
	static final String[] EVENT_FIELDS = { "pName", "pSex", "pAge", "pAddress", "lostLat", "lostLongi", "pFeatures",
			"pMoney", "pTel" };

	static List<JSONObject> users, events, comments, favourites, articles;
	/** pictures uploaded through modifyUser.php, by the path they are served at */
	static Map<String, byte[]> uploads;
	private static int uploadCount;

	private static Map<String, String> params;

	static void load(String seed) throws JSONException {
		JSONObject all = new JSONObject(seed);
		users = rows(all, "users");
		events = rows(all, "events");
		comments = rows(all, "comments");
		favourites = rows(all, "favourites");
		articles = rows(all, "articles");
		uploads = new HashMap<String, byte[]>();
	}

	private static List<JSONObject> rows(JSONObject all, String name) throws JSONException {
		JSONArray array = all.getJSONArray(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static JSONObject call(String endpoint, Map<String, String> params, Map<String, byte[]> files) throws JSONException {
		Endpoints.params = params;
		if (!NAMES.contains(endpoint)) {
			return refuse("404", "没有这个接口");
		} else if (endpoint.equals("newsList")) {
			List<JSONObject> rows = select(articles, "typeId", p("typeId"));
			sort(rows, "addTime", true);
			return page(rows);
		} else if (endpoint.equals("eList")) {
			return eventList();
		} else if (endpoint.equals("eEvent")) {
			return eventDetail();
		} else if (endpoint.equals("cList")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<JSONObject> list = select(select(comments, "eId", p("eId")), "isDelete", "0");
			sort(list, "creattime", true);
			for (JSONObject comment : list) {
				rows.add(new JSONObject().put("comment", comment)
						.put("userInfor", userRow(find(users, "userid", comment.getString("userId")))));
			}
			return page(rows);
		} else if (endpoint.equals("login")) {
			JSONObject user = find(users, "useName", p("userName"));
			if (user == null || !user.getString("pwd").equals(p("pwd"))) {
				return refuse("402", "手机号或密码错误");
			}
			user.put("token", UUID.randomUUID().toString().replace("-", ""));
			return ok("登录成功").put("data", userRow(user).put("token", user.getString("token")));
		} else if (endpoint.equals("findpwd")) {
			JSONObject user = find(users, "useName", p("userName"));
			if (user == null) {
				return refuse("404", "该手机号尚未注册");
			}
			user.put("pwd", p("newPwd"));
			return ok("密码重置成功，请用新密码登录");
		} else if (endpoint.equals("userLevel")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject user : ranked()) {
				rows.add(userRow(user).put("userLevel", String.valueOf(rows.size() + 1)));
			}
			return page(rows);
		}

		// 以下需要登录：token 必须是 userId 这个用户最近一次登录得到的
		String userId = endpoint.equals("deleteEvent") ? p("eAddUserId") : p("userId");
		JSONObject user = find(users, "userid", userId);
		if (user == null || p("token").isEmpty() || !p("token").equals(user.optString("token"))) {
			return refuse("401", "登录已失效，请重新登录");
		}
		if (endpoint.equals("getUser")) {
			return ok("成功").put("data", userRow(user).put("userLevel", String.valueOf(ranked().indexOf(user) + 1)));
		} else if (endpoint.equals("modifyUser")) {
			for (String field : USER_FIELDS) {
				if (params.containsKey(field)) {
					user.put(field, params.get(field));
				}
			}
			if (files.containsKey("headPic")) {
				user.put("headPic", upload("head", userId, files.get("headPic")));
			}
			if (files.containsKey("userCardPic")) {
				user.put("userCardPic", upload("card", userId, files.get("userCardPic")));
			}
			return ok("修改成功");
		} else if (endpoint.equals("modifyPwd")) {
			if (!user.getString("pwd").equals(p("oldPwd"))) {
				return refuse("402", "原密码错误");
			}
			user.put("pwd", p("newPwd"));
			return ok("密码修改成功");
		} else if (endpoint.equals("myEvent")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject event : select(live(), "eAddUserId", userId)) {
				rows.add(eventRow(event));
			}
			sort(rows, "eCreatTime", true);
			return page(rows);
		} else if (endpoint.equals("myFavor")) {
			List<JSONObject> favours = select(favourites, "userId", userId);
			sort(favours, "favorTime", true);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject favour : favours) {
				JSONObject event = find(live(), "eId", favour.getString("eId"));
				if (event != null) {
					rows.add(eventRow(event).put("favorTime", favour.getString("favorTime")));
				}
			}
			return page(rows);
		}

		// 以下针对一条信息
		JSONObject event = find(live(), "eId", p("eId"));
		if (event == null) {
			return refuse("404", "信息不存在或已删除");
		}
		JSONObject favour = null;
		for (JSONObject f : select(favourites, "userId", userId)) {
			if (f.getString("eId").equals(event.getString("eId"))) {
				favour = f;
			}
		}
		if (endpoint.equals("addComment")) {
			if (p("content").trim().isEmpty()) {
				return refuse("400", "评论内容不能为空");
			}
			comments.add(new JSONObject().put("commentId", String.valueOf(maxId(comments, "commentId") + 1))
					.put("userId", userId).put("eId", event.getString("eId")).put("content", p("content"))
					.put("creattime", now()).put("isDelete", "0"));
			return ok("评论成功");
		} else if (endpoint.equals("addFavor")) {
			if (favour != null) {
				return refuse("400", "已经收藏过了");
			}
			favourites.add(new JSONObject().put("userId", userId).put("eId", event.getString("eId")).put("favorTime", now()));
			return ok("收藏成功");
		} else if (endpoint.equals("cancelFavor")) {
			if (favour == null) {
				return refuse("400", "还没有收藏");
			}
			favourites.remove(favour);
			return ok("已取消收藏");
		}
		if (!event.getString("eAddUserId").equals(userId)) {
			return refuse("403", "只能操作自己发布的信息");
		}
		if (endpoint.equals("deleteEvent")) {
			event.put("isDelete", "1");
			return ok("删除成功");
		}
		// editEvent
		for (String field : EVENT_FIELDS) {
			if (params.containsKey(field)) {
				event.put(field, params.get(field));
			}
		}
		return ok("修改成功");
	}

	/** eList.php: keyword in the field named by key, eType, choose {city, age, times, sex}, orderby, isDesc */
	private static JSONObject eventList() throws JSONException {
		JSONObject choose = new JSONObject(p("choose"));
		String[] cityWords = choose.optString("city").trim().split("\\s+");
		String city = cityWords[cityWords.length - 1];
		double[] ages = range(choose.optString("age"));
		double[] times = range(choose.optString("times"));
		String sex = choose.optString("sex", "-1").trim();
		String key = p("key");
		String eType = p("eType");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject event : live()) {
			if (!event.optString(key).contains(p("keyword"))
					|| !eType.equals("-1") && !eType.equals(event.getString("eType"))
					|| !city.isEmpty() && !city.equals("全国") && !city.equals(event.getString("pCity"))
					|| (sex.equals("0") || sex.equals("1")) && !sex.equals(event.getString("pSex"))
					|| ages != null && (num(event, "pAge") < ages[0] || num(event, "pAge") > ages[1])
					// 截止日期算到当天结束
					|| times != null && (num(event, "pDate") < times[0] || num(event, "pDate") >= times[1] + 86400)) {
				continue;
			}
			rows.add(eventRow(event));
		}
		sort(rows, "eCreatTime", true);
		sort(rows, p("orderby"), p("isDesc").equals("1"));
		return page(rows);
	}

	/** eEvent.php: the event with pTel, its publisher, and whether currentUId has it as a favourite */
	private static JSONObject eventDetail() throws JSONException {
		JSONObject event = find(live(), "eId", p("eId"));
		if (event == null) {
			return refuse("404", "信息不存在或已删除");
		}
		String isFavor = "0";
		for (JSONObject f : select(favourites, "userId", p("currentUId"))) {
			if (f.getString("eId").equals(event.getString("eId"))) {
				isFavor = "1";
			}
		}
		JSONObject detail = eventRow(event).put("pTel", event.getString("pTel"));
		return ok("成功").put("data", new JSONObject().put("eventDetail", detail)
				.put("userInfo", userRow(find(users, "userid", event.getString("eAddUserId")))).put("isFavor", isFavor));
	}

	/** a list row of an event: no phone; comment and favourite counts counted now */
	private static JSONObject eventRow(JSONObject event) throws JSONException {
		JSONObject row = new JSONObject(event.toString());
		row.remove("pTel");
		String eId = event.getString("eId");
		row.put("eCommentNum", String.valueOf(select(select(comments, "eId", eId), "isDelete", "0").size()));
		row.put("eCollectionNum", String.valueOf(select(favourites, "eId", eId).size()));
		return row;
	}

	/** a user as others see it: no password, no token */
	private static JSONObject userRow(JSONObject user) throws JSONException {
		JSONObject row = new JSONObject(user.toString());
		row.remove("pwd");
		row.remove("token");
		return row;
	}

	private static String upload(String folder, String userId, byte[] data) {
		String path = "upload/" + folder + "/u" + userId + "_" + (++uploadCount) + ".jpg";
		uploads.put(path, data);
		return path;
	}

	/** users by love value (as numbers), highest first */
	private static List<JSONObject> ranked() {
		List<JSONObject> list = new ArrayList<JSONObject>(users);
		sort(list, "loveNum", true);
		return list;
	}

	private static List<JSONObject> live() throws JSONException {
		return select(events, "isDelete", "0");
	}

	private static JSONObject page(List<JSONObject> rows) throws JSONException {
		int page = Math.max(1, (int) number(p("page"), 1));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
			list.put(rows.get(i));
		}
		return ok("成功").put("data", new JSONObject().put("listData", list));
	}

	private static List<JSONObject> select(List<JSONObject> rows, String key, String value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (row.optString(key).equals(value)) {
				list.add(row);
			}
		}
		return list;
	}

	private static JSONObject find(List<JSONObject> rows, String key, String value) {
		List<JSONObject> list = select(rows, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/** stable sort on a field read as a number */
	private static void sort(List<JSONObject> rows, final String key, final boolean desc) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(num(a, key), num(b, key));
				return desc ? -c : c;
			}
		});
	}

	/** "a,b" as bounds when both are numbers and b is above 0, else null */
	private static double[] range(String text) {
		String[] parts = text.split(",");
		if (parts.length != 2 || Double.isNaN(number(parts[0], Double.NaN)) || !(number(parts[1], 0) > 0)) {
			return null;
		}
		return new double[] { number(parts[0], 0), number(parts[1], 0) };
	}

	private static int maxId(List<JSONObject> rows, String key) {
		int max = 0;
		for (JSONObject row : rows) {
			max = Math.max(max, (int) num(row, key));
		}
		return max;
	}

	private static double num(JSONObject row, String key) {
		return number(row.optString(key), 0);
	}

	private static double number(String text, double otherwise) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String p(String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static JSONObject ok(String msg) throws JSONException {
		return new JSONObject().put("ret_code", "200").put("msg", msg);
	}

	private static JSONObject refuse(String code, String msg) throws JSONException {
		return new JSONObject().put("ret_code", code).put("msg", msg);
	}
}
