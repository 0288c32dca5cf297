package com.alrinia.weservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the school server. A call posts {"task","taskData"} on a background thread and
 * hands the answer to the listener on the main thread: code, message, the data as rows and the
 * whole answer. No connection or a malformed answer gives code 599.
 */
public class IjoomerWebService {

	/**
	 * Session cookie the server set at sign-in; sent back with every call.
	 */
	public static String cookies;

	/**
	 * Preferences key under which the last notification block is stored.
	 */
	private static final String NOTIFICATION = "notification";

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected Context mContext;

	public IjoomerWebService(Context context) {
		mContext = context;
	}

	/**
	 * The last notification block the server sent, kept across starts.
	 */
	public JSONObject getNotificationData() {
		try {
			// Until the server has sent a block, the default reports globalNotification "0"; an
			// unreadable stored value gives an empty object.
			return new JSONObject(IjoomerCaching.getPreferences(mContext).getString(NOTIFICATION, "{\"globalNotification\":\"0\"}"));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * Builds the taskData object from key/value pairs.
	 */
	public static JSONObject taskData(Object... keyValues) {
		JSONObject taskData = new JSONObject();
		try {
			// Pairs are read in order. An odd trailing key is ignored, a null value leaves its key
			// out, and a non-String key ends the loop with the pairs put so far.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				taskData.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskData;
	}

	public void callWebService(final String task, final JSONObject taskData, final WebCallListener target) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final JSONObject answer = post(task, taskData);
				// The answer goes to the main looper so listeners may touch views.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						deliver(answer, target);
					}
				});
			}
		}).start();
	}

	private JSONObject post(String task, JSONObject taskData) {
		try {
			JSONObject request = new JSONObject();
			request.put("task", task);
			// A null taskData is sent as an empty object.
			request.put("taskData", taskData != null ? taskData : new JSONObject());
			HttpURLConnection connection = (HttpURLConnection) new URL(IjoomerApplicationConfiguration.getDomainName()).openConnection();
			// 15 s to connect and 30 s to read; a timeout ends up as the 599 answer.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (cookies != null) {
				connection.setRequestProperty("Cookie", cookies);
			}
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			// Reading a header sends the request. Only the name=value part of the first Set-Cookie
			// is kept, so "a=b; Path=/" becomes "a=b".
			String cookie = connection.getHeaderField("Set-Cookie");
			if (cookie != null) {
				cookies = cookie.split(";")[0];
			}
			// getInputStream throws for an HTTP error status, so such a reply also comes back as
			// null and is reported as 599.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// Any failure, such as no connection, a timeout or a body that is not JSON, returns
			// null, which deliver reports as code 599.
			return null;
		}
	}

	/**
	 * A reply to a screen that the system has destroyed (e.g. recreated after a rotation) is dropped;
	 * the new screen makes its own call.
	 */
	private void deliver(JSONObject answer, WebCallListener target) {
		if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
			return;
		}
		// A well-formed answer without "code" also reads as 599.
		int code = answer != null ? answer.optInt("code", 599) : 599;
		ArrayList<HashMap<String, String>> rows = null;
		if (answer != null) {
			JSONObject notification = answer.optJSONObject(NOTIFICATION);
			if (notification != null) {
				// commit writes at once, so getNotificationData sees the new block as soon as this
				// returns.
				IjoomerCaching.getPreferences(mContext).edit().putString(NOTIFICATION, notification.toString()).commit();
			}
			Object data = answer.opt("data");
			if (data instanceof JSONArray) {
				rows = new IjoomerCaching(mContext).parseData((JSONArray) data);
			} else if (data instanceof JSONObject) {
				rows = new IjoomerCaching(mContext).parseData((JSONObject) data);
			}
		}
		// Progress 100 always comes before onCallComplete; rows stays null when data is absent or
		// is neither an array nor an object.
		target.onProgressUpdate(100);
		target.onCallComplete(code, answer != null ? answer.optString("message") : "", rows, answer);
	}
}
