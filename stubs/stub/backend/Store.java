package stub.backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the in-memory state, loaded from the seed
 * file and changed by the tasks. Each top-level key of the seed is a list of rows; the helpers
 * here find rows and decide what a signed-in person may see.
 */
final class Store {

	private final JSONObject data;

	Store(Path seed) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
	}

	/** The named list; created empty when the seed has none. */
	JSONArray list(String name) {
		if (data.optJSONArray(name) == null) {
			put(data, name, new JSONArray());
		}
		return data.optJSONArray(name);
	}

	/** The rows of the named list that pass the test. */
	List<JSONObject> rows(String list, Predicate<JSONObject> test) {
		return rows(list(list)).stream().filter(test).collect(Collectors.toList());
	}

	JSONObject find(String list, String key, String value) {
		return rows(list, row -> row.optString(key).equals(value)).stream().findFirst().orElse(null);
	}

	/** Like find, but a missing row answers 404 "<what> not found". */
	JSONObject need(String list, String key, String value, String what) {
		JSONObject row = find(list, key, value);
		Fail.when(row == null, 404, what + " not found");
		return row;
	}

	/** The next free numeric id of a key over the given rows. */
	static String nextId(List<JSONObject> rows, String key) {
		return String.valueOf(1 + rows.stream().mapToInt(row -> row.optString(key).matches("\\d+") ? Integer.parseInt(row.optString(key)) : 0).max().orElse(0));
	}

	/** A user, contact or teacher by id (they share one id space), or null. */
	JSONObject person(String id) {
		for (String list : new String[] { "users", "contacts", "teachers" }) {
			if (find(list, "id", id) != null) {
				return find(list, "id", id);
			}
		}
		return null;
	}

	String name(String id) {
		JSONObject person = person(id);
		return person == null ? "" : person.optString("name");
	}

	static boolean staff(JSONObject person) {
		return person.optString("role").equals("40") || person.optString("role").equals("50");
	}

	/** The schools of a person: staff list them, a parent has the children's, a contact its companyID. */
	Set<String> schoolsOf(JSONObject person) {
		Set<String> schools = new LinkedHashSet<String>(strings(person.optJSONArray("schoolIDs")));
		if (person.has("companyID")) {
			schools.add(person.optString("companyID"));
		}
		for (JSONObject student : rows("students", s -> s.optString("parentID").equals(person.optString("id")))) {
			schools.add(student.optString("schoolID"));
		}
		return schools;
	}

	/** A parent's children, a contact's parent's children, or all students of a staff member's schools. */
	List<JSONObject> students(Session session) {
		String parent = session.contact ? session.person.optString("parentID") : session.id();
		Set<String> schools = schoolsOf(session.person);
		return rows("students", s -> staff(session.person) ? schools.contains(s.optString("schoolID")) : s.optString("parentID").equals(parent));
	}

	JSONObject student(Session session, String id) {
		return students(session).stream().filter(s -> s.optString("id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "Student not found"));
	}

	/** The buses of the session's schools. */
	List<JSONObject> buses(Session session) {
		Set<String> schools = schoolsOf(session.person);
		List<JSONObject> buses = new ArrayList<JSONObject>();
		for (JSONObject school : rows("schools", s -> schools.contains(s.optString("id")))) {
			buses.addAll(rows(school.optJSONArray("buses")));
		}
		return buses;
	}

	JSONObject bus(Session session, String id) {
		return buses(session).stream().filter(b -> b.optString("id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "Vehicle not found"));
	}

	int unread(String userId) {
		return rows("notifications", n -> n.optString("userID").equals(userId) && !n.optString("isRead").equals("1")).size();
	}

	// Small JSON helpers shared by the task classes.

	static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				out.add(array.optJSONObject(i));
			}
		}
		return out;
	}

	static List<String> strings(JSONArray array) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			out.add(array.optString(i));
		}
		return out;
	}

	/** Comma separated text as trimmed, non-empty items. */
	static List<String> csv(String text) {
		List<String> out = new ArrayList<String>();
		for (String item : text.split(",")) {
			if (!item.trim().isEmpty()) {
				out.add(item.trim());
			}
		}
		return out;
	}

	static JSONArray array(List<?> items) {
		JSONArray array = new JSONArray();
		items.forEach(array::put);
		return array;
	}

	/** An object from key, value pairs. */
	static JSONObject obj(Object... keyValues) {
		JSONObject obj = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			put(obj, (String) keyValues[i], keyValues[i + 1]);
		}
		return obj;
	}

	/** A new object with the given keys copied as text. */
	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject obj = new JSONObject();
		for (String key : keys) {
			put(obj, key, from.optString(key));
		}
		return obj;
	}

	static void put(JSONObject obj, String key, Object value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static void remove(JSONArray array, JSONObject row) {
		for (int i = 0; i < array.length(); i++) {
			if (array.opt(i) == row) {
				array.remove(i);
				return;
			}
		}
	}
}
