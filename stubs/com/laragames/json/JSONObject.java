package com.laragames.json;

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
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public int getInt(String key) {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String getString(String key) {
		try {
			return json.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(String key) {
		try {
			return new JSONObject(json.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String key) {
		try {
			return new JSONArray(json.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject put(String key, Object value) {
		try {
			json.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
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
