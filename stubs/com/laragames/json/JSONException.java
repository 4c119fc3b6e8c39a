package com.laragames.json;

/**
 * Stand-in for the outside JSON library's exception: thrown by the stand-in JSONObject and
 * JSONArray when org.json, which does the work, refuses a value or a key.
 */
public class JSONException extends RuntimeException {
	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
