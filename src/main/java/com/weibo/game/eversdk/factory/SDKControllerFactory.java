/*
 * Builds the SDK's user, system, activity-plugin and payment implementations from class names read
 * out of a bundled properties resource, and falls back to built-in defaults when a name cannot be
 * instantiated. getClazzInfo parses the resource once and caches the names. Each create method
 * asks it for one name, passes that name to invokeInstance for reflective no-arg construction, and
 * keeps the result in a field so later calls return the same object. User, system and pay results
 * are then wrapped in main-thread adapters, while the activity plugin is returned unwrapped.
 */
package com.weibo.game.eversdk.factory;

import com.weibo.game.eversdk.general.Log;
import com.weibo.game.eversdk.impl.DefaultEverActivityPlugin;
import com.weibo.game.eversdk.impl.DefaultEverPayImpl;
import com.weibo.game.eversdk.impl.DefaultEverSystem;
import com.weibo.game.eversdk.impl.MainThreadEverPayImpl;
import com.weibo.game.eversdk.impl.MainThreadEverSystemImpl;
import com.weibo.game.eversdk.impl.MainThreadEverUserImpl;
import com.weibo.game.eversdk.impl.OfflineEverUserImpl;
import com.weibo.game.eversdk.interfaces.IEverActivityPlugin;
import com.weibo.game.eversdk.interfaces.IEverIOC;
import com.weibo.game.eversdk.interfaces.IEverPay;
import com.weibo.game.eversdk.interfaces.IEverSystem;
import com.weibo.game.eversdk.interfaces.IEverUser;
import com.weibo.game.eversdk.utils.PropertyUtils;

import java.util.Properties;

public class SDKControllerFactory implements ISDKControllerFactory, IEverIOC {


    /**
     * Classpath resource read with Class.getResourceAsStream; the leading slash makes the path
     * absolute rather than relative to this class's package.
     */
    public static final String  configPath = "/assets/ever_sdk.properties";
    /**
     * Cached result of the first getClazzInfo call; later calls ignore their path argument and
     * return this object.
     */
    private ClazzInfo clazzInfo;
    private IEverUser everUser;
    private IEverSystem everSystem;
    private IEverActivityPlugin everActivityPlugin;
    private IEverPay everPay;


    private static String tag = SDKControllerFactory.class.getSimpleName();

    @Override
    public IEverUser createEverUser() {
        // Built on the first call only; the field caches the wrapper itself, so wrapping happens
        // once and later calls return that same wrapper.
        if (everUser == null) {
            everUser = (IEverUser) invokeInstance(getClazzInfo(configPath).getEverUserClazzName());

            // invokeInstance yields null for an empty, unknown or non-instantiable class name, and
            // that null selects the offline user implementation.
            if (everUser == null) {
                Log.e("IEverUser use default impl");
                everUser = new OfflineEverUserImpl();
            }
            // Whichever implementation was chosen, configured or default, is wrapped, so callers
            // always receive the main-thread adapter.
            everUser =new MainThreadEverUserImpl(everUser);

        }

        return everUser;
    }

    @Override
    public IEverSystem createEverSystem() {
        if (everSystem == null) {
            everSystem = (IEverSystem) invokeInstance(getClazzInfo(configPath).getEverSystemClazzName());
            if (everSystem == null) {
                Log.e("IEverSystem use default impl");
                everSystem = new DefaultEverSystem();
            }
            everSystem=new MainThreadEverSystemImpl(everSystem);

        }
        return everSystem;
    }

    @Override
    public IEverActivityPlugin createEverActivityPlugin() {
        if (everActivityPlugin == null) {
            // Unlike the user, system and pay products, the plugin is cached and returned without
            // a main-thread wrapper.
            everActivityPlugin = (IEverActivityPlugin) invokeInstance(getClazzInfo(configPath).getEverActivityPluginClazzName());
            if (everActivityPlugin == null) {
                Log.e("IEverActivityPlugin use default impl");
                everActivityPlugin = new DefaultEverActivityPlugin();
            }

        }
        return everActivityPlugin;
    }

    @Override
    public IEverPay createEverPay() {
        if (everPay == null) {
            everPay = (IEverPay) invokeInstance(getClazzInfo(configPath).getEverPayClazzName());
            if (everPay == null) {
                Log.e("IEverPay use default impl");
                everPay = new DefaultEverPayImpl();
            }
            everPay = new MainThreadEverPayImpl(everPay);
        }
        return everPay;
    }

    @Override
    public ClazzInfo getClazzInfo(String path) {
        // Only the first path ever passed is read; a missing key becomes an empty string, which
        // invokeInstance then fails to load, leading the caller to its default.
        if (clazzInfo == null) {
            clazzInfo = new ClazzInfo();
            Properties properties = PropertyUtils.createFromInputstream(getClass().getResourceAsStream(path));
            String everUserClazz = properties.getProperty("everUser", "");
            android.util.Log.e(tag,"everUserClazz---"+everUserClazz);

            String everSystemClazz = properties.getProperty("everSystem", "");
            String everActivityPluginClazz = properties.getProperty("everActivityPlugin", "");
            String everPayClazz = properties.getProperty("everPay", "");
            clazzInfo.setEverUserClazzName(everUserClazz);
            clazzInfo.setEverSystemClazzName(everSystemClazz);
            clazzInfo.setEverActivityPluginClazzName(everActivityPluginClazz);
            clazzInfo.setEverPayClazzName(everPayClazz);
        }
        return clazzInfo;
    }


    /**
     * Plain holder for the four implementation class names read from the properties resource.
     */
    public static class ClazzInfo {
        private String everUserClazzName;
        private String everSystemClazzName;
        private String everActivityPluginClazzName;
        private String everPayClazzName;

        public String getEverUserClazzName() {
            return everUserClazzName;
        }

        public void setEverUserClazzName(String everUserClazzName) {
            this.everUserClazzName = everUserClazzName;
        }

        public String getEverSystemClazzName() {
            return everSystemClazzName;
        }

        public void setEverSystemClazzName(String everSystemClazzName) {
            this.everSystemClazzName = everSystemClazzName;
        }

        public String getEverActivityPluginClazzName() {
            return everActivityPluginClazzName;
        }

        public void setEverActivityPluginClazzName(String everActivityPluginClazzName) {
            this.everActivityPluginClazzName = everActivityPluginClazzName;
        }

        public String getEverPayClazzName() {
            return everPayClazzName;
        }

        public void setEverPayClazzName(String everPayClazzName) {
            this.everPayClazzName = everPayClazzName;
        }
    }

    @Override
    public Object invokeInstance(String className) {
        Object result = null;
        try {
            Class clazz = Class.forName(className);
            result = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
