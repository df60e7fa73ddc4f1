/*
 * Checks how SDKControllerFactory turns the class names in its settings file into user, system,
 * activity-plugin and pay objects. The first test reads the file at configPath and expects the
 * Google class names. The second overrides getClazzInfo with names that cannot be loaded and an
 * empty plugin name, and expects the default implementations in their place, with user, system and
 * pay wrapped in MainThread types. It also shows that a pay call made from another thread only
 * runs once the main looper is idled.
 */
package com.weibo.game.eversdk.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.impl.DefaultEverActivityPlugin;
import com.weibo.game.eversdk.impl.DefaultEverPaymentListener;
import com.weibo.game.eversdk.impl.DefaultEverSystemListener;
import com.weibo.game.eversdk.impl.MainThreadEverPayImpl;
import com.weibo.game.eversdk.impl.MainThreadEverSystemImpl;
import com.weibo.game.eversdk.impl.MainThreadEverUserImpl;
import com.weibo.game.eversdk.impl.OfflineEverUserImpl;
import com.weibo.game.eversdk.interfaces.IEverPay;
import com.weibo.game.eversdk.interfaces.IEverUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKControllerFactoryTest {

    @Test
    public void theSettingsFileNamesTheGoogleModule() {
        SDKControllerFactory.ClazzInfo names = new SDKControllerFactory().getClazzInfo(SDKControllerFactory.configPath);
        assertEquals("com.weibo.game.google.api.GoogleCombineUserApi", names.getEverUserClazzName());
        assertEquals("com.weibo.game.google.api.GoogleCombineGeneralApi", names.getEverSystemClazzName());
        assertEquals("com.weibo.game.google.api.GoogleCombinePayApi", names.getEverPayClazzName());
    }

    @Test
    public void classesThatCannotBeLoadedFallBackToWrappedDefaults() throws Exception {
        SDKControllerFactory factory = new SDKControllerFactory() {
            @Override
            public ClazzInfo getClazzInfo(String path) {
                // A class that cannot be found and an empty name both lead to the fallback path
                // checked below.
                ClazzInfo missing = new ClazzInfo();
                missing.setEverUserClazzName("com.example.Missing");
                missing.setEverSystemClazzName("com.example.Missing");
                missing.setEverActivityPluginClazzName("");
                missing.setEverPayClazzName("com.example.Missing");
                return missing;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();

        // Clearing this first lets the assert below prove that createEverUser sets it.
        OfflineEverUserImpl.offlineCurrentUser = null;
        IEverUser user = factory.createEverUser();
        assertTrue(user instanceof MainThreadEverUserImpl);
        assertNotNull(OfflineEverUserImpl.offlineCurrentUser);
        // A second call returns the same user object, so the factory keeps the instance it made.
        assertSame(user, factory.createEverUser());

        assertTrue(factory.createEverActivityPlugin() instanceof DefaultEverActivityPlugin);

        assertTrue(factory.createEverSystem() instanceof MainThreadEverSystemImpl);
        // The listener is set through one createEverSystem result and heard through the next one's
        // exit call.
        factory.createEverSystem().setSystemListener(new DefaultEverSystemListener() {
            @Override
            public void onExitSuccess() {
                heard.add("exit");
            }
        });
        // exit with false reports success directly, without showing a dialog.
        factory.createEverSystem().exit(activity, false);
        assertEquals("[exit]", heard.toString());

        // a call from another thread runs on the main thread
        final IEverPay pay = factory.createEverPay();
        assertTrue(pay instanceof MainThreadEverPayImpl);
        pay.setPayListener(new DefaultEverPaymentListener() {
            @Override
            public void onPayFailed(String code, String message) {
                heard.add(code + " " + message + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        final GameProduct product = new GameProduct();
        product.setOrderId("cp-1");
        Thread caller = new Thread(() -> pay.pay(activity, null, product));
        caller.start();
        caller.join();
        // The pay call was posted to the main looper and has not run yet, so only the exit entry
        // is present.
        assertEquals(1, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        // The order id arrives as the code, the message is pay not supported, and true shows the
        // callback ran on the main looper.
        assertEquals("[exit, cp-1 pay not supported true]", heard.toString());
    }
}
