/*
 * Servlet filter that routes each non-resource request to an action. A path whose last segment
 * contains a dot goes straight down the chain. Any other path has its parameters gathered into a
 * map, and the method, servlet path and map are passed to ActionsExecuter. A null forward URL
 * continues the chain, and an empty one ends the request. Any other URL is forwarded by the
 * request dispatcher, unless the result needs login and the session user is not logged in. In that
 * case a script redirect to the context's /login page is written instead.
 */
package com.framework.action.filter;

import com.framework.action.common.ActionsExecuter;
import com.framework.action.common.ExecuterResult;
import com.framework.action.enums.RequestMethod;
import com.framework.action.session.WebSessionManager;
import com.framework.action.session.model.WebSessionUser;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 拦截请求，如果结尾不是图片等资源的后缀名的话，则交给action处理，否则直接放行。
 */
public class MvcFilter implements Filter {

	private static final Log logger = LogFactory.getLog(MvcFilter.class);

	@Override
	public void destroy() {

	}

	@Override
	public void doFilter(final ServletRequest req, final ServletResponse res,
			final FilterChain chain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// This is set before any parameter is read so that POST bodies decode as UTF-8. It has no
		// effect once the container has parsed parameters.
		request.setCharacterEncoding("utf-8");

		String hostName = "";
		String actionName = "";// actionName，即actionId
		String requestSourceSuffix = "";// 请求资源的后缀，如*.jpg，*.gif等
		String requestParams = "";
		RequestMethod method = RequestMethod.GET;// 请求方式，默认是get的
		Map<String, Object> requestParamsMap = new HashMap<String, Object>();// 请求参数名和参数值

		// Every method except POST, such as PUT or HEAD, is treated as GET; BOTH is never chosen
		// here.
		method = "POST".equalsIgnoreCase(request.getMethod()) ? RequestMethod.POST
				: RequestMethod.GET;
		hostName = request.getHeader("Host");
		if (hostName == null)
			hostName = "";
		actionName = request.getServletPath();
		if (actionName == null)
			actionName = "";
		logger.info("MVC Filter: subServerPath = " + actionName);
		// For example, "/img/logo.png" splits to ["", "img", "logo.png"], giving the suffix
		// ".png", while "/user/list" leaves the suffix empty. "/" splits to an empty array, hence
		// the length check, and dots in earlier segments are ignored.
		String[] requestSourceArray = actionName.split("/");
		if (requestSourceArray.length > 0
				&& requestSourceArray[requestSourceArray.length - 1]
						.contains(".")) {
			String lastSourceItem = requestSourceArray[requestSourceArray.length - 1];
			// 最后后缀名
			requestSourceSuffix = lastSourceItem.substring(
					lastSourceItem.lastIndexOf("."), lastSourceItem.length());
		}

		if (requestSourceSuffix != null && !requestSourceSuffix.equals("")) {
			// 说明结尾是个jpg，png，gif等的文件
			chain.doFilter(request, response);
			return;
		}

		// 获取请求参数，数据格式会根据请求方法列表式
		if (!method.equals(RequestMethod.POST)) {// 如果是GET方法，从queryString中解析参数
			// GET parameters are parsed by hand from the raw query string rather than through
			// getParameter.
			requestParams = request.getQueryString();
			if (requestParams == null)
				requestParams = "";
			String[] requestParamsArray = requestParams.split("&");
			for (String requestParam : requestParamsArray) {
				if (requestParam == null || requestParam.equals(""))
					continue;
				// Only the first "=" splits name from value; both are percent-decoded as UTF-8.
				String[] paramItems = requestParam.split("=", 2);
				if (paramItems.length >= 1) {
					// For example, "a=1&b=&c" maps a to "1" and both b and c to null. A repeated
					// name keeps its last value.
					requestParamsMap.put(URLDecoder.decode(paramItems[0], "utf-8"),
							paramItems.length >= 2 && !paramItems[1].isEmpty() ? URLDecoder.decode(paramItems[1], "utf-8") : null);
				}
			}
		} else {// post方法
			// POST uses the container's parsed parameters, so only the first value of a
			// multi-valued name is kept.
			Enumeration enumeration = request.getParameterNames();
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					String inputName = (String) enumeration.nextElement();
					requestParamsMap.put(inputName,
							request.getParameter(inputName));
				}
			}
		}

		// These attributes expose the path and query to the action and to the forwarded page.
		// actionQueryString appends "?query" only when the query is not blank, for example
		// "/user/list?page=2".
		String actionQueryString = actionName;
		request.setAttribute("actionName", actionName);
		request.setAttribute("queryString", request.getQueryString());
		if (StringUtils.isNotBlank(request.getQueryString())) {
			actionQueryString = actionQueryString + "?"
					+ request.getQueryString();
		}
		request.setAttribute("actionQueryString", actionQueryString);
		// 执行请求对应的action方法
		ExecuterResult executerResult = ActionsExecuter.execAction(method,
				actionName, requestParamsMap, request, response);
		// A null result is treated like a null forward URL, so the request continues down the
		// chain.
		String forwardUrl = "";
		if (executerResult != null)
			forwardUrl = executerResult.getForwardUrl();
		// subServerPath is the servlet path without its leading slash and is used only in the log
		// line.
		String subServerPath = "";
		if (request.getServletPath() != null
				&& request.getServletPath().length() >= 1) {
			subServerPath = request.getServletPath().substring(1);
		}
		logger.info("MVC Filter: actionName=" + actionName
				+ ", subServerPath=" + subServerPath + ", forwardJspUrl="
				+ forwardUrl);
		if (forwardUrl == null) {
			// 说明程序里没有处理结尾。
			chain.doFilter(request, response);
			return;
		} else if (forwardUrl.equals("")) {
			// action中已经明确不需要forward
			return;
		}
		// A missing session user counts as not logged in.
		boolean isUserLogin = false;
		// 检查登录
		WebSessionUser sessionUser = WebSessionManager.getSessionUser(request);
		if (sessionUser != null) {
			isUserLogin = sessionUser.isLogin();
		}
		// 需要登录但未登录时，跳转到登录页
		if (executerResult != null && executerResult.isNeedLogin()
				&& !isUserLogin) {
			// The action's forward URL is discarded, and a page is written whose script opens
			// contextPath + "/login" in the top-level window.
			String contextPath = request.getContextPath();
			forwardUrl = "/login";

			response.setContentType("text/html;charset=utf-8");
			PrintWriter out = response.getWriter();
			out.println("<html>");
			out.println("<script>");
			out.println("window.open('" + contextPath + forwardUrl + "'"
					+ ",'_top')");
			out.println("</script>");
			out.println("</html>");
			return;
		}

		// Forwarding reuses the same request, so the attributes set above stay visible to the
		// target.
		request.getRequestDispatcher(forwardUrl).forward(request, response);

	}

	@Override
	public void init(FilterConfig fConfig) throws ServletException {

	}

}
