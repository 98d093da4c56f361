/*
 * Collects text and file parts in an httpmime builder and presents them as an HttpEntity. Every
 * HttpEntity method forwards to a single entity that is built from the builder on first use and
 * then cached. All parts must be added before any of those methods is called: a later addPart
 * changes only the builder, and the cached entity stays as it was built. toString lists the
 * collected parts without building or reading the body.
 */
package com.framework.action.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * multipart/form-data的请求体,编码交给httpmime的MultipartEntityBuilder。所有part添加完后,第一次
 * 读取时生成实体。
 */
public class MultipartEntity implements HttpEntity {

	/**
	 * UTF-8 is the builder charset, and text parts are created with the same charset below.
	 */
	private MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);

	private HttpEntity entity;

	/** Part descriptions for toString, e.g. "count=2" or "images1=a.png(image/png, 3 bytes)". */
	private List<String> parts = new ArrayList<String>();

	public void addPart(String name, String text) {
		// Each text part is typed text/plain in UTF-8, so non-ASCII values keep their characters.
		builder.addTextBody(name, text, ContentType.create("text/plain", Consts.UTF_8));
		parts.add(name + "=" + text);
	}

	/**
	 * A file part. The builder closes the body itself, so isLast needs no handling.
	 */
	public void addPart(String name, String fileName, byte[] content, String contentType, boolean isLast) {
		// A null content type falls back to application/octet-stream. Any other value is used as
		// given.
		ContentType type = contentType == null ? ContentType.DEFAULT_BINARY : ContentType.create(contentType);
		builder.addBinaryBody(name, content, type, fileName);
		parts.add(name + "=" + fileName + "(" + type.getMimeType() + ", " + content.length + " bytes)");
	}

	private HttpEntity entity() {
		// The entity is built only once, so later calls, including repeated writeTo calls, all use
		// this same instance.
		if (entity == null)
			entity = builder.build();
		return entity;
	}

	@Override
	public boolean isRepeatable() {
		return entity().isRepeatable();
	}

	@Override
	public boolean isChunked() {
		return entity().isChunked();
	}

	@Override
	public long getContentLength() {
		return entity().getContentLength();
	}

	@Override
	public Header getContentType() {
		return entity().getContentType();
	}

	@Override
	public Header getContentEncoding() {
		return entity().getContentEncoding();
	}

	@Override
	public InputStream getContent() throws IOException {
		return entity().getContent();
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		entity().writeTo(outstream);
	}

	@Override
	public boolean isStreaming() {
		return entity().isStreaming();
	}

	@Deprecated
	@Override
	public void consumeContent() throws IOException {
		entity().consumeContent();
	}

	@Override
	public String toString() {
		return parts.toString();
	}
}
