/*
 * Turns a properties stream into a Properties object, closing the stream after loading; a read
 * error is printed and the object returned as filled so far.
 */
package com.weibo.game.eversdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Description: 读取配置文件
 */
public class PropertyUtils {

    /**
     * Never returns null: a missing stream or a read failure gives empty properties.
     */
    public static Properties createFromInputstream(InputStream in) {
        Properties properties = new Properties();
        if (in == null) {
            return properties;
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
