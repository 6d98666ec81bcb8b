package com.oblalor.android.broker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.broker.activity.LaunchActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program as a device would: the backend stand-in on a free port, the app's own
 * ClientApplication (from the manifest) and its launcher LaunchActivity. The main looper runs until
 * the app waits for the user; then the screen is printed and saved under target/screens/.
 * With -Dscript=FILE the steps of FILE are played, one a line, printing the screen after each:
 * type ID TEXT, click ID, tap TEXT (a view without an id, by its text), longclick ID, back, start CLASS (as "am start -n"), hangup (the call ends), boot (the phone restarts), say UID TEXT (a customer writes), wait MS (alarms due go off), shot NAME (ID = view id name; TEXT may be
 * $captcha:TYPE or $sms:PHONE, what the user reads off the captcha image or the phone).
 * -Dnetwork=off starts the device without a network.
 * Not matched by surefire's default patterns; run with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dscript=FILE].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<ActivityController<?>, Integer> requestCodes = new HashMap<>();
    private final Map<ActivityController<?>, ActivityController<? extends Activity>> parents = new HashMap<>();
    /** The app's services that run (by class name), and those of them only started, not bound. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> startedOnly = new ArrayList<>();
    private int startId;
    private ActivityController<? extends Activity> finished;
    /** The last request the current screen sent out of the app (camera, gallery), for "photo". */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideFrom;
    /** The app's screen paused under a screen outside the app (settings, dialer, browser), until the user comes back. */
    private ActivityController<? extends Activity> away;
    private Intent awayAt;
    /** Phone time that "wait" let pass beyond the real time it waited. */
    private long skipped;
    private BackendServer server;
    private int toasts;
    private long notified;
    private int shots;

    @Test
    public void start() throws Exception {
        launch("off".equals(System.getProperty("network")));
        print("start");
        String script = System.getProperty("script");
        if (script != null && script.length() > 0) {
            for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                step(line);
                print(null);
            }
        }
    }

    /** Starts the backend stand-in and the app's launcher, and runs until the app waits for the user. */
    void launch(boolean offline) throws Exception {
        // the phone's graphics and NIO runtime start on the main thread, as on Android, before the
        // app's image threads use them (started first on such a thread they fail to find their classes)
        Bitmap warm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        warm.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        warm.compress(Bitmap.CompressFormat.PNG, 100, png);
        android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        server = TestBackend.start();
        // a new phone's app process: its chat connection has not synced yet (the sandbox keeps the
        // connection object of the test before)
        imSynced(false);
        ManifestReceiverShadow.install(RuntimeEnvironment.getApplication());
        if (offline) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        bindServices();
        // a phone with its storage card in, and a location fix (GPS and network) in 北京 望京
        android.location.LocationManager lm = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[] {android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            android.location.Location fix = new android.location.Location(provider);
            fix.setLatitude(39.9968);
            fix.setLongitude(116.4700);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        stack.add(Robolectric.buildActivity(LaunchActivity.class).setup());
        settle(3000);
        // the splash waits on the network: give it time until it moves on or asks the user
        long end = System.currentTimeMillis() + 20000;
        while (current() instanceof LaunchActivity && !current().isFinishing() && dialog() == null
                && System.currentTimeMillis() < end) {
            settle(500);
        }
    }

    /** As the system does: bindService on one of the app's services hands over that service's binder. */
    @SuppressWarnings("unchecked")
    private void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo s : info.services == null ? new ServiceInfo[0] : info.services) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.name);
                Intent intent = new Intent(app, cls);
                ServiceController<? extends Service> c = Robolectric.buildService(cls, intent).create();
                services.put(s.name, c);
                Service service = c.get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
            } catch (ClassNotFoundException e) {
                System.out.println("  (service not in the build: " + s.name + ")");
            }
        }
    }

    /**
     * As the system does: a service of the app (declared in its manifest) that the app starts is
     * created once and handed each start (onStartCommand); a service only started is destroyed when
     * it stops itself or the app stops it.
     */
    @SuppressWarnings("unchecked")
    private boolean runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.serviceInfo.packageName)) {
                System.out.println("  (no service declared for " + intent + ")");
                continue;
            }
            String name = ri.serviceInfo.name;
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
                startedOnly.add(name);
            }
            services.get(name).get().onStartCommand(intent, 0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri != null && startedOnly.remove(ri.serviceInfo.name)) {
                changed = true;
                services.remove(ri.serviceInfo.name).destroy();
            }
        }
        for (String name : new ArrayList<String>(startedOnly)) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                changed = true;
                startedOnly.remove(name);
                services.remove(name).destroy();
            }
        }
        return changed;
    }

    /** Plays one step and runs until the app waits for the user again. */
    void step(String line) throws Exception {
        act(line);
        settle(1000);
    }

    BackendServer server() {
        return server;
    }

    private void act(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        if (p[0].equals("type")) {
            ((TextView) find(p[1])).setText(p.length > 2 ? read(p[2]) : "");
        } else if (p[0].equals("click") || p[0].equals("tap")) {
            // tap TEXT[#N]: the (N-th) shown view whose text is TEXT, for views the app builds without an id
            View v = p[0].equals("tap") ? findText(line.substring(4).trim()) : find(p[1]);
            if (!v.isShown()) {
                throw new IllegalArgumentException("view " + p[1] + " is hidden: a user can't tap it");
            }
            if (v instanceof CompoundButton) {
                // a tap on a check box toggles it and runs its click listener
                if (v.isEnabled()) {
                    v.performClick();
                }
            } else {
                // a tap lands on the nearest clickable view, as on a device; on a list row it picks the row
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof android.widget.Spinner) {
                    // a tap on the spinner's shown choice opens the spinner
                    v = (View) v.getParent();
                }
                if (!v.isEnabled()) {
                    // a disabled view takes no tap, as on a phone
                } else if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int pos = list.getPositionForView(v);
                    list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                } else {
                    v.performClick();
                }
            }
        } else if (p[0].equals("longclick")) {
            View v = find(p[1]);
            View row = v;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
            } else {
                v.performLongClick();
            }
        } else if (p[0].equals("back")) {
            Dialog d = dialog();
            if (away != null) {
                // back from the screen outside the app: the app's screen shows again
                comeBack();
            } else if (d != null) {
                d.onBackPressed();
            } else {
                Activity a = current();
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (p[0].equals("start")) {
            Intent intent = amStart(line);
            if (intent != null) {
                current().startActivity(intent);
            }
        } else if (p[0].equals("photo")) {
            photo();
        } else if (p[0].equals("hold")) {
            // touch down on the view, keep the finger there MS milliseconds, lift it
            View v = find(p[1]);
            long down = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN,
                    v.getWidth() / 2f, v.getHeight() / 2f, 0));
            long end = System.currentTimeMillis() + Long.parseLong(p[2]);
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                follow();
                Thread.sleep(50);
            }
            long up = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP,
                    v.getWidth() / 2f, v.getHeight() / 2f, 0));
        } else if (p[0].equals("push")) {
            // the push service delivers one message (its JSON text) to the app
            com.xiaomi.mipush.sdk.d_2.deliver(RuntimeEnvironment.getApplication(), line.substring(4).trim());
        } else if (p[0].equals("notification")) {
            // the user opens the newest notification in the status bar
            android.app.Notification newest = null;
            for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                newest = newest == null || n.when >= newest.when ? n : newest;
            }
            if (newest == null || newest.contentIntent == null) {
                throw new IllegalArgumentException("no notification to open");
            }
            newest.contentIntent.send();
        } else if (p[0].equals("hangup")) {
            // the call ends: the phone goes off hook, then idle, told to its listeners and broadcast as PHONE_STATE
            Application app = RuntimeEnvironment.getApplication();
            TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String[] states = {TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE};
            int[] callStates = {TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
            for (int i = 0; i < states.length; i++) {
                shadowOf(tm).setCallState(callStates[i]);
                app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, states[i]));
            }
            // the in-call screen closes and the app shows again
            comeBack();
        } else if (p[0].equals("wait")) {
            // MS of the phone's time pass: the app runs meanwhile, and the alarms it set go off when due
            long ms = Long.parseLong(p[1]);
            long from = System.currentTimeMillis();
            settle(ms);
            long left = ms - (System.currentTimeMillis() - from);
            if (left > 0) {
                skipped += left;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left));
            }
            alarms();
        } else if (p[0].equals("say")) {
            // the customer UID writes TEXT: the IM stand-in delivers it to the broker as the server would,
            // over the socket the broker's app holds open (a while is given for it to connect and for
            // the chat's connection to sync: what reaches it before is only stored, not shown)
            String broker = server.peer(p[1]);
            if (broker == null) {
                throw new IllegalArgumentException("customer " + p[1] + " has no talk to write in");
            }
            long end = System.currentTimeMillis() + 30000;
            while (!(server.online(broker) && imSynced(null)) && System.currentTimeMillis() < end) {
                settle(200);
            }
            server.say(p[1], p[2]);
        } else if (p[0].equals("boot")) {
            // the phone restarts: BOOT_COMPLETED reaches the receivers that ask for it, if the app may receive it
            Application app = RuntimeEnvironment.getApplication();
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null && java.util.Arrays.asList(asked).contains(android.Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            }
        } else if (p[0].equals("shot")) {
            shot(p[1]);
        } else {
            throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** Whether the app's chat connection (exwebim.WebimConnection) has synced since it last connected; set to {@code to} unless null. */
    private static boolean imSynced(Boolean to) throws Exception {
        java.lang.reflect.Field instance = com.oblalor.android.exwebim.WebimConnection.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object connection = instance.get(null);
        if (connection == null) {
            return false;
        }
        java.lang.reflect.Field connected = connection.getClass().getDeclaredField("connected");
        connected.setAccessible(true);
        if (to != null) {
            connected.setBoolean(connection, to);
        }
        return connected.getBoolean(connection);
    }

    /**
     * "start CLASS [--es KEY TEXT] [--ei KEY N] [--el KEY N] [--ez KEY true|false] [-d URI]", like
     * "adb shell am start -n": the intent for a screen of the app that its manifest declares
     * (TEXT with spaces in quotes); null, after am's error, for a class the manifest does not declare.
     */
    private Intent amStart(String line) throws Exception {
        List<String> t = new ArrayList<String>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(line);
        while (m.find()) {
            t.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName(app.getPackageName(), t.get(1));
        try {
            app.getPackageManager().getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // am refuses it and the phone stays as it was
            System.out.println("  Error: Activity class {" + cn.flattenToShortString() + "} does not exist.");
            return null;
        }
        Intent intent = new Intent().setComponent(cn).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 2; i < t.size(); i++) {
            String o = t.get(i);
            if (o.equals("-d")) {
                intent.setData(android.net.Uri.parse(t.get(++i)));
            } else if (o.equals("--es")) {
                intent.putExtra(t.get(++i), t.get(++i));
            } else if (o.equals("--ei")) {
                intent.putExtra(t.get(++i), Integer.parseInt(t.get(++i)));
            } else if (o.equals("--el")) {
                intent.putExtra(t.get(++i), Long.parseLong(t.get(++i)));
            } else if (o.equals("--ez")) {
                intent.putExtra(t.get(++i), Boolean.parseBoolean(t.get(++i)));
            } else {
                throw new IllegalArgumentException("Error: unknown option " + o);
            }
        }
        return intent;
    }

    /**
     * The user picks one photo (a small plain JPEG) for the screen's photo request: a camera or
     * gallery request the app sent out of itself gets what the camera (its "data" thumbnail, or the
     * file at EXTRA_OUTPUT) or the gallery (the photo's URI) answers; the app's own photo picker
     * hands back its "photoUrisList"; a screen with neither gets the picker's answer under code 1
     * (the publish form).
     */
    private void photo() throws Exception {
        File photo = new File(current().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        if (outside != null && outsideFrom == current()) {
            Intent asked = outside.intent;
            Intent answer = new Intent();
            if ("android.media.action.IMAGE_CAPTURE".equals(asked.getAction())) {
                android.net.Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                if (out != null) {
                    Files.copy(photo.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } else {
                    answer.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
                }
            } else {
                answer.setData(android.net.Uri.fromFile(photo));
            }
            int code = outside.requestCode;
            outside = null;
            shadowOf(current()).callOnActivityResult(code, Activity.RESULT_OK, answer);
            comeBack();
            return;
        }
        ArrayList<android.net.Uri> uris = new ArrayList<android.net.Uri>();
        uris.add(android.net.Uri.fromFile(photo));
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("photoUrisList", uris);
        if (current() instanceof com.oblalor.android.camera.CameraPicker && requestCodes.get(stack.get(stack.size() - 1)) != null) {
            current().setResult(Activity.RESULT_OK, new Intent().putExtras(extras));
            current().finish();
        } else {
            shadowOf(current()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtras(extras));
        }
    }

    /**
     * What the user reads off the device: "$captcha:TYPE" is the captcha image last shown for TYPE
     * (login, get_password), "$sms:PHONE" the SMS code sent to PHONE.
     */
    private String read(String text) {
        if (text.startsWith("$captcha:")) {
            return server.captcha(AppDataHelper.getUuid(RuntimeEnvironment.getApplication()), text.substring(9));
        }
        if (text.startsWith("$sms:")) {
            return server.smsCode(text.substring(5));
        }
        return text;
    }

    /**
     * Runs the main looper (and lets the app's threads work) until nothing has changed for quietMs:
     * no screen or service came or went, and the server answered no call.
     */
    private void settle(long quietMs) throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = runServices() | follow();
            if (changed) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - Math.max(quietSince, server.lastAnswer()) >= quietMs) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** Opens the activities the app started and closes the finished ones (handing back results). */
    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(current()).getNextStartedActivityForResult()) != null) {
            changed = true;
            Class<? extends Activity> cls = resolve(started.intent);
            if (cls == null) {
                System.out.println("  (started outside the app: " + started.intent + ")");
                if (started.requestCode >= 0) {
                    outside = started;
                    outsideFrom = current();
                }
                // the outside screen covers the app's, which pauses until the user comes back
                if (away == null && !stack.isEmpty() && !current().isFinishing()) {
                    away = stack.get(stack.size() - 1);
                    away.pause();
                }
                awayAt = started.intent;
                continue;
            }
            // once the app has closed, a start opens its screen on its own, as a new launch does
            ActivityController<? extends Activity> parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (parent == null) {
                // nothing under it to pause
            } else if (parent == away) {
                // the app's new screen comes to the front over the outside one
                away = null;
            } else if (!parent.get().isFinishing()) {
                parent.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started.intent);
            requestCodes.put(c, started.requestCode);
            parents.put(c, parent);
            stack.add(c.setup());
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                changed = true;
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                c.pause().stop().destroy();
                ActivityController<? extends Activity> parent = parents.get(c);
                Integer code = requestCodes.get(c);
                if (parent != null && code != null && code >= 0 && !parent.get().isFinishing()) {
                    shadowOf(parent.get()).callOnActivityResult(code, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                if (top && !stack.isEmpty() && !current().isFinishing()) {
                    stack.get(stack.size() - 1).resume();
                }
                if (stack.isEmpty()) {
                    finished = c;
                    break;
                }
            }
        }
        return changed;
    }

    /** The user is back from the screen outside the app: the app's screen resumes. */
    private void comeBack() {
        if (away != null) {
            ActivityController<? extends Activity> c = away;
            away = null;
            if (!c.get().isFinishing()) {
                c.resume();
            }
        }
    }

    /** The alarms the app set that are due go off (a repeating one is set again for its next time). */
    private void alarms() throws Exception {
        android.app.AlarmManager am = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(shadowOf(am).getScheduledAlarms())) {
            boolean rtc = a.type == android.app.AlarmManager.RTC || a.type == android.app.AlarmManager.RTC_WAKEUP;
            long now = rtc ? System.currentTimeMillis() + skipped : android.os.SystemClock.elapsedRealtime();
            if (a.operation == null || a.triggerAtTime > now) {
                continue;
            }
            if (a.interval > 0) {
                long next = a.triggerAtTime;
                while (next <= now) {
                    next += a.interval;
                }
                am.setRepeating(a.type, next, a.interval, a.operation);
            } else {
                am.cancel(a.operation);
            }
            a.operation.send();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(),
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null || !info.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return null;
            }
            cn = new ComponentName(info.packageName, info.name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("  (not in the build: " + cn.getClassName() + ")");
            return null;
        }
    }

    Activity current() {
        return stack.isEmpty() ? finished.get() : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing over the current screen, if any. */
    Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            // a screen embedded in the current one (LocalActivityManager: its window's view is in the
            // current screen's) shows its dialogs over it too
            if (d.isShowing() && (c == current() || c instanceof Activity
                    && ((Activity) c).getWindow().getDecorView().getRootView() == current().getWindow().getDecorView())) {
                return d;
            }
        }
        return null;
    }

    /** The popup window showing over the current screen, if any (its window's root view). */
    View popup() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            android.content.Context c = v.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams && v.isShown() && c == current()
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                return v;
            }
        }
        return null;
    }

    View find(String idName) {
        // like a user, wait a while for a view that is still loading before giving up on it
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                return findShown(idName);
            } catch (IllegalArgumentException e) {
                if (e.getMessage().startsWith("no view id") || System.currentTimeMillis() > end) {
                    throw e;
                }
            }
            try {
                settle(200);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private View findShown(String idName) {
        // ID#N: the N-th shown view with that id, in the order the screen print lists them
        int nth = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 0;
        idName = nth > 0 ? idName.substring(0, idName.indexOf('#')) : idName;
        // android:NAME is one of Android's own ids (android:text1)
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName.replaceFirst("^android:", ""), "id",
                idName.startsWith("android:") ? "android" : RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + idName);
        }
        View popup = popup();
        if (nth > 0) {
            List<View> found = new ArrayList<View>();
            shown(popup != null ? popup : dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView(), id, found);
            if (found.size() < nth) {
                throw new IllegalArgumentException("view " + idName + "#" + nth + " is not on the screen");
            }
            return found.get(nth - 1);
        }
        Dialog d = dialog();
        View v = popup != null ? popup.findViewById(id) : null;
        if (v == null && d != null) {
            v = d.getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            v = current().getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("view " + idName + " is not on the screen");
        }
        return v;
    }

    /**
     * "TEXT" or "TEXT#N": the (N-th) shown text view reading TEXT, looked for as a tap by id is (the
     * popup, else the dialog, else the screen), in the order the screen print lists them; like a user,
     * waits a while for one that is still loading.
     */
    View findText(String text) {
        int nth = text.matches(".*#\\d+$") ? Integer.parseInt(text.substring(text.lastIndexOf('#') + 1)) : 1;
        text = text.matches(".*#\\d+$") ? text.substring(0, text.lastIndexOf('#')) : text;
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Dialog d = dialog();
            for (View root : new View[] {popup(), d != null ? d.getWindow().getDecorView() : null, current().getWindow().getDecorView()}) {
                List<View> found = new ArrayList<View>();
                shownText(root, text, found);
                if (found.size() >= nth) {
                    return found.get(nth - 1);
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new IllegalArgumentException("no shown view reads \"" + text + "\"" + (nth > 1 ? " (#" + nth + ")" : ""));
            }
            try {
                settle(200);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void shownText(View v, String text, List<View> into) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownText(((ViewGroup) v).getChildAt(i), text, into);
            }
        }
    }

    private void print(String shotName) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("== (no screen: the app has closed)");
            return;
        }
        if (away != null) {
            System.out.println("== (outside the app: " + awayAt + "; back returns to " + away.get().getClass().getSimpleName() + ")");
            return;
        }
        Activity a = current();
        System.out.println("== " + a.getClass().getSimpleName());
        texts(a.getWindow().getDecorView(), "  ");
        Dialog d = dialog();
        if (d != null) {
            System.out.println("  [dialog]");
            texts(d.getWindow().getDecorView(), "    ");
        }
        View popup = popup();
        if (popup != null) {
            System.out.println("  [popup]");
            texts(popup, "    ");
        }
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) a
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (n.when > notified) {
                notified = n.when;
                System.out.println("  [notification] " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + ": " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  [toast] " + toastText());
        }
        shot(shotName != null ? shotName : String.format("%02d-%s", ++shots, a.getClass().getSimpleName()));
    }

    /** The text of the latest toast (the app shows its own toast view). */
    String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            collect(t.getView(), sb);
            text = sb.toString().trim();
        }
        return text;
    }

    private static void shown(View v, int id, List<View> into) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    private void texts(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String name = v.getId() > 0 ? idName(v.getId()) : null;
            CharSequence text = tv.getText();
            if (text.length() == 0 && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (v instanceof CompoundButton) {
                text = text + (((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (text.length() > 0 || name != null) {
                System.out.println(indent + (name != null ? name + ": " : "") + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), indent);
            }
        }
    }

    private void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private String idName(int id) {
        try {
            android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
            return ("android".equals(r.getResourcePackageName(id)) ? "android:" : "") + r.getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private void shot(String name) throws Exception {
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        root.draw(canvas);
        View popup = popup();
        if (popup != null) {
            // the popup's window over the screen, where it shows
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getLayoutParams();
            canvas.translate(at.x, at.y);
            popup.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
