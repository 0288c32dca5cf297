package stub.backend;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: messages between parents, teachers,
 * transport admins and drivers. A message row {msg_id, fromID, toID, studentID, subject, msg,
 * createdDate, threadID, viewed, deletedBy:[ids]} goes from one sender to one recipient.
 */
final class MessageTasks {

	private final Store store;

	MessageTasks(SchoolBackend backend) {
		this.store = backend.store();
		backend.task("getTeachersList", false, this::getTeachersList);
		backend.task("getDriverListNew", false, (session, taskData) -> staff(session, "50"));
		backend.task("getTransportAdminListNew", false, (session, taskData) -> staff(session, "40"));
		backend.task("sendComposeMessageTA", false, (session, taskData) -> send(session, taskData, ""));
		backend.task("sendComposeMessageDriver", false, (session, taskData) -> send(session, taskData, ""));
		backend.task("sendMessage", false, this::sendMessage);
		// {id} -> rows {msg_id, msg_viewed, fromUser, toUser, createdDate, subject, msg, threadID, toUserID,
		// fromUserID}, newest first.
		// id (a student id, or null on the first load) does not narrow the list.
		for (String task : new String[] { "getInboxMessageList", "viewInboxTA", "viewInboxDriver" }) {
			backend.task(task, false, (session, taskData) -> list(session, true));
		}
		for (String task : new String[] { "getSentMessageList", "viewSendMessageTA", "viewSendMessageDriver" }) {
			backend.task(task, false, (session, taskData) -> list(session, false));
		}
		backend.task("deleteMessage", false, this::deleteMessage);
		backend.task("getMessageThread", false, this::getMessageThread);
		backend.task("replyMessage", false, this::replyMessage);
	}

	/** {studentId} -> rows {value, name}: the teachers of the student's school, or of all the session's students' subjects when empty. */
	private Reply getTeachersList(Session session, JSONObject taskData) {
		String studentId = taskData.optString("studentId").trim();
		Map<String, String> teachers = new LinkedHashMap<String, String>();
		if (studentId.isEmpty()) {
			store.students(session).forEach(s -> Store.rows(s.optJSONArray("subjects")).forEach(subject -> teachers.put(subject.optString("teacherID"), store.name(subject.optString("teacherID")))));
		} else {
			String school = store.student(session, studentId).optString("schoolID");
			store.rows("teachers", t -> t.optString("schoolID").equals(school)).forEach(t -> teachers.put(t.optString("id"), t.optString("name")));
		}
		JSONArray rows = new JSONArray();
		teachers.forEach((id, name) -> rows.put(Store.obj("value", id, "name", name)));
		return Reply.ok(rows);
	}

	/** {} -> rows {value, name}: the users of the role in the session's schools, but not the session. */
	private Reply staff(Session session, String role) {
		JSONArray rows = new JSONArray();
		store.rows("users", u -> u.optString("role").equals(role) && u != session.person && !Collections.disjoint(store.schoolsOf(u), store.schoolsOf(session.person)))
				.forEach(u -> rows.put(Store.obj("value", u.optString("id"), "name", u.optString("name"))));
		return Reply.ok(rows);
	}

	/** {studentId, userRole, ids, message, subject}: a studentId must be one of the sender's students; it is kept with the message. */
	private Reply sendMessage(Session session, JSONObject taskData) {
		String studentId = taskData.optString("studentId").trim();
		if (!studentId.isEmpty()) {
			store.student(session, studentId);
		}
		return send(session, taskData, studentId);
	}

	/** {ids (comma separated person ids), message, subject}: one message per recipient, all in a new thread. */
	private Reply send(Session session, JSONObject taskData, String studentId) {
		List<String> ids = Store.csv(Fail.required(taskData, "ids"));
		String subject = Fail.required(taskData, "subject");
		String message = Fail.required(taskData, "message");
		ids.forEach(id -> Fail.when(store.person(id) == null, 404, "Unknown recipient " + id));
		JSONArray messages = store.list("messages");
		String thread = Store.nextId(Store.rows(messages), "threadID");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		JSONArray sent = new JSONArray();
		for (String id : ids) {
			String msgId = Store.nextId(Store.rows(messages), "msg_id");
			messages.put(Store.obj("msg_id", msgId, "fromID", session.id(), "toID", id, "studentID", studentId, "subject", subject, "msg", message,
					"createdDate", now, "threadID", thread, "viewed", "0", "deletedBy", new JSONArray()));
			sent.put(msgId);
		}
		return Reply.ok(sent, "Message sent");
	}

