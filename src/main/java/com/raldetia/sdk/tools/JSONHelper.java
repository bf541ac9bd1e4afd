/*
 * Writes beans as JSON through toJSONObject and toValue, recursing into nested beans, and reads
 * them back through parseObject and fromValue, which picks the JSON getter by the field's declared
 * type. Both directions walk getFields, so only public fields take part, inherited ones included.
 */
package com.raldetia.sdk.tools;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Beans to JSON and back through their public fields, inherited ones included; a field that a
 * subclass declares again is taken from the subclass.
 */
public class JSONHelper {

	/**
	 * Any exception while building, including a null obj, is logged and turns into "{}" rather
	 * than propagating, so callers get a parseable object.
	 */
	public static String toJSON(Object obj) {
		if (obj instanceof JSONObject)
			return obj.toString();
		try {
			return toJSONObject(obj).toString();
		} catch (Exception e) {
			Log.e("SDKManager", "JSONHelper toJSON error", e);
			return "{}";
		}
	}

	private static JSONObject toJSONObject(Object obj) throws JSONException, IllegalAccessException {
		JSONObject jo = new JSONObject();
		for (Field field : obj.getClass().getFields()) {
			// A name already present is skipped, so of two public fields with the same name only
			// the first one getFields returns is written; static fields are left out.
			if (Modifier.isStatic(field.getModifiers()) || jo.has(field.getName()))
				continue;
			jo.put(field.getName(), toValue(field.get(obj)));
		}
		return jo;
	}

	private static Object toValue(Object value) throws JSONException, IllegalAccessException {
		if (value == null)
			return JSONObject.NULL;
		if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof JSONObject)
			return value;
		// Maps go through JSONObject's map constructor; any other object, such as a nested bean,
		// is walked field by field again.
		if (value instanceof Map)
			return new JSONObject((Map<?, ?>) value);
		return toJSONObject(value);
	}

	public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
		return parseObject(new JSONObject(json), clazz);
	}

	public static <T> T parseObjectWithJo(JSONObject jo, Class<T> clazz) throws JSONException {
		return parseObject(jo, clazz);
	}

	/**
	 * newInstance needs a public no-argument constructor; static and final fields, absent keys and
	 * JSON nulls are skipped, so those fields keep their initializer values.
	 */
	public static <T> T parseObject(JSONObject jo, Class<T> clazz) throws JSONException {
		if (jo == null)
			throw new JSONException("no JSON for " + clazz.getName());
		try {
			T obj = clazz.newInstance();
			for (Field field : clazz.getFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !jo.has(field.getName()) || jo.isNull(field.getName()))
					continue;
				field.set(obj, fromValue(jo, field));
			}
			return obj;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new JSONException(e.toString());
		}
	}

	private static Object fromValue(JSONObject jo, Field field) throws JSONException {
		String name = field.getName();
		Class<?> type = field.getType();
		// org.json getters coerce, so an int field takes either the number 42 or the string "42".
		if (type == int.class || type == Integer.class)
			return jo.getInt(name);
		if (type == long.class || type == Long.class)
			return jo.getLong(name);
		if (type == boolean.class || type == Boolean.class)
			return jo.getBoolean(name);
		if (type == float.class || type == Float.class)
			return (float) jo.getDouble(name);
		if (type == double.class || type == Double.class)
			return jo.getDouble(name);
		if (type == String.class)
			return jo.getString(name);
		// Each value is read with getString, so {"a":1} stores "1"; the field receives a new
		// HashMap in place of its default.
		if (Map.class.isAssignableFrom(type)) {
			JSONObject sub = jo.getJSONObject(name);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = sub.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, sub.getString(key));
			}
			return map;
		}
		if (type == Object.class)
			return jo.get(name);
		// Any other type is read as a nested bean and needs a JSON object under that name,
		// otherwise getJSONObject throws.
		return parseObject(jo.getJSONObject(name), type);
	}
}
