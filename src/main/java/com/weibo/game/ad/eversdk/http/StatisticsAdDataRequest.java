/*
 * Reports ad events to the count_ad_data endpoint. Each call builds a query from the event fields
 * plus the device id, the UA and the fixed platform and sdkversion values "1". It then sends the
 * query through a new AdResponseTask. The constructor initialises SystemDevice, which must happen
 * before getDeviceId and UA are read. The two overloads differ only in error_msg: the first sends
 * it empty, and the second URL-encodes the value given.
 */
package com.weibo.game.ad.eversdk.http;

import android.content.Context;

import com.weibo.game.ad.eversdk.control.TaskParams;
import com.weibo.game.ad.eversdk.interfaces.OnResponseListener;
import com.weibo.game.ad.eversdk.utils.SystemDevice;

import java.net.URLEncoder;

public class StatisticsAdDataRequest extends AdResponseTask{
    private Context mContext;
	
	/**
	 * This object itself is never executed; it only builds the requests and starts separate tasks.
	 */
	public StatisticsAdDataRequest(Context context) {
		super(context);
		this.mContext = context;
		SystemDevice.initDevice(mContext);
	}

	public void statisticsAdDataCount(String appKey,String user_id,String ad_id,int count_type,int channel_id,
			int ad_type,String placment_id,OnResponseListener<String> listener){
		// Only error_msg in the other overload is encoded; all other values are inserted as given.
		String paramsStr = "?app_key=" + appKey +
				"&user_id=" + user_id + "&ad_id=" + ad_id + 
				"&count_type=" + count_type + "&channel_id=" + channel_id +
				"&ad_type="+ad_type+"&error_msg="+""+"&placment_id="+placment_id+
				"&device_id="+SystemDevice.getDeviceId(mContext)+"&platform="+"1"+
				"&ua="+SystemDevice.getInstance().UA+"&sdkversion="+"1";
		String url = LoadAdStrategyRequest.host_url+"/game/distsvc/2/ad/count_ad_data"+paramsStr;
		// A new task is made per call because an AsyncTask instance can be executed only once.
		AdResponseTask task = new AdResponseTask(mContext);
		task.setOnResponseListener(listener);
		TaskParams params = new TaskParams();
		// The app key goes in separately so the task can compute the sign over the full URL and
		// append it after these parameters.
		params.put(AdResponseTask.APPKEY, appKey);
		params.put(AdResponseTask.PARAM_URL,url);
		task.execute(params);
	}
	
	public void statisticsAdDataCount(String appKey,String user_id,String ad_id,int count_type,int channel_id,
			int ad_type,String placment_id,String error_msg,OnResponseListener<String> listener){
		String paramsStr = "?app_key=" + appKey +
		"&user_id=" + user_id + "&ad_id=" + ad_id + 
		"&count_type=" + count_type + "&channel_id=" + channel_id +
		"&ad_type="+ad_type+"&error_msg="+URLEncoder.encode(error_msg)+"&placment_id="+placment_id+
		"&device_id="+SystemDevice.getDeviceId(mContext)+"&platform="+"1"+
		"&ua="+SystemDevice.getInstance().UA+"&sdkversion="+"1";
		String url = LoadAdStrategyRequest.host_url+"/game/distsvc/2/ad/count_ad_data"+paramsStr;
		AdResponseTask task = new AdResponseTask(mContext);
		task.setOnResponseListener(listener);
		TaskParams params = new TaskParams();
		params.put(AdResponseTask.APPKEY, appKey);
		params.put(AdResponseTask.PARAM_URL,url);
		task.execute(params);
	}
}
