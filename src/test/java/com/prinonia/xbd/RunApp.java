package com.prinonia.xbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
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

import com.prinonia.xbd.view.ui.post.service.PostService;

import standin.BackendServer;

/**
 * Starts the app as a user would, with Robolectric as the device: the manifest's launcher activity is created,
 * resumed and drawn. Steps, one an argument: "click:ID" clicks the view with that id name (in the showing dialog
 * first; a started activity becomes the screen), "type:ID=TEXT" types TEXT into that view, "code:ID=MOBILE" types the
 * newest SMS code the backend stand-in logged for MOBILE, "back" presses back.
 * After every step the screen is printed as a view tree and saved as target/screen-N.png. The backend stand-in
 * (standin.BackendServer) is started in its own JVM first when none is running.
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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        int step;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // bindService hands the real PostService binder to the caller, as a device would
            Intent service = new Intent(app, PostService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, PostService.class),
                    Robolectric.buildService(PostService.class, service).create().get().onBind(service));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launching " + launch.getComponent().flattenToShortString() + " in " + app.getClass().getName());
            Device.setUp(app);
            Deque<Activity> stack = new ArrayDeque<>();
            stack.push(start(launch));
            follow(app, stack);
            show(stack.peek());
            String args = System.getProperty("runapp.args", "");
            for (String cmd : args.isEmpty() ? new String[0] : args.split("\\s+")) {
                System.out.println("> " + cmd);
                Activity a = stack.peek();
                if (cmd.equals("back")) {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) d.onBackPressed(); else a.onBackPressed();
                } else if (cmd.startsWith("click:") || cmd.startsWith("type:") || cmd.startsWith("code:")) {
                    String name = cmd.substring(cmd.indexOf(':') + 1).split("=", 2)[0];
                    int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
                    Dialog d = ShadowDialog.getLatestDialog();
                    View v = d != null && d.isShowing() && d.findViewById(id) != null ? d.findViewById(id) : a.findViewById(id);
                    if (v == null) throw new IllegalStateException("no view with id " + name);
                    if (cmd.startsWith("click:")) v.performClick();
                    else if (cmd.startsWith("type:")) ((TextView) v).setText(cmd.substring(cmd.indexOf('=') + 1));
                    else ((TextView) v).setText(smsCode(cmd.substring(cmd.indexOf('=') + 1)));
                } else if (!Device.step(cmd, app, a)) {
                    throw new IllegalArgumentException("unknown step " + cmd);
                }
                for (int i = 0; i < 30; i++) {          // answers of the backend arrive on other threads
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                }
                follow(app, stack);
                show(stack.peek());
                Device.report();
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

        /** Every activity started meanwhile becomes the screen; finished ones on top go away. */
        void follow(Application app, Deque<Activity> stack) throws Exception {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() == null) Device.outside(next);
                else stack.push(start(next));
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                try {   // as a device: a result goes back to the screen that asked for it
                    shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without startActivityForResult
                }
                for (int i = 0; i < 30; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100);
                }
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null) stack.push(start(next));
                }
            }
        }

        Activity start(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
            if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible();   // as a device: finish() in onCreate ends it there
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        }

        void show(Activity a) throws Exception {
            View root = a.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(shot);
            root.draw(c);
            System.out.println("== " + a.getClass().getSimpleName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            dump(root, "  ");
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {                    // dialogs live in their own window: draw it on top
                View dv = d.getWindow().getDecorView();
                c.drawColor(Color.argb(128, 0, 0, 0));
                c.save();
                c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(c);
                c.restore();
                System.out.println("== dialog (" + dv.getWidth() + "x" + dv.getHeight() + ")");
                dump(dv, "  ");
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
