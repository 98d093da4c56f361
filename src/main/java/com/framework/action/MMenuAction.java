/*
 * Builds the menu tree for the current session user as soon as the action is constructed, so any
 * action method can later expose it to the view under the request key treeNodeVo.
 */
package com.framework.action;

import com.framework.action.rule.MvcMenuConfigLoader;
import com.framework.action.rule.TreeNodeVo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MMenuAction extends MBaseAction {
	protected TreeNodeVo treeNodeVo = null;

	public MMenuAction(HttpServletRequest req, HttpServletResponse rsp) {
		super(req, rsp);
		initMenu();
	}

	/**
	 * The menu config is reloaded on every construction. A user whose type has no cached tree gets
	 * the default tree; with no session user or no cache map, treeNodeVo stays null.
	 */
	private void initMenu() {
		MvcMenuConfigLoader.loadAllMenuFromConfigFile();
		Map<String, TreeNodeVo> treeNodeCachMap = MvcMenuConfigLoader.treeNodeCachMap;
		if (treeNodeCachMap != null) {
			if (sessionUser != null && treeNodeCachMap.containsKey(sessionUser.getUserType())) {
				treeNodeVo = treeNodeCachMap.get(sessionUser.getUserType());
			} else {
				if (sessionUser != null) {
					treeNodeVo = MvcMenuConfigLoader.getDefaultTreeNodeVo();
				}
			}
		}
	}

	public void getShowMenuTreeVo() {
		setInfoForRequest("treeNodeVo", treeNodeVo);
	}
}
