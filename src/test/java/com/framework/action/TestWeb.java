package com.framework.action;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Embedded Jetty on a free loopback port, and an HTTP client that keeps cookies in a jar.
 */
public class TestWeb {

	private static final HttpClient client = HttpClient.newHttpClient();

	/** Starts the handler and returns the server's base URL. */
	public static String start(Server server, Handler handler) throws Exception {
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		server.setHandler(handler);
		server.start();
		return "http://127.0.0.1:" + connector.getLocalPort();
	}

	/** GET, or POST of the form when there is one; the reply's cookies go into the jar. */
	public static HttpResponse<byte[]> call(String url, String form, Map<String, String> jar, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
		if (!jar.isEmpty())
			request.header("Cookie", jar.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("; ")));
		for (int i = 0; i < headers.length; i += 2)
			request.header(headers[i], headers[i + 1]);
		if (form != null)
			request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		HttpResponse<byte[]> reply = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		for (String cookie : reply.headers().allValues("Set-Cookie")) {
			String[] nameValue = cookie.split(";", 2)[0].split("=", 2);
			jar.put(nameValue[0], nameValue[1]);
		}
		return reply;
	}

	public static String text(String url, String form, Map<String, String> jar) throws Exception {
		return new String(call(url, form, jar).body(), StandardCharsets.UTF_8);
	}
}
