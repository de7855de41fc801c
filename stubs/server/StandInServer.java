/*
 * Stand-in for the servers the app talks to, which cannot be had here: the learning platform
 * (http://learning.example and http://lms.example: login, profile update, ads, notices, courses)
 * and the app store (http://update.example and http://updates.example: /appstore/getnewapp.do).
 * It listens on a loopback port; with http.proxyHost=127.0.0.1 and http.proxyPort=<port> the
 * app's absolute URIs reach it unchanged, and direct requests to http://127.0.0.1:<port>/path are
 * answered alike. Its data is a JSON file (stubs/server/data.json) and the folder files/ beside it
 * (images, ad pages, the update package); changes stay in memory.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the platform's paths with URL-encoded JSON (the managers URL-decode it) and the app
 * store's with plain JSON (VersionCommon parses it as it is, and UpdateManager's URL-decoding
 * leaves it alone while it holds no '%' or '+'). Every answer is computed from the data and the
 * request.
 */
public class StandInServer implements HttpHandler {
	public static final String DATA = "stubs/server/data.json";
	/** The fields of a user that login answers, besides LOGIN. */
	private static final String[] PROFILE = { "USER_ID", "REALNAME", "USER_CODE", "TEACHER_ID", "GRADE", "SUBJECT",
			"MOBILE_PHONE", "EMAIL", "CORR_ADDRESS", "PHOTO_PATH" };
	/** The course groups answered with IS_NEW=Y, and those of older clients. */
	private static final String[] NEW_GROUPS = { "ZHXX", "ZTKC", "ZCXKC", "SJXKC" };
	private static final String[] OLD_GROUPS = { "QXPX", "QYPX", "ZXPX" };
	/** Notices per page; PAGE counts from 1. */
	private static final int PAGE_ROWS = 10;

	private final JSONObject data;
	private final File files;
	/** Uploaded photos by name, served under /files/. */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public StandInServer(String dataPath) throws IOException, JSONException {
		File file = new File(dataPath);
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		files = new File(file.getParentFile(), "files");
	}

