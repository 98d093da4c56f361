/*
 * Loads action definitions when the listener is constructed, then at startup publishes path and
 * static-asset settings from the MVC config as servlet context attributes. The constructor runs
 * the action loader before the container calls contextInitialized. contextInitialized reads
 * app_path, assets_path, jsp_path, edition, port and the API host names, and stores the derived
 * values under appPath, assetsPath, jspPath, edition and apiHost.
 */
package com.framework.action.listener;

import com.framework.action.common.ActionsLoader;
import com.framework.action.common.LogFactory;
import com.framework.util.MvcConfigUtil;

import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang.StringUtils;

public final class MvcListener implements ServletContextListener {
	private static Logger log = LogFactory.getInstance();
	public MvcListener(){
		ActionsLoader.loadAllActionsFromConfigFile();
		log.info("#### ActionsLoader finished! ####");
	}
	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		initAssetsPath(context); //初始化 js css 图片 响应的文件夹路径
	}
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		
	}
	/**
	 * 初始化 js css 图片 响应的文件夹路径
	 * @param context 
	 */
	private void initAssetsPath(ServletContext context){
		String appPath = (String) MvcConfigUtil.getConfig().get("app_path");
		// The paths are built by plain concatenation, so any separator between app_path and
		// assets_path or jsp_path must come from the configured values themselves.
		String assetsPath = appPath + (String)MvcConfigUtil.getConfig().get("assets_path");//静态资源完整路径
		String jspPath = appPath + (String)MvcConfigUtil.getConfig().get("jsp_path");
		context.setAttribute("appPath", appPath);
		context.setAttribute("assetsPath", assetsPath);
		context.setAttribute("jspPath", jspPath);
		//静态文件 版本号 
		String edition = (String) MvcConfigUtil.getConfig().get("edition");
		String port = (String) MvcConfigUtil.getConfig().get("port");
		String apiHost = (String) MvcConfigUtil.getConfig().get("running_api_host_name");
		// Outside the running environment, edition becomes the current millisecond time, so each
		// restart gives a new value, and the develop host replaces the running host.
		if(!MvcConfigUtil.isEnvironmentRunning()){
			edition = String.valueOf(System.currentTimeMillis()); //获取当前毫秒 时间  dev 开发时 使用时间戳参数
			apiHost = (String) MvcConfigUtil.getConfig().get("develop_api_host_name"); 
		}
		// The port is appended unless it is blank or "80"; for example, host api with port 8080
		// gives api:8080.
		if(!StringUtils.isBlank(port) && !StringUtils.equals(port, "80")) apiHost +=":"+port;
		context.setAttribute("edition", edition);
		context.setAttribute("apiHost", apiHost);
	}
	
	

}
