package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: what a task answers. SchoolBackend turns it
 * into {"code","message","notification","data","total","pageLimit"}.
 */
final class Reply {

	final int code;
	final String message;
	final Object data;
	int total, pageLimit;
	/** Set by sign-in tasks: the new session whose token goes out as the cookie. */
	Session session;
	/** Keys added to the top level of the answer, beside "data". */
	final JSONObject extras = new JSONObject();

	private Reply(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
		total = data instanceof JSONArray ? ((JSONArray) data).length() : data instanceof JSONObject || data instanceof String ? 1 : 0;
	}

	static Reply ok(Object data) {
		return new Reply(200, "Success", data);
	}

	static Reply ok(Object data, String message) {
		return new Reply(200, message, data);
	}

	static Reply fail(int code, String message) {
		return new Reply(code, message, new JSONArray());
	}

	Reply paged(int total, int pageLimit) {
		this.total = total;
		this.pageLimit = pageLimit;
		return this;
	}

	Reply extra(String key, Object value) {
		Store.put(extras, key, value);
		return this;
	}

	Reply signIn(Session session) {
		this.session = session;
		return this;
	}
}
