package com.laragames.json;

/**
 * Stand-in for the outside JSON library's array: only the members the game calls, handing on to
 * org.json.
 */
public class JSONArray {
	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public int getInt(int index) {
		return JSONObject.call(() -> json.getInt(index));
	}

	public String getString(int index) {
		return JSONObject.call(() -> json.getString(index));
	}

	public JSONArray put(Object value) {
		json.put(JSONObject.unwrap(value));
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
