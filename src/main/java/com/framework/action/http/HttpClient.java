/*
 * Static helpers that call remote HTTP APIs and turn their JSON replies into json-lib JSONObjects
 * or value objects. GET and form POST requests first merge the configuration-derived parameters
 * from defaultParameters into the caller's map, then run on a fresh Apache client that is closed
 * after the call. doPostWithJSON instead writes a raw UTF-8 JSON body over a URLConnection, and
 * doPostMuti sends a multipart body with numbered image parts. The typed wrappers convert a reply
 * with JSONConvert, JSONObject.toBean or Gson. A failed GET ends as an empty string or null, a
 * failed form, JSON or multipart POST as an empty JSONObject, and MvcConfigUtil.isApiLogOutput
 * switches verbose request and reply logging.
 */
package com.framework.action.http;

import com.framework.action.common.LogFactory;
import com.framework.action.vo.PicItem;
import com.framework.util.MvcConfigUtil;
import com.framework.util.ParameterUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvalin.vo.JSONConvert;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpClient{

	private static Logger log = LogFactory.getInstance();
	
	/**
	 * Content-Type header sent by doPostWithJSON.
	 */
	private static final String APPLICATION_JSON = "application/json";
	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	
	/**
	 * 根据请求URL和参数返回一个JSON List的请求值
	 * @param url
	 * @param params
	 * @param voClazz
	 * @param listkey
	 * @return
	 */
	public static <T> List<T> doGet2List4ListKey(String url, Map<Object, Object> params, Class<T> voClazz, String listkey){
		// The GET runs before listkey is checked, so a blank key still costs a request.
		JSONObject resultObject = doGet(url, params);
		try{
			// Any exception from the key lookup or from JSONConvert lands in the catch, which logs
			// a warning and returns null.
			if(resultObject==null || StringUtils.isBlank(listkey) || resultObject.getJSONArray(listkey)==null)
				return null;
			return JSONConvert.convertJson2List(resultObject, voClazz, listkey);
		}catch(Exception e){
			log.warning("HTTP Get 请求" + url + "ʱ获得Json中的key[" + listkey + "]出错");
			return null;
		}
	}
	
	/**
	 * 根据请求URL和参数返回一个JSON 对象的请求值
	 * @param url
	 * @param params
	 * @param voClazz
	 * @return
	 */
	public static <T> T doGet2Vo(String url, Map<Object, Object> params, Class<T> voClazz){
		JSONObject resultObject = doGet(url, params);
		if(resultObject!=null)
			return JSONConvert.convertJson2Vo(resultObject, voClazz);
		return null;
	}
	
	/**
	 * 根据请求URL和参数 指定key，返回JSON中指定key的值并转成Vo对象
	 * @param url
	 * @param params
	 * @param voClazz
	 * @param voKey
	 * @return
	 */
	public static <T> T doGet2Vo(String url, Map<Object, Object> params, Class<T> voClazz, String voKey){
		// As above, the request is made even when voKey turns out to be blank.
		JSONObject resultObject = doGet(url, params);
		if(StringUtils.isBlank(voKey))
			return null;
		if(resultObject!=null && resultObject.containsKey(voKey))
			return JSONConvert.convertJson2Vo(resultObject.getJSONObject(voKey), voClazz);
		return null;
	}

	/**
	 * 根据请求URL和参数处理复杂的Vo对象转换
	 * @param url
	 * @param params
	 * @param voClazz
	 * @param classMap 请使用  doGet2Vo4ClassMap
	 * @return
	 */
	public static <T> T doGet2Vo(String url, Map<Object, Object> params, Class<T> voClazz, Map<String, Class> classMap){
		// When classMap is null, control falls to the three-argument overload, which issues the
		// GET again, so the URL is fetched twice.
		JSONObject resultObject = doGet(url, params);
		if(resultObject!=null && classMap!=null){
			// classMap maps property names to the classes json-lib should build for nested values.
			return (T) JSONObject.toBean(resultObject, voClazz, classMap);
		}
		if(classMap==null)
			return doGet2Vo(url, params, voClazz);
		return null;
	}
	
	public static <T> T doGet2Vo4ClassMap(String url, Map<Object, Object> params, Class<T> voClazz, Map<String, Class> classMap){
		return doGet2Vo(url, params,voClazz, classMap);
	}
	
	public static JSONObject doGet(String url, Map<Object, Object> params){
		// UTF-8 both encodes the query string and decodes the reply.
		return doGet(url, params, "UTF-8", true);
	}
	

	// JSON values to the VO
	public static <T> T doPost2Vo(String url, Map<Object, Object> params, Class<T> voClazz){
		// On failure doPost gives an empty JSONObject rather than null, so the check passes and
		// JSONConvert receives an empty object.
		JSONObject resultObject = doPost(url, params);
		if(resultObject!=null)
			return JSONConvert.convertJson2Vo(resultObject, voClazz);
		return null;
	}
	
	public static <T> T doPostWithJSON2Vo(String url, String json, Class<T> voClazz){
		// doPostWithJSON returns null only for a blank body or a failure while closing streams;
		// other failures give an empty object.
		JSONObject resultObject = doPostWithJSON(url, json);
		if(resultObject!=null)
			return JSONConvert.convertJson2Vo(resultObject, voClazz);
		return null;
	}
	
	public static JSONObject doPost(String url, Map<Object, Object> params){
		return doPost(url, params, "UTF-8", true);
	}
	
	/**
	 * null when the request fails or the reply is empty.
	 */
	public static JSONObject doGet(String url, Map<Object, Object> params, String charset, boolean pretty) {
		String resultString = doGetUrlString(url, params, charset, pretty);
		// Blank covers both the "" that doGetUrlString returns on failure and a whitespace-only
		// reply.
		return StringUtils.isBlank(resultString) ? null : JSONObject.fromObject(resultString);
	}
	
	private static String doGetUrlString(String url, Map<Object, Object> params, String charset, boolean pretty) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Defaults are copied into the caller's own map, which is changed, and any caller value
		// under the same keys is replaced by the configured one.
		if (params == null) {
			params = defaultParameters();
		}else{
			params.putAll(defaultParameters());
		}

		if (params != null) {
			for (Map.Entry<Object, Object> entry : params.entrySet()) {
				// Null values are sent as empty strings.
				list.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString()));
			}
		}
		// For example params {id=7} gives url?id=7&platform=...&channel=... and so on; HashMap
		// iteration decides the order of the pairs.
		String paramUrl = url + "?" + URLEncodedUtils.format(list, charset); 
		if(MvcConfigUtil.isApiLogOutput()){
			log.info("[=Api Get=] " + paramUrl);
		}
		// A new client per call, closed in finally, so no connection is reused between calls.
		CloseableHttpClient client = HttpClients.createDefault();
		HttpGet method = new HttpGet(paramUrl);
		try {
			CloseableHttpResponse resp = client.execute(method);
			// Any status but 200, including other 2xx codes, returns "" and doGet then yields
			// null.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(MvcConfigUtil.isApiLogOutput()){
					log.warning("[=Api Get Result=] Fail, StatusCode=" + resp.getStatusLine().getStatusCode());
				}
				// This warning logs only the parameter names, not their values.
				log.warning("\u05b4\ufffd\ufffdHTTP Post\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffdparams=" + params.keySet());
				return "";
			}
			// 获得返回的实体
			HttpEntity entity = resp.getEntity();
			if (entity == null) {
				return "";
			}
			String responseContent = EntityUtils.toString(entity, charset);
			// The body has been read into a string with the given charset; consume drains what is
			// left before the client is closed.
			EntityUtils.consume(entity);// 消耗掉Entity的内容
			if(MvcConfigUtil.isApiLogOutput()){
				log.info("[=Api Get Result=] " + responseContent);
			}
			return responseContent;// 取出响应内容
		} catch (IOException e) {
			log.warning("\u05b4\ufffd\ufffdHTTP Get\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd");
		} finally {
			method.releaseConnection();// 释放连接
			HttpClientUtils.closeQuietly(client);
		}
		return "";
	}
	
	

	public static JSONObject doPostWithJSON(String url, String json){
		// A blank body returns null without opening any connection.
		if(StringUtils.isBlank(json)) return null;
		// resultJson stays empty; it is what the method returns when the try fails.
		JSONObject resultJson = new JSONObject();
	    // The body is UTF-8, as the response is decoded, whatever the platform charset.
	    // Content-length is the byte count, not the character count: "导航" is 2 characters but 6
	    // bytes in UTF-8.
	    byte[] jsonData = json.getBytes(StandardCharsets.UTF_8);
	    if(MvcConfigUtil.isApiLogOutput()){
			log.info("[=Api Post =] " + url + "   post JSON =" + json);
		}
		ByteArrayOutputStream out = null;
		InputStream instr =  null;
		
			JSONObject object = null;
			try {
				URL urlObject = new URL(url);
				URLConnection urlCon = urlObject.openConnection(); 
				// Enabling output makes an HTTP connection send a POST once the body is written.
				urlCon.setDoOutput(true); 
				urlCon.setDoInput(true); 
				urlCon.setUseCaches(false); 
				urlCon.setRequestProperty("Content-Type", APPLICATION_JSON); 
				urlCon.setRequestProperty("Content-length",String.valueOf(jsonData.length));
				log.info(String.valueOf(jsonData.length));
				// The body is written and the stream closed before getInputStream, which completes
				// the request; for HTTP an error status of 400 or above makes getInputStream
				// throw, reaching the catch.
				DataOutputStream printout = new DataOutputStream(  
						urlCon.getOutputStream()                  
				);  
				printout.write(jsonData);  
				printout.flush();  
				printout.close();  
				instr = urlCon.getInputStream();
				byte[] bis = IOUtils.toByteArray(instr);
				String responseString = new String(bis, "UTF-8");
				// An empty reply is only logged; parsing still runs, and any exception from it
				// reaches the catch.
				if ((responseString == null) || ("".equals(responseString.trim()))) {
					log.info("返回空");
				}
				log.info("返回数据为:"+responseString);
				object = JSONObject.fromObject(responseString);
				if(MvcConfigUtil.isApiLogOutput()){
					log.info("[=Api Post Result=] " + object.toString());
				}
	            return object;
			} catch (Exception e) {
				e.printStackTrace();
				log.warning("\u05b4\ufffd\ufffdHTTP Post\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd");
			}finally{
				try {
					if (out != null) out.close();
					if (instr != null) instr.close();
				} catch (Exception e) {
					return null;
				}
			}
		return resultJson;
		
		
	}
	
	public static JSONObject doPost(String url, Map<Object, Object> params, String charset, boolean pretty){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		JSONObject resultJson = new JSONObject();
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost method = new HttpPost(url);
		try {
			if (params == null) {
				params = defaultParameters();
			}else{
				params.putAll(defaultParameters());
			}
			if(params != null){
				for (Map.Entry<Object, Object> entry : params.entrySet()) {
					list.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString()));
				}
				// The form body is encoded with charset while the Content-Encoding header is fixed
				// to utf-8.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,charset);
				entity.setContentEncoding("utf-8");
				entity.setContentType("application/x-www-form-urlencoded");
				method.setEntity(entity);
			}
			// paramUrl only feeds the log line; the parameters travel in the request body.
			String paramUrl = url + "?" + URLEncodedUtils.format(list, charset); 
			if(MvcConfigUtil.isApiLogOutput()){
				log.info("[=Api Post=] " + paramUrl);
			}
			CloseableHttpResponse resp = client.execute(method);
			// A non-200 status returns the empty resultJson; unlike the GET path, a 200 reply is
			// parsed with no blank check.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(MvcConfigUtil.isApiLogOutput()){
					log.info("[=Api Post Result=] Fail, StatusCode=" + resp.getStatusLine().getStatusCode());
				}
				log.warning("\u05b4\ufffd\ufffdHTTP Post\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd");
				return resultJson;
			}
			// 获得返回的实体
			HttpEntity entity = resp.getEntity();
			if (entity == null) {
				return resultJson;
			}
			String responseContent = EntityUtils.toString(entity, charset);
			EntityUtils.consume(entity);// 消耗掉Entity的内容
			JSONObject result = JSONObject.fromObject(responseContent); 
			if(MvcConfigUtil.isApiLogOutput()){
				log.info("[=Api Post Result=] " + result.toString());
			}
            return result;
		} catch (IOException e) {
			log.warning("\u05b4\ufffd\ufffdHTTP Post\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd");
		} finally {
			method.releaseConnection();// 释放连接
			HttpClientUtils.closeQuietly(client);
		}
		return resultJson;
	}
	
	
	public static JSONObject doPostMuti(String url, List<PicItem> picList, Map<Object, Object> params){
		return doPostMuti(url, picList, params, "UTF-8", true);
	}
	
	public static <T> T doPostMuti2Vo(String url, List<PicItem> picList, Map<Object, Object> params,
			Class<T> voClazz){
		JSONObject resultObject =  doPostMuti(url, picList, params, "UTF-8", true);
		if(resultObject!=null)
			return JSONConvert.convertJson2Vo(resultObject, voClazz);
		return null;
	}
	
	public static JSONObject doPostMuti(String url, List<PicItem> picList, Map<Object, Object> params, String charset, boolean pretty){
		JSONObject resultJson = new JSONObject();
		CloseableHttpClient client = HttpClients.createDefault();
		HttpPost method = new HttpPost(url);
		try {
			if (params == null) {
				params = defaultParameters();
			}else{
				params.putAll(defaultParameters());
			}
			// MultipartEntity is this package's own type; the parameters go in as text parts,
			// before the images.
			MultipartEntity requestEntity = new MultipartEntity();
			if(params != null && params.size()>0){
				for (Map.Entry<Object, Object> entry : params.entrySet()) {
					requestEntity.addPart(entry.getKey().toString(), 
							entry.getValue() == null ? "" : entry.getValue().toString());
				}
			}
			
			if(picList!=null && picList.size()>0){
				requestEntity.addPart("count",  picList.size()+"");
				// Image parts are numbered from 1: three items give count=3 and images1, images2,
				// images3, with the final flag true only for images3.
				for(int i = 1; i<=picList.size(); i++){
					PicItem item = picList.get(i-1);
					requestEntity.addPart("images"+i,  item.getPicName(), 
								item.getContent(), item.getContentType(), 
									i==picList.size());
				}
			}
			method.setEntity(requestEntity);
			// The logged text holds the URL, the picture count and the entity's toString.
			String paramUrl = url + " [PicSize="+(picList == null ? 0 : picList.size())+";; " + requestEntity  + "]"; 
			if(MvcConfigUtil.isApiLogOutput()){
				log.info("[=Api Muti-Post=] " + paramUrl);
			}
			CloseableHttpResponse resp = client.execute(method);
			// Failure handling matches doPost: a non-200 status, a missing entity or an
			// IOException all give the empty resultJson.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(MvcConfigUtil.isApiLogOutput()){
					log.info("[=Api Muti-Post Result=] Fail, StatusCode=" + resp.getStatusLine().getStatusCode());
				}
				log.warning("\u05b4\ufffd\ufffdHTTP Post\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd");
				return resultJson;
			}
			// 获得返回的实体
			HttpEntity entity = resp.getEntity();
			if (entity == null) {
				return resultJson;
			}
			String responseContent = EntityUtils.toString(entity, charset);
			EntityUtils.consume(entity);// 消耗掉Entity的内容
			JSONObject result = JSONObject.fromObject(responseContent); 
			if(MvcConfigUtil.isApiLogOutput()){
				log.info("[=Api Muti-Post Result=] " + result.toString());
			}
            return result;
		} catch (IOException e) {
			log.warning("\u05b4\ufffd\ufffdHTTP Post\ufffd\ufffd\ufffd\ufffd" + url + "\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd");
		} finally {
			method.releaseConnection();// 释放连接
			HttpClientUtils.closeQuietly(client);
		}
		return resultJson;
	}
	
	
	
	/**
	 * Builds a fresh map on every call, so merging it never shares state between requests; each
	 * value comes from the MvcConfigUtil config, with "" passed to ParameterUtil as the fallback.
	 */
	private static Map<Object, Object> defaultParameters() {
		Map<Object, Object> parameters = new HashMap<Object, Object>();
		parameters.put("platform", ParameterUtil.getStringParameter(
				MvcConfigUtil.getConfig().get("platform"), ""));
		parameters.put("channel", ParameterUtil.getStringParameter(MvcConfigUtil
				.getConfig().get("channel"), ""));
		parameters.put(
				"client_id",
				ParameterUtil.getStringParameter(MvcConfigUtil.getConfig()
						.get("client_id"), ""));
		parameters.put("client_secret", ParameterUtil.getStringParameter(MvcConfigUtil.getConfig().get("client_secret"), ""));
		return parameters;
	}
	
	public static void main(String[] args) throws MalformedURLException {
		String url = "http://dwz.cn/create.php";
		Map<Object,Object> params = new HashMap<Object, Object>();
		params.put("url", "url=http://www.sina.com.cn");
	}
	

	/**
	 * @desc 根据请求URL和参数返回一个JSON的请求值<Gson解析>
	 * @param url
	 * @param params
	 * @param voClazz
	 * @return
	 */
	public static <T> T doGet2VoByGson(String url, Map<Object, Object> params, Class<T> voClazz){
		// Gson maps the raw reply text directly, reading dates in yyyy-MM-dd HH:mm:ss form;
		// doGetUrlString reports failures as "" rather than null.
		String resultString = doGetUrlString(url, params, "UTF-8", true);
		if(resultString != null) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create(); 
			return gson.fromJson(resultString, voClazz);
		}else {
			return null;
		}
	}
	
	
	/**
	 * @desc 根据返回JSON中的key与请求url和参数返回一个JSON的请求值<Gson解析>
	 * @param url
	 * @param params
	 * @param voClazz
	 * @return
	 */
	public static <T> T doGet2VoByGsonKey(String url, Map<Object, Object> params,String jsonKey , Class<T> voClazz){
		String resultString = doGetUrlString(url, params, "UTF-8", true);
		if(StringUtils.isNotBlank(resultString)) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create(); 
			// The reply is parsed with json-lib, the jsonKey value is turned back into text, and
			// only that text reaches Gson; a reply {"data":{"id":1}} with jsonKey data hands Gson
			// {"id":1}.
			JSONObject json = JSONObject.fromObject(resultString);
			// A missing key, or one whose text is empty, falls through to return null.
			if(json.opt(jsonKey) != null && json.opt(jsonKey).toString() != null &&
					!json.opt(jsonKey).toString().equals("")) 
				return gson.fromJson(json.opt(jsonKey).toString(), voClazz);
		}
		return null;
	}
	
}
