/*
 * Loads a Properties object from a stream and never lets an I/O error escape to the caller.
 */
package com.weibo.game.ad.eversdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtils {

    /**
     * 读取配置；流为空或读取失败时返回空的 Properties，不返回 null
     */
    public static Properties createFromInputstream(InputStream inputStream) {
        Properties properties = new Properties();
        if (inputStream != null) {
            try {
                properties.load(inputStream);
                inputStream.close();
            } catch (IOException e) {
                // Errors are printed, not thrown. Entries parsed before the failure may remain in
                // the returned Properties.
                e.printStackTrace();
            }
        }
        return properties;
    }
}
