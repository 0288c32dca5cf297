/*
 * Registers five task handlers on the backend when constructed, and each reads a JSON task body
 * and returns a Reply built from rows in the backend's shared Store. Saves change those rows in
 * place, and later tasks read the changed rows. Bad input ends a task with a Fail carrying a
 * status and message, as when a time does not parse, which gives 400.
 */
package stub.backend;

import java.time.LocalTime;
import java.time.format.DateTimeParseException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: student management, the students the
 * signed-in person may see, their information and subject schedule.
 */
final class StudentTasks {

	private final Store store;

	StudentTasks(SchoolBackend backend) {
		store = backend.store();
		// {} -> rows {id, name, status}
		backend.task("getStudentsList", false, (session, taskData) -> {
			JSONArray rows = new JSONArray();
			store.students(session).forEach(student -> rows.put(Store.pick(student, "id", "name", "status")));
			return Reply.ok(rows);
		});
		backend.task("getStudentInformation", false, this::getStudentInformation);
		backend.task("saveStudent", false, this::saveStudent);
		backend.task("deleteStudent", false, this::deleteStudent);
		backend.task("saveSubject", false, this::saveSubject);
	}

	/**
	 * {studId} -> {id, name, alias, badgeNo, grade, status, school (the school's name), subjects:
	 * [{name, teacherID, teacherName, grade, startTime, endTime}]}
	 */
	private Reply getStudentInformation(Session session, JSONObject taskData) {
		JSONObject student = store.student(session, Fail.required(taskData, "studId"));
		JSONObject info = Store.pick(student, "id", "name", "alias", "badgeNo", "grade", "status");
		JSONObject school = store.find("schools", "id", student.optString("schoolID"));
		Store.put(info, "school", school == null ? "" : school.optString("name"));
		JSONArray subjects = new JSONArray();
		for (JSONObject subject : Store.rows(student.optJSONArray("subjects"))) {
			JSONObject row = Store.pick(subject, "name", "teacherID", "grade", "startTime", "endTime");
			Store.put(row, "teacherName", store.name(subject.optString("teacherID")));
			subjects.put(row);
		}
		Store.put(info, "subjects", subjects);
		return Reply.ok(info);
	}

	/**
	 * {studId (empty for a new student), name, alias, badgeNo, grade, school (a school's name)} ->
	 * [{id}]. A new student belongs to the signed-in parent.
	 */
	private Reply saveStudent(Session session, JSONObject taskData) {
		String studId = taskData.optString("studId").trim();
		JSONObject student = studId.isEmpty() ? null : store.student(session, studId);
		String name = Fail.required(taskData, "name");
		String badgeNo = Fail.required(taskData, "badgeNo");
		String grade = Fail.required(taskData, "grade");
		String schoolName = Fail.required(taskData, "school");
		JSONObject school = store.rows("schools", s -> s.optString("name").equalsIgnoreCase(schoolName)).stream().findFirst()
				.orElseThrow(() -> new Fail(400, "No school is named " + schoolName));
		if (student == null) {
			Fail.when(session.contact || Store.staff(session.person), 400, "Only a parent can add a student");
			student = Store.obj("id", Store.nextId(store.rows("students", s -> true), "id"), "parentID", session.id(), "status", "1",
					"subjects", new JSONArray(), "leaves", new JSONArray());
			store.list("students").put(student);
		}
		Store.put(student, "name", name);
		Store.put(student, "alias", taskData.optString("alias").trim());
		Store.put(student, "badgeNo", badgeNo);
		Store.put(student, "grade", grade);
		Store.put(student, "schoolID", school.optString("id"));
		return Reply.ok(new JSONArray().put(Store.pick(student, "id")), "Student saved");
	}

	/** {studId} */
	private Reply deleteStudent(Session session, JSONObject taskData) {
		Store.remove(store.list("students"), store.student(session, Fail.required(taskData, "studId")));
		return Reply.ok(new JSONArray(), "Student deleted");
	}

	/** {studId, subject, teacherId, startTime, endTime}: adds the subject to the student's schedule, not yet graded. */
	private Reply saveSubject(Session session, JSONObject taskData) {
		JSONObject student = store.student(session, Fail.required(taskData, "studId"));
		String subject = Fail.required(taskData, "subject");
		String teacherId = Fail.required(taskData, "teacherId");
		Fail.when(store.find("teachers", "id", teacherId) == null, 404, "Teacher not found");
		String startTime = Fail.required(taskData, "startTime");
		String endTime = Fail.required(taskData, "endTime");
		Fail.when(!time(endTime).isAfter(time(startTime)), 400, "The end time must be after the start time");
		if (student.optJSONArray("subjects") == null) {
			Store.put(student, "subjects", new JSONArray());
		}
		student.optJSONArray("subjects").put(Store.obj("name", subject, "teacherID", teacherId, "grade", "", "startTime", startTime, "endTime", endTime));
		return Reply.ok(new JSONArray(), "Subject saved");
	}

	private static LocalTime time(String text) {
		try {
			return LocalTime.parse(text);
		} catch (DateTimeParseException e) {
			throw new Fail(400, "Invalid time: " + text);
		}
	}
}
