package stub.backend;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the school calendar (events, holidays and
 * announcements) of the signed-in person's schools.
 */
final class CalendarTasks {

	private static final String[] TYPES = { "event", "holiday", "announcement" };

	CalendarTasks(SchoolBackend backend) {
		Store store = backend.store();
		// {} -> {"calendar":{"event":[{date, description}],"holiday":[..],"announcement":[..]}}
		backend.task("getCalendar", false, (session, taskData) -> {
			Set<String> schools = store.schoolsOf(session.person);
			JSONObject calendar = new JSONObject();
			for (String type : TYPES) {
				JSONArray items = new JSONArray();
				store.rows("calendar", c -> c.optString("type").equals(type) && schools.contains(c.optString("schoolID")))
						.forEach(c -> items.put(Store.pick(c, "date", "description")));
				Store.put(calendar, type, items);
			}
			return Reply.ok(Store.obj("calendar", calendar));
		});
	}
}
