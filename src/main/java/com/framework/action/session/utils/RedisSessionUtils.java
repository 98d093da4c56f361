/*
 * Creates a single shared instance whose JedisPool connects to redis_host (default localhost) and
 * redis_port (default 6379). Each method borrows a connection and gives it back when its try block
 * ends. setObject and getObject store values as Java-serialized bytes under the key's UTF-8 bytes.
 * expireObject and deleteObject pass the String key straight to Jedis.
 */
package com.framework.action.session.utils;

import com.framework.util.MvcConfigUtil;
import com.framework.util.ParameterUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.math.NumberUtils;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 通过Jedis连接池读写redis中的Java序列化对象,服务器由redis_host和redis_port配置
 */
public class RedisSessionUtils {

	private static RedisSessionUtils instance;

	private JedisPool pool;

	private RedisSessionUtils() {
		String host = ParameterUtil.getStringParameter(MvcConfigUtil.getConfig().get("redis_host"), "localhost");
		// NumberUtils.toInt falls back to 6379 both when redis_port is missing and when it is not
		// a number, such as "abc".
		int port = NumberUtils.toInt((String) MvcConfigUtil.getConfig().get("redis_port"), 6379);
		pool = new JedisPool(host, port);
	}

	/**
	 * The method is synchronized so that threads arriving at the same moment on first use create
	 * only one pool.
	 */
	public static synchronized RedisSessionUtils getInstance() {
		if (instance == null)
			instance = new RedisSessionUtils();
		return instance;
	}

	public void setObject(String key, Serializable obj) {
		// Closing a pooled Jedis returns it to the pool, so try-with-resources returns the
		// connection even when the command throws.
		try (Jedis jedis = pool.getResource()) {
			jedis.set(bytes(key), SerializationUtils.serialize(obj));
		}
	}

	/**
	 * The stored object, or null when the key is absent.
	 */
	public Object getObject(String key) {
		try (Jedis jedis = pool.getResource()) {
			byte[] value = jedis.get(bytes(key));
			// A missing key makes get return null, and that is passed through as null instead of
			// being deserialized.
			return value == null ? null : SerializationUtils.deserialize(value);
		}
	}

	public void expireObject(String key, int seconds) {
		try (Jedis jedis = pool.getResource()) {
			jedis.expire(key, seconds);
		}
	}

	public void deleteObject(String key) {
		try (Jedis jedis = pool.getResource()) {
			jedis.del(key);
		}
	}

	private static byte[] bytes(String key) {
		return key.getBytes(StandardCharsets.UTF_8);
	}
}
