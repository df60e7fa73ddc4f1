/*
 * Holds the shared HTTP header map for SDK requests. A static initializer fills it once with
 * device, channel and SDK version values, plus the host app's package name, version code and
 * signature read through the EverSDK context. getHeader refreshes the channel id and then hands
 * back that same map.
 */
package com.weibo.game.eversdk.http;

import com.weibo.game.eversdk.Config;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.utils.SystemApiUtil;
import com.weibo.game.utils.SystemDevice;

import java.util.HashMap;
import java.util.Map;

public class SinaGameHttpParam {

	public static String host_url = "https://sdk-gateway.example";
	private static final String  sdkVersionCode = "1.3.0.0503";
	
	public static Map<String,String> httpHeader = new HashMap<String,String>();
	static {
		httpHeader.put("sdk_version", "");
		httpHeader.put("rom_version", SystemDevice.getInstance().SDK_VERSION);
		httpHeader.put("ua", SystemDevice.getInstance().UA);
		httpHeader.put("channelid", Config.CURRENT_CHANEL);//这里的channeid必须要动态获取的
		httpHeader.put("sdk_platform", "a");
		httpHeader.put("sdk_vcode", sdkVersionCode );

		// If the context or package lookups throw, the exception is printed and the package name,
		// version code and signature headers are left absent.
		try {
			String package_name = EverSDK.getInstance().getContext().getPackageName();
			int version_code = SystemApiUtil.versionCode(EverSDK.getInstance().getContext().getPackageManager(), package_name);
			String signature = SystemApiUtil.getSign(EverSDK.getInstance().getContext(), package_name);
			
			httpHeader.put("packageName", package_name);
			httpHeader.put("versioncode", version_code + "");
			httpHeader.put("signature", signature);
		}catch (Exception e) {		
			e.printStackTrace();
		}
	}

	/**
	 * channelid is re-read on every call because Config.CURRENT_CHANEL can change after class
	 * load; callers receive the shared map itself, not a copy.
	 */
	public static Map<String,String> getHeader() {
		httpHeader.put("channelid", Config.CURRENT_CHANEL);
		return httpHeader;
	}
}
