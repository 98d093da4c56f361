/*
 * Holds one menu entry filled from the menu XML, with JSON key names on its annotated fields for
 * the BaseVo library. userTypes holds a comma-separated list, which getUserTypeList splits.
 */
package com.framework.action.rule;

import com.pelvalin.util.StringUtil;
import com.pelvalin.vo.BaseVo;
import com.pelvalin.vo.annotation.JsonKey;

import java.util.List;

/**
 * 菜单功能说明 
 */
public class MenuVO extends BaseVo {
	
	@JsonKey(name="userTypes")
	private String userTypes = "";//用户类型 列表 可以为空(单个或用,分割)
	@JsonKey(name="actionUrl")
	private String actionUrl="";//菜单对应的请求地址
	@JsonKey(name="iconExpand")
	private String iconExpand="";//大图标 
	@JsonKey(name="target")
	private String target="";//目标
	@JsonKey(name="cname")
	private String menuCName="";//菜单显示名称 
	@JsonKey(name="iconCollapse")
	private String iconCollapse="";//小图标
	/**
	 * Not annotated, so this field carries no JSON key name.
	 */
	private String showIconExpand="";//实际显示的图标
	public String getUserTypes() {
		return userTypes;
	}
	public void setUserTypes(String userTypes) {
		this.userTypes = userTypes;
	}
	public String getActionUrl() {
		return actionUrl;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public String getIconExpand() {
		return iconExpand;
	}
	public void setIconExpand(String iconExpand) {
		this.iconExpand = iconExpand;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getMenuCName() {
		return menuCName;
	}
	public void setMenuCName(String menuCName) {
		this.menuCName = menuCName;
	}
	public String getIconCollapse() {
		return iconCollapse;
	}
	public void setIconCollapse(String iconCollapse) {
		this.iconCollapse = iconCollapse;
	}
	/**
	 * Reads through to iconExpand; the value stored by setShowIconExpand is not returned here.
	 */
	public String getShowIconExpand() {
		return getIconExpand();
	}
	public void setShowIconExpand(String showIconExpand) {
		this.showIconExpand = showIconExpand;
	}
	/**
	 * Splits userTypes on commas with StringUtil.reverseJoinForStr, the same helper the loader
	 * uses on the menu element's userTypes attribute.
	 */
	public List<String> getUserTypeList(){
		return StringUtil.reverseJoinForStr(getUserTypes(),",");
	}
	
	
}
