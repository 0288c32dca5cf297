package stub.backend;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the bus routes of the signed-in person's
 * schools, with their stops and students.
 */
final class TransportTasks {

	private final Store store;

	TransportTasks(SchoolBackend backend) {
		this.store = backend.store();
		backend.task("getRoutesList", false, this::getRoutesList);
		backend.task("getRoutesMap", false, this::getRoutesMap);
	}

	/** {} -> rows {text, schoolID, mfID}; 204 when the schools have no route. */
	private Reply getRoutesList(Session session, JSONObject taskData) {
		Set<String> schools = store.schoolsOf(session.person);
		JSONArray rows = new JSONArray();
		store.rows("routes", r -> schools.contains(r.optString("schoolID"))).forEach(r -> rows.put(Store.pick(r, "text", "schoolID", "mfID")));
		Fail.when(rows.length() == 0, 204, "No routes found");
		return Reply.ok(rows);
	}

	/**
	 * {schoolId, mfId} -> [{"data":[{name, lat, lng}], "students":[{id, name}]}]: the stops in order
	 * and those of the route's students that the session may see.
	 */
	private Reply getRoutesMap(Session session, JSONObject taskData) {
		String schoolId = Fail.required(taskData, "schoolId");
		String mfId = Fail.required(taskData, "mfId");
		List<JSONObject> routes = store.rows("routes", r -> r.optString("mfID").equals(mfId) && r.optString("schoolID").equals(schoolId));
		Fail.when(routes.isEmpty() || !store.schoolsOf(session.person).contains(schoolId), 404, "Route not found");
		List<String> onRoute = Store.strings(routes.get(0).optJSONArray("students"));
		JSONArray students = new JSONArray();
		store.students(session).stream().filter(s -> onRoute.contains(s.optString("id"))).forEach(s -> students.put(Store.pick(s, "id", "name")));
		JSONArray stops = new JSONArray();
		Store.rows(routes.get(0).optJSONArray("stops")).forEach(stop -> stops.put(Store.pick(stop, "name", "lat", "lng")));
		return Reply.ok(new JSONArray().put(Store.obj("data", stops, "students", students)));
	}
}
