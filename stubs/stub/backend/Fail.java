package stub.backend;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend. A task throws this to answer with an error
 * code and message instead of data; the answer is still sent with HTTP status 200.
 */
final class Fail extends RuntimeException {

	private static final long serialVersionUID = 1L;

	final int code;

	Fail(int code, String message) {
		super(message);
		this.code = code;
	}

	/** Throws the code and message when the condition holds. */
	static void when(boolean condition, int code, String message) {
		if (condition) {
			throw new Fail(code, message);
		}
	}

	/** The trimmed text of a required taskData field; 400 "<key> is required" when missing or empty. */
	static String required(JSONObject taskData, String key) {
		String value = taskData.isNull(key) ? "" : taskData.optString(key).trim();
		when(value.isEmpty(), 400, key + " is required");
		return value;
	}
}
