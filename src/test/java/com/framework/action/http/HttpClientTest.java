/*
 * Runs HttpClient against an embedded Jetty servlet that echoes each request back as JSON, then
 * checks both the raw JSONObject replies and their conversion into beans and lists. start builds
 * the server once for the class and stores its /echo address in the static url field that every
 * test reads; stop shuts it down. The echo puts each received parameter at the top level, under
 * params and as a name/value object in items, so the converters can be pointed at different keys
 * of one reply. Tests that change MvcConfigUtil properties restore them in finally blocks because
 * that configuration is shared.
 */
package com.framework.action.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.framework.action.TestWeb;
import com.framework.action.common.LogFactory;
import com.framework.action.vo.PicItem;
import com.framework.util.MvcConfigUtil;
import com.pelvalin.util.TimeUtils;
import com.pelvalin.vo.annotation.JsonKey;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HttpClient against a servlet that answers with what it received: the method, each parameter
 * (also under "params" and as "items"), a JSON body with its length, and the uploaded files.
 * "/fail" answers the same with status 500.
 */
public class HttpClientTest {

	/**
	 * Target of the JSON converters; the JsonKey names match the name and value keys the servlet
	 * writes into each items entry and into params.
	 */
	public static class Item {
		@JsonKey(name = "name")
		private String name;
		@JsonKey(name = "value")
		private String value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Mirrors the whole echo reply through keys of the same name. when has no accessor and is read
	 * directly by getParsesWithGson, which sends a when parameter for the Gson path to parse as a
	 * date.
	 */
	public static class Echo {
		private String method;
		private List<Item> items;
		private Map<String, Object> params;
		private Date when;

		public Map<String, Object> getParams() {
			return params;
		}

		public void setParams(Map<String, Object> params) {
			this.params = params;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public List<Item> getItems() {
			return items;
		}

		public void setItems(List<Item> items) {
			this.items = items;
		}
	}

	/**
	 * An empty subclass is enough to construct URLManagerBase and read the host it derives from
	 * the configuration.
	 */
	static class Urls extends URLManagerBase {
	}

	private static Server server = new Server();
	private static String url;

