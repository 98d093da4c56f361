/*
 * Starts the example webapp once for the whole class in embedded Jetty with JSP support, then
 * tests it end to end over HTTP. It covers action registration, context attributes, parameter
 * binding from query strings and path templates, login, per-type menus, logout, classless actions,
 * unknown paths, gzip and the session-id cookie. Each call gets a map that serves as the cookie
 * jar. Tests read the cookies the server set from that map, and pass the same map again to act as
 * the same browser. login posts the login form and returns the resulting jar for use in later
 * calls.
 */
package com.framework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.framework.action.common.ActionConstant;
import com.framework.util.EncryUtil;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletContext;

import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example webapp in embedded Jetty, driven over HTTP through its listener and filters.
 */
public class MvcWebappTest {

	private static Server server;
	private static ServletContext servletContext;
	private static String base;
	private static final String LOGIN_SCRIPT = "window.open('/login','_top')";

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		WebAppContext context = new WebAppContext("example/webapp", "/");
		// Parent-first class loading makes the webapp share the test's classes, so the static
		// action registry that the webapp fills is the one ActionConstant.getAction reads here.
		context.setParentLoaderPriority(true);
		context.setAttribute("org.apache.tomcat.InstanceManager", new SimpleInstanceManager());
		// Adding the Jasper initializer lets the webapp compile and serve its JSPs, which page and
		// logout render.
		context.addBean(new ServletContextHandler.Initializer(context, new JettyJasperInitializer()));
		// TestWeb.start returns the base URL, and call and body prepend it to every path.
		base = TestWeb.start(server, context);
		servletContext = context.getServletContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static HttpResponse<byte[]> call(String path, String form, Map<String, String> jar, String... headers) throws Exception {
		return TestWeb.call(base + path, form, jar, headers);
	}

	static String body(String path, String form, Map<String, String> jar) throws Exception {
		return TestWeb.text(base + path, form, jar);
	}

	static Map<String, String> login(String name, String type) throws Exception {
		Map<String, String> jar = new LinkedHashMap<String, String>();
		// Passing a form body makes this a POST. {"result":1} is the success JSON that
		// DemoAction.login returns.
		assertEquals("{\"result\":1}", body("/doLogin", "user.userName=" + name + "&user.userType=" + type + "&user.businessId=12&user.password=pw", jar));
		return jar;
	}

	@Test
	public void startLoadsActionsAndSetsContextAttributes() {
		// /login is included because it has to be registered even though it has no action class.
		for (String id : new String[] { "/hello", "/item", "/doLogin", "/page", "/logout", "/login" })
			assertNotNull(id, ActionConstant.getAction(id));
		assertEquals("", servletContext.getAttribute("appPath"));
		assertEquals("/assets", servletContext.getAttribute("assetsPath"));
		assertEquals("/WEB-INF/jsp", servletContext.getAttribute("jspPath"));
		assertEquals("http://localhost:8080", servletContext.getAttribute("apiHost"));
		// outside the running environment the edition is the start time
		assertTrue(Long.parseLong((String) servletContext.getAttribute("edition")) > 0);
	}

	@Test
	public void ajaxActionGetsParametersByNameAndType() throws Exception {
		// Parameters are bound by name whatever their order in the query, and age is converted to
		// an int.
		assertEquals("{\"name\":\"Ann\",\"age\":30,\"greeting\":\"Hello Ann, you are 30\"}",
				body("/hello?age=30&name=Ann", null, new LinkedHashMap<String, String>()));
		// values are percent-decoded and keep every "=" after the first
		assertEquals("{\"name\":\"Ann Lee=1\",\"age\":30,\"greeting\":\"Hello Ann Lee=1, you are 30\"}",
				body("/hello?age=30&name=Ann%20Lee=1", null, new LinkedHashMap<String, String>()));
		// Both date and time are parsed, and the action's output format drops the seconds.
		assertEquals("{\"date\":\"2016-06-30 17:28\"}", body("/day?date=2016-06-30%2017:28:57", null, new LinkedHashMap<String, String>()));
		// a failing action is an error, not an empty success
		assertEquals(500, call("/hello?name=Ann&age=abc", null, new LinkedHashMap<String, String>()).statusCode());
	}

	@Test
	public void pathTemplateFillsParametersAndDefaults() throws Exception {
		// The path segments fill id and type in order. When the type segment is missing, the
		// default "book" is used.
		assertEquals("{\"id\":42,\"type\":\"dvd\"}", body("/item/42/dvd", null, new LinkedHashMap<String, String>()));
		assertEquals("{\"id\":42,\"type\":\"book\"}", body("/item/42", null, new LinkedHashMap<String, String>()));
	}

