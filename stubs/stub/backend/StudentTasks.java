package stub.backend;

import org.json.JSONArray;

/**
 * Part of the stand-in for the app's school backend: student management, the students the
 * signed-in person may see.
 */
final class StudentTasks {

	StudentTasks(SchoolBackend backend) {
		Store store = backend.store();
		// {} -> rows {id, name, status}
		backend.task("getStudentsList", false, (session, taskData) -> {
			JSONArray rows = new JSONArray();
			store.students(session).forEach(student -> rows.put(Store.pick(student, "id", "name", "status")));
			return Reply.ok(rows);
		});
	}
}