	@BeforeClass
	public static void start() throws Exception {
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = new ServletHolder(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
				JSONObject reply = new JSONObject();
				// String.valueOf turns a missing content type into the text null, so the
				// startsWith checks below need no null guard.
				String contentType = String.valueOf(request.getContentType());
				// The form is parsed here: the container refuses a form whose request names a
				// Content-Encoding, which HttpClient.doPost sends.
				String form = request.getQueryString();
				// A form body replaces the query string as the source of parameters; a GET keeps
				// its query string.
				if (contentType.startsWith("application/x-www-form-urlencoded"))
					form = IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8);
				// Pairs are decoded as UTF-8, which the Zoë test relies on; with neither query nor
				// form an empty, growable list is used so multipart fields can be added.
				List<NameValuePair> received = form == null ? new ArrayList<NameValuePair>() : URLEncodedUtils.parse(form, StandardCharsets.UTF_8);
				if (contentType.startsWith("application/json")) {
					// A JSON body becomes the reply itself, so its own keys such as name come back
					// at the top level, with length giving the byte count the container received.
					reply = JSONObject.fromObject(IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8));
					reply.put("length", request.getContentLength());
				} else if (contentType.startsWith("multipart/")) {
					JSONArray files = new JSONArray();
					// Parts with a submitted file name are reported under files with their bytes
					// in Base64; other parts are plain fields and join the received parameters.
					for (Part part : request.getParts()) {
						if (part.getSubmittedFileName() != null)
							files.add(new JSONObject().element("name", part.getName()).element("fileName", part.getSubmittedFileName())
									.element("contentType", part.getContentType())
									.element("content", Base64.getEncoder().encodeToString(IOUtils.toByteArray(part.getInputStream()))));
						else
							received.add(new BasicNameValuePair(part.getName(), request.getParameter(part.getName())));
					}
					reply.put("files", files);
				}
				JSONObject params = new JSONObject();
				JSONArray items = new JSONArray();
				for (NameValuePair pair : received) {
					reply.put(pair.getName(), pair.getValue());
					params.put(pair.getName(), pair.getValue());
					items.add(new JSONObject().element("name", pair.getName()).element("value", pair.getValue()));
				}
				reply.put("method", request.getMethod());
				reply.put("params", params);
				reply.put("items", items);
				// /fail returns the same JSON with status 500, so the client's non-200 handling is
				// tested with a body present.
				response.setStatus(request.getPathInfo().equals("/fail") ? 500 : 200);
				response.setContentType("application/json;charset=utf-8");
				response.getWriter().print(reply);
			}
		});
		// Servlet containers reject getParts on a servlet without a multipart configuration; the
		// temp directory holds spooled parts.
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		context.addServlet(holder, "/*");
		url = TestWeb.start(server, context) + "/echo";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Builds the map from alternating keys and values; an odd count throws on the missing value.
	 */
	private static Map<Object, Object> params(String... pairs) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			params.put(pairs[i], pairs[i + 1]);
		return params;
	}

	/**
	 * The test expects HttpClient to add these four parameters on its own, beside the caller's.
	 */
	private static void assertSeesDefaults(JSONObject reply) {
		assertEquals("web", reply.get("platform"));
		assertEquals("demo", reply.get("channel"));
		assertEquals("demo-client", reply.get("client_id"));
		assertEquals("demo-secret", reply.get("client_secret"));
	}

	@Test
	public void getConvertsTheReplyToVoListAndBean() {
		JSONObject reply = HttpClient.doGet(url, params("name", "Ann", "value", "v1"));
		assertEquals("GET", reply.get("method"));
		assertEquals("Ann", reply.get("name"));
		assertSeesDefaults(reply);

		assertEquals("v1", HttpClient.doGet2Vo(url, params("name", "Ann", "value", "v1"), Item.class).getValue());
		// The optional key picks a sub-object of the reply, here params; a key not in the reply
		// gives null rather than an empty bean.
		assertEquals("Ann", HttpClient.doGet2Vo(url, params("name", "Ann"), Item.class, "params").getName());
		assertNull(HttpClient.doGet2Vo(url, params("name", "Ann"), Item.class, "missing"));

		Map<String, Class> classMap = new HashMap<String, Class>();
		classMap.put("items", Item.class);
		Echo bean = HttpClient.doGet2Vo4ClassMap(url, params("name", "Ann"), Echo.class, classMap);
		assertEquals("GET", bean.getMethod());
		// Five items: name plus the four default parameters, one entry each; the classMap entry
		// makes them Item objects instead of raw maps.
		assertEquals(5, bean.getItems().size());
		assertTrue(bean.getItems().get(0) instanceof Item);

		List<Item> items = HttpClient.doGet2List4ListKey(url, params("name", "Ann"), Item.class, "items");
		List<String> names = new ArrayList<String>();
		for (Item item : items)
			names.add(item.getName() + "=" + item.getValue());
		Collections.sort(names);
		// Sorted first because the order in which parameters reach the server is not fixed by the
		// test.
		assertEquals(Arrays.asList("channel=demo", "client_id=demo-client", "client_secret=demo-secret", "name=Ann", "platform=web"), names);
		assertNull(HttpClient.doGet2List4ListKey(url, params("name", "Ann"), Item.class, "missing"));
	}

	@Test
	public void getParsesWithGson() {
		// The Gson variant has to parse the echoed text 2016-06-30 17:28:57 into a Date on the
		// when field.
		Echo echo = HttpClient.doGet2VoByGson(url, params("when", "2016-06-30 17:28:57"), Echo.class);
		assertEquals(TimeUtils.StringToDate("2016-06-30 17:28:57"), echo.when);
		assertEquals(5, echo.getItems().size());
		Item item = HttpClient.doGet2VoByGsonKey(url, params("name", "Ann", "value", "v1"), "params", Item.class);
		assertEquals("Ann", item.getName());
		assertEquals("v1", item.getValue());
		// With no parameters the defaults are still echoed, but the key missing is absent from the
		// reply, so null comes back.
		assertNull(HttpClient.doGet2VoByGsonKey(url, params(), "missing", Item.class));
	}

	@Test
	public void formPostSendsParametersAndDefaults() {
		JSONObject reply = HttpClient.doPost(url, params("name", "Zoë"));
		assertEquals("POST", reply.get("method"));
		assertEquals("Zoë", reply.get("name"));
		assertSeesDefaults(reply);
		assertEquals("Zoë", HttpClient.doPost2Vo(url, params("name", "Zoë"), Item.class).getName());
	}

	@Test
	public void jsonPostSendsTheTextAsBody() {
		// Non-ASCII text makes bytes and characters differ: these 26 characters are 32 UTF-8
		// bytes, so length proves the body is sent as UTF-8.
		String json = "{\"name\":\"导航一\",\"value\":\"v\"}";
		JSONObject reply = HttpClient.doPostWithJSON(url, json);
		assertEquals("导航一", reply.get("name"));
		assertEquals(json.getBytes(StandardCharsets.UTF_8).length, reply.get("length"));
		assertEquals("导航一", HttpClient.doPostWithJSON2Vo(url, json, Item.class).getName());
		// A blank body is expected to give null rather than an empty object.
		assertNull(HttpClient.doPostWithJSON(url, " "));
	}

	@Test
	public void multipartPostSendsPicturesAndFields() {
		List<PicItem> pics = Arrays.asList(new PicItem("a.png", new byte[] { 1, 2, 3 }, "image/png"),
				new PicItem("b.txt", "hi".getBytes(StandardCharsets.UTF_8), "text/plain"));
		JSONObject reply = HttpClient.doPostMuti(url, pics, params("name", "Ann"));
		// count arrives as the string 2, matching the two pictures; the servlet only echoes it, so
		// the client sends it as a field.
		assertEquals("2", reply.get("count"));
		assertEquals("Ann", reply.get("name"));
		assertSeesDefaults(reply);
		JSONArray files = reply.getJSONArray("files");
		assertEquals(2, files.size());
		// Files arrive as images1 and images2 in list order, each with its own file name, type and
		// the Base64 of its bytes.
		assertEquals(new JSONObject().element("name", "images1").element("fileName", "a.png").element("contentType", "image/png")
				.element("content", "AQID"), files.get(0));
		assertEquals(new JSONObject().element("name", "images2").element("fileName", "b.txt").element("contentType", "text/plain")
				.element("content", "aGk="), files.get(1));
		assertEquals("Ann", HttpClient.doPostMuti2Vo(url, pics, params("name", "Ann"), Item.class).getName());
	}

	@Test
	public void non200Replies() {
		String fail = url.replace("/echo", "/fail");
		// The POST variants give an empty object on a non-200 reply while the GET variants give
		// null; the multipart call also takes a null picture list.
		assertTrue(HttpClient.doPost(fail, params()).isEmpty());
		assertTrue(HttpClient.doPostWithJSON(fail, "{}").isEmpty());
		assertTrue(HttpClient.doPostMuti(fail, null, params()).isEmpty());
		assertNull(HttpClient.doGet2VoByGson(fail, params(), Echo.class));
		assertNull(HttpClient.doGet(fail, params()));
		assertNull(HttpClient.doGet2Vo(fail, params(), Item.class));
		assertNull(HttpClient.doGet2VoByGsonKey(fail, params(), "params", Item.class));
	}

	@Test
	public void everyCallClosesItsConnections() throws Exception {
		// Counts server-side connections before the calls; the loop below waits up to five
		// seconds, 50 times 100 ms, for the count to fall back, since the server may see a close
		// only after the call returns.
		ServerConnector connector = (ServerConnector) server.getConnectors()[0];
		int open = connector.getConnectedEndPoints().size();
		for (int i = 0; i < 3; i++) {
			HttpClient.doGet(url, params());
			HttpClient.doPost(url, params());
			HttpClient.doPostMuti(url, null, params());
		}
		for (int i = 0; i < 50 && connector.getConnectedEndPoints().size() > open; i++)
			Thread.sleep(100);
		assertTrue(connector.getConnectedEndPoints().size() + " open", connector.getConnectedEndPoints().size() <= open);
	}

	@Test
	public void apiLogOutputSwitchesTheRequestLines() {
		final List<String> lines = new ArrayList<String>();
		// Collects each message logged through LogFactory's logger while the test runs.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				lines.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		LogFactory.getInstance().addHandler(handler);
		try {
			HttpClient.doGet(url, params());
			HttpClient.doPost(url, params());
			HttpClient.doGet(url.replace("/echo", "/fail"), params());
			// With api_log_output off nothing starting with the request marker is logged and the
			// client_secret value never appears, even for the failing call.
			assertTrue(lines.toString(), lines.stream().noneMatch(line -> line.startsWith("[=Api") || line.contains("demo-secret")));
			MvcConfigUtil.getConfig().setProperty("api_log_output", "true");
			HttpClient.doGet(url, params());
			HttpClient.doPost(url, params());
			// Once the property is true, each GET and POST is logged as the URL followed by its
			// query string.
			assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("[=Api Get=] " + url + "?")));
			assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("[=Api Post=] " + url + "?")));
		} finally {
			// Restored in finally because the configuration and the logger are shared with every
			// other test.
			MvcConfigUtil.getConfig().setProperty("api_log_output", "false");
			LogFactory.getInstance().removeHandler(handler);
		}
	}

	@Test
	public void urlManagerHostFollowsTheEnvironment() {
		String environment = MvcConfigUtil.getConfig().getProperty("environment");
		String port = MvcConfigUtil.getConfig().getProperty("port");
		try {
			// With the configured environment and port the host is the local address; environment
			// running switches the host name, an empty environment gives an empty host, and
			// removing port drops it from the URL.
			assertEquals("http://localhost:8080/api", new Urls().host);
			MvcConfigUtil.getConfig().setProperty("environment", "running");
			assertEquals("http://api.example.com:8080/api", new Urls().host);
			MvcConfigUtil.getConfig().setProperty("environment", "");
			assertEquals("", new Urls().host);
			MvcConfigUtil.getConfig().setProperty("environment", environment);
			MvcConfigUtil.getConfig().remove("port");
			assertEquals("http://localhost/api", new Urls().host);
		} finally {
			MvcConfigUtil.getConfig().setProperty("environment", environment);
			MvcConfigUtil.getConfig().setProperty("port", port);
		}
	}
}
