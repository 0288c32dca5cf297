package stub.backend;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: the signed-in user's notifications, the ad
 * campaign behind each one (getPushData) and the count of ad clicks per campaign.
 */
final class NotificationTasks {

	private final SchoolBackend backend;
	private final Store store;

	NotificationTasks(SchoolBackend backend) {
		this.backend = backend;
		this.store = backend.store();
		backend.task("getNotificationsList", false, this::getNotificationsList);
		backend.task("deleteNotification", false, this::deleteNotification);
		backend.task("getPushData", false, this::getPushData);
		backend.task("postadclicks", false, this::postadclicks);
	}

	/** {} -> rows {id, userID, campaignID, isRead, Notification_Name, message}, newest first. */
	private Reply getNotificationsList(Session session, JSONObject taskData) {
		List<JSONObject> mine = store.rows("notifications", n -> n.optString("userID").equals(session.id()));
		Collections.reverse(mine);
		JSONArray rows = new JSONArray();
		mine.forEach(n -> rows.put(Store.pick(n, "id", "userID", "campaignID", "isRead", "Notification_Name", "message")));
		return Reply.ok(rows);
	}

	/** {id} */
	private Reply deleteNotification(Session session, JSONObject taskData) {
		Store.remove(store.list("notifications"), own(session, Fail.required(taskData, "id")));
		return Reply.ok(new JSONArray(), "Notification deleted");
	}

	/** {pushId, userId, campaignId} -> {"advertisments":[..],"advertismentsDetail":{..}}; marks the notification read. */
	private Reply getPushData(Session session, JSONObject taskData) {
		JSONObject notification = own(session, Fail.required(taskData, "pushId"));
		String userId = taskData.optString("userId").trim();
		String campaignId = taskData.optString("campaignId").trim();
		Fail.when(!userId.isEmpty() && !userId.equals(session.id()) || !campaignId.isEmpty() && !campaignId.equals(notification.optString("campaignID")),
				404, "Notification not found");
		JSONObject campaign = store.need("campaigns", "id", notification.optString("campaignID"), "Campaign");
		JSONArray ads = new JSONArray();
		for (JSONObject ad : Store.rows(campaign.optJSONArray("advertisements"))) {
			ads.put(Store.obj("SCAAP_AD_TITLE", ad.optString("SCAAP_AD_TITLE"), "SCAAP_AD_MSG", ad.optString("SCAAP_AD_MSG"), "SCAAP_AD_URL",
					backend.url(ad.optString("SCAAP_AD_URL", "null"))));
		}
		JSONObject detail = Store.obj("advertisementType", campaign.optString("advertisementType"), "messageForNotification", notification.optString("message"),
				"firstScreenImageUrl", backend.url(campaign.optString("firstScreenImageUrl")), "imageUrl", backend.url(campaign.optString("imageUrl")),
				"URL", backend.url(campaign.optString("URL")));
		Store.put(notification, "isRead", "1");
		return Reply.ok(Store.obj("advertisments", ads, "advertismentsDetail", detail));
	}

	/** {pushId, userId, campaignId}: counts one click for the campaign (GET /clicks shows them). */
	private Reply postadclicks(Session session, JSONObject taskData) {
		String campaignId = Fail.required(taskData, "campaignId");
		store.need("campaigns", "id", campaignId, "Campaign");
		String pushId = taskData.optString("pushId").trim();
		Fail.when(!pushId.isEmpty() && !own(session, pushId).optString("campaignID").equals(campaignId), 404, "Notification not found");
		backend.click(campaignId);
		return Reply.ok(new JSONArray(), "Click counted");
	}

	private JSONObject own(Session session, String id) {
		JSONObject notification = store.find("notifications", "id", id);
		Fail.when(notification == null || !notification.optString("userID").equals(session.id()), 404, "Notification not found");
		return notification;
	}
}
