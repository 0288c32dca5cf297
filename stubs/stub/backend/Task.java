package stub.backend;

import org.json.JSONObject;

/**
 * Part of the stand-in for the app's school backend: one named task of the POST protocol.
 * The session is null only for tasks registered as open (sign-in, paging lists, password help).
 */
interface Task {
	Reply run(Session session, JSONObject taskData) throws Exception;
}
