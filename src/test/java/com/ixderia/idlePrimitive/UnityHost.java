/*
 * Drives one scripted session. run builds the activity, dispatches each script line to call, read,
 * tap or answer, and then calls settle. settle runs the main looper repeatedly and calls report
 * and follow. Those keep print counters and the current activity in fields, so output prints once
 * and later lines act on the activity started last. call and read resolve names by reflection,
 * answer feeds results to pending activity and permission requests, and describe walks a view tree
 * to print a dialog.
 */
package com.ixderia.idlePrimitive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.weibo.game.ad.eversdk.http.LoadAdStrategyRequest;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.http.SinaGameHttpParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Does the Unity host's part under Robolectric: runs one of the app's activities and a script.
 * It starts the stand-in server and points the SDK's and the ad code's hosts at it.
 * <pre>mvn test -Dtest=UnityHost -Dactivity=&lt;activity class&gt; -Dscript=&lt;file&gt;</pre>
 * It builds the named activity, takes it to resumed, then runs the script one line at a time:
 * <ul>
 * <li>{@code call [<class>.]<static method> [arguments]}: as a Unity script calls it (the activity's
 * class by default; the last argument takes the rest of the line);</li>
 * <li>{@code read <class>.<static field>}: prints a value a script polls;</li>
 * <li>{@code tap <view id name>}: clicks that view on the dialog or screen shown;</li>
 * <li>{@code answer picture <file>}, {@code answer account <id> <token>} (a Google or Facebook
 * sign-in) or {@code answer cancel}: the result of the activity the app started for a result;</li>
 * <li>{@code answer grant} or {@code answer deny}: the user's answer to the last permission request.</li>
 * </ul>
 * After each line it lets the main looper and background work settle and prints every
 * UnitySendMessage (the Unity stand-in prints those), toast and newly shown dialog text. An activity
 * of the app that the shown one starts is built and followed ("started <class>").
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /**
     * A settle ends once this long passes with nothing new, or after MAX_SETTLE_MS in total.
     */
    private static final long QUIET_MS = 1500;
    private static final long MAX_SETTLE_MS = 15000;

    /**
     * Kept so pointSdkAtServer can point the SDK at the server again each time follow builds a new
     * activity.
     */
    private String serverUrl;
    /**
     * The activity currently shown. follow replaces it, and call, tap, read and answer always act
     * on the current one.
     */
    private Activity activity;
    /**
     * Counts of toasts and dialogs already printed; report prints only those beyond these counts.
     */
    private int toastsShown;
    private int dialogsShown;

    @Test
    public void run() throws Exception {
        // The ad host is set before any activity exists; the SDK host waits for pointSdkAtServer.
        serverUrl = StubServer.start().url();
        LoadAdStrategyRequest.host_url = serverUrl;
        // With no activity property this is MyUnityPlayerActivity, which findClass resolves in
        // this package.
        Class<?> activityClass = findClass(System.getProperty("activity", "MyUnityPlayerActivity"));
        activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class)).setup().get();
        pointSdkAtServer();
        System.out.println("started " + activityClass.getName());
        settle();
        // The script property is required; without it Paths.get receives null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without settling.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Only the command word is split off, so rest keeps its inner spaces for call, whose
            // last argument takes the rest of the line.
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "call":
                    call(rest);
                    break;
                case "read":
                    read(rest);
                    break;
                case "tap":
                    tap(rest);
                    break;
                case "answer":
                    // answer gets every word, so "account g-7 t-7" becomes ["account", "g-7",
                    // "t-7"].
                    answer(rest.split("\\s+"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown script line: " + line);
            }
            // Settling after each line lets its effects print before the next line runs.
            settle();
        }
    }

    /**
     * Tries the name as a fully qualified class, then as a simple name in this package.
     * "GPSinaUnityPlayerActivity" thus becomes
     * com.ixderia.idlePrimitive.GPSinaUnityPlayerActivity. When both fail, the second lookup's
     * exception reaches the caller.
     */
    private Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Class.forName(UnityHost.class.getPackage().getName() + "." + name);
        }
    }

    private void call(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        int dot = words[0].lastIndexOf('.');
        // Without a dot the method belongs to the current activity's class; otherwise everything
        // before the last dot names the class.
        Class<?> owner = dot < 0 ? activity.getClass() : findClass(words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        String arguments = words.length > 1 ? words[1] : "";
        // getMethods lists only public methods, inherited ones included. When overloads share a
        // name and argument count, whichever it lists first is used.
        for (Method method : owner.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The split is capped at the parameter count, so with two parameters "a b c" gives
            // ["a", "b c"], and with one the whole string is kept. An empty string splits to [""],
            // so a one-parameter method receives "". A method with no parameters matches even when
            // arguments are given, and they are ignored.
            String[] values = types.length == 0 ? new String[0] : arguments.split("\\s+", types.length);
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || values.length != types.length) {
                continue;
            }
            Object[] converted = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                converted[i] = convert(values[i], types[i]);
            }
            // The receiver is null because the method is static. An exception thrown inside comes
            // out wrapped in InvocationTargetException and ends the run.
            Object result = method.invoke(null, converted);
            if (method.getReturnType() != void.class) {
                // Only non-void results print, for example "IsLogin = true".
                System.out.println(name + " = " + result);
            }
            return;
        }
        throw new NoSuchMethodException(owner.getName() + "." + name + " taking " + arguments);
    }

    /**
     * Parses the string for primitive parameter types. Any other type gets the raw string, so a
     * non-String object parameter makes invoke throw IllegalArgumentException. parseBoolean yields
     * false for anything but "true" in any case, and bad numbers throw NumberFormatException.
     */
    private static Object convert(String value, Class<?> type) {
        if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        }
        return value;
    }

    private void read(String fieldName) throws Exception {
        int dot = fieldName.lastIndexOf('.');
        Class<?> owner = dot < 0 ? activity.getClass() : findClass(fieldName.substring(0, dot));
        Field field = owner.getField(fieldName.substring(dot + 1));
        // getField finds only public fields. get(null) reads a static one; an instance field makes
        // it throw NullPointerException.
        Object value = field.get(null);
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Decoding only the bounds fills in the size without making a bitmap.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, size);
            // Bytes 1 to 3 of a PNG spell "PNG" after the 0x89 lead byte. The length check keeps
            // new String inside the array.
            String png = bytes.length > 3 && new String(bytes, 1, 3).equals("PNG") ? " PNG" : "";
            // outWidth is not positive when the bytes don't decode, so they print only their
            // length. A 256x128 PNG prints as "data = byte[n] PNG picture 256x128".
            String picture = bytes.length > 0 && size.outWidth > 0 ? png + " picture " + size.outWidth + "x" + size.outHeight : "";
            System.out.println(fieldName + " = byte[" + bytes.length + "]" + picture);
        } else {
            System.out.println(fieldName + " = " + value);
        }
    }

    private void tap(String idName) {
        // The app's ids are tried first, then the platform's; getIdentifier returns 0 when the
        // package has no id of that name.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> screens = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking backwards puts the newest dialog first, and the isShowing check leaves out
        // dismissed ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                screens.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        // The activity's own window is searched last, so a view on a dialog on top wins over a
        // view with the same id beneath.
        screens.add(activity.getWindow().getDecorView());
        for (View screen : screens) {
            View view = screen.findViewById(id);
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new IllegalStateException("no view " + idName + " is shown");
    }

    private void answer(String[] words) {
        if ("grant".equals(words[0]) || "deny".equals(words[0])) {
            // as the platform's permission screen answers: the result of the request it was started for
            shadowOf(activity).getNextStartedActivityForResult();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // The results start as all zeros, which is PERMISSION_GRANTED. A grant therefore only
            // needs the permission recorded in the app, while a deny fills in PERMISSION_DENIED.
            int[] results = new int[asked.requestedPermissions.length];
            if ("grant".equals(words[0])) {
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                // a plain denial may be asked again
                for (String permission : asked.requestedPermissions) {
                    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
                }
            }
            // These extra names and the who prefix below are what the platform's Activity reads to
            // route the result to onRequestPermissionsResult under the request code.
            Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, result);
            return;
        }
        // Takes the oldest activity started for a result that has not been answered yet.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) {
            throw new IllegalStateException("no activity was started for a result");
        }
        if ("cancel".equals(words[0])) {
            // A cancel carries no data Intent.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        } else if ("picture".equals(words[0])) {
            Intent result = new Intent();
            // A camera capture is answered with the decoded bitmap in the data extra. Any other
            // picker gets a file Uri, made absolute so a path relative to the working directory
            // works.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
                result.putExtra("data", BitmapFactory.decodeFile(words[1]));
            } else {
                result.setData(Uri.fromFile(new File(words[1]).getAbsoluteFile()));
            }
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        } else if ("account".equals(words[0])) {
            // An account answer needs two more words; with fewer, words[2] throws
            // ArrayIndexOutOfBoundsException.
            Intent result = new Intent().putExtra("id", words[1]).putExtra("token", words[2]);
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        } else {
            throw new IllegalArgumentException("unknown answer: " + String.join(" ", words));
        }
    }

    /**
     * Runs the main looper, its clock following real time, until a while passes with nothing new
     * shown or sent and no AsyncTask running (tasks that recur on the main looper don't count).
     */
    private void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // AsyncTask's shared pool; while any task runs, settle keeps waiting.
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + MAX_SETTLE_MS;
        long quietSince = System.currentTimeMillis();
        // Stops at whichever comes first: QUIET_MS since the last change, or MAX_SETTLE_MS since
        // the start.
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() < end) {
            int sent = UnityPlayer.sentMessages.size();
            // Advances the looper's clock by 100 ms, running delayed posts that fall due. The real
            // sleep below lets other threads make progress.
            main.idleFor(Duration.ofMillis(100));
            // The single | is evaluated before ||, so report and follow both run every round, even
            // when one has already seen a change.
            if (report() | follow() || sent != UnityPlayer.sentMessages.size() || background.getActiveCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
    }

    /** Once an activity has given the SDK its context, which the SDK's headers read. */
    private void pointSdkAtServer() {
        // With no context yet, the host is left as it is; follow calls this again for each new
        // activity.
        if (EverSDK.getInstance().getContext() != null) {
            SinaGameHttpParam.host_url = serverUrl;
        }
    }

    /** Builds each activity of the app that was started, the latest becoming the one shown; true if any. */
    private boolean follow() throws ClassNotFoundException {
        boolean any = false;
        // activity is reassigned inside the loop, so after a build the next intent is read from
        // the newly built activity.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are dropped without building
            // anything.
            if (next.getComponent() != null) {
                Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("started " + started.getName());
                // The started intent is handed to the new activity, so getIntent there sees its
                // extras.
                activity = Robolectric.buildActivity(started, next).setup().get();
                pointSdkAtServer();
                any = true;
            }
        }
        return any;
    }

    /** Prints the toasts and dialogs shown since the last call; true if there were any. */
    private boolean report() {
        boolean any = false;
        // Counts are compared rather than contents, so several toasts in one round print as a
        // single line with only the latest text.
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        if (toasts > toastsShown) {
            toastsShown = toasts;
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            any = true;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // dialogsShown moves past each dialog as it is printed, so each one is described exactly
        // once, even after it is dismissed.
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            StringBuilder text = new StringBuilder();
            describe(dialogs.get(dialogsShown).getWindow().getDecorView(), text);
            System.out.println("dialog" + text);
            any = true;
        }
        return any;
    }

    /** Appends each shown text and each clickable view's id name, as " id=text". */
    private void describe(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // A view with no id, or with an id that has no resource name, leaves id empty.
            id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException noName) {
            // an id made at run time
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // A view prints when it has text, or when it is clickable and named, so a button with an
        // id shows as id="" even without text. The guest label prints as tv_guest_id="ID:5".
        if (text.length() > 0 || (view.isClickable() && !id.isEmpty())) {
            out.append(' ').append(id.isEmpty() ? "" : id + "=").append('"').append(text).append('"');
        }
        // Recurses depth-first, so the output follows the order of the layout.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
