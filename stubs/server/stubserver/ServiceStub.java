// Stands in for the dating web service that can't be had: its SOAP 1.1 operations, its chat hub
// and its picture host, on one port, with state loaded from a '|'-separated data file. JDK only.
// Run alone: java stubs/server/stubserver/ServiceStub.java [port] [dataFile]
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ServiceStub implements HttpHandler {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAAT0lEQVR42u3PQQ"
			+ "kAAAgEsOsf4nIYzwi+hcEKLO28FgEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQGBywK/TkHSyqIFhgAAAABJRU5ErkJggg==");

	static class User {
		int id, age;
		String login, pwd, name, gender, photo, fb;
		double lat, lon;
		List<String[]> fbPics = new ArrayList<>(), pics = new ArrayList<>();
	}

	static class Msg {
		int id, from, to;
		boolean read;
		String time, text;
	}

	private HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private String appUser, appPwd;
	private final List<String[]> settings = new ArrayList<>(), phones = new ArrayList<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final List<Msg> messages = new ArrayList<>();
	// "fromId>toId" -> date, and "userId>favUserId"
	private final Map<String, String> views = new HashMap<>(), likes = new HashMap<>();
	private final Set<String> favs = new HashSet<>();
	private final Map<String, Integer> tokens = new HashMap<>();
	private final Map<Integer, List<BlockingQueue<String>>> streams = new HashMap<>();

	public static ServiceStub start(int port, Path dataFile) throws IOException {
		ServiceStub s = new ServiceStub();
		for (String line : Files.readAllLines(dataFile, UTF_8)) {
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "App" -> { s.appUser = f[1]; s.appPwd = f[2]; }
			case "Setting" -> s.settings.add(f);
			case "Phone" -> s.phones.add(f);
			case "User" -> {
				User u = new User();
				u.id = Integer.parseInt(f[1]);
				u.login = f[2]; u.pwd = f[3]; u.name = f[4]; u.gender = f[5];
				u.age = Integer.parseInt(f[6]);
				u.lat = Double.parseDouble(f[7]); u.lon = Double.parseDouble(f[8]);
				u.photo = f[9]; u.fb = f[10];
				s.users.put(u.id, u);
			}
			case "Picture" -> {
				User u = s.users.get(Integer.parseInt(f[1]));
				u.fbPics.add(new String[] { f[2], f[3] });
				u.pics.add(new String[] { f[2], f[3] });
			}
			case "View" -> s.views.put(f[1] + ">" + f[2], f[3]);
			case "Like" -> s.likes.put(f[1] + ">" + f[2], f[3]);
			case "Fav" -> s.favs.add(f[1] + ">" + f[2]);
			case "Message" -> {
				Msg m = new Msg();
				m.id = Integer.parseInt(f[1]); m.from = Integer.parseInt(f[2]); m.to = Integer.parseInt(f[3]);
				m.read = Boolean.parseBoolean(f[4]); m.time = f[5]; m.text = f[6];
				s.messages.add(m);
			}
			}
		}
		s.server = HttpServer.create(new InetSocketAddress(port), 0);
		s.server.createContext("/", s);
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8737;
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data.txt"));
		System.out.println("Service stand-in on http://localhost:" + port + "/ODatingServices.asmx");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/pics/"))
				reply(ex, 200, "image/png", PNG);
			else if (path.startsWith("/hub/"))
				hub(ex, path.endsWith("/connect"));
			else
				reply(ex, 200, "text/xml; charset=utf-8", soap(ex.getRequestBody()));
		} catch (Exception e) {
			reply(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ esc(e) + "</faultstring></soap:Fault>"));
		}
	}

	private static void reply(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	// ---------- chat hub ----------

	private void hub(HttpExchange ex, boolean connect) throws Exception {
		String q = ex.getRequestURI().getQuery();
		Integer me;
		synchronized (this) {
			me = q == null ? null : tokens.get(q.replaceAll(".*token=([^&]*).*", "$1"));
		}
		if (me == null) {
			reply(ex, 401, "text/plain", "Refused");
		} else if (connect) {
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			synchronized (this) {
				streams.computeIfAbsent(me, k -> new ArrayList<>()).add(lines);
			}
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			ex.sendResponseHeaders(200, 0);
			OutputStream out = ex.getResponseBody();
			try {
				out.flush();
				while (true) {
					out.write(lines.take().getBytes(UTF_8));
					out.flush();
				}
			} catch (IOException | InterruptedException e) {
				synchronized (this) {
					streams.get(me).remove(lines);
				}
				ex.close();
			}
		} else {
			Map<?, ?> call = (Map<?, ?>) new Json(new String(ex.getRequestBody().readAllBytes(), UTF_8)).value();
			List<?> a = (List<?>) call.get("A");
			if (!"SendPM".equals(call.get("M")))
				throw new IllegalArgumentException("Unknown method " + call.get("M"));
			Msg m = new Msg();
			m.to = a.get(0) instanceof Number ? ((Number) a.get(0)).intValue() : Integer.parseInt((String) a.get(0));
			m.text = (String) a.get(1);
			String answer;
			synchronized (this) {
				if (!users.containsKey(m.to))
					throw new IllegalArgumentException("Unknown user " + m.to);
				m.from = me;
				m.time = now();
				m.id = messages.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
				messages.add(m);
				String line = "{\"M\":\"newMessageRecived\",\"A\":[" + json(message(m, m.to)) + "]}\n";
				for (BlockingQueue<String> s : streams.getOrDefault(m.to, List.of()))
					s.add(line);
				answer = json(message(m, me));
			}
			reply(ex, 200, "application/json; charset=utf-8", answer);
		}
	}

	/** Fields as name/value pairs in JSON, with the Java (camelCase) names. */
	private static String json(Object[] f) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < f.length; i += 2) {
			sb.append(i == 0 ? "\"" : ",\"").append(Character.toLowerCase(((String) f[i]).charAt(0)))
					.append(((String) f[i]).substring(1)).append("\":");
			if (f[i + 1] instanceof String s) {
				sb.append('"');
				for (char c : s.toCharArray())
					sb.append(c < 32 || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : c);
				sb.append('"');
			} else
				sb.append(f[i + 1]);
		}
		return sb.append('}').toString();
	}

	/** A tiny JSON reader: objects, arrays, strings, numbers (as Double), true, false, null. */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i++);
			if (c == '{' || c == '[') {
				Map<Object, Object> map = new LinkedHashMap<>();
				List<Object> list = new ArrayList<>();
				skip();
				if (s.charAt(i) == (c == '{' ? '}' : ']'))
					i++;
				else
					do {
						Object v = value();
						if (c == '{') {
							skip();
							i++;
							map.put(v, value());
						} else
							list.add(v);
						skip();
					} while (s.charAt(i++) == ',');
				return c == '{' ? map : list;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("btnfr".indexOf(c) >= 0)
							c = "\b\t\n\f\r".charAt("btnfr".indexOf(c));
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i - 1;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String w = s.substring(start, i);
			return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w) : Double.valueOf(w);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}

	// ---------- SOAP ----------

	private static String esc(Object v) {
		return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Elements from name/value pairs inside el (none when el is null); a StringBuilder value is XML already. */
	private static String xml(String el, Object... f) {
		StringBuilder sb = new StringBuilder(el == null ? "" : "<" + el + ">");
		for (int i = 0; i < f.length; i += 2)
			if (f[i + 1] != null && !"".equals(f[i + 1]))
				sb.append('<').append(f[i]).append('>')
						.append(f[i + 1] instanceof StringBuilder ? f[i + 1] : esc(f[i + 1])).append("</").append(f[i])
						.append('>');
		return sb.append(el == null ? "" : "</" + el + ">").toString();
	}

	private static String text(Element e, String name) {
		NodeList l = e == null ? null : e.getElementsByTagNameNS("*", name);
		return l == null || l.getLength() == 0 ? null : l.item(0).getTextContent();
	}

	private static Element first(Node n, String name) {
		NodeList l = ((Element) n).getElementsByTagNameNS("*", name);
		return (Element) l.item(0);
	}

	private synchronized String soap(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Node op = first(f.newDocumentBuilder().parse(in).getDocumentElement(), "Body").getFirstChild();
		while (!(op instanceof Element))
			op = op.getNextSibling();
		String name = op.getLocalName(), token = text(first(op, "userCredentials"), "Token");
		Element ac = first(op, "appCredentials");
		User me = tokens.containsKey(token) ? users.get(tokens.get(token)) : null;
		String data = null;
		if (appUser.equals(text(ac, "User")) && appPwd.equals(text(ac, "Pwd"))
				&& (me != null || name.equals("GetSettings") || name.equals("Login")))
			data = operation(name, (Element) op, me, token);
		return envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result><IsSuccess>"
				+ (data != null) + "</IsSuccess>" + (data == null ? "" : "<Data>" + data + "</Data>") + "</" + name
				+ "Result></" + name + "Response>");
	}

	/** The Data of a reply, or null to refuse. */
	private String operation(String name, Element op, User me, String token) {
		StringBuilder sb = new StringBuilder();
		switch (name) {
		case "GetSettings":
			for (String[] s : settings)
				if (s[1].equals(text(op, "deviceType")))
					sb.append(xml("AppSettingsEntity", "Key", s[2], "Value", s[3], "Extra", s[4]));
			return sb.toString();
		case "Login":
			for (User u : users.values())
				if (u.login.equals(text(op, "userName")) && u.pwd.equals(text(op, "password"))) {
					String t = UUID.randomUUID().toString();
					tokens.put(t, u.id);
					return xml(null, "UserId", u.id, "FirstName", u.name, "MyGender", u.gender, "PhotoGuid", u.photo,
							"FacebookId", u.fb, "Token", t);
				}
			return null;
		case "LogOff":
			tokens.remove(token);
			return "true";
		case "GetInbox":
			List<Msg> mine = messages.stream().filter(m -> m.from == me.id || m.to == me.id).toList();
			int size = Integer.parseInt(text(op, "pageSize")), from = Integer.parseInt(text(op, "pageIndex")) * size;
			if (size > 0)
				mine = mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()));
			for (Msg m : mine)
				sb.append(xml("PrivateMessageEntity", message(m, me.id)));
			return xml(null, "ContainerData", sb);
		case "GetPhoneList":
			String g = text(op, "gender");
			for (String[] p : phones)
				if (g == null || g.equals("Default") || g.equals(p[5]))
					sb.append(xml("PhoneEntity", "Id", p[1], "PhoneNumber", p[2], "Title", p[3], "Description", p[4],
							"Gender", p[5], "Region", p[6], "PicUrl", p[7], "Price", p[8]));
			return sb.toString();
		case "GetFacebookProfilePictures":
			return pictures(me.fbPics).toString();
		case "UpdateCoordinates":
			me.lat = Double.parseDouble(text(op, "Lat"));
			me.lon = Double.parseDouble(text(op, "Longt"));
			return "true";
		case "GetPicturesWall":
			String type = text(op, "type");
			Map<String, String> dates = "view".equals(type) ? views : "like".equals(type) ? likes : null;
			if (dates == null && !"near".equals(type))
				return null;
			List<User> list = new ArrayList<>();
			for (User u : users.values())
				if (u != me && (dates == null || dates.containsKey(u.id + ">" + me.id)))
					list.add(u);
			list.sort(dates == null ? Comparator.comparingDouble(u -> km(me, u))
					: Comparator.comparing((User u) -> dates.get(u.id + ">" + me.id)).reversed());
			for (User u : list)
				sb.append(user("UserEntity", u, me));
			return sb.toString();
		case "GetUserProfile":
			User u = users.get(Integer.parseInt(text(op, "userId")));
			if (u == null)
				return null;
			if (u != me)
				views.put(me.id + ">" + u.id, now());
			return user(null, u, me);
		case "UpdateProfile":
			if (text(op, "FirstName") != null)
				me.name = text(op, "FirstName");
			Element chosen = first(op, "ProfilePicsUpdate");
			if (chosen != null) {
				me.pics.clear();
				NodeList l = chosen.getElementsByTagNameNS("*", "FBPictureEntity");
				for (int i = 0; i < l.getLength(); i++)
					me.pics.add(new String[] { text((Element) l.item(i), "Id"), text((Element) l.item(i), "Url") });
			}
			return "true";
		}
		throw new IllegalArgumentException("Unknown operation " + name);
	}

	private static StringBuilder pictures(List<String[]> pics) {
		StringBuilder sb = new StringBuilder();
		for (String[] p : pics)
			sb.append(xml("FBPictureEntity", "Id", p[0], "Url", p[1]));
		return sb;
	}

	/** A message as viewer sees it: IsSent when viewer sent it; SenderName and PhotoGuid are the sender's. */
	private Object[] message(Msg m, int viewer) {
		User s = users.get(m.from);
		return new Object[] { "MsgId", m.id, "FromUser", m.from, "ToUser", m.to, "Message", m.text, "SenderName", s.name,
				"PhotoGuid", s.photo, "IsRead", m.read, "IsSent", m.from == viewer, "SentTime", m.time };
	}

	/** A user as me sees them: distance in km, when they viewed or liked me, whether they fav'ed or wrote me. */
	private String user(String el, User u, User me) {
		String key = u.id + ">" + me.id;
		return xml(el, "UserId", u.id, "FirstName", u.name, "Age", u.age, "Gender", u.gender, "PhotoGuid", u.photo,
				"Distance", Math.round(km(me, u) * 100) / 100.0, "LikedMeDate", likes.get(key), "WatchedMeDate",
				views.get(key), "IsFav", favs.contains(key), "IsMsg",
				messages.stream().anyMatch(m -> m.from == u.id && m.to == me.id), "Pictures", pictures(u.pics));
	}

	private static double km(User a, User b) {
		double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}
}
