package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: signing in (user name and password, or a
 * contact's e-mail/phone and badge ids), the user list and profile, and password help by mail.
 */
final class AccountTasks {

	private final SchoolBackend backend;
	private final Store store;
	/** Reset tokens by lower-case e-mail; resetPassword uses a token up. */
	private final Map<String, String> resetTokens = new HashMap<String, String>();

	AccountTasks(SchoolBackend backend) {
		this.backend = backend;
		this.store = backend.store();
		backend.task("authenticateUser", true, this::authenticateUser);
		backend.task("autoLogin", true, this::authenticateUser);
		backend.task("authenticateOtherContactUser", true, this::authenticateOtherContactUser);
		backend.task("getUserList", false, this::getUserList);
		backend.task("getUserProfile", false, this::getUserProfile);
		backend.task("updateUserProfile", false, this::updateUserProfile);
		backend.task("forgetUsername", true, this::forgetUsername);
		backend.task("forgetPassword", true, this::forgetPassword);
		backend.task("verifyToken", true, this::verifyToken);
		backend.task("resetPassword", true, this::resetPassword);
	}

	/**
	 * authenticateUser and autoLogin {userName, password} -> {roleID, userID, userRole, studentID}.
	 * studentID is a parent's first child ("" for others); the messages screens send it back.
	 */
	private Reply authenticateUser(Session session, JSONObject taskData) {
		String userName = Fail.required(taskData, "userName");
		String password = Fail.required(taskData, "password");
		List<JSONObject> users = store.rows("users", u -> u.optString("userName").equalsIgnoreCase(userName));
		Fail.when(users.isEmpty() || !users.get(0).optString("password").equals(password), 401, "Invalid user name or password");
		JSONObject user = users.get(0);
		Session opened = backend.openSession(user, false);
		List<JSONObject> children = user.optString("role").equals("30") ? store.students(opened) : Collections.<JSONObject>emptyList();
		JSONObject data = Store.obj("roleID", user.optString("role"), "userID", user.optString("id"), "userRole", user.optString("userRole"),
				"studentID", children.isEmpty() ? "" : children.get(0).optString("id"));
		return Reply.ok(data, "Welcome " + user.optString("name")).signIn(opened);
	}

	/**
	 * {email, phone, badgeIds} -> {parentID, companyID}. The e-mail or the phone must match a contact,
	 * and every badge id given (comma separated) must be one of that contact's.
	 */
	private Reply authenticateOtherContactUser(Session session, JSONObject taskData) {
		String email = taskData.optString("email").trim();
		String phone = digits(taskData.optString("phone"));
		Fail.when(email.isEmpty() && phone.isEmpty(), 400, "email or phone is required");
		List<String> badges = Store.csv(Fail.required(taskData, "badgeIds"));
		for (JSONObject contact : store.rows("contacts", c -> !email.isEmpty() && email.equalsIgnoreCase(c.optString("email"))
				|| !phone.isEmpty() && phone.equals(digits(c.optString("phone"))))) {
			if (!badges.isEmpty() && Store.strings(contact.optJSONArray("badgeIds")).containsAll(badges)) {
				JSONObject data = Store.pick(contact, "parentID", "companyID");
				return Reply.ok(data, "Welcome " + contact.optString("name")).signIn(backend.openSession(contact, true));
			}
		}
		throw new Fail(401, "Invalid contact details or badge ids");
	}

	/** {} -> rows {wkuid, wkname, role}: the signed-in person first, then the account's others (related). */
	private Reply getUserList(Session session, JSONObject taskData) {
		JSONArray rows = new JSONArray().put(row(session.person));
		related(session).forEach(person -> rows.put(row(person)));
		return Reply.ok(rows);
	}

	/**
	 * {userId, role} -> [{"fields":[{name, caption, type, value | selectedValue, options?}]}] of the
	 * signed-in person or another person of getUserList.
	 */
	private Reply getUserProfile(Session session, JSONObject taskData) {
		JSONObject person = person(session, taskData);
		JSONArray fields = new JSONArray();
		if (person.has("userName")) {
			fields.put(Store.obj("name", "userName", "caption", "User name", "type", "label", "value", person.optString("userName")));
		}
		fields.put(Store.obj("name", "email", "caption", "E-mail", "type", "text", "value", person.optString("email")));
		Store.rows(person.optJSONArray("profile")).forEach(fields::put);
		return Reply.ok(new JSONArray().put(Store.obj("fields", fields)));
	}

	/**
	 * {userId, role, fields:[{name, value}]}: sets each named field of that person; the user name
	 * cannot change, the e-mail needs an "@", and a field with options takes only one of them.
	 */
	private Reply updateUserProfile(Session session, JSONObject taskData) {
		JSONObject person = person(session, taskData);
		JSONArray fields = taskData.optJSONArray("fields");
		Fail.when(fields == null, 400, "fields is required");
		for (JSONObject field : Store.rows(fields)) {
			String name = Fail.required(field, "name");
			String value = field.optString("value").trim();
			if (name.equals("userName")) {
				Fail.when(!value.equals(person.optString("userName")), 400, "The user name cannot be changed");
			} else if (name.equals("email")) {
				Fail.when(!value.contains("@"), 400, "Invalid e-mail " + value);
				Store.put(person, "email", value);
			} else {
				JSONObject entry = Store.rows(person.optJSONArray("profile")).stream().filter(p -> p.optString("name").equals(name)).findFirst()
						.orElseThrow(() -> new Fail(400, "Unknown field " + name));
				if (entry.has("options")) {
					Fail.when(!Store.strings(entry.optJSONArray("options")).contains(value), 400, value + " is not an option of " + name);
					Store.put(entry, "selectedValue", value);
				} else {
					Store.put(entry, "value", value);
				}
			}
		}
		return Reply.ok(new JSONArray(), "Profile updated");
	}

	/** {userId, role}: the signed-in person or another person of getUserList; 404 otherwise. */
	private JSONObject person(Session session, JSONObject taskData) {
		String userId = Fail.required(taskData, "userId");
		String role = taskData.optString("role").trim();
		List<JSONObject> people = related(session);
		people.add(session.person);
		JSONObject person = people.stream().filter(p -> p.optString("id").equals(userId)).findFirst().orElseThrow(() -> new Fail(404, "User not found"));
		Fail.when(!role.isEmpty() && !role.equals(person.optString("role")), 400, "Role " + role + " does not match the user");
		return person;
	}

	/** {email}: mails the user name to that address. */
	private Reply forgetUsername(Session session, JSONObject taskData) {
		JSONObject user = userByEmail(taskData);
		backend.mail(user.optString("email"), "Your user name", "Hello " + user.optString("name") + ",\n\nyour user name is: " + user.optString("userName"));
		return Reply.ok(new JSONArray(), "Your user name has been sent to " + user.optString("email"));
	}

	/** {email}: mails a new reset token; an earlier one stops working. */
	private Reply forgetPassword(Session session, JSONObject taskData) {
		JSONObject user = userByEmail(taskData);
		String token = SchoolBackend.token().substring(0, 8);
		resetTokens.put(user.optString("email").toLowerCase(), token);
		backend.mail(user.optString("email"), "Password reset", "Hello " + user.optString("name") + ",\n\nuse this token to choose a new password: " + token);
		return Reply.ok(new JSONArray(), "A reset token has been sent to " + user.optString("email"));
	}

	/** {email, token}: 400 "Invalid token" unless it is the last one mailed and not used yet. */
	private Reply verifyToken(Session session, JSONObject taskData) {
		checkToken(userByEmail(taskData), taskData);
		return Reply.ok(new JSONArray(), "Token verified");
	}

	/** {email, token, password}: sets the password and uses the token up. */
	private Reply resetPassword(Session session, JSONObject taskData) {
		JSONObject user = userByEmail(taskData);
		checkToken(user, taskData);
		Fail.when(taskData.optString("password").isEmpty(), 400, "password is required");
		Store.put(user, "password", taskData.optString("password"));
		resetTokens.remove(user.optString("email").toLowerCase());
		return Reply.ok(new JSONArray(), "Your password has been changed");
	}

	private JSONObject userByEmail(JSONObject taskData) {
		String email = Fail.required(taskData, "email");
		return store.rows("users", u -> u.optString("email").equalsIgnoreCase(email)).stream().findFirst()
				.orElseThrow(() -> new Fail(404, "No account uses the e-mail " + email));
	}

	private void checkToken(JSONObject user, JSONObject taskData) {
		String token = taskData.optString("token").trim();
		Fail.when(token.isEmpty() || !token.equals(resetTokens.get(user.optString("email").toLowerCase())), 400, "Invalid token");
	}

	/**
	 * The other people of the signed-in person's account: a parent's contacts; a contact's parent and
	 * the parent's other contacts; for staff (roles 40 and 50) the staff sharing one of their schools.
	 */
	private List<JSONObject> related(Session session) {
		List<JSONObject> people = new ArrayList<JSONObject>();
		if (Store.staff(session.person)) {
			people.addAll(store.rows("users", u -> Store.staff(u) && u != session.person
					&& !Collections.disjoint(store.schoolsOf(session.person), store.schoolsOf(u))));
		} else {
			String parent = session.contact ? session.person.optString("parentID") : session.id();
			if (session.contact) {
				people.add(store.need("users", "id", parent, "Parent"));
			}
			people.addAll(store.rows("contacts", c -> c.optString("parentID").equals(parent) && c != session.person));
		}
		return people;
	}

	private static JSONObject row(JSONObject person) {
		return Store.obj("wkuid", person.optString("id"), "wkname", person.optString("name"), "role", person.optString("role"));
	}

	private static String digits(String text) {
		return text.replaceAll("[^0-9]", "");
	}
}
