/*
 * Servlet filter that buffers each non-image response through MvcWebGZipResponse and then writes
 * it to the real response. The body is gzip-compressed when the client's Accept-Encoding mentions
 * gzip and sent unchanged otherwise, with Content-Length set to the bytes actually sent. Image
 * paths pass down the chain untouched.
 */
package com.framework.action.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MvcWebGZipFilter implements Filter {

	@Override
	public void init(FilterConfig conf) throws ServletException {

	}

	/**
	 * 压缩数据
	 * 
	 * @param data
	 *            需要被压缩的数据
	 * @return 压缩后的数据
	 */
	private byte[] gzip(byte[] data) {
		// 5024 is only the initial capacity, and the buffer grows as needed. Closing the gzip
		// stream writes its trailer, so the bytes are read only after the finally block.
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream(5024);
		GZIPOutputStream output = null;
		try {
			output = new GZIPOutputStream(byteOutput);
			output.write(data);
		} catch (IOException e) {
		} finally {
			try {
				output.close();
			} catch (IOException e) {
			}
		}
		return byteOutput.toByteArray();
	}

	/**
	 * 是否是图片
	 * 
	 * @param url
	 * @return
	 */
	public boolean isImage(String url) {
		if (url == null)
			return false;
		// Matching ignores case, so "/a/LOGO.PNG" counts as an image. Any path ending in
		// "image.jsp" also matches.
		url = url.toLowerCase();
		if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".gif") || url.endsWith("image.jsp")) {
			return true;
		}
		return false;
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletResponse resp = (HttpServletResponse) response;
		HttpServletRequest req = (HttpServletRequest) request;
		String url = req.getServletPath();
		if (this.isImage(url)) {
			chain.doFilter(request, response);
			return;
		}
		// 遍历请求头，读取每个请求头的值
		Enumeration enumer = req.getHeaderNames();
		while (enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
			req.getHeader((String) obj);
		}
		// 获取客户端是否支持gzip压缩
		// Accept-Encoding=gzip, deflate, sdch
		String encoding = req.getHeader("Accept-Encoding");

		// The wrapper captures whatever later filters and the target write, so nothing reaches the
		// client until the data is read back below.
		MvcWebGZipResponse responseWrapper = new MvcWebGZipResponse(resp);
		// 直接传给response会直接被写
		chain.doFilter(request, responseWrapper);

		// 获取到了response的数据
		byte[] bytesResponse = responseWrapper.getResponseData();
		byte[] gzipData = null;

		/*
		 * 进行数据gzip压缩：只有当浏览器在HTTP请求头中加入Accept-Encoding并包含gzip时，
		 * 才对实体内容进行压缩，同时在响应头中设定Content-Encoding: gzip；
		 * 否则不经过压缩直接发送实体内容。
		 */
		if (encoding != null && encoding.indexOf("gzip") >= 0) {
			// indexOf is a plain substring test, so a header such as "gzip, deflate" matches.
			gzipData = this.gzip(bytesResponse);
			resp.addHeader("Content-Encoding", "gzip");
		} else {
			gzipData = bytesResponse;
		}
		// The length comes from the bytes actually written, so a compressed body reports its
		// compressed size.
		resp.setContentLength(gzipData.length);
		ServletOutputStream output = response.getOutputStream();
		output.write(gzipData);
		output.flush();
	}

	@Override
	public void destroy() {

	}

}
