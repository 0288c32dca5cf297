package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the alert setting of a parent or of a
 * contact. Each has one alert rule (alertRules row owned by "user:<id>" or "contact:<id>") that
 * ticks alert types (alertTypes) and ways to be told (notifyTypes).
 */
final class AlertSettingTasks {

	private final Store store;

	AlertSettingTasks(SchoolBackend backend) {
		this.store = backend.store();
		backend.task("getAlertList", false, (session, taskData) -> list(session.owner()));
		backend.task("SavePrivacySetting", false, (session, taskData) -> save(session.owner(), taskData));
		backend.task("getOtherContactAlertList", false, (session, taskData) -> list(contact(session, taskData)));
		backend.task("SavePrivacySettingForCL", false, (session, taskData) -> save(contact(session, taskData), taskData));
	}

	/** One row {allids, ruleid, rulename, status, alert:[{id, description, isSelect}], notify:[..]}. */
	private Reply list(String owner) {
		JSONObject rule = rule(owner);
		List<String> selected = Store.strings(rule.optJSONArray("selected"));
		return Reply.ok(new JSONArray().put(Store.obj("allids", String.join(",", allIds()), "ruleid", rule.optString("id"), "rulename",
				rule.optString("name"), "status", rule.optString("status"), "alert", items("alertTypes", selected), "notify", items("notifyTypes", selected))));
	}

	/**
	 * {ruleId, ruleName, allAlertIds, selectedIds, status (+ parentId, companyId)}: for each id of
	 * allAlertIds the rule now ticks it exactly when selectedIds has it.
	 */
	private Reply save(String owner, JSONObject taskData) {
		JSONObject rule = rule(owner);
		Fail.when(!rule.optString("id").equals(Fail.required(taskData, "ruleId")), 404, "Rule not found");
		String name = Fail.required(taskData, "ruleName");
		String status = Fail.required(taskData, "status");
		Fail.when(!status.equals("1") && !status.equals("0"), 400, "status must be 1 or 0");
		List<String> all = Store.csv(taskData.optString("allAlertIds"));
		List<String> ticked = Store.csv(taskData.optString("selectedIds"));
		Fail.when(!all.containsAll(ticked), 400, "selectedIds must be among allAlertIds");
		Fail.when(!allIds().containsAll(all), 400, "Unknown alert id in " + all);
		Set<String> selected = new LinkedHashSet<String>(Store.strings(rule.optJSONArray("selected")));
		selected.removeAll(all);
		selected.addAll(ticked);
		Store.put(rule, "selected", Store.array(new ArrayList<String>(selected)));
		Store.put(rule, "name", name);
		Store.put(rule, "status", status);
		return Reply.ok(new JSONArray(), "Rules saved");
	}

	/** The owner key of a contact's rule; parentId and companyId must be the signed-in contact's. */
	private static String contact(Session session, JSONObject taskData) {
		Fail.when(!session.contact || !session.person.optString("parentID").equals(Fail.required(taskData, "parentId"))
				|| !session.person.optString("companyID").equals(Fail.required(taskData, "companyId")), 404, "Contact not found");
		return session.owner();
	}

	/** The owner's rule; the first request makes an empty one, as a new account has. */
	private JSONObject rule(String owner) {
		JSONObject rule = store.find("alertRules", "owner", owner);
		if (rule == null) {
			JSONArray rules = store.list("alertRules");
			rule = Store.obj("id", Store.nextId(Store.rows(rules), "id"), "owner", owner, "name", "Default", "status", "1", "selected", new JSONArray());
			rules.put(rule);
		}
		return rule;
	}

	private JSONArray items(String list, List<String> selected) {
		JSONArray items = new JSONArray();
		for (JSONObject type : Store.rows(store.list(list))) {
			String id = type.optString("id");
			items.put(Store.obj("id", id, "description", type.optString("description"), "isSelect", selected.contains(id) ? "1" : "0"));
		}
		return items;
	}

	private List<String> allIds() {
		List<String> ids = new ArrayList<String>();
		Store.rows(store.list("alertTypes")).forEach(type -> ids.add(type.optString("id")));
		Store.rows(store.list("notifyTypes")).forEach(type -> ids.add(type.optString("id")));
		return ids;
	}
}
