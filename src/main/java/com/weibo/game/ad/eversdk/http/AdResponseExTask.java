/*
 * Runs one signed GET request off the UI thread. doInBackground takes the URL and app key from the
 * first TaskParams and appends the signature. It reads a 200 response body, and onPostExecute
 * passes that string to the listener set beforehand. Results are null with no params, "" on any
 * exception, and an empty string for a non-200 status.
 */
package com.weibo.game.ad.eversdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.weibo.game.ad.eversdk.control.TaskParams;
import com.weibo.game.ad.eversdk.interfaces.OnResponseListener;
import com.weibo.game.ad.eversdk.utils.SignUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sends a signed GET and hands the body to the listener on the UI thread. It differs from
 * AdResponseTask only in using SignUtil.getSignature and the "signature" parameter.
 */
public class AdResponseExTask extends AsyncTask<TaskParams, String, String> {
	public static final String PARAM_URL = "url";
	public static final String APPKEY = "appKey";
	
	private static final int MAX_RETRY_TIMES = 5;

	/**
	 * Connect waits up to 10 000 ms, and each read up to 6000 ms.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static final int READ_TIMEOUT = 6000;

	private Context mContext;
	private TaskParams mTaskParams;

	private static String Tag = "AdResponseExTask";
	private OnResponseListener listener;
	private String mUrl,mAppKey;

	public AdResponseExTask(Context context) {
		this.mContext = context;
	}

	public void setOnResponseListener(OnResponseListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Runs on the UI thread after doInBackground; setOnResponseListener must have been called
	 * before execute.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		this.listener.onResponse(result);
	}
	
	@Override
	protected String doInBackground(TaskParams... params) {
		// Only the first TaskParams is used; extra arguments are ignored.
		if (params != null && params.length > 0) {
			mTaskParams = params[0];
		}
		
		if(mTaskParams == null){
			return null;
		}
		
		mUrl = mTaskParams.getString(PARAM_URL);
		mAppKey = mTaskParams.getString(APPKEY);
		String signature = SignUtil.getSignature(mAppKey, mUrl);
		// The signature is joined with "&", so the stored URL is expected to already carry a "?"
		// query string.
		mUrl += "&signature="+signature;
		Log.e(Tag, "mUrl--"+mUrl);
		
		if(TextUtils.isEmpty(mUrl)) return null;

		HttpURLConnection connection = null;
		StringBuilder result = new StringBuilder();
		try {
			URL url = new URL(mUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "Keep-Alive");
			int responseCode = connection.getResponseCode();
			// For any other status the builder stays empty, so the listener receives "".
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line terminators, so a body "a\nb" arrives as "ab".
					result.append(line);
				}
				reader.close();
			}

		} catch (MalformedURLException e) {
			// Failures return "" rather than null, which keeps them apart from the missing-params
			// case.
			return "";
		} catch (Exception e) {
			return "";
		} finally {
			// Runs on every path, including the early returns in the catch blocks.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result.toString();
	}
}
