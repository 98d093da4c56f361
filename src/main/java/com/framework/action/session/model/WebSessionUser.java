/*
 * A plain serializable bean for the logged-in user. Its fields are set one by one through the
 * setters, as DemoAction's form binding does with user.userName and user.userType. Whether the
 * user counts as logged in depends only on the access token, not on the name or id. Because the
 * class is Serializable, RedisSessionUtils can store it as Java-serialized bytes.
 */
package com.framework.action.session.model;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 登录用户的信息,保存在HTTP session、cookie或redis中
 */
public class WebSessionUser implements Serializable {

	/**
	 * The fixed version id lets stored serialized copies be read back after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int userId;
	private String userName;
	private String password;
	private String accessToken;
	private String headPic;
	private String openid;
	private String refreshAccessToken;
	private String businessId;
	private String phone;
	private String userType;

	/**
	 * True when the user carries an access token.
	 */
	public boolean isLogin() {
		// isNotBlank means a null, empty or all-whitespace token counts as logged out.
		return StringUtils.isNotBlank(accessToken);
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getRefreshAccessToken() {
		return refreshAccessToken;
	}

	public void setRefreshAccessToken(String refreshAccessToken) {
		this.refreshAccessToken = refreshAccessToken;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
