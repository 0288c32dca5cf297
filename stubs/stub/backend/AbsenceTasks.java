package stub.backend;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: reporting a student's absence. Leaves are
 * kept in each student's "leaves" list, with the times as the app sent them.
 */
final class AbsenceTasks {

	/** The date and time forms a leave's fromTime and toTime may take. */
	private static final String[] TIME_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd hh:mm a", "yyyy-MM-dd",
			"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a", "dd-MM-yyyy", "MM/dd/yyyy HH:mm", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy" };

	private final Store store;

	AbsenceTasks(SchoolBackend backend) {
		this.store = backend.store();
		backend.task("getReportAbsenseData", false, this::getReportAbsenseData);
		backend.task("getStudentLeaves", false, this::getStudentLeaves);
		backend.task("submitLeave", false, this::submitLeave);
		backend.task("deleteLeave", false, this::deleteLeave);
	}

	/** {} -> rows {id, name} of the students the signed-in person may report for. */
	private Reply getReportAbsenseData(Session session, JSONObject taskData) {
		JSONArray rows = new JSONArray();
		store.students(session).forEach(student -> rows.put(Store.pick(student, "id", "name")));
		return Reply.ok(rows);
	}

	/** {studId} -> rows {leaveID, title, reason, fromTime, toTime}; no leaves answers [{}] (the screen reads row 0). */
	private Reply getStudentLeaves(Session session, JSONObject taskData) {
		JSONArray rows = new JSONArray();
		for (JSONObject leave : Store.rows(leaves(store.student(session, Fail.required(taskData, "studId"))))) {
			rows.put(Store.pick(leave, "leaveID", "title", "reason", "fromTime", "toTime"));
		}
		return rows.length() == 0 ? Reply.ok(new JSONArray().put(new JSONObject()), "No leaves") : Reply.ok(rows);
	}

	/** {studId, req ("NEW" | "UPD"), leaveid, title, reason, fromTime, toTime} */
	private Reply submitLeave(Session session, JSONObject taskData) {
		JSONObject student = store.student(session, Fail.required(taskData, "studId"));
		String req = Fail.required(taskData, "req");
		Fail.when(!req.equals("NEW") && !req.equals("UPD"), 400, "req must be NEW or UPD");
		String title = taskData.optString("title").trim();
		Fail.when(title.isEmpty(), 400, "Please enter a title");
		String fromTime = Fail.required(taskData, "fromTime");
		String toTime = Fail.required(taskData, "toTime");
		Fail.when(parse(toTime).before(parse(fromTime)), 400, "The end time is before the start time");
		JSONObject leave;
		if (req.equals("NEW")) {
			JSONArray all = new JSONArray();
			store.rows("students", s -> true).forEach(s -> Store.rows(s.optJSONArray("leaves")).forEach(all::put));
			leave = Store.obj("leaveID", Store.nextId(Store.rows(all), "leaveID"));
			leaves(student).put(leave);
		} else {
			leave = leave(student, Fail.required(taskData, "leaveid"));
		}
		Store.put(leave, "title", title);
		Store.put(leave, "reason", taskData.optString("reason").trim());
		Store.put(leave, "fromTime", fromTime);
		Store.put(leave, "toTime", toTime);
		return Reply.ok(new JSONArray().put(Store.pick(leave, "leaveID")), "Leave saved");
	}

	/** {studId, leaveId} */
	private Reply deleteLeave(Session session, JSONObject taskData) {
		JSONObject student = store.student(session, Fail.required(taskData, "studId"));
		Store.remove(leaves(student), leave(student, Fail.required(taskData, "leaveId")));
		return Reply.ok(new JSONArray(), "Leave removed");
	}

	private static JSONArray leaves(JSONObject student) {
		if (student.optJSONArray("leaves") == null) {
			Store.put(student, "leaves", new JSONArray());
		}
		return student.optJSONArray("leaves");
	}

	private static JSONObject leave(JSONObject student, String leaveId) {
		return Store.rows(leaves(student)).stream().filter(l -> l.optString("leaveID").equals(leaveId)).findFirst()
				.orElseThrow(() -> new Fail(404, "Leave not found"));
	}

	private static Date parse(String time) {
		for (String format : TIME_FORMATS) {
			SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
			parser.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = parser.parse(time, position);
			if (date != null && position.getIndex() == time.length()) {
				return date;
			}
		}
		throw new Fail(400, "Invalid date and time: " + time);
	}
}
