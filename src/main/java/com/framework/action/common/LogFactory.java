/*
 * Hands every caller one shared JDK logger set to INFO level.
 */
package com.framework.action.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

	private static Logger log = Logger.getLogger("tesglog");

	static {
		log.setLevel(Level.INFO);  
	}

	public static Logger getInstance() {
		return log;
	}

}
