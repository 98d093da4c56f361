/*
 * Manual driver that posts a fixed JSON array to a local endpoint through
 * HttpClient.doPostWithJSON, exercising the raw JSON-body path rather than the form or multipart
 * ones.
 */
package com.framework.action.http;

import java.util.HashMap;
import java.util.Map;

public class Test {
	public static void main(String[] args) {
		String url = "http://localhost:9090/golfpos/admin/weiPage";
		Map<Object, Object> param = new HashMap<Object, Object>();
		// The payload is a JSON array, not an object, and its Chinese names make its UTF-8 byte
		// length larger than its character count, which is the case the Content-length computation
		// in doPostWithJSON has to get right.
		String json = "[{\"plugInIdStr\":\"te\",\"displayNo\":1,\"identity\":\"200\",\"backgroundColor\":\"\",\"bgPicUrl\":\"\",\"height\":20,\"width\":0,\"fullscreen\":0,\"txtHtml\":\"\",\"plugIntype\":1,\"createTime\":\"2016-06-30 17:28:57\",\"\":[]},{\"plugInIdStr\":\"t6\",\"displayNo\":2,\"identity\":\"\",\"backgroundColor\":\"\",\"bgPicUrl\":\"\",\"height\":0,\"width\":0,\"fullscreen\":0,\"txtHtml\":\"\",\"plugIntype\":2,\"createTime\":\"2016-06-30 17:35:47\",\"txtNaviList\":[{\"plugInCommonId\":\"te\",\"plugInIdStr\":\"t6\",\"name\":\"导航一\",\"displayNo\":1,\"picUrl\":\"\",\"link\":\"2005\",\"linkType\":1,\"plugInType\":2},{\"plugInCommonId\":\"t6\",\"plugInIdStr\":\"t6\",\"name\":\"导航二\",\"displayNo\":2,\"picUrl\":\"\",\"link\":\"2005\",\"linkType\":1,\"plugInType\":2}]},{\"plugInIdStr\":\"tj\",\"displayNo\":3,\"identity\":\"\",\"backgroundColor\":\"\",\"bgPicUrl\":\"\",\"height\":200,\"width\":0,\"fullscreen\":0,\"txtHtml\":\"\",\"plugIntype\":3,\"createTime\":\"2016-06-30 19:20:24\",\"\":[]},{\"plugInIdStr\":\"tn\",\"displayNo\":4,\"identity\":\"2005\",\"backgroundColor\":\"\",\"bgPicUrl\":\"\",\"height\":0,\"width\":0,\"fullscreen\":0,\"txtHtml\":\"\",\"plugIntype\":4,\"createTime\":\"2016-06-30 19:26:38\",\"bannerList\":[{\"plugInCommonId\":\"tj\",\"plugInIdStr\":\"tn\",\"name\":\"\",\"displayNo\":1,\"picUrl\":\"http://res.media-host.example/club/13/base/3574a1f288d46ed0.png\",\"link\":\"\",\"linkType\":-1,\"plugInType\":4},{\"plugInCommonId\":\"tn\",\"plugInIdStr\":\"tn\",\"name\":\"\",\"displayNo\":2,\"picUrl\":\"http://res.media-host.example/commodity/6014/base/0cb2ca39f3c060f0.jpg\",\"link\":\"\",\"linkType\":-1,\"plugInType\":4}]}]";
		param.put("plugInList", json);
		param.put( "method","addWeiPage") ;
		
		// Only the json string is sent, and the returned JSONObject is discarded, so the outcome
		// shows only in the log lines that doPostWithJSON writes.
		HttpClient.doPostWithJSON(url, json);
	}
}
