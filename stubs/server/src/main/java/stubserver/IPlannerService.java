/*
 * A small working replacement for a server that can't be had: the itinerary sync server behind
 * the app's helper/IPlannerHelper (XML-RPC at http://www.abstracts-sync.example/dgkft2014/itinerarysync/).
 * It answers the five methods the app calls and keeps each account's favourites and notes in memory.
 *
 * The XML-RPC bodies are read with the JDK's javax.xml DOM and written as strings: the app sends
 * only a few scalar parameters, so this stays smaller than a servlet-based XML-RPC server package.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class IPlannerService {

	/** The path the app posts to (conference code dgkft2014). */
	public static final String PATH = "/dgkft2014/itinerarysync/";

	/** user name -> plain password; the app sends the password as upper-case hex SHA-1. */
	private final Map<String, String> accounts;
	private final Map<String, String> tokenByUser = new HashMap<String, String>();
	private final Map<String, String> userByToken = new HashMap<String, String>();
	private final Map<String, List<Map<String, Object>>> favoritesByUser = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> notesByUser = new HashMap<String, List<Map<String, Object>>>();

	public IPlannerService(Map<String, String> accounts) {
		this.accounts = new HashMap<String, String>(accounts);
	}

	/**
	 * Answers one XML-RPC call: returns the methodResponse body, to be sent with status 200 and
	 * Content-Type text/xml. A path other than the sync path gets a fault.
	 */
	public synchronized String handle(String path, String requestXml) {
		if (path == null || !(path.equals(PATH) || (path + "/").equals(PATH))) {
			return fault(3, "Unknown path " + path);
		}
		String method;
		List<Object> params = new ArrayList<Object>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(requestXml.getBytes(StandardCharsets.UTF_8)));
			Element call = doc.getDocumentElement();
			method = firstChild(call, "methodName").getTextContent().trim();
			Element paramsElement = firstChild(call, "params");
			if (paramsElement != null) {
				for (Node n = paramsElement.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element && "param".equals(n.getNodeName())) {
						params.add(parseValue(firstChild((Element) n, "value")));
					}
				}
			}
		} catch (Exception e) {
			return fault(1, "Malformed request");
		}

		if ("getAuthKeyApp".equals(method) && params.size() == 2) {
			return response(struct("AUTHKEY", authKey(str(params.get(0)), str(params.get(1)))));
		}
		if ("getFavoriteListApp".equals(method) && params.size() == 1) {
			return response(list(favoritesByUser, str(params.get(0))));
		}
		if ("getNoteListApp".equals(method) && params.size() == 1) {
			return response(list(notesByUser, str(params.get(0))));
		}
		if ("addFavoriteApp".equals(method) && params.size() == 3) {
			Map<String, Object> fav = new LinkedHashMap<String, Object>();
			fav.put("FAV_ID", num(params.get(1)));
			fav.put("FAV_TYPE", num(params.get(2)));
			return response(struct("SUCCESS", add(favoritesByUser, str(params.get(0)), fav)));
		}
		if ("addNoteApp".equals(method) && params.size() == 4) {
			Map<String, Object> note = new LinkedHashMap<String, Object>();
			note.put("NOTE_ID", num(params.get(1)));
			note.put("NOTE_TYPE", num(params.get(2)));
			note.put("NOTE_TEXT", str(params.get(3)));
			return response(struct("SUCCESS", add(notesByUser, str(params.get(0)), note)));
		}
		return fault(2, "Unknown method " + method);
	}

	/** The account's token, or "0" for an unknown user or a wrong password. */
	private String authKey(String user, String passHash) {
		String password = accounts.get(user);
		if (password == null || !sha1Hex(password).equalsIgnoreCase(passHash)) {
			return "0";
		}
		String token = tokenByUser.get(user);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			tokenByUser.put(user, token);
			userByToken.put(token, user);
		}
		return token;
	}

	/** The account's entries; an unknown token gets an empty list. */
	private List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> store, String token) {
		String user = userByToken.get(token);
		if (user == null || !store.containsKey(user)) {
			return new ArrayList<Map<String, Object>>();
		}
		return store.get(user);
	}

	/** Stores the entry once per account; "1" on success, "0" for an unknown token. */
	private String add(Map<String, List<Map<String, Object>>> store, String token, Map<String, Object> entry) {
		String user = userByToken.get(token);
		if (user == null) {
			return "0";
		}
		List<Map<String, Object>> entries = store.get(user);
		if (entries == null) {
			entries = new ArrayList<Map<String, Object>>();
			store.put(user, entries);
		}
		if (!entries.contains(entry)) {
			entries.add(entry);
		}
		return "1";
	}

	private static String sha1Hex(String s) {
		try {
			byte[] bytes = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Integers (int, i4, i8) become Long; any other value is taken as its text. */
	private static Object parseValue(Element value) {
		for (Node n = value.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				String type = n.getNodeName();
				String text = n.getTextContent();
				if (type.equals("int") || type.equals("i4") || type.equals("i8")) {
					return Long.valueOf(text.trim());
				}
				// A boolean, double, dateTime, base64, struct or array value comes back as its
				// text, where XML-RPC gives each its own type.
				return text;
			}
		}
		return value.getTextContent();
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static Integer num(Object o) {
		return o instanceof Long ? Integer.valueOf(((Long) o).intValue()) : Integer.valueOf(str(o).trim());
	}

	private static Map<String, Object> struct(String name, Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(name, value);
		return m;
	}

	private static String response(Object result) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<methodResponse><params><param>");
		writeValue(sb, result);
		sb.append("</param></params></methodResponse>");
		return sb.toString();
	}

	private static String fault(int code, String message) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("faultCode", code);
		f.put("faultString", message);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<methodResponse><fault>");
		writeValue(sb, f);
		sb.append("</fault></methodResponse>");
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void writeValue(StringBuilder sb, Object o) {
		sb.append("<value>");
		if (o instanceof Integer) {
			sb.append("<int>").append(o).append("</int>");
		} else if (o instanceof Map) {
			sb.append("<struct>");
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				sb.append("<member><name>").append(escape(e.getKey())).append("</name>");
				writeValue(sb, e.getValue());
				sb.append("</member>");
			}
			sb.append("</struct>");
		} else if (o instanceof List) {
			sb.append("<array><data>");
			for (Object item : (List<Object>) o) {
				writeValue(sb, item);
			}
			sb.append("</data></array>");
		} else {
			sb.append("<string>").append(escape(str(o))).append("</string>");
		}
		sb.append("</value>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
