package stub.backend;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: a signed-in session, keyed by the random
 * token of the "session" cookie. The person is a users row, or a contacts row for a contact who
 * signed in with badge ids.
 */
final class Session {

	final String token;
	final JSONObject person;
	final boolean contact;

	Session(String token, JSONObject person, boolean contact) {
		this.token = token;
		this.person = person;
		this.contact = contact;
	}

	String id() {
		return person.optString("id");
	}

	String role() {
		return person.optString("role");
	}

	/**
	 * The owner key of this person's own rows, e.g. alert rules: "user:5" or "contact:81".
	 */
	String owner() {
		return (contact ? "contact:" : "user:") + id();
	}
}
