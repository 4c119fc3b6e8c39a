package com.laragames.json;

import java.util.function.Supplier;

/**
 * Stand-in for the outside JSON library's object: only the members the game calls, handing on
 * to org.json. Nested objects and arrays come back as the stand-in's types.
 */
public class JSONObject {
	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) {
		json = call(() -> new org.json.JSONObject(source));
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public int getInt(String key) {
		return call(() -> json.getInt(key));
	}

	public String getString(String key) {
		return call(() -> json.getString(key));
	}

	public JSONObject getJSONObject(String key) {
		return new JSONObject(call(() -> json.getJSONObject(key)));
	}

	public JSONArray getJSONArray(String key) {
		return new JSONArray(call(() -> json.getJSONArray(key)));
	}

	public JSONObject put(String key, Object value) {
		call(() -> json.put(key, unwrap(value)));
		return this;
	}

	/** Runs an org.json call, turning its exception into this library's. */
	static <T> T call(Supplier<T> jsonCall) {
		try {
			return jsonCall.get();
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	static Object unwrap(Object value) {
		if (value instanceof JSONObject) return ((JSONObject) value).json;
		if (value instanceof JSONArray) return ((JSONArray) value).json;
		return value;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
