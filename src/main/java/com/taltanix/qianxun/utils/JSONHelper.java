/*
 * Turns the text of a JSON array into a list of new objects of the given type, one per element, in
 * array order. For each key of an element it looks for a public one-argument String method named
 * "Set" plus the key and passes it the value as a string; keys with no such method are skipped.
 */
package com.taltanix.qianxun.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数组转对象列表：每个键调用元素的 "Set"+键 方法
 */
public class JSONHelper {

	public static <T> List<T> parseList(String jsonArray, Class<?> listType, Class<T> type)
			throws JSONException {
		JSONArray array = new JSONArray(jsonArray);
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			try {
				T item = type.newInstance();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					Method setter = findSetter(type, "Set" + key);
					if (setter != null) {
						setter.invoke(item, object.getString(key));
					}
				}
				list.add(item);
			} catch (ReflectiveOperationException e) {
				// A type with no public no-argument constructor, or a setter that throws, ends the
				// whole parse as a JSONException carrying the original exception's text.
				throw new JSONException(e.toString());
			}
		}
		return list;
	}

	private static Method findSetter(Class<?> type, String name) {
		// getMethods also lists inherited public methods; the name must match exactly, so key
		// "name" looks for "Setname".
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == 1
					&& method.getParameterTypes()[0] == String.class) {
				return method;
			}
		}
		return null;
	}
}