	private Reply list(Session session, boolean inbox) {
		List<JSONObject> mine = store.rows("messages", m -> m.optString(inbox ? "toID" : "fromID").equals(session.id())
				&& !Store.strings(m.optJSONArray("deletedBy")).contains(session.id()));
		Collections.reverse(mine);
		JSONArray rows = new JSONArray();
		for (JSONObject m : mine) {
			String from = m.optString("fromID"), to = m.optString("toID");
			rows.put(Store.obj("msg_id", m.optString("msg_id"), "msg_viewed", inbox ? m.optString("viewed") : "1", "fromUser", store.name(from),
					"toUser", store.name(to), "createdDate", m.optString("createdDate"), "subject", m.optString("subject"), "msg", m.optString("msg"),
					"threadID", m.optString("threadID"), "toUserID", to, "fromUserID", from));
		}
		return Reply.ok(rows);
	}

	/** {msgId}: removes the message from the session's inbox and sent list; the other person keeps it. */
	private Reply deleteMessage(Session session, JSONObject taskData) {
		JSONObject m = store.find("messages", "msg_id", Fail.required(taskData, "msgId"));
		Fail.when(m == null || !m.optString("fromID").equals(session.id()) && !m.optString("toID").equals(session.id())
				|| Store.strings(m.optJSONArray("deletedBy")).contains(session.id()), 404, "Message not found");
		if (m.optJSONArray("deletedBy") == null) {
			Store.put(m, "deletedBy", new JSONArray());
		}
		m.optJSONArray("deletedBy").put(session.id());
		return Reply.ok(new JSONArray(), "Message deleted");
	}

	/** The messages of the thread between the session and toUserId that the session has not deleted, oldest first. */
	private List<JSONObject> conversation(Session session, JSONObject taskData) {
		String thread = Fail.required(taskData, "threadId"), other = Fail.required(taskData, "toUserId"), me = session.id();
		List<JSONObject> messages = store.rows("messages", m -> m.optString("threadID").equals(thread)
				&& (m.optString("fromID").equals(me) && m.optString("toID").equals(other) || m.optString("fromID").equals(other) && m.optString("toID").equals(me))
				&& !Store.strings(m.optJSONArray("deletedBy")).contains(me));
		Fail.when(messages.isEmpty(), 404, "Message not found");
		return messages;
	}

	/** {threadId, toUserId} -> rows {msg_id, fromUser, fromUserID, createdDate, subject, msg}; the ones sent to the session become read. */
	private Reply getMessageThread(Session session, JSONObject taskData) {
		JSONArray rows = new JSONArray();
		for (JSONObject m : conversation(session, taskData)) {
			if (m.optString("toID").equals(session.id())) {
				Store.put(m, "viewed", "1");
			}
			rows.put(Store.obj("msg_id", m.optString("msg_id"), "fromUser", store.name(m.optString("fromID")), "fromUserID", m.optString("fromID"),
					"createdDate", m.optString("createdDate"), "subject", m.optString("subject"), "msg", m.optString("msg")));
		}
		return Reply.ok(rows);
	}

	/** {threadId, toUserId, message}: a new message to toUserId in that thread, under the thread's subject with "Re: ". */
	private Reply replyMessage(Session session, JSONObject taskData) {
		String subject = conversation(session, taskData).get(0).optString("subject");
		JSONArray messages = store.list("messages");
		String msgId = Store.nextId(Store.rows(messages), "msg_id");
		messages.put(Store.obj("msg_id", msgId, "fromID", session.id(), "toID", taskData.optString("toUserId"), "studentID", "",
				"subject", subject.startsWith("Re: ") ? subject : "Re: " + subject, "msg", Fail.required(taskData, "message"),
				"createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "threadID", taskData.optString("threadId"),
				"viewed", "0", "deletedBy", new JSONArray()));
		return Reply.ok(new JSONArray().put(msgId), "Message sent");
	}
}
