/*
 * A plain holder for an uploaded image's file name, raw bytes and MIME type. The no-argument
 * constructor leaves all three null so setters can fill them. The byte array is stored as given,
 * without a copy.
 */
package com.framework.action.vo;

/**
 * 上传的图片: 文件名、内容和类型
 */
public class PicItem {

	private String picName;

	private byte[] content;

	private String contentType;

	public PicItem() {
	}

	public PicItem(String picName, byte[] content, String contentType) {
		this.picName = picName;
		this.content = content;
		this.contentType = contentType;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
