/*
 * Builds, caches and hands out the SDK's ad system, ad and activity-plugin objects, choosing each
 * class from names in a properties resource on the classpath. getClazzInfo reads that resource
 * once and caches the three names, and each create method then uses it. invokeInstance
 * instantiates a named class through its no-argument constructor. The create methods fall back to
 * built-in defaults when that yields null. The system and ad objects are wrapped in MainThread*
 * implementations before being cached, so repeated calls return the same wrapper.
 */
package com.weibo.game.ad.eversdk.factory;

import com.weibo.game.ad.eversdk.impl.DefaultAdEverSystem;
import com.weibo.game.ad.eversdk.impl.DefaultEverActivityPluginImpl;
import com.weibo.game.ad.eversdk.impl.MainThreadAdEverSystemImpl;
import com.weibo.game.ad.eversdk.impl.MainThreadEverAdImpl;
import com.weibo.game.ad.eversdk.impl.OfflineEverAdImpl;
import com.weibo.game.ad.eversdk.interfaces.IAdEverActivityPlugin;
import com.weibo.game.ad.eversdk.interfaces.IAdEverIOC;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystem;
import com.weibo.game.ad.eversdk.interfaces.IEverAd;
import com.weibo.game.ad.eversdk.utils.PropertyUtils;

import java.util.Properties;

public class AdSDKControllerFactory implements IAdSDKControllerFactory, IAdEverIOC {
    /**
     * Cached results of the create methods; once set, every later call returns them without
     * reading the config again.
     */
    private IAdEverSystem adEverSystem;
    private IAdEverActivityPlugin activityPlugin;
    private IEverAd everAd;
    public static final String configPath = "/assets/ad_ever_sdk.properties";
    /**
     * Filled by the first getClazzInfo call; later calls return it whatever configFile they pass.
     */
    private ClazzInfo clazzInfo = null;
    private static String tag = AdSDKControllerFactory.class.getSimpleName();

    @Override
    public IAdEverSystem createEverSystem() {
        if (adEverSystem == null) {
            ClazzInfo clazzInfo = getClazzInfo(configPath);
            invokeInstance(clazzInfo.getEverAdSystemClazzName());
            // The configured class must implement IAdEverSystem, otherwise this cast throws
            // instead of reaching the default below.
            adEverSystem = (IAdEverSystem) invokeInstance(clazzInfo
                    .getEverAdSystemClazzName());
            if (adEverSystem == null) {
                adEverSystem = new DefaultAdEverSystem();
            }
            // Wrapping happens only on first creation, so both a configured class and the default
            // end up behind the same wrapper.
            adEverSystem = new MainThreadAdEverSystemImpl(adEverSystem);
        }
        return adEverSystem;
    }

    @Override
    public IEverAd createEverAd() {
        if (everAd == null) {
            ClazzInfo clazzInfo = getClazzInfo(configPath);
            everAd = (IEverAd) invokeInstance(clazzInfo.getEverAdClazzName());
            if (everAd == null) {
                everAd = new OfflineEverAdImpl();
            }
            // As with the system, the cached value is the wrapper, not the bare instance.
            everAd = new MainThreadEverAdImpl(everAd);
        }
        return everAd;
    }

    @Override
    public IAdEverActivityPlugin createActivityPlugin() {
        if (activityPlugin == null) {
            ClazzInfo clazzInfo = getClazzInfo(configPath);
            activityPlugin = (IAdEverActivityPlugin) invokeInstance(clazzInfo
                    .getEverAdActivityPluginClazzName());
            // Unlike the other two, the plugin is cached unwrapped.
            if (activityPlugin == null) {
                activityPlugin = new DefaultEverActivityPluginImpl();
            }
        }
        return activityPlugin;
    }

    @Override
    public ClazzInfo getClazzInfo(String configFile) {
        if (clazzInfo == null) {
            clazzInfo = new ClazzInfo();
            Properties properties = PropertyUtils
                    .createFromInputstream(this.getClass().getResourceAsStream(configFile));
            // A missing key gives an empty name, for which Class.forName fails; invokeInstance
            // then returns null and the caller uses its default.
            String everAd = properties.getProperty("everAd", "");
            String everAdSystem = properties.getProperty(
                    "everAdSystem", "");
            String everAdActivityPlugin = properties.getProperty(
                    "everAdActivityPlugin", "");
            clazzInfo.setEverAdActivityPluginClazzName(everAdActivityPlugin);
            clazzInfo.setEverAdSystemClazzName(everAdSystem);
            clazzInfo.setEverAdClazzName(everAd);
        }
        return clazzInfo;
    }

    @Override
    public Object invokeInstance(String className) {
        Class adClazz;
        Object instance = null;
        // Any failure is printed and swallowed, including a missing class or one without an
        // accessible no-argument constructor, and null is returned.
        try {
            adClazz = Class.forName(className);
            instance = adClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Plain holder for the three class names read from the config; it has no behaviour of its own.
     */
    public static class ClazzInfo {

        private String everAdClazzName;
        private String everAdSystemClazzName;
        private String everAdActivityPluginClazzName;

        public String getEverAdClazzName() {
            return everAdClazzName;
        }

        public void setEverAdClazzName(String everAdClazzName) {
            this.everAdClazzName = everAdClazzName;
        }

        public String getEverAdSystemClazzName() {
            return everAdSystemClazzName;
        }

        public void setEverAdSystemClazzName(String everAdSystemClazzName) {
            this.everAdSystemClazzName = everAdSystemClazzName;
        }

        public String getEverAdActivityPluginClazzName() {
            return everAdActivityPluginClazzName;
        }

        public void setEverAdActivityPluginClazzName(
                String everAdActivityPluginClazzName) {
            this.everAdActivityPluginClazzName = everAdActivityPluginClazzName;
        }
    }
}
