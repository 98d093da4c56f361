/*
 * Base for view objects that serialize their annotated fields through JSONConvert.
 */
package com.pelvalin.vo;

import net.sf.json.JSONObject;

public abstract class BaseVo {

	
	public JSONObject toJSONObject(){
		return JSONConvert.convertVo2Json(this);
	}


}
