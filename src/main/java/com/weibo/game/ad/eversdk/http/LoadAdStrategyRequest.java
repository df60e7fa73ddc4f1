/*
 * Builds the strategy URL from the app key, ad id, ad type, user id, device id, UA and fixed
 * platform and version values. It then hands that URL and the app key to a new AdResponseTask,
 * whose listener gets the response.
 */
package com.weibo.game.ad.eversdk.http;

import android.content.Context;

import com.weibo.game.ad.eversdk.control.TaskParams;
import com.weibo.game.ad.eversdk.interfaces.OnResponseListener;
import com.weibo.game.ad.eversdk.utils.SystemDevice;

/**
 * Requests the ad strategy for one ad id with a signed GET on a fresh AdResponseTask, as
 * StatisticsAdDataRequest does for statistics.
 */
public class LoadAdStrategyRequest extends AdResponseTask {
	/**
	 * The ad server's base address, read by this request and by StatisticsAdDataRequest.
	 */
	public static String host_url = "https://ads.example";

	private Context mContext;

	public LoadAdStrategyRequest(Context context) {
		super(context);
		this.mContext = context;
		// Fills in the shared UA so that loadAdStrategy does not send the empty default.
		SystemDevice.initDevice(mContext);
	}

	public void loadAdStrategy(String appKey, String ad_id, String ad_type, String user_id,
			OnResponseListener<String> listener) {
		// Only the UA arrives already URL-encoded; every other value is inserted as given.
		// platform and sdkversion are always "1".
		String paramsStr = "?app_key=" + appKey + "&ad_id=" + ad_id + "&ad_type=" + ad_type +
				"&user_id=" + user_id + "&device_id=" + SystemDevice.getDeviceId(mContext) +
				"&platform=" + "1" + "&ua=" + SystemDevice.getInstance().UA + "&sdkversion=" + "1";
		String url = host_url + "/game/distsvc/2/ad/ad_strategy" + paramsStr;
		// Each call gets its own task and listener, so overlapping requests do not share
		// callbacks.
		AdResponseTask task = new AdResponseTask(mContext);
		task.setOnResponseListener(listener);
		TaskParams params = new TaskParams();
		params.put(AdResponseTask.APPKEY, appKey);
		params.put(AdResponseTask.PARAM_URL, url);
		task.execute(params);
	}
}