	@Test
	public void loginIsPostOnlyAndSetsEncodedCookies() throws Exception {
		Map<String, String> jar = new LinkedHashMap<String, String>();
		// A GET to the POST-only login returns an empty body and sets no token cookie.
		assertEquals("", body("/doLogin?user.userName=Ann&user.userType=admin", null, jar));
		assertFalse(jar.containsKey("demo_at"));

		jar = login("Ann", "admin");
		// Cookie values are EncryUtil-encoded, so they are decoded before being compared.
		assertEquals("Ann", EncryUtil.decode(jar.get("demo_un")));
		assertEquals("admin", EncryUtil.decode(jar.get("demo_ut")));
		assertFalse(EncryUtil.decode(jar.get("demo_at")).isEmpty());
		// 32 characters is a random UUID with its four hyphens removed, the form
		// SessionUtil.newSessionId produces.
		assertEquals(32, jar.get("demoSid").length());
		// the password is never written to the browser
		assertEquals("", jar.get("demo_p"));
	}

	@Test
	public void pageNeedsLoginAndShowsTheMenuOfTheUserType() throws Exception {
		// Without a login, the page answers with a script that opens /login in the top window
		// instead of showing the page.
		assertTrue(body("/page", null, new LinkedHashMap<String, String>()).contains(LOGIN_SCRIPT));

		String admin = body("/page", null, login("Ann", "admin"));
		assertTrue(admin, admin.contains("Welcome Ann (admin, business 12)"));
		assertTrue(admin, admin.contains("API host http://localhost:8080"));
		// For the admin type, Users is a child of Home in the rendered menu.
		assertTrue(admin, admin.contains(">Home</a><ul><li><a href=\"/users\">Users</a>"));

		String member = body("/page", null, login("Bo", "member"));
		assertTrue(member, member.contains("Welcome Bo (member, business 12)"));
		assertTrue(member, member.contains(">Home</a>"));
		// The member type's menu has Home but no Users entry.
		assertFalse(member, member.contains("Users"));
	}

	@Test
	public void logoutClearsCookiesAndForwardsThroughTheCommonResult() throws Exception {
		Map<String, String> jar = login("Ann", "admin");
		String page = body("/logout", null, jar);
		assertTrue(page, page.contains("<form method=\"post\" action=\"doLogin\">"));
		// Logging out overwrites the token and sid cookies with empty values. The next /page call
		// then falls back to the login script.
		assertEquals("", jar.get("demo_at"));
		assertEquals("", jar.get("demoSid"));
		assertTrue(body("/page", null, jar).contains(LOGIN_SCRIPT));
	}

	@Test
	public void classlessActionStaticFileAndUnknownPath() throws Exception {
		String loginPage = body("/login.html", null, new LinkedHashMap<String, String>());
		assertTrue(loginPage.contains("<title>Log in</title>"));
		// The classless /login action answers with exactly the same content as the static
		// login.html file.
		assertEquals(loginPage, body("/login", null, new LinkedHashMap<String, String>()));
		HttpResponse<byte[]> unknown = call("/nope", null, new LinkedHashMap<String, String>());
		// An unknown path is answered with status 200 and an empty body, not 404.
		assertEquals(200, unknown.statusCode());
		assertEquals(0, unknown.body().length);
	}

	@Test
	public void gzipOnlyWhenAccepted() throws Exception {
		HttpResponse<byte[]> plain = call("/hello?name=Ann&age=30", null, new LinkedHashMap<String, String>());
		// Without an Accept-Encoding request header, the body is sent uncompressed.
		assertFalse(plain.headers().firstValue("Content-Encoding").isPresent());
		HttpResponse<byte[]> zipped = call("/hello?name=Ann&age=30", null, new LinkedHashMap<String, String>(), "Accept-Encoding", "gzip");
		assertEquals("gzip", zipped.headers().firstValue("Content-Encoding").get());
		byte[] unzipped = new GZIPInputStream(new ByteArrayInputStream(zipped.body())).readAllBytes();
		// Unzipping the compressed body must give back exactly the plain body.
		assertEquals(new String(plain.body(), StandardCharsets.UTF_8), new String(unzipped, StandardCharsets.UTF_8));
	}

	@Test
	public void firstRequestGetsTheSessionIdCookie() throws Exception {
		Map<String, String> jar = new LinkedHashMap<String, String>();
		// Any first request, even to an unknown path, receives a new demoSid cookie.
		call("/nope", null, jar);
		String sid = jar.get("demoSid");
		assertEquals(32, sid.length());
		// When the sid cookie is sent back, no new cookie is set, because a new sid is only made
		// when none is present.
		assertTrue(call("/nope", null, jar).headers().allValues("Set-Cookie").isEmpty());
		assertEquals(sid, jar.get("demoSid"));
	}
}
