package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's school backend. A plain JDK HTTP server on 127.0.0.1 that answers the
 * app's POST {"task":..,"taskData":{..}} calls from in-memory state loaded from stubs/seed.json
 * (or the file named by the system property backend.seed). Every answer is HTTP 200 with
 * {"code","message","notification","data","total","pageLimit"}.
 * 
 * Besides the tasks it serves GET /mail (the mails it "sent"), GET /clicks (ad clicks per
 * campaign), GET /img/<name>.png (generated images) and pages under registered path prefixes:
 * /report/ serves the pages that publish() keeps.
 * 
 * Tasks live in one class per area; each registers its tasks by name in its constructor.
 */
public class SchoolBackend {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String JSON = "application/json; charset=utf-8";

	private final int port;
	private final Store store;
	private final Map<String, Task> tasks = new HashMap<String, Task>();
	private final Set<String> openTasks = new HashSet<String>();
	private final Map<String, Page> pages = new LinkedHashMap<String, Page>();
	private final Map<String, String> published = new ConcurrentHashMap<String, String>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<JSONObject> outbox = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Map<String, Integer> clicks = new ConcurrentHashMap<String, Integer>();
	private HttpServer server;
	private int boundPort;

	public SchoolBackend(int port) throws Exception {
		this.port = port;
		store = new Store(Paths.get(System.getProperty("backend.seed", "stubs/seed.json")));
		page("/report/", (path, query) -> published.get(path));

		new AccountTasks(this);
		new PlaceTasks(this);
		new NotificationTasks(this);
		new AlertSettingTasks(this);
		new AbsenceTasks(this);
		new StudentTasks(this);
		new MessageTasks(this);
		new TransportTasks(this);
		new CalendarTasks(this);
		new DriverTasks(this);
		new ReportTasks(this);
	}

	public static void main(String[] args) throws Exception {
		new SchoolBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
	}

	/**
	 * Starts serving and prints "listening on <port>".
	 * 
	 * @return the bound port (a free one when the constructor got 0).
	 */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", exchange -> {
			try {
				if (exchange.getRequestMethod().equals("POST")) {
					post(exchange);
				} else {
					get(exchange);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		});
		server.start();
		boundPort = server.getAddress().getPort();
		System.out.println("listening on " + boundPort);
		return boundPort;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Every mail sent so far, oldest first: {"to","subject","body"}. */
	public List<JSONObject> outbox() {
		return outbox;
	}

	/** Ad clicks counted per campaign id. */
	public Map<String, Integer> clicks() {
		return clicks;
	}

	// Used by the task classes.

	Store store() {
		return store;
	}

	/** Registers a task by name; open tasks run without a session. */
	void task(String name, boolean open, Task task) {
		tasks.put(name, task);
		if (open) {
			openTasks.add(name);
		}
	}

	/** Serves GET requests whose path starts with the prefix. */
	void page(String prefix, Page page) {
		pages.put(prefix, page);
	}

	/** Keeps a generated HTML page under /report/ and returns its full address. */
	String publish(String name, String html) {
		String path = "/report/" + name + "-" + token().substring(0, 8) + ".html";
		published.put(path, html);
		return url(path);
	}

	/** A stored path such as "/img/ad.png" as an address on this server; other text as it is. */
	String url(String path) {
		return path.startsWith("/") ? "http://127.0.0.1:" + boundPort + path : path;
	}

	Session openSession(JSONObject person, boolean contact) {
		Session session = new Session(token(), person, contact);
		sessions.put(session.token, session);
		return session;
	}

	void mail(String to, String subject, String body) {
		outbox.add(Store.obj("to", to, "subject", subject, "body", body));
		System.out.println("mail to " + to + ": " + subject + "\n" + body);
	}

	void click(String campaignId) {
		clicks.merge(campaignId, 1, Integer::sum);
	}

	static String token() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			text.append(String.format("%02x", RANDOM.nextInt(256)));
		}
		return text.toString();
	}

	// HTTP

	private void post(HttpExchange exchange) throws IOException {
		String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
		JSONObject answer;
		synchronized (this) {
			Session session = sessions.get(cookie(exchange));
			Reply reply;
			try {
				JSONObject request = new JSONObject(body);
				String name = Fail.required(request, "task");
				Fail.when(!tasks.containsKey(name), 404, "Unknown task " + name);
				Fail.when(session == null && !openTasks.contains(name), 401, "Please sign in first");
				JSONObject taskData = request.optJSONObject("taskData");
				reply = tasks.get(name).run(session, taskData == null ? new JSONObject() : taskData);
			} catch (Fail f) {
				reply = Reply.fail(f.code, f.getMessage());
			} catch (JSONException e) {
				reply = Reply.fail(400, "Malformed request: " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.fail(500, e.toString());
			}
			if (reply.session != null) {
				session = reply.session;
				exchange.getResponseHeaders().add("Set-Cookie", "session=" + session.token + "; Path=/; HttpOnly");
			}
			answer = Store.obj("code", reply.code, "message", reply.message, "data", reply.data, "total", reply.total, "pageLimit", reply.pageLimit);
			for (Iterator<String> keys = reply.extras.keys(); keys.hasNext();) {
				String key = keys.next();
				Store.put(answer, key, reply.extras.opt(key));
			}
			if (session != null) {
				Store.put(answer, "notification", Store.obj("globalNotification", String.valueOf(store.unread(session.id()))));
			}
		}
		send(exchange, 200, JSON, answer.toString());
	}

	private void get(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/mail")) {
			synchronized (outbox) {
				send(exchange, 200, JSON, Store.array(outbox).toString());
			}
		} else if (path.equals("/clicks")) {
			send(exchange, 200, JSON, new JSONObject(clicks).toString());
		} else if (path.startsWith("/img/") && path.endsWith(".png")) {
			send(exchange, 200, "image/png", Images.png(path.substring(5)));
		} else {
			String html = null;
			synchronized (this) {
				for (Map.Entry<String, Page> entry : pages.entrySet()) {
					if (html == null && path.startsWith(entry.getKey())) {
						html = entry.getValue().html(path, exchange.getRequestURI().getQuery());
					}
				}
			}
			send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "Not found: " + path : html);
		}
	}

	/** The value of the "session" cookie, or "" when there is none. */
	private static String cookie(HttpExchange exchange) {
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
			for (String part : header.split(";")) {
				String[] pair = part.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("session")) {
					return pair[1];
				}
			}
		}
		return "";
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
