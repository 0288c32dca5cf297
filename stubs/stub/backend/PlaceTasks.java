package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the country, state and city lists that the
 * splash screen downloads, countries and states whole, cities page by page. taskData {pageNO
 * (1-based), pageLimit}; the city page size is capped at 5 and the answer carries "total" (all rows)
 * and "pageLimit" (the size used).
 */
final class PlaceTasks {

	static final int PAGE_CAP = 5;

	private final Store store;

	PlaceTasks(SchoolBackend backend) {
		this.store = backend.store();
		backend.task("getCountryList", true, (session, taskData) -> Reply.ok(store.list("countries")));
		backend.task("getStateList", true, (session, taskData) -> Reply.ok(store.list("states")));
		backend.task("getCityList", true, (session, taskData) -> page("cities", taskData));
	}

	private Reply page(String list, JSONObject taskData) {
		JSONArray all = store.list(list);
		int limit = taskData.optInt("pageLimit", PAGE_CAP);
		if (limit <= 0 || limit > PAGE_CAP) {
			limit = PAGE_CAP;
		}
		int page = Math.max(1, taskData.optInt("pageNO", 1));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(all.length(), page * limit); i++) {
			rows.put(all.opt(i));
		}
		return Reply.ok(rows).paged(all.length(), limit);
	}
}
