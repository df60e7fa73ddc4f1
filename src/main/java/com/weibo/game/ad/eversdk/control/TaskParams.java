/*
 * Holds a task's string parameters in a HashMap; putting the same key again replaces the earlier
 * value.
 */
package com.weibo.game.ad.eversdk.control;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求任务的参数，没有的键返回 null
 */
public class TaskParams {
	private Map<String, String> params = new HashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public String getString(String key) {
		return params.get(key);
	}
}
