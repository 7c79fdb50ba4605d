package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinonia.xbd.auth.ui.AuthInputActivity;
import com.prinonia.xbd.auth.ui.AuthResultActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.ui.notice.user.LoginActivity;
import com.prinonia.xbd.view.ui.notice.user.RegisterActivity;
import com.prinonia.xbd.view.ui.post.service.PostService;
import com.prinonia.xbd.view.ui.verify.ui.VerifyListActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.AppConstants;
import app.util.AppUtils;
import standin.BackendServer;

/**
 * Base of the job tests: Robolectric is the device, the backend stand-in answers the app's https calls. Screens are
 * started as the app starts them (start / startNext), driven by view ids (click / type), and the network answer is
 * awaited on the main looper (waitFor). login() reaches a logged-in state through the app's own register and login
 * screens with a fresh mobile number, so tests do not depend on each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")   // a tall screen: every row and tile of a screen is laid out and can be clicked
public abstract class JobTest {
    static final Path LOG = Paths.get("target/standin/server.log");
    static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L * 10);
    static final List<ActivityController<?>> STARTED = new ArrayList<>();

    protected Application app;

    /**
     * Spawns the stand-in once a JVM (unless one listens already, e.g. started by another build) and stops it when
     * the JVM ends, not after each class: other test classes of this run, and other runs, may still use it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("jobtest.standin") == null) {
                System.setProperty("jobtest.standin", "checked");
                Process p = BackendServer.spawn(443, "target/standin");   // null when one runs already
                if (p != null) {
                    Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
                }
            }
        }
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        App.onLogout();   // the token cache is static: a new test starts with the database's (empty) one
        // bindService hands the real PostService binder to the caller, as a device would
        Intent service = new Intent(app, PostService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, PostService.class),
                Robolectric.buildService(PostService.class, service).create().get().onBind(service));
    }

    /** Destroys the screens a test started, so that none stays subscribed to the app's EventBus for the next test. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : STARTED) {
            try {
                if (!c.get().isFinishing()) {
                    c.pause().stop();
                }
                c.destroy();
            } catch (RuntimeException ignored) {
                // a screen that fails on teardown is not this test's job
            }
        }
        STARTED.clear();
    }

    /** A mobile number that no test used before (1 + 10 digits). */
    protected static String newMobile() {
        return "17" + String.format("%09d", SEQ.incrementAndGet() % 1000000000L);
    }

    /** Runs the main looper until cond holds (network answers arrive from background threads); fails after 20 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text has shown (at any time during the test). */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The last SMS code the stand-in sent to this mobile for this purpose (register, login, forgot; it writes them to its log); waits for it. */
    protected static String smsCode(String mobile, String purpose) {
        Pattern p = Pattern.compile("SMS code for " + mobile + " \\(" + purpose + "\\): (\\d+)");
        String[] code = new String[1];
        waitFor("SMS code for " + mobile, () -> {
            try {
                List<String> lines = Files.readAllLines(LOG, StandardCharsets.UTF_8);
                for (int i = lines.size() - 1; i >= 0 && code[0] == null; i--) {
                    Matcher m = p.matcher(lines.get(i));
                    if (m.find()) {
                        code[0] = m.group(1);
                    }
                }
            } catch (Exception ignored) {
                // not written yet
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Starts an activity as the system would: create, and unless it finished there, start, resume, show. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        STARTED.add(c);
        c.create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible();
        }
        idle();
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** The next activity the app started; asserts its class and starts it. */
    protected <T extends Activity> T startNext(Class<T> cls) {
        Intent next = nextIntent();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The next intent the app started (an activity), never null. */
    protected Intent nextIntent() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle();
    }

    /**
     * Clicks what shows this text under root as a user would: the nearest clickable view holding it (a list row,
     * a tile, a button). Fails when nothing shows the text.
     */
    protected static void clickText(View root, String text) {
        clickText(root, text, findText(root, text));
    }

    private static void clickText(View root, String text, View v) {
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected static View findText(View v, String text) {
        return findText(v, t -> text.contentEquals(t));
    }

    /** The first visible TextView under v whose text matches. */
    protected static View findText(View v, java.util.function.Predicate<CharSequence> matches) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && matches.test(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the view (down, up), for views that act on touch rather than on click. */
    protected static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Clicks a view of the dialog showing now. */
    protected static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = d.findViewById(id);
        assertNotNull("no view " + id + " in " + d.getClass().getSimpleName(), v);
        v.performClick();
        idle();
    }

    /**
     * Test data or another device: POSTs a form to the stand-in (https://api.service.example/api/mobile/PATH) with
     * the app's stored session token, returns the {code, message, data} envelope; fails unless code is 200.
     */
    protected static JsonObject api(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder req = new Request.Builder().url("https://api.service.example/api/mobile/" + path).post(form.build());
        String token = App.getToken();
        if (token != null) {
            req.header("token", token);
        }
        try (Response r = new OkHttpClient().newCall(req.build()).execute()) {
            JsonObject env = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(path + ": " + env, 200, env.get("code").getAsInt());
            return env;
        } catch (java.io.IOException e) {
            throw new AssertionError(path, e);
        }
    }

    protected static void typeDialog(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Registers a new account and logs in as a user does: the password login screen's "register" link, the
     * register form (mobile, SMS code from the stand-in, password), then the login the screen makes with the
     * returned credentials, which stores the session (AppConstants.saveLogin). Returns the mobile; password
     * PASSWORD. The screen that saveLogin opened next is left in the started-activity queue.
     */
    protected String login() {
        String mobile = newMobile();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.activity_login_tv_register);
        Intent regIntent = nextIntent();
        RegisterActivity reg = start(RegisterActivity.class, regIntent);
        register(reg, mobile);
        shadowOf(login).receiveResult(regIntent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        waitFor("login", login::isFinishing);
        assertNotNull("no token stored", App.getToken());
        return mobile;
    }

    /** Answers the camera that the screen started: a photo written to its EXTRA_OUTPUT (AppUtils.photoFile), RESULT_OK. */
    protected static void answerCamera(Activity screen, Intent camera) throws java.io.IOException {
        try (java.io.OutputStream out = new java.io.FileOutputStream(AppUtils.photoFile)) {
            android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Lays a view out at the screen's size, so that a list binds its rows. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Taps a template title; in the template list that opens, "使用" on the first (approved) one hands it back. */
    protected static void pickTemplate(Activity screen, int title) {
        click(screen, title);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        TemplateManageActivity2 templates = start(TemplateManageActivity2.class, pick);
        RecyclerView list = templates.findViewById(R.id.activity_templet_rv_tempList);
        waitFor("templates", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        findText(list.getChildAt(0), "使用").performClick();
        assertTrue(templates.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        idle();
    }

    /**
     * Passes the backend's real-name gate (code 420) for the logged-in account as a user does: the screen the 去实名
     * dialog opens (VerifyListActivity), the face path with its STS credentials from the backend, a name and a valid
     * ID number on AuthInputActivity, the face check's stand-in, and AuthResultActivity, which hands the token on.
     */
    protected void verifyRealName() {
        TextView reason = faceCheck("330106198506120314").findViewById(R.id.tv_reason);
        waitFor("verified", () -> "实名认证已通过".contentEquals(reason.getText()));
    }

    /** 去实名's screen: the face path's entry, its notice, then a name and ID_NUMBER on AuthInputActivity; returns the result screen. */
    protected AuthResultActivity faceCheck(String idNumber) {
        while (shadowOf(app).getNextStartedActivity() != null) { }   // screens started before (ImproveActivity) stay behind
        VerifyListActivity list = start(VerifyListActivity.class);
        waitFor("auth page loaded", () -> {
            click(list, R.id.tv_other_auth);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我已知晓");
        waitFor("the face path", () -> shadowOf(app).peekNextStartedActivity() != null);
        AuthInputActivity input = startNext(AuthInputActivity.class);
        click(input, R.id.ll_accept_protocol);
        type(input, R.id.et_name, "王小明");
        type(input, R.id.et_card_number, idNumber);
        click(input, R.id.tv_submit);
        return startNext(AuthResultActivity.class);
    }

    protected static final String PASSWORD = "secret123";

    /** Fills the register form and registers; waits until the screen closes with its result. */
    protected static void register(RegisterActivity reg, String mobile) {
        type(reg, R.id.activity_register_et_mobile, mobile);
        click(reg, R.id.activity_register_tv_sign);
        type(reg, R.id.activity_register_et_sign, smsCode(mobile, "register"));
        type(reg, R.id.activity_register_et_password, PASSWORD);
        click(reg, R.id.activity_register_tv_register);
        waitFor("register", reg::isFinishing);
    }
}