	/**
	 * Starts a server on a free loopback port, all its threads daemons, and gives the port.
	 */
	public static int start(String dataPath) throws Exception {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new StandInServer(dataPath));
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			}
		}));
		// The dispatcher thread takes the daemon state of the thread that starts it.
		Thread starter = new Thread() {
			@Override
			public void run() {
				server.start();
			}
		};
		starter.setDaemon(true);
		starter.start();
		starter.join();
		return server.getAddress().getPort();
	}

	/**
	 * Starts the server (data file as the argument, default stubs/server/data.json), prints its port
	 * and keeps running.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? args[0] : DATA));
		Thread.currentThread().join();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String type = "text/plain;charset=UTF-8";
		int status = 200;
		byte[] body;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = new HashMap<String, String>();
			Map<String, byte[]> parts = new HashMap<String, byte[]>();
			readForm(exchange, form, parts);
			if (path.startsWith("/files/")) {
				String name = path.substring(7);
				body = uploads.containsKey(name) ? uploads.get(name) : Files.readAllBytes(new File(files, name).toPath());
				type = URLConnection.guessContentTypeFromName(name);
				type = type == null ? "application/octet-stream" : type;
			} else if (path.equals("/appstore/getnewapp.do")) {
				body = app(form.get("formMap.appcode"), form.get("formMap.version")).toString().getBytes("UTF-8");
				type = "application/json;charset=UTF-8";
			} else if (path.startsWith("/mobileInterface/")) {
				JSONObject p = new JSONObject(URLDecoder.decode(form.get("formMap.parameters"), "UTF-8"));
				body = URLEncoder.encode(answer(path, p, form, parts).toString(), "UTF-8").getBytes("UTF-8");
			} else {
				throw new FileNotFoundException(path);
			}
		} catch (Exception e) {
			status = e instanceof FileNotFoundException || e instanceof NoSuchFileException ? 404 : 500;
			body = e.toString().getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The answer to one of the platform's paths, from its parameters (and the uploaded files).
	 */
	private JSONObject answer(String path, JSONObject p, Map<String, String> form, Map<String, byte[]> parts)
			throws Exception {
		JSONArray users = data.getJSONArray("users");
		JSONObject a = new JSONObject();
		if (path.equals("/mobileInterface/login/doLogin.do")) {
			JSONObject u = find(users, "USER_CODE", p.getString("userCode"));
			if (u != null && u.getString("PASSWORD").equals(p.getString("userPsw"))) {
				a = new JSONObject(u, PROFILE).put("LOGIN", "Y");
			} else {
				a.put("LOGIN", "N");
			}
		} else if (path.equals("/mobileInterface/studentInfo/updateStudentInfo.do")) {
			JSONObject u = find(users, "USER_ID", p.getString("USER_ID"));
			if (u == null) {
				return a.put("STATUS", "N");
			}
			for (String k : new String[] { "MOBILE_PHONE", "EMAIL", "CORR_ADDRESS" }) {
				if (p.has(k)) {
					u.put(k, p.getString(k));
				}
			}
			if (parts.containsKey("photoPath")) {
				String name = u.getString("USER_ID") + "-" + (uploads.size() + 1) + "-" + form.get("photoPath");
				uploads.put(name, parts.get("photoPath"));
				u.put("PHOTO_PATH", "http://learning.example/files/" + name);
			}
			a.put("STATUS", "Y").put("PHOTO_PATH", u.getString("PHOTO_PATH"));
		} else if (path.equals("/mobileInterface/ad/getADList.do")) {
			a.put("AD_LIST", data.getJSONObject("ads").getJSONArray(p.getString("AD_CODE")));
		} else if (path.equals("/mobileInterface/bulletin/getBulletinList.do")) {
			JSONArray all = data.getJSONArray("bulletins");
			JSONArray list = new JSONArray();
			int from = (Integer.parseInt(p.getString("PAGE")) - 1) * PAGE_ROWS;
			for (int i = from; i < all.length() && i < from + PAGE_ROWS; i++) {
				JSONObject b = all.getJSONObject(i);
				list.put(new JSONObject(b, new String[] { "BUL_ID", "BUL_TYPE", "TOPIC", "PUBLIC_DT" })
						.put("BRIEF", b.getString("CONTENT").replaceAll("<[^>]*>", "")));
			}
			a.put("INFOLIST", list).put("COUNT", all.length());
		} else if (path.equals("/mobileInterface/bulletin/getBulletinById.do")) {
			JSONObject b = find(data.getJSONArray("bulletins"), "BUL_ID", p.getString("BUL_ID"));
			if (b == null) {
				throw new FileNotFoundException("notice " + p.getString("BUL_ID"));
			}
			a = new JSONObject(b, new String[] { "BUL_ID", "TOPIC", "PUBLIC_DT", "CONTENT", "AUTHOR" });
		} else if (path.equals("/mobileInterface/studyCenter/getCourseList.do")) {
			JSONObject u = find(users, "USER_ID", p.getString("USER_ID"));
			JSONObject groups = u.getJSONObject("COURSES");
			if (p.has("TERM_CRS_NAME")) {
				// a search: the user's courses of any group whose name holds the key
				JSONArray list = new JSONArray();
				for (Iterator<String> g = groups.keys(); g.hasNext();) {
					JSONArray ids = groups.getJSONArray(g.next());
					for (int i = 0; i < ids.length(); i++) {
						JSONObject c = course(u, ids.getString(i));
						if (c.getString("COURSE_NAME").contains(p.getString("TERM_CRS_NAME"))) {
							list.put(c);
						}
					}
				}
				a.put("COURSE_LIST", list);
			} else {
				for (String g : "Y".equals(p.optString("IS_NEW")) ? NEW_GROUPS : OLD_GROUPS) {
					JSONArray ids = groups.optJSONArray(g);
					JSONArray list = new JSONArray();
					for (int i = 0; ids != null && i < ids.length(); i++) {
						list.put(course(u, ids.getString(i)));
					}
					a.put(g + "_COURSE_LIST", list);
				}
			}
		} else {
			throw new FileNotFoundException(path);
		}
		return a;
	}

	/**
	 * A course as the user sees it: the course's fields, the user's study ids and whether today is
	 * before, during or after its dates.
	 */
	private JSONObject course(JSONObject user, String id) throws JSONException {
		JSONObject c = new JSONObject(data.getJSONObject("courses").getJSONObject(id).toString());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		c.put("SLCT_CRS_ID", user.getString("USER_ID") + "-" + id);
		c.put("LCMS_STUD_ID", user.getString("USER_ID"));
		c.put("LCMS_REALNAME", user.getString("REALNAME"));
		c.put("LCMS_STUD_PHOTO", user.getString("PHOTO_PATH"));
		c.put("LCMS_STUD_EE", user.getString("USER_CODE"));
		c.put("IS_TIME_STUDY", today.compareTo(c.getString("START_DT")) < 0 ? "BEFORE"
				: today.compareTo(c.getString("END_DT")) > 0 ? "AFTER" : "DURING");
		return c;
	}

	/**
	 * The app store's answer: the latest release of the app code, the package's size in KB, and
	 * mustUpdate Y when the asking version is below the release's minVersion.
	 */
	private JSONObject app(String code, String version) throws Exception {
		JSONObject app = data.getJSONObject("apps").getJSONObject(code);
		String url = app.getString("url");
		long size = new File(files, url.substring(url.lastIndexOf('/') + 1)).length();
		return new JSONObject(app, new String[] { "version", "userVersion", "upDataLog", "url" })
				.put("size", String.valueOf((size + 1023) / 1024))
				.put("mustUpdate", Double.parseDouble(version) < Double.parseDouble(app.getString("minVersion")) ? "Y" : "N");
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Reads a form body, URL-encoded or multipart/form-data: text values into form, file parts'
	 * bytes into parts (their file names into form).
	 */
	private static void readForm(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> parts)
			throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		String body = bytes.toString("ISO-8859-1");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("multipart/form-data.*boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (boundary.find()) {
			for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String name = attribute(part.substring(0, head), "name");
				String file = attribute(part.substring(0, head), "filename");
				byte[] value = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
				form.put(name, file == null ? new String(value, "UTF-8") : file);
				if (file != null) {
					parts.put(name, value);
				}
			}
		} else {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
