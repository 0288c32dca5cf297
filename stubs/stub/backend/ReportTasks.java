package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the reports (ReportsDataProvider). The list
 * is the seed's "reports"; the choices are the signed-in person's schools, students, buses and
 * tags; each Generate task builds an HTML page from the present state (attendance from the
 * students' leaves and "attendance" rows, history and status from the buses' tag records),
 * publishes it and answers [{"record": its address}]. Times are "yyyy-MM-dd HH:mm" (the general
 * report's "HH:mm:ss").
 */
final class ReportTasks {

	private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";

	private final SchoolBackend backend;
	private final Store store;

	ReportTasks(SchoolBackend backend) {
		this.backend = backend;
		this.store = backend.store();
		backend.task("getReportList", false, (session, taskData) -> {
			JSONArray rows = new JSONArray();
			Store.rows(store.list("reports")).forEach(report -> rows.put(Store.pick(report, "id", "caption")));
			return Reply.ok(rows);
		});
		backend.task("getReportCoreData", false, this::getReportCoreData);
		backend.task("getHistoryReportCoreData", false, this::getHistoryReportCoreData);
		backend.task("GenerateGeneralReport", false, this::GenerateGeneralReport);
		backend.task("GenerateAttendanceReport", false, this::GenerateAttendanceReport);
		backend.task("GenerateHistoryReport", false, this::GenerateHistoryReport);
		backend.task("GenerateStatusReport", false, this::GenerateStatusReport);
	}

	/** {reportId} -> [{school:[{value, caption}], student:[{value, caption}]}]; item 0 of each is the "select" entry. */
	private Reply getReportCoreData(Session session, JSONObject taskData) {
		report(taskData, "reportId");
		JSONArray schools = new JSONArray().put(Store.obj("value", "", "caption", "Select school"));
		schools(session).forEach(school -> schools.put(Store.obj("value", school.optString("id"), "caption", school.optString("name"))));
		JSONArray students = new JSONArray().put(Store.obj("value", "", "caption", "Select student"));
		store.students(session).forEach(student -> students.put(Store.obj("value", student.optString("id"), "caption", student.optString("name"))));
		return Reply.ok(new JSONArray().put(Store.obj("school", schools, "student", students)));
	}

	/**
	 * {reportId} -> [{data:[{caption, value, vehicles:[{captions, value, tags:[{captions, value}]}]}]}]; item 0 of each list
	 * is the "select" entry (for tags: all tags; a bus without tags has none).
	 */
	private Reply getHistoryReportCoreData(Session session, JSONObject taskData) {
		report(taskData, "reportId");
		JSONArray data = new JSONArray().put(Store.obj("caption", "Select school", "value", "", "vehicles", new JSONArray().put(bus(null, null))));
		for (JSONObject school : schools(session)) {
			JSONArray vehicles = new JSONArray().put(bus(null, null));
			Store.rows(school.optJSONArray("buses")).forEach(bus -> vehicles.put(bus(session, bus)));
			data.put(Store.obj("caption", school.optString("name"), "value", school.optString("id"), "vehicles", vehicles));
		}
		return Reply.ok(new JSONArray().put(Store.obj("data", data)));
	}

	/** {reportId, studentValue, schoolValue, fromTime, toTime} -> the student's school, bus and the subjects taught between the times. */
	private Reply GenerateGeneralReport(Session session, JSONObject taskData) {
		JSONObject report = report(taskData, "reportId");
		JSONObject student = student(session, taskData);
		JSONObject school = store.find("schools", "id", student.optString("schoolID"));
		JSONObject bus = store.buses(session).stream().filter(b -> b.optString("id").equals(student.optString("busID"))).findFirst().orElse(new JSONObject());
		List<String[]> rows = new ArrayList<String[]>();
		for (JSONObject subject : Store.rows(student.optJSONArray("subjects"))) {
			if (overlaps(taskData, subject.optString("startTime") + ":00", subject.optString("endTime") + ":00"))
				rows.add(new String[] { subject.optString("name"), store.name(subject.optString("teacherID")), subject.optString("grade"),
					subject.optString("startTime") + " - " + subject.optString("endTime") });
		}
		String about = "<p>School: " + escape(school.optString("name")) + "</p><p>Bus: " + escape(bus.optString("label")) + "</p><p>Status: "
				+ (student.optString("status").equals("1") ? "Active" : "Inactive") + "</p>";
		return publish(report, student.optString("name"), about, new String[] { "Subject", "Teacher", "Grade", "Time" }, rows);
	}

	/** {reportId, studentValue, schoolValue, fromTime, toTime, rType, args} -> the student's attendance days and leaves between the times. */
	private Reply GenerateAttendanceReport(Session session, JSONObject taskData) {
		JSONObject report = report(taskData, "reportId");
		JSONObject student = student(session, taskData);
		List<String[]> rows = new ArrayList<String[]>();
		for (JSONObject day : store.rows("attendance", a -> a.optString("studentID").equals(student.optString("id"))
				&& overlaps(taskData, a.optString("date") + " 00:00", a.optString("date") + " 23:59"))) {
			rows.add(new String[] { day.optString("date"), "", day.optString("status"), "" });
		}
		for (JSONObject leave : Store.rows(student.optJSONArray("leaves"))) {
			if (overlaps(taskData, leave.optString("fromTime"), leave.optString("toTime")))
				rows.add(new String[] { leave.optString("fromTime"), leave.optString("toTime"), "Leave: " + leave.optString("title"), leave.optString("reason") });
		}
		rows.sort((a, b) -> a[0].compareTo(b[0]));
		return publish(report, student.optString("name"), "", new String[] { "From", "To", "Attendance", "Reason" }, rows);
	}

	/** {reportID, vid, vtext, tid, fdt, tdt} -> the tag records of the bus (of one tag when tid is given) between the times. */
	private Reply GenerateHistoryReport(Session session, JSONObject taskData) {
		JSONObject report = report(taskData, "reportID");
		JSONObject bus = store.bus(session, Fail.required(taskData, "vid"));
		String tid = taskData.optString("tid").trim();
		List<JSONObject> tags = tags(session, bus).stream().filter(tag -> tid.isEmpty() || tag.optString("tagID").equals(tid)).collect(Collectors.toList());
		Fail.when(tags.isEmpty() && !tid.isEmpty(), 404, "Tag not found");
		String[] times = times(taskData);
		List<String[]> rows = new ArrayList<String[]>();
		for (JSONObject tag : tags) {
			for (JSONObject record : within(tag, times)) {
				rows.add(record(tag, record));
			}
		}
		rows.sort((a, b) -> a[0].compareTo(b[0]));
		return publish(report, bus.optString("label") + (tid.isEmpty() ? "" : ", tag " + tid), "<p>" + times[0] + " to " + times[1] + "</p>",
				new String[] { "Time", "Student", "Tag", "Event", "Latitude", "Longitude" }, rows);
	}

	/** {reportID, vid, vtext, fdt, tdt} -> each student tag of the bus with its last record between the times. */
	private Reply GenerateStatusReport(Session session, JSONObject taskData) {
		JSONObject report = report(taskData, "reportID");
		JSONObject bus = store.bus(session, Fail.required(taskData, "vid"));
		String[] times = times(taskData);
		List<String[]> rows = new ArrayList<String[]>();
		for (JSONObject tag : tags(session, bus)) {
			List<JSONObject> records = within(tag, times);
			rows.add(records.isEmpty() ? new String[] { "", student(tag), tag.optString("tagID"), "No record", "", "" } : record(tag, records.get(records.size() - 1)));
		}
		return publish(report, bus.optString("label"), "<p>" + times[0] + " to " + times[1] + "</p>",
				new String[] { "Last time", "Student", "Tag", "Last event", "Latitude", "Longitude" }, rows);
	}

	private JSONObject report(JSONObject taskData, String key) {
		return store.need("reports", "id", Fail.required(taskData, key), "Report");
	}

	private List<JSONObject> schools(Session session) {
		Set<String> ids = store.schoolsOf(session.person);
		return store.rows("schools", school -> ids.contains(school.optString("id")));
	}

	/** The chosen student; a chosen school must be the student's. */
	private JSONObject student(Session session, JSONObject taskData) {
		JSONObject student = store.student(session, Fail.required(taskData, "studentValue"));
		String school = taskData.optString("schoolValue").trim();
		Fail.when(!school.isEmpty() && !school.equals(student.optString("schoolID")), 400, "The student is not at that school");
		return student;
	}

	/** A vehicle choice with its tags; no bus gives the "select" entry, a bus without the person's tags no tags. */
	private JSONObject bus(Session session, JSONObject bus) {
		JSONArray tags = new JSONArray().put(Store.obj("captions", "All tags", "value", ""));
		if (bus == null) {
			return Store.obj("captions", "Select bus", "value", "", "tags", tags);
		}
		tags(session, bus).forEach(tag -> tags.put(Store.obj("captions", tag.optString("tagID") + " " + student(tag), "value", tag.optString("tagID"))));
		return Store.obj("captions", bus.optString("label"), "value", bus.optString("id"), "tags", tags.length() > 1 ? tags : new JSONArray());
	}

	/** The bus's tags of the students the person may see. */
	private List<JSONObject> tags(Session session, JSONObject bus) {
		Set<String> students = store.students(session).stream().map(s -> s.optString("id")).collect(Collectors.toSet());
		return Store.rows(bus.optJSONArray("tags")).stream().filter(tag -> students.contains(tag.optString("studentID"))).collect(Collectors.toList());
	}

	private String student(JSONObject tag) {
		JSONObject student = store.find("students", "id", tag.optString("studentID"));
		return student == null ? "" : student.optString("name");
	}

	private String[] record(JSONObject tag, JSONObject record) {
		return new String[] { record.optString("time"), student(tag), tag.optString("tagID"), record.optString("event"), record.optString("latitude"),
				record.optString("longitude") };
	}

	/** fdt and tdt, checked. */
	private static String[] times(JSONObject taskData) {
		String from = Fail.required(taskData, "fdt"), to = Fail.required(taskData, "tdt");
		Fail.when(!from.matches(TIME) || !to.matches(TIME), 400, "Invalid date and time");
		Fail.when(to.compareTo(from) < 0, 400, "The end time is before the start time");
		return new String[] { from, to };
	}

	/** Whether from..to meets the fromTime..toTime that was sent. */
	private static boolean overlaps(JSONObject taskData, String from, String to) {
		return to.compareTo(taskData.optString("fromTime")) >= 0 && from.compareTo(taskData.optString("toTime")) <= 0;
	}

	/** The tag's records whose minute lies between the times, oldest first. */
	private static List<JSONObject> within(JSONObject tag, String[] times) {
		return Store.rows(tag.optJSONArray("records")).stream().filter(r -> {
			String minute = r.optString("time").length() < 16 ? r.optString("time") : r.optString("time").substring(0, 16);
			return minute.compareTo(times[0]) >= 0 && minute.compareTo(times[1]) <= 0;
		}).sorted((a, b) -> a.optString("time").compareTo(b.optString("time"))).collect(Collectors.toList());
	}

	/** Publishes a page: the report caption and subject, the text, then a table of the rows. */
	private Reply publish(JSONObject report, String subject, String text, String[] head, List<String[]> rows) {
		String title = escape(report.optString("caption") + ": " + subject);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body><h1>")
				.append(title).append("</h1>").append(text);
		if (rows.isEmpty()) {
			html.append("<p>No records.</p>");
		} else {
			html.append("<table border=\"1\"><tr>");
			for (String cell : head) {
				html.append("<th>").append(escape(cell)).append("</th>");
			}
			for (String[] row : rows) {
				html.append("</tr><tr>");
				for (String cell : row) {
					html.append("<td>").append(escape(cell)).append("</td>");
				}
			}
			html.append("</tr></table>");
		}
		html.append("</body></html>");
		String url = backend.publish("report-" + report.optString("id"), html.toString());
		return Reply.ok(new JSONArray().put(Store.obj("record", url)));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
