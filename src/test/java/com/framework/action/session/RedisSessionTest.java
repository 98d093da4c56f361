/*
 * Runs RedisSessionServiceImpl inside an embedded Jetty servlet and checks, through HTTP calls
 * with a cookie jar and a direct Jedis connection, where the session user is stored and how long
 * it lives. /login and /loginForAMinute fill a WebSessionUser from the form and store it, /logout
 * invalidates it, and every path then answers with the session user read back, as JSON or as none.
 * The tests need a Redis server reachable at the configured redis_host and redis_port.
 */
package com.framework.action.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.framework.action.TestWeb;
import com.framework.action.session.common.SessionContants;
import com.framework.action.session.model.WebSessionUser;
import com.framework.action.session.service.MSessionService;
import com.framework.action.session.service.impl.RedisSessionServiceImpl;
import com.framework.util.BeanHelper;
import com.framework.util.MvcConfigUtil;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * RedisSessionServiceImpl in a servlet, as WebSessionManager calls it, against the Redis server of
 * redis_host and redis_port.
 */
public class RedisSessionTest {

	/**
	 * Sets each WebSessionUser property the tests compare; Zoë checks that the UTF-8 request
	 * encoding set in the servlet round-trips.
	 */
	private static final String FORM = "userId=7&userName=Zoë&password=pw&headPic=h.png&openid=o1&refreshAccessToken=r1"
			+ "&businessId=12&phone=555&userType=admin&accessToken=tok";

	private static Server server = new Server();
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		final MSessionService service = new RedisSessionServiceImpl();
		// SESSIONS gives the context a container session, so the test can show the user survives
		// without JSESSIONID.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
				request.setCharacterEncoding("utf-8");
				response.setCharacterEncoding("utf-8");
				// Both login paths share this prefix; only the exact name loginForAMinute selects
				// the 60-second expiry.
				if (request.getPathInfo().startsWith("/login")) {
					WebSessionUser user = new WebSessionUser();
					for (String name : Collections.list(request.getParameterNames()))
						BeanHelper.setPropertyByStrValue(user, name, request.getParameter(name));
					if (request.getPathInfo().equals("/loginForAMinute"))
						service.setSessionUser(request, response, user, 60);
					else
						service.setSessionUser(request, response, user);
				} else if (request.getPathInfo().equals("/logout")) {
					service.sessionInvalidate(request, response);
				}
				// Read after any login or logout, so each response shows what the next request
				// would see.
				WebSessionUser user = service.getSessionUser(request);
				response.getWriter().print(user == null ? "none" : JSONObject.fromObject(user).toString());
			}
		}), "/*");
		base = TestWeb.start(server, context);
	}

	private static Jedis redis() {
		return new Jedis(MvcConfigUtil.getConfig().getProperty("redis_host"), Integer.parseInt(MvcConfigUtil.getConfig().getProperty("redis_port")));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void loginReadBackThroughANewSessionAndLogout() throws Exception {
		Map<String, String> jar = new LinkedHashMap<String, String>();
		TestWeb.text(base + "/login", FORM, jar);
		// The session id cookie set by the service is the part of the Redis key after the
		// demoSid:SessionUser: prefix.
		String sid = jar.get(SessionContants.SESSIONID);
		String key = SessionContants.getRedisSessionUserKeyName(sid);
		assertEquals("demoSid:SessionUser:" + sid, key);
		try (Jedis redis = redis()) {
			long ttl = redis.ttl(key);
			// The default expiry is 604800 seconds, seven days; the lower bound of 604700 leaves
			// room for the time spent between the calls.
			assertTrue("ttl " + ttl, ttl > 604700 && ttl <= 604800);

			WebSessionUser expected = new WebSessionUser();
			for (String pair : FORM.split("&"))
				BeanHelper.setPropertyByStrValue(expected, pair.split("=")[0], pair.split("=")[1]);
			// Dropping the container's JSESSIONID shows the user is found through the service's
			// own cookies, not the servlet session.
			jar.remove("JSESSIONID");
			assertEquals(JSONObject.fromObject(expected), JSONObject.fromObject(TestWeb.text(base + "/me", null, jar)));

			Map<String, String> noToken = new LinkedHashMap<String, String>(jar);
			// Without the demo_at token cookie the user is not returned, even with the session id
			// present.
			noToken.remove("demo_at");
			assertEquals("none", TestWeb.text(base + "/me", null, noToken));

			assertEquals("none", TestWeb.text(base + "/logout", null, jar));
			assertFalse(redis.exists(key));
			// Logout sends both cookies back with empty values, which TestWeb.call stores in the
			// jar, and deletes the Redis key.
			assertEquals("", jar.get("demo_at"));
			assertEquals("", jar.get(SessionContants.SESSIONID));
			assertEquals("none", TestWeb.text(base + "/me", null, jar));
		}
	}

	@Test
	public void anExplicitExpiryIsKeptInRedisAndTheTokenCookie() throws Exception {
		Map<String, String> jar = new LinkedHashMap<String, String>();
		HttpResponse<byte[]> reply = TestWeb.call(base + "/loginForAMinute", FORM, jar);
		// An explicit expiry of 60 is expected both as Max-Age on the token cookie and as the
		// Redis key's remaining lifetime.
		assertTrue(reply.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("demo_at=") && c.contains("Max-Age=60")));
		try (Jedis redis = redis()) {
			long ttl = redis.ttl(SessionContants.getRedisSessionUserKeyName(jar.get(SessionContants.SESSIONID)));
			assertTrue("ttl " + ttl, ttl > 0 && ttl <= 60);
		}
	}
}
