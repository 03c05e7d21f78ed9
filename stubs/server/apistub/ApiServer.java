/*
 * Stands in for the app's backend (the API at GlobalUtil.HOST), which can't be had: a small working
 * replacement on the JDK's HttpServer and org.json. State lives in memory; the fixed data (prizes,
 * offer walls, missions, sentences, wallpaper pages, app versions) comes from api-data.json, where
 * "{host}" stands for this server's own url. Replies are {"code":200,"data":...}, refusals
 * {"code":4xx,"detail":"..."} (HTTP 200 both, so the app's callbacks read them).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

	static final int FIRST_UID = 10241;
	static final Set<String> SIGNED = Set.of("/user/login", "/screen/bindtel", "/user/tgadd",
			"/screen/notger", "/user/chg", "/screen/rslide", "/prize/exchange", "/prize/accountchg");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String NO_ROUTE = "接口不存在";

	static class User {
		final int uid;
		final String taoid;
		String nickname, tel = "", qq = "", alipay = "", status = "1";
		User master;
		boolean skipped;
		BigDecimal score = BigDecimal.ZERO;
		final List<JSONObject> history = new ArrayList<JSONObject>(); // oldest first

		User(int uid, String taoid) {
			this.uid = uid;
			this.taoid = taoid;
			nickname = "用户" + uid;
		}

		boolean isNew() {
			return tel.isEmpty() && master == null && !skipped;
		}
	}

	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String detail) {
			super(detail);
			this.code = code;
		}
	}

	private final HttpServer server;
	private final String key = System.getProperty("lockscreen.app_key", "galnerel-lockscreen-key");
	private final JSONObject data;
	private final JSONArray versions;
	private final List<User> users = new ArrayList<User>(); // index = uid - FIRST_UID
	private final Map<String, User> byTaoid = new HashMap<String, User>();
	private final Map<String, String> captchas = new HashMap<String, String>(); // tel -> code
	private final Map<String, String> checked = new HashMap<String, String>(); // tel -> taoid
	private final List<JSONObject> exchanges = new ArrayList<JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private int seq = 0;

	public ApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		String text;
		try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.json")) {
			text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
					: Files.readString(Paths.get("stubs/server/api-data.json"));
		}
		try {
			data = new JSONObject(text.replace("{host}", url()));
			versions = data.getJSONArray("versions");
		} catch (JSONException e) {
			throw new IOException("api-data.json: " + e.getMessage(), e);
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer api = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		api.start();
		System.out.println("API stand-in listening on " + api.url());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The last code "sent" to this phone, or null. */
	public synchronized String captchaFor(String tel) {
		return captchas.get(tel);
	}

	/** The operator marks an exchange record's account unverified (status "5"). */
	public synchronized boolean markUnverified(String id) {
		JSONObject rec = exchange(id);
		if (rec == null) {
			return false;
		}
		put(rec, "status", "5");
		return true;
	}

	/** The operator publishes a new app version; the update feed then offers the newest one. */
	public synchronized void publishVersion(int versionCode, String versionName, String notes) {
		versions.put(obj("versionCode", versionCode, "versionName", versionName, "notes", notes,
				"url", url() + "/page/download"));
	}

	/** The signing rule: split "k=v&k=v" at '&', sort, join with '&', add "&key=", lowercase hex MD5. */
	public static String sign(String params, String key) {
		String[] pieces = params.split("&");
		Arrays.sort(pieces);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(
					(String.join("&", pieces) + "&key=" + key).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		int status = 200;
		byte[] body;
		try {
			Map<String, String> p = params(ex);
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				String name = path.substring(5, path.length() - 4);
				body = name.startsWith("wall") ? png(name, 90, 160) : png(name, 48, 48);
				type = "image/png";
			} else if (path.startsWith("/page/") && data.getJSONObject("pages").has(path.substring(6))) {
				String title = data.getJSONObject("pages").getString(path.substring(6));
				body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
						+ title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				JSONObject reply;
				try {
					if (SIGNED.contains(path) && !signed(p)) {
						throw new Refused(403, "签名错误");
					}
					reply = obj("code", 200);
					Object payload = route(path, p);
					if (payload != null) {
						reply.put("data", payload);
					}
				} catch (Refused r) {
					status = r.getMessage() == NO_ROUTE ? 404 : 200;
					reply = obj("code", r.code, "detail", r.getMessage());
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = obj("code", 500, "detail", "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Object route(String path, Map<String, String> p) throws JSONException {
		switch (path) {
		case "/user/login": {
			String taoid = p.getOrDefault("taoid", "");
			if (taoid.isEmpty()) {
				throw new Refused(400, "对不起,您的设备不支持我们的应用，请更换设备。");
			}
			User u = byTaoid.get(taoid);
			if (u == null) {
				u = new User(FIRST_UID + users.size(), taoid);
				users.add(u);
				byTaoid.put(taoid, u);
			}
			return obj("isnew", u.isNew() ? "1" : "0", "nickname", u.nickname, "recid",
					u.master == null ? "" : "" + u.master.uid, "status", u.status, "uid", "" + u.uid);
		}
		case "/sms/captcha": {
			String tel = tel(p), code = String.format("%06d", random.nextInt(1000000));
			captchas.put(tel, code);
			checked.remove(tel);
			System.out.println("sms to " + tel + ": " + code);
			return obj("tel", tel);
		}
		case "/sms/checkcaptcha": {
			String tel = tel(p), code = captchas.get(tel);
			if (code == null) {
				throw new Refused(400, "请先获取验证码");
			}
			if (!code.equals(p.get("captcha"))) {
				throw new Refused(400, "验证码错误");
			}
			checked.put(tel, p.getOrDefault("taoid", ""));
			return obj("tel", tel);
		}
		case "/screen/bindtel": {
			User u = user(p);
			String tel = tel(p);
			if (!u.taoid.equals(checked.get(tel))) {
				throw new Refused(400, "请先验证手机号");
			}
			for (User other : users) {
				if (other != u && tel.equals(other.tel)) {
					throw new Refused(409, "该手机号已绑定其他用户");
				}
			}
			checked.remove(tel);
			captchas.remove(tel);
			u.tel = tel;
			return obj("tel", tel);
		}
		case "/user/tgadd": {
			User u = user(p), master = byUid(p.get("recid"));
			if (master == null) {
				throw new Refused(404, "对不起，您拜师的用户不存在。");
			}
			if (u.master != null) {
				throw new Refused(409, "您已经拜过师了");
			}
			if (master.uid >= u.uid) {
				throw new Refused(400, "亲，您只能寻找比您厉(早)害(来)的用户为师哦。");
			}
			u.master = master;
			return obj("recid", "" + master.uid, "nicename", master.nickname);
		}
		case "/screen/notger": {
			User u = user(p);
			u.skipped = true;
			return obj("isnew", u.isNew() ? "1" : "0");
		}
		case "/user/userinfo": {
			User u = user(p);
			return obj("qq", u.qq, "alipay", u.alipay, "tel", u.tel);
		}
		case "/user/statusinfo": {
			User u = user(p);
			return obj("tgnum", "" + apprentices(u).size(), "status", u.status, "score", text(u.score));
		}
		case "/user/tger": {
			User master = user(p).master;
			return master == null ? null : obj("uid", "" + master.uid, "nickname", master.nickname);
		}
		case "/user/chg": {
			User u = user(p);
			String nickname = p.getOrDefault("nickname", "").trim();
			if (nickname.isEmpty()) {
				throw new Refused(400, "昵称不能为空");
			}
			u.nickname = nickname;
			u.qq = p.getOrDefault("qq", "");
			u.alipay = p.getOrDefault("alipay", "");
			return obj("nickname", u.nickname, "qq", u.qq, "alipay", u.alipay);
		}
		case "/user/tglist": {
			List<User> all = apprentices(user(p));
			int page = Math.max(1, number(p.get("page"), 1));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
				User apprentice = all.get(i);
				list.put(obj("nickname", apprentice.nickname, "uid", "" + apprentice.uid, "score", text(apprentice.score)));
			}
			return obj("list", list, "page", page);
		}
		case "/screen/rslide": {
			User u = user(p);
			BigDecimal score;
			try {
				score = new BigDecimal(p.getOrDefault("score", ""));
			} catch (NumberFormatException e) {
				score = BigDecimal.ZERO;
			}
			if (score.signum() <= 0) {
				throw new Refused(400, "奖励金币有误");
			}
			u.score = u.score.add(score);
			u.history.add(obj("id", "" + ++seq, "app", "解锁奖励", "sourceid", "rslide", "score",
					text(score), "create_at", LocalDateTime.now().format(TIME)));
			return obj("score", text(score), "total", text(u.score));
		}
		case "/score/list": {
			User u = user(p);
			int lastid = number(p.get("lastid"), 0), count = Math.min(100, Math.max(1, number(p.get("count"), 10)));
			JSONArray list = new JSONArray();
			for (int i = u.history.size() - 1; i >= 0 && list.length() < count; i--) {
				if (lastid <= 0 || Integer.parseInt(u.history.get(i).getString("id")) < lastid) {
					list.put(u.history.get(i));
				}
			}
			return obj("list", list);
		}
		case "/screen/screenscore": {
			BigDecimal today = BigDecimal.ZERO, total = BigDecimal.ZERO;
			for (JSONObject entry : user(p).history) {
				BigDecimal score = new BigDecimal(entry.getString("score"));
				total = total.add(score);
				if (entry.getString("create_at").startsWith(LocalDate.now().toString())) {
					today = today.add(score);
				}
			}
			return obj("todoy", text(today), "total", text(total));
		}
		case "/prize/list":
			return data.getJSONArray("prizes");
		case "/prize/exchange": {
			User u = user(p);
			JSONObject prize = null;
			String type = null;
			JSONArray groups = data.getJSONArray("prizes");
			for (int i = 0; i < groups.length() && prize == null; i++) {
				JSONArray list = groups.getJSONObject(i).getJSONArray("list");
				for (int j = 0; j < list.length(); j++) {
					if (list.getJSONObject(j).getString("id").equals(p.get("prizeid"))) {
						prize = list.getJSONObject(j);
						type = groups.getJSONObject(i).getString("type");
					}
				}
			}
			String account = p.getOrDefault("account", "").trim();
			if (prize == null) {
				throw new Refused(404, "奖品不存在");
			}
			if (account.isEmpty()) {
				throw new Refused(400, "兑换账号不能为空");
			}
			BigDecimal price = new BigDecimal(prize.getString("price"));
			if (u.score.compareTo(price) < 0) {
				throw new Refused(400, "金币不足，无法兑换");
			}
			u.score = u.score.subtract(price);
			JSONObject rec = obj("id", "" + ++seq, "type", type, "price", prize.getString("price"),
					"status", "1", "account", account, "create_at", LocalDateTime.now().format(TIME),
					"uid", "" + u.uid);
			exchanges.add(rec);
			return obj("id", rec.getString("id"), "score", text(u.score));
		}
		case "/prize/chglist": {
			User u = user(p);
			JSONArray list = new JSONArray();
			for (int i = exchanges.size() - 1; i >= 0; i--) {
				if (exchanges.get(i).getString("uid").equals("" + u.uid)) {
					list.put(exchanges.get(i));
				}
			}
			return obj("list", list);
		}
		case "/prize/accountchg": {
			User u = user(p);
			JSONObject rec = exchange(p.get("id"));
			String account = p.getOrDefault("account", "").trim();
			if (rec == null || !rec.getString("uid").equals("" + u.uid)) {
				throw new Refused(404, "兑换记录不存在");
			}
			if (!"5".equals(rec.getString("status"))) {
				throw new Refused(400, "该兑换无需修改账号");
			}
			if (account.isEmpty()) {
				throw new Refused(400, "账号不能为空");
			}
			rec.put("account", account).put("status", "1");
			return obj("id", rec.getString("id"), "status", "1");
		}
		case "/gift/cuikuan": {
			User u = user(p);
			int pending = 0;
			for (JSONObject rec : exchanges) {
				String s = rec.getString("status");
				if (rec.getString("uid").equals("" + u.uid) && (s.equals("1") || s.equals("4"))) {
					pending++;
				}
			}
			if (pending == 0) {
				throw new Refused(400, "您没有待到帐的兑换，无需催款");
			}
			return obj("pending", pending);
		}
		case "/app/adwall":
			return data.getJSONArray("adwalls");
		case "/app/iconlist":
			return data.getJSONArray("missions");
		case "/screen/info":
			return obj("sentences", String.join("@", strings(data.getJSONArray("sentences"))), "screens",
					data.getJSONArray("screens"));
		case "/app/update": {
			JSONObject newest = versions.getJSONObject(0);
			for (int i = 1; i < versions.length(); i++) {
				if (versions.getJSONObject(i).getInt("versionCode") > newest.getInt("versionCode")) {
					newest = versions.getJSONObject(i);
				}
			}
			return newest;
		}
		case "/admin/captcha":
			return obj("tel", tel(p), "captcha", captchas.getOrDefault(tel(p), ""));
		case "/admin/unverified":
			if (!markUnverified(p.get("id"))) {
				throw new Refused(404, "兑换记录不存在");
			}
			return obj("id", p.get("id"), "status", "5");
		case "/admin/version":
			publishVersion(number(p.get("versionCode"), 0), p.getOrDefault("versionName", ""),
					p.getOrDefault("notes", ""));
			return route("/app/update", p);
		default:
			throw new Refused(404, NO_ROUTE);
		}
	}

	/** The request's user: by uid when sent, else by taoid; both sent must agree. */
	private User user(Map<String, String> p) {
		String uid = p.getOrDefault("uid", ""), taoid = p.getOrDefault("taoid", "");
		User u = uid.isEmpty() ? byTaoid.get(taoid) : byUid(uid);
		if (u == null) {
			throw new Refused(404, "用户不存在");
		}
		if (!uid.isEmpty() && !taoid.isEmpty() && !taoid.equals(u.taoid)) {
			throw new Refused(403, "用户信息不符");
		}
		return u;
	}

	private User byUid(String uid) {
		int i = number(uid, 0) - FIRST_UID;
		return i >= 0 && i < users.size() ? users.get(i) : null;
	}

	private List<User> apprentices(User u) {
		List<User> list = new ArrayList<User>();
		for (User apprentice : users) {
			if (apprentice.master == u) {
				list.add(apprentice);
			}
		}
		return list;
	}

	private JSONObject exchange(String id) {
		for (JSONObject rec : exchanges) {
			if (rec.optString("id").equals(id)) {
				return rec;
			}
		}
		return null;
	}

	private boolean signed(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().equals("sign")) {
				sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sign(sb.toString(), key).equals(p.get("sign"));
	}

	private static String tel(Map<String, String> p) {
		String tel = p.getOrDefault("tel", "");
		if (!tel.matches("\\d{11}")) {
			throw new Refused(400, "请输入11位手机号码");
		}
		return tel;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String text(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}

	private static List<String> strings(JSONArray a) throws JSONException {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getString(i));
		}
		return list;
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static void put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Query string and form body, decoded, in the order sent. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : ((query == null ? "" : query) + "&" + form).split("&")) {
			if (!s.isEmpty()) {
				int eq = s.indexOf('=');
				p.put(URLDecoder.decode(eq < 0 ? s : s.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(s.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	/** A solid-colour PNG, its colour taken from the name. */
	static byte[] png(String name, int w, int h) throws IOException {
		int colour = name.hashCode();
		byte[] row = new byte[1 + w * 3];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (64 + (colour & 127));
			row[2 + 3 * x] = (byte) (64 + (colour >> 8 & 127));
			row[3 + 3 * x] = (byte) (64 + (colour >> 16 & 127));
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		stream.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(stream, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(stream, "IDAT", pixels.toByteArray());
		chunk(stream, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream stream, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		stream.writeInt(data.length);
		stream.writeBytes(type);
		stream.write(data);
		stream.writeInt((int) crc.getValue());
	}
}
