/*
 * STAND-IN for the push register server that Constants.URL_GCM names (register.php?regId=...),
 * which can't be reached from here. A small HTTP server on loopback: it records each
 * registration it receives (its query parameters) and answers with the count so far.
 * RegisterApp is pointed at it through the "elitepos.register.url" system property.
 */
package registerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterServer {
	public static final String PATH = "/GCMeLitePOSTest/register.php";

	private final HttpServer server;
	private final List<Map<String, String>> registrations = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());

	public RegisterServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
				int status = params.containsKey("regId") && !params.get("regId").isEmpty() ? 200 : 400;
				if (status == 200) {
					registrations.add(params);
				}
				byte[] body = (status == 200 ? "Registered " + registrations.size() : "regId missing").getBytes("UTF-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** The address to put in the "elitepos.register.url" setting. */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + PATH + "?regId=";
	}

	public List<Map<String, String>> registrations() {
		return new ArrayList<Map<String, String>>(registrations);
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return params;
	}
}
