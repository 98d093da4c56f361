/*
 * Wraps a response so that nothing a servlet writes reaches the client directly. The output stream
 * and the writer both feed one in-memory buffer, and getResponseData returns those bytes so the
 * caller can compress and send them. Each getter builds its object on the first call and returns
 * the same object afterwards. The writer uses the response's character encoding as it stands when
 * the writer is first requested.
 */
package com.framework.action.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 把写入getOutputStream()或getWriter()的数据保存在内存中,由MvcWebGZipFilter压缩后再输出
 */
public class MvcWebGZipResponse extends HttpServletResponseWrapper {

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private ServletOutputStream output;

	private PrintWriter writer;

	public MvcWebGZipResponse(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		if (output == null) {
			output = new ServletOutputStream() {
				@Override
				public void write(int b) throws IOException {
					buffer.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					buffer.write(b, off, len);
				}

				@Override
				public boolean isReady() {
					// Writes only go to memory and never block, so the stream always reports
					// itself ready.
					return true;
				}

				@Override
				public void setWriteListener(WriteListener writeListener) {
				}
			};
		}
		return output;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null)
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
		return writer;
	}

	/**
	 * All bytes written so far, the writer flushed first.
	 */
	public byte[] getResponseData() {
		// Without this flush, text still held inside the PrintWriter and its encoder would be
		// missing from the returned array.
		if (writer != null)
			writer.flush();
		return buffer.toByteArray();
	}
}
