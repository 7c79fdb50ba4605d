package com.prinonia.xbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.prinonia.xbd.view.ui.post.service.PostService;

import standin.BackendServer;

/**
 * Starts the app as a user would, with Robolectric as the device: the manifest's launcher activity is created,
 * resumed and drawn. Steps, one an argument: "click:ID" clicks the visible view with that id name (in the showing popup
 * window, then the showing dialog, then the screen; "click:ID@N" the N-th of them; one with no click listener is touched
 * at its centre), "type:ID=TEXT" types TEXT into that view, "code:ID=MOBILE" types the newest SMS code the backend
 * stand-in logged for MOBILE, "tap:TEXT" touches the visible view that shows TEXT as a finger does (a row of a list gets
 * its item click), "scroll:ID" scrolls that view down by its height, "back" presses back; a text in quotes ('A B') may
 * hold spaces. A started activity becomes the screen, with window focus, and stops the one below, which resumes when
 * the top one finishes; the main looper's clock advances by the time waited after each step.
 * After every step the toasts shown meanwhile and the screen (a popup window and a dialog on top) are printed as view
 * trees and saved as target/screen-N.png. The backend stand-in (standin.BackendServer) is started in its own JVM
 * first when none is running.
 *
 *   mvn -q test-compile exec:exec@run -Dapp.args="click:tv_agree"
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        // the sandbox loads its own copy of this class: hand the arguments over through a system property
        System.setProperty("runapp.args", String.join(" ", args).trim());
        Process server = BackendServer.spawn(443, "target/standin");   // the backend stand-in, unless one runs already
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        BackendServer.stop(server);
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Device.CameraShadow.class, Device.SurfaceViewShadow.class,
            Device.AddressShadow.class})
    public static class Screen {
        int step, toasts;
        Application app;
        /** The screens, top first, each with its lifecycle state as a device's activity manager keeps it. */
        final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        final Map<Activity, String> state = new HashMap<>();

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            // bindService hands the real PostService binder to the caller, as a device would
            Intent service = new Intent(app, PostService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, PostService.class),
                    Robolectric.buildService(PostService.class, service).create().get().onBind(service));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launching " + launch.getComponent().flattenToShortString() + " in " + app.getClass().getName());
            Device.setUp(app);
            start(launch);
            follow();
            Device.surfaces(windows());
            show(top());
            List<String> steps = new ArrayList<>();      // separated by spaces; a text in quotes ('...') may hold spaces
            for (Matcher m = Pattern.compile("(?:'[^']*'|[^\\s'])+").matcher(System.getProperty("runapp.args", "")); m.find(); ) steps.add(m.group().replace("'", ""));
            for (String cmd : steps) {
                System.out.println("> " + cmd);
                Activity a = top();
                String arg = cmd.substring(cmd.indexOf(':') + 1);
                if (cmd.equals("back")) {                          // the top window gets the back key
                    if (popup() != null) popup().dismiss(); else if (dialog() != null) dialog().onBackPressed(); else a.onBackPressed();
                } else if (cmd.startsWith("tap:")) {
                    tap(arg);
                } else if (cmd.startsWith("click:") || cmd.startsWith("type:") || cmd.startsWith("code:") || cmd.startsWith("scroll:")) {
                    String[] name = arg.split("=", 2)[0].split("@", 2);
                    int id = app.getResources().getIdentifier(name[0], "id", app.getPackageName());
                    int n = name.length > 1 ? Integer.parseInt(name[1]) : 1;
                    List<View> found = find(v -> v.getId() == id && v.isShown(), true);
                    if (found.size() <= n) throw new IllegalStateException("no visible view with id " + name[0] + (n > 1 ? " @" + n : ""));
                    View v = found.get(n);
                    if (cmd.startsWith("click:") && v.hasOnClickListeners()) v.performClick();
                    else if (cmd.startsWith("click:")) touch(v, found.get(0));       // a finger on it reaches what takes the touch
                    else if (cmd.startsWith("type:")) ((TextView) v).setText(arg.substring(arg.indexOf('=') + 1));
                    else if (cmd.startsWith("code:")) ((TextView) v).setText(smsCode(arg.substring(arg.indexOf('=') + 1)));
                    else if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight());
                    else v.scrollBy(0, v.getHeight());      // RecyclerView lays out the rows it scrolls in
                } else if (!Device.step(cmd, app, a)) {
                    throw new IllegalArgumentException("unknown step " + cmd);
                }
                settle();
                follow();
                Device.surfaces(windows());
                show(top());
                Device.report();
            }
        }

        Activity top() {
            return stack.peek().get();
        }

        /** Waits 3 s for answers of the backend (they arrive on other threads); the main looper's clock moves as much. */
        static void settle() throws InterruptedException {
            settle(30);
        }

        static void settle(int tenths) throws InterruptedException {
            for (int i = 0; i < tenths; i++) {
                Device.speechReady();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }

        PopupWindow popup() {
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        }

        /** The dialog shown last that still shows on the screen (a stopped screen's dialogs are hidden with it). */
        Dialog dialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Context c = shown.get(i).getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) c = ((ContextWrapper) c).getBaseContext();
                if (shown.get(i).isShowing() && (c == top() || !(c instanceof Activity))) return shown.get(i);
            }
            return null;
        }

        /** The visible windows, top first: the showing popup window, the showing dialog, the screen. */
        List<View> windows() {
            List<View> w = new ArrayList<>();
            if (popup() != null) w.add(popup().getContentView().getRootView());
            if (dialog() != null) w.add(dialog().getWindow().getDecorView());
            w.add(top().getWindow().getDecorView());
            return w;
        }

        /** The views that match in the top-most window that has any (with its root first when withRoot). */
        List<View> find(Predicate<View> match, boolean withRoot) {
            for (View root : windows()) {
                List<View> found = new ArrayList<>();
                collect(root, match, found);
                if (!found.isEmpty()) {
                    if (withRoot) found.add(0, root);
                    return found;
                }
            }
            return new ArrayList<>();
        }

        static void collect(View v, Predicate<View> match, List<View> found) {
            if (match.test(v)) found.add(v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
        }

        /** A finger's press and release on the visible view that shows exactly text; a list row gets its item click. */
        void tap(String text) {
            Rect r = new Rect();
            List<View> found = find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()
                    && v.getGlobalVisibleRect(r), true);
            if (found.isEmpty()) throw new IllegalStateException("no visible view shows " + text);
            touch(found.get(1), found.get(0));
        }

        /** A finger's press and release on the centre of v, through its window's root; a list row gets its item click. */
        void touch(View v, View root) {
            Rect r = new Rect();
            for (View row = v; row.getParent() instanceof View && !row.isClickable(); row = (View) row.getParent()) {
                ViewParent list = row.getParent();
                if (list instanceof AdapterView) {
                    AdapterView<?> av = (AdapterView<?>) list;
                    int pos = av.getPositionForView(row);
                    av.performItemClick(row, pos, av.getItemIdAtPosition(pos));
                    return;
                }
            }
            v.getGlobalVisibleRect(r);
            long t = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, r.exactCenterX(), r.exactCenterY(), 0);
                e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                root.dispatchTouchEvent(e);
                e.recycle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        /** The newest SMS code that the backend stand-in logged for a mobile number. */
        static String smsCode(String mobile) throws Exception {
            Pattern p = Pattern.compile("SMS code for " + mobile + " \\(\\w+\\): (\\d+)");
            for (int i = 0; i < 100; i++) {
                String code = null;
                File log = new File("target/standin/server.log");
                if (log.exists()) {
                    for (Matcher m = p.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)); m.find(); ) code = m.group(1);
                }
                if (code != null) return code;
                Thread.sleep(100);
            }
            throw new IllegalStateException("no SMS code for " + mobile + " in target/standin/server.log");
        }

        /**
         * Every activity started meanwhile becomes the screen; finished ones go away. When the top one finishes, the one
         * below restarts, gets its result and resumes.
         */
        void follow() throws Exception {
            while (true) {
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() == null) Device.outside(next);
                    else { start(next); settle(); }   // a new screen gets its first answers before the next step
                }
                stack.removeIf(c -> c != stack.peek() && c.get().isFinishing() && lifecycle(c, "destroyed"));
                if (stack.size() < 2 || !top().isFinishing()) return;
                ActivityController<? extends Activity> done = stack.pop();
                if (state.get(done.get()).equals("resumed")) lifecycle(done, "paused");
                if (!top().isFinishing()) {
                    lifecycle(stack.peek(), "started");
                    try {   // as a device: a result goes back to the screen that asked for it
                        shadowOf(top()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without startActivityForResult
                    }
                    lifecycle(stack.peek(), "resumed");
                    settle(5);    // the finished one is destroyed once the resumed one has drawn and the window transition ended
                }
                lifecycle(done, "destroyed");
                settle();
            }
        }

        /** Starts an activity on top of the screen, which pauses and stops (finish() in onCreate ends it there). */
        void start(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) lifecycle(stack.peek(), "stopped");
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
            stack.push(c);
            state.put(c.get(), "created");
            if (!c.get().isFinishing()) lifecycle(c, "resumed");
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Moves a screen's lifecycle on to "started", "resumed", "paused", "stopped" or "destroyed", as a device does. */
        boolean lifecycle(ActivityController<? extends Activity> c, String to) {
            String now = state.get(c.get());
            if (now.equals(to)) return true;
            switch (to) {
                case "started": if (now.equals("created")) c.start().postCreate(null); else c.restart(); break;
                case "resumed": lifecycle(c, "started"); c.resume(); if (now.equals("created")) c.visible(); c.windowFocusChanged(true); break;
                case "paused": c.windowFocusChanged(false).pause(); break;
                case "stopped": if (now.equals("resumed")) c.windowFocusChanged(false).pause(); if (!now.equals("created")) c.stop(); break;
                default: lifecycle(c, "stopped"); c.destroy(); break;
            }
            state.put(c.get(), to);
            return true;
        }

        void show(Activity a) throws Exception {
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (; toasts < shown.size(); toasts++) System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
            View root = a.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(shot);
            root.draw(c);
            System.out.println("== " + a.getClass().getSimpleName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            dump(root, "  ");
            List<View> windows = windows();                       // a dialog and a popup window have windows of their own
            for (int i = windows.size() - 2; i >= 0; i--) {        // drawn on top where the window manager puts them
                View w = windows.get(i);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                Rect at = new Rect();
                Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), lp.x, lp.y, at, View.LAYOUT_DIRECTION_LTR);
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                c.save();
                c.translate(at.left, at.top);
                w.draw(c);
                c.restore();
                System.out.println("== " + (i == 0 && popup() != null ? "popup" : "dialog")
                        + " (" + w.getWidth() + "x" + w.getHeight() + " at " + at.left + "," + at.top + ")");
                dump(w, "  ");
            }
            File f = new File("target/screen-" + step++ + ".png");
            try (OutputStream os = new FileOutputStream(f)) { shot.compress(Bitmap.CompressFormat.PNG, 100, os); }
            System.out.println("saved " + f.getAbsolutePath());
        }

        static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            String id = "";
            try { if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception ignored) { }
            String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text
                    + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
