package stub.backend;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the transport admin's and driver's tasks
 * (DriverNetworkHelper). Buses, with positions and tag records, live in the schools; inspection
 * items in "features"; saved checks in "inspections", dated in EST (the zone the app converts to);
 * bus alerts in "busAlerts"; the schools' alert rules in "alertRules" (owner "school:<id>").
 * Route students a driver ticked are kept in each route's "ticked" list.
 * Where taskData has userName it must be the signed-in user's (else 401).
 */
final class DriverTasks {

	private static final ZoneId EST = ZoneId.of("America/New_York");
	/** Day forms read from getViewReportDetail's date: yyyy-MM-dd, dd-MM-yyyy and MM/dd/yyyy. */
	private static final Pattern[] DAYS = { Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})"), Pattern.compile("(\\d{1,2})-(\\d{1,2})-(\\d{4})"),
			Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})") };

	private final SchoolBackend backend;
	private final Store store;

	DriverTasks(SchoolBackend backend) {
		this.backend = backend;
		this.store = backend.store();
		backend.task("getAllSchoolAndBuses", false, this::getAllSchoolAndBuses);
		backend.task("getAlertRuleName", false, this::getAlertRuleName);
		backend.task("getAlertsByRuleName", false, this::getAlertsByRuleName);
		backend.task("saveAlerts", false, this::saveAlerts);
		backend.task("createTripInspection", false, this::createTripInspection);
		backend.task("getSingleVehicleDataTA", false, this::getSingleVehicleDataTA);
		backend.task("getStudentTagsTA", false, this::getStudentTagsTA);
		backend.task("getVehicleList", false, this::getVehicleList);
		backend.task("getViewAlertDetail", false, this::getViewAlertDetail);
		backend.task("getViewReportDetail", false, this::getViewReportDetail);
		backend.task("getVehiclesForDriver", false, this::getVehiclesForDriver);
		backend.task("getTripFeatureForDriver", false, this::getTripFeatureForDriver);
		backend.task("saveTripFeatureForDriver", false, this::saveTripFeatureForDriver);
		backend.task("getRouteStudents", false, this::getRouteStudents);
		backend.task("saveRouteStudents", false, this::saveRouteStudents);
	}

	/** {userName} -> [{COMPANY_NAME, buses:[{EST_VEHICLE_ID, LABEL}]}], one group per school. */
	private Reply getAllSchoolAndBuses(Session session, JSONObject taskData) {
		Set<String> schools = store.schoolsOf(me(session, taskData));
		JSONArray groups = new JSONArray();
		for (JSONObject school : store.rows("schools", s -> schools.contains(s.optString("id")))) {
			JSONArray buses = new JSONArray();
			Store.rows(school.optJSONArray("buses")).forEach(bus -> buses.put(Store.obj("EST_VEHICLE_ID", bus.optString("id"), "LABEL", bus.optString("label"))));
			groups.put(Store.obj("COMPANY_NAME", school.optString("name"), "buses", buses));
		}
		return Reply.ok(groups);
	}

	/** {userName} -> [{rule_id, rule_name, status}] of the user's schools. */
	private Reply getAlertRuleName(Session session, JSONObject taskData) {
		Set<String> schools = store.schoolsOf(me(session, taskData));
		JSONArray rows = new JSONArray();
		store.rows("alertRules", r -> r.optString("owner").startsWith("school:") && schools.contains(r.optString("owner").substring(7)))
				.forEach(r -> rows.put(Store.obj("rule_id", r.optString("id"), "rule_name", r.optString("name"), "status", r.optString("status"))));
		return Reply.ok(rows);
	}

	/** {ruleId, type ("BUS" | "STUDENT"), userName} -> [{alert_id, alert_desc, status (1 ticked, 0)}] */
	private Reply getAlertsByRuleName(Session session, JSONObject taskData) {
		List<String> selected = Store.strings(rule(session, taskData).optJSONArray("selected"));
		String type = Fail.required(taskData, "type");
		Fail.when(!type.equals("BUS") && !type.equals("STUDENT"), 400, "type must be BUS or STUDENT");
		JSONArray rows = new JSONArray();
		store.rows("alertTypes", a -> a.optString("type").equals(type)).forEach(a -> rows.put(Store.obj("alert_id", a.optString("id"), "alert_desc",
				a.optString("description"), "status", selected.contains(a.optString("id")) ? 1 : 0)));
		return Reply.ok(rows);
	}

	/**
	 * {ruleId, ruleName, status, alertIds (ticked), allIds (shown), userName} -> [{alert_id, alert_desc,
	 * status}] of allIds. The rule now ticks each id of allIds exactly when alertIds has it.
	 */
	private Reply saveAlerts(Session session, JSONObject taskData) {
		JSONObject rule = rule(session, taskData);
		String name = Fail.required(taskData, "ruleName");
		String status = Fail.required(taskData, "status");
		Fail.when(!status.equals("1") && !status.equals("0"), 400, "status must be 1 or 0");
		List<String> all = Store.csv(taskData.optString("allIds"));
		List<String> ticked = Store.csv(taskData.optString("alertIds"));
		Fail.when(!all.containsAll(ticked), 400, "alertIds must be among allIds");
		JSONArray rows = new JSONArray();
		for (String id : all) {
			JSONObject alert = store.find("alertTypes", "id", id);
			Fail.when(alert == null, 400, "Unknown alert id " + id);
			rows.put(Store.obj("alert_id", id, "alert_desc", alert.optString("description"), "status", ticked.contains(id) ? 1 : 0));
		}
		List<String> selected = Store.strings(rule.optJSONArray("selected"));
		selected.removeAll(all);
		selected.addAll(ticked);
		Store.put(rule, "selected", Store.array(selected));
		Store.put(rule, "name", name);
		Store.put(rule, "status", status);
		return Reply.ok(rows, "Alerts saved");
	}

	/**
	 * {itemName, inspection (a pre- or post-trip choice), userName}: answers "success" (a text, beside
	 * "data") and data = the new item {id, feature_name, interval, type}.
	 */
	private Reply createTripInspection(Session session, JSONObject taskData) {
		me(session, taskData);
		String name = Fail.required(taskData, "itemName");
		String type = tripType(Fail.required(taskData, "inspection"));
		Fail.when(!store.rows("features", f -> f.optString("feature_name").equalsIgnoreCase(name) && f.optString("type").equals(type)).isEmpty(),
				400, name + " is already a " + type + "-trip inspection item");
		JSONArray features = store.list("features");
		JSONObject feature = Store.obj("id", Integer.parseInt(Store.nextId(Store.rows(features), "id")), "feature_name", name, "interval", "daily", "type", type);
		features.put(feature);
		String text = name + " added to the " + type + "-trip inspection";
		return Reply.ok(feature, text).extra("success", text);
	}

	/** {vehicleId} -> {date_time, device_id, driver_name, latitude, longitude} */
	private Reply getSingleVehicleDataTA(Session session, JSONObject taskData) {
		JSONObject bus = store.bus(session, Fail.required(taskData, "vehicleId"));
		return Reply.ok(Store.obj("date_time", bus.optString("dateTime"), "device_id", bus.optString("deviceID"), "driver_name",
				store.name(bus.optString("driverID")), "latitude", bus.optString("latitude"), "longitude", bus.optString("longitude")));
	}

	/** {userName, vehicleId, deviceId} -> the address of a page listing the bus's tag records by time. */
	private Reply getStudentTagsTA(Session session, JSONObject taskData) {
		me(session, taskData);
		JSONObject bus = store.bus(session, Fail.required(taskData, "vehicleId"));
		String deviceId = taskData.optString("deviceId").trim();
		Fail.when(!deviceId.isEmpty() && !deviceId.equals(bus.optString("deviceID")), 404, "Device " + deviceId + " is not on " + bus.optString("label"));
		List<String[]> records = new ArrayList<String[]>();
		for (JSONObject tag : Store.rows(bus.optJSONArray("tags"))) {
			JSONObject student = store.find("students", "id", tag.optString("studentID"));
			for (JSONObject r : Store.rows(tag.optJSONArray("records"))) {
				records.add(new String[] { r.optString("time"), student == null ? "" : student.optString("name"), tag.optString("tagID"), r.optString("event"),
						r.optString("latitude"), r.optString("longitude") });
			}
		}
		records.sort((a, b) -> a[0].compareTo(b[0]));
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Student tags</title></head><body><h1>Student tags: ")
				.append(escape(bus.optString("label"))).append("</h1><p>Device ").append(escape(bus.optString("deviceID"))).append("</p>");
		html.append(records.isEmpty() ? "<p>No tag records.</p>"
				: "<table border=\"1\"><tr><th>Time</th><th>Student</th><th>Tag</th><th>Event</th><th>Latitude</th><th>Longitude</th></tr>");
		for (String[] record : records) {
			html.append("<tr>");
			for (String cell : record) {
				html.append("<td>").append(escape(cell)).append("</td>");
			}
			html.append("</tr>");
		}
		html.append(records.isEmpty() ? "" : "</table>").append("</body></html>");
		return Reply.ok(backend.publish("tags-" + bus.optString("id"), html.toString()));
	}

	/** {userName} -> {"vehicles":[{id, tag, label, status}]} */
	private Reply getVehicleList(Session session, JSONObject taskData) {
		me(session, taskData);
		JSONArray vehicles = new JSONArray();
		store.buses(session).forEach(bus -> vehicles.put(Store.pick(bus, "id", "tag", "label", "status")));
		return Reply.ok(Store.obj("vehicles", vehicles));
	}

	/** {vehicleId} -> [{id, date (EST), feature_status}] */
	private Reply getViewAlertDetail(Session session, JSONObject taskData) {
		String vehicleId = store.bus(session, Fail.required(taskData, "vehicleId")).optString("id");
		JSONArray rows = new JSONArray();
		store.rows("busAlerts", a -> a.optString("vehicleID").equals(vehicleId)).forEach(a -> rows.put(Store.pick(a, "id", "date", "feature_status")));
		return Reply.ok(rows);
	}

	/**
	 * {date (EST; its day counts), action ("pre" | "post"), vehicleId} -> [{id, name, st ("OK" | "Not OK"),
	 * latitude, longitude}]; 404 when nothing was checked that day.
	 */
	private Reply getViewReportDetail(Session session, JSONObject taskData) {
		String vehicleId = store.bus(session, Fail.required(taskData, "vehicleId")).optString("id");
		String type = tripType(Fail.required(taskData, "action"));
		String day = day(Fail.required(taskData, "date"));
		JSONObject inspection = inspection(vehicleId, type, day);
		Fail.when(inspection == null, 404, "No " + type + "-trip inspection on " + day);
		JSONArray rows = new JSONArray();
		for (JSONObject item : Store.rows(inspection.optJSONArray("items"))) {
			JSONObject feature = store.find("features", "id", item.optString("ins_id"));
			rows.put(Store.obj("id", item.optString("ins_id"), "name", feature == null ? "" : feature.optString("feature_name"), "st",
					item.optString("check").equals("1") ? "OK" : "Not OK", "latitude", item.optString("lat"), "longitude", item.optString("lng")));
		}
		return Reply.ok(rows);
	}

	/** {userName} -> [{vehicle_id, label}] of the buses the user drives. */
	private Reply getVehiclesForDriver(Session session, JSONObject taskData) {
		me(session, taskData);
		JSONArray rows = new JSONArray();
		store.buses(session).stream().filter(bus -> bus.optString("driverID").equals(session.id()))
				.forEach(bus -> rows.put(Store.obj("vehicle_id", bus.optString("id"), "label", bus.optString("label"))));
		return Reply.ok(rows);
	}

	/** {vehicleId, type ("pre" | "post"), userName} -> [{id (a number), feature_name, interval}] */
	private Reply getTripFeatureForDriver(Session session, JSONObject taskData) {
		me(session, taskData);
		store.bus(session, Fail.required(taskData, "vehicleId"));
		String type = tripType(Fail.required(taskData, "type"));
		JSONArray rows = new JSONArray();
		store.rows("features", f -> f.optString("type").equals(type))
				.forEach(f -> rows.put(Store.obj("id", f.optInt("id"), "feature_name", f.optString("feature_name"), "interval", f.optString("interval"))));
		return Reply.ok(rows);
	}

	/**
	 * {vehicleId, type, items:[{ins_id, check ("1" ok | "0"), lat, lng}], userName}: today's (EST)
	 * checks of that vehicle and type become these items.
	 */
	private Reply saveTripFeatureForDriver(Session session, JSONObject taskData) throws Exception {
		me(session, taskData);
		JSONObject bus = store.bus(session, Fail.required(taskData, "vehicleId"));
		String type = tripType(Fail.required(taskData, "type"));
		JSONArray items = taskData.optJSONArray("items") != null ? taskData.optJSONArray("items") : new JSONArray(Fail.required(taskData, "items"));
		Fail.when(items.length() == 0, 400, "items is required");
		JSONArray checks = new JSONArray();
		for (JSONObject item : Store.rows(items)) {
			JSONObject feature = store.find("features", "id", item.optString("ins_id"));
			Fail.when(feature == null || !feature.optString("type").equals(type), 400, "Unknown " + type + "-trip inspection item " + item.optString("ins_id"));
			Fail.when(!item.optString("check").matches("[01]"), 400, "check must be 1 or 0");
			checks.put(Store.obj("ins_id", feature.optInt("id"), "check", item.optString("check"), "lat", item.optString("lat"), "lng", item.optString("lng")));
		}
		ZonedDateTime now = ZonedDateTime.now(EST);
		String day = now.format(DateTimeFormatter.ISO_LOCAL_DATE);
		JSONObject old = inspection(bus.optString("id"), type, day);
		if (old != null) {
			Store.remove(store.list("inspections"), old);
		}
		store.list("inspections").put(Store.obj("vehicleID", bus.optString("id"), "type", type, "date", day, "time",
				now.format(DateTimeFormatter.ofPattern("HH:mm:ss")), "driverID", session.id(), "items", checks));
		return Reply.ok("Saved " + checks.length() + " " + type + "-trip checks for " + bus.optString("label"));
	}

	/** {vehicleId, userName} -> [{student_id, name, status ("1" ticked | "0")}] of the vehicle's routes. */
	private Reply getRouteStudents(Session session, JSONObject taskData) {
		me(session, taskData);
		String vehicleId = store.bus(session, Fail.required(taskData, "vehicleId")).optString("id");
		JSONArray rows = new JSONArray();
		for (JSONObject route : store.rows("routes", r -> r.optString("busID").equals(vehicleId))) {
			List<String> ticked = Store.strings(route.optJSONArray("ticked"));
			for (String id : Store.strings(route.optJSONArray("students"))) {
				rows.put(Store.obj("student_id", id, "name", store.find("students", "id", id).optString("name"), "status", ticked.contains(id) ? "1" : "0"));
			}
		}
		return Reply.ok(rows);
	}

	/**
	 * {vehicleId, students:[{student_id, status ("1" | "0")}], userName}: each student sent is now
	 * ticked on the vehicle's route exactly when its status is "1".
	 */
	private Reply saveRouteStudents(Session session, JSONObject taskData) throws Exception {
		me(session, taskData);
		JSONObject bus = store.bus(session, Fail.required(taskData, "vehicleId"));
		JSONArray students = taskData.optJSONArray("students") != null ? taskData.optJSONArray("students") : new JSONArray(Fail.required(taskData, "students"));
		Fail.when(students.length() == 0, 400, "students is required");
		List<JSONObject> routes = store.rows("routes", r -> r.optString("busID").equals(bus.optString("id")));
		int count = 0;
		for (JSONObject student : Store.rows(students)) {
			String id = student.optString("student_id");
			JSONObject route = routes.stream().filter(r -> Store.strings(r.optJSONArray("students")).contains(id)).findFirst().orElse(null);
			Fail.when(route == null, 400, "Student " + id + " is not on a route of " + bus.optString("label"));
			List<String> ticked = Store.strings(route.optJSONArray("ticked"));
			ticked.remove(id);
			if (student.optString("status").equals("1")) {
				ticked.add(id);
				count++;
			}
			Store.put(route, "ticked", Store.array(ticked));
		}
		return Reply.ok(count + " of " + students.length() + " students ticked on " + bus.optString("label"));
	}

	/** The signed-in user; a userName in taskData must name that user. */
	private static JSONObject me(Session session, JSONObject taskData) {
		String userName = taskData.optString("userName").trim();
		Fail.when(!userName.isEmpty() && !userName.equalsIgnoreCase(session.person.optString("userName")), 401, "userName is not the signed-in user");
		return session.person;
	}

	/** {ruleId, userName}: a rule of one of the user's schools. */
	private JSONObject rule(Session session, JSONObject taskData) {
		JSONObject rule = store.find("alertRules", "id", Fail.required(taskData, "ruleId"));
		String owner = rule == null ? "" : rule.optString("owner");
		Fail.when(!owner.startsWith("school:") || !store.schoolsOf(me(session, taskData)).contains(owner.substring(7)), 404, "Rule not found");
		return rule;
	}

	private JSONObject inspection(String vehicleId, String type, String day) {
		return store.rows("inspections", i -> i.optString("vehicleID").equals(vehicleId) && i.optString("type").equals(type) && i.optString("date").equals(day))
				.stream().findFirst().orElse(null);
	}

	/** "pre" or "post" from a type or an inspection choice such as "Post trip". */
	private static String tripType(String text) {
		String lower = text.toLowerCase();
		Fail.when(!lower.contains("pre") && !lower.contains("post"), 400, "Unknown inspection type " + text);
		return lower.contains("post") ? "post" : "pre";
	}

	/** The day, as yyyy-MM-dd, of the first date found in the text. */
	private static String day(String text) {
		for (int i = 0; i < DAYS.length; i++) {
			Matcher m = DAYS[i].matcher(text);
			if (m.find()) {
				int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2)), c = Integer.parseInt(m.group(3));
				return i == 0 ? String.format("%04d-%02d-%02d", a, b, c) : i == 1 ? String.format("%04d-%02d-%02d", c, b, a) : String.format("%04d-%02d-%02d", c, a, b);
			}
		}
		throw new Fail(400, "Invalid date " + text);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
