package com.prinonia.xbd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.ImageReader;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part of RunApp: what a phone answers to the app. "allow" is the permission dialog's 允许 for the
 * latest request; "photo:FILE" answers the camera or gallery app started for a result with that image, and makes it the
 * picture of the back camera (Robolectric's) from then on; a SurfaceView's holder has a Surface, valid while the view
 * shows; Bluetooth is on with one paired label printer whose socket takes what the app writes; "push:JSON" delivers a
 * push message (UMessage fields) and taps its notification; "notifications:off" turns the app's notifications off.
 */
final class Device {
    static final String PRINTER = "DC:0D:30:12:34:56";
    static final List<Intent> requests = new ArrayList<>();     // intents the app started outside itself, newest last
    static final Set<TextToSpeech> speech = new HashSet<>();     // text-to-speech engines that reported ready
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static final PipedOutputStream printerInput = new PipedOutputStream() {   // the printer takes every byte written
        @Override public void write(int b) { synchronized (printed) { printed.write(b); } }
        @Override public void write(byte[] b, int off, int len) { synchronized (printed) { printed.write(b, off, len); } }
        @Override public void flush() { }
        @Override public void close() { }
    };

    static void setUp(Application app) throws Exception {
        backCamera();
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE);   // the engine speaks Chinese
        // the app targets SDK 29: the system grants it the Bluetooth runtime permissions of SDK 31 implicitly
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("GP-M322");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(printer).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        newSocket();
    }

    /** The printer's next connection gets a socket of its own, as on a device (Robolectric hands out one for all). */
    static void newSocket() throws ReflectiveOperationException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        shadowOf(socket).setOutputStream(printerInput);
        Field next = ShadowBluetoothDevice.class.getDeclaredField("bluetoothSocket");   // what createRfcommSocketToServiceRecord hands out
        next.setAccessible(true);
        next.set(null, socket);
    }

    /** Runs a device step; false when cmd is none. */
    static boolean step(String cmd, Application app, Activity top) throws Exception {
        if (cmd.equals("allow")) {
            Intent ask = latest("android.content.pm.action.REQUEST_PERMISSIONS");
            if (ask == null) throw new IllegalStateException("the app asked for no permission");
            String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(names);
            int[] granted = new int[names.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            System.out.println("(allowed " + String.join(", ", names) + ")");
            shadowOf(top).receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
        } else if (cmd.startsWith("photo:")) {
            File image = new File(cmd.substring(6)).getAbsoluteFile();
            CameraShadow.picture = Files.readAllBytes(image.toPath());
            Intent ask = latest(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_CHOOSER);
            if (ask == null) {
                System.out.println("(the camera's pictures are " + image + ")");
                return true;
            }
            Intent data = null;
            Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(ask.getAction()) && out != null) {
                try (OutputStream os = app.getContentResolver().openOutputStream(out)) { Files.copy(image.toPath(), os); }
            } else {
                data = new Intent().setData(Uri.fromFile(image));
            }
            System.out.println("(" + ask.getAction() + " answered with " + image + ")");
            shadowOf(top).receiveResult(ask, Activity.RESULT_OK, data);
        } else if (cmd.startsWith("push:")) {
            UMessage msg = new Gson().fromJson(cmd.substring(5), UMessage.class);
            PushAgent agent = PushAgent.getInstance(app);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            int shown = shadowOf(nm).size();
            agent.getMessageHandler().dealWithNotificationMessage(app, msg);
            if (shadowOf(nm).size() == shown) {
                System.out.println("(no notification shown)");
            } else {
                System.out.println("(notification \"" + msg.title + "\" shown and tapped)");
                agent.getNotificationClickHandler().handleMessage(app, msg);
            }
        } else if (cmd.equals("notifications:off")) {
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
            System.out.println("(the app's notifications are off in the settings)");
        } else {
            return false;
        }
        return true;
    }

    /** The newest started intent with one of these actions, or null. */
    static Intent latest(String... actions) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (Arrays.asList(actions).contains(requests.get(i).getAction())) return requests.remove(i);
        }
        return null;
    }

    /** The back camera, with a torch as phones have (Robolectric's lists no torch among its flash modes). */
    static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera camera = Camera.open(0);   // its parameters are kept for each later open
        shadowOf(camera.getParameters()).setSupportedFlashModes("auto", "on", "off", "torch");
        camera.release();
    }

    /** The back camera, Robolectric's, whose pictures are the bytes of the file that "photo:FILE" named last. */
    @Implements(Camera.class)
    public static class CameraShadow extends ShadowCamera {
        static byte[] picture = new byte[0];
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            if (jpeg != null) jpeg.onPictureTaken(picture.clone(), camera);
        }
    }

    /** A host name is no numeric address, as on a device (Robolectric's resolves it: the storage SDK then refuses the host). */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class AddressShadow {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
            } catch (java.net.UnknownHostException e) {
                return null;
            }
        }
    }

    /** A SurfaceView whose holder has a Surface, as on a device (Robolectric's has none). */
    @Implements(SurfaceView.class)
    public static class SurfaceViewShadow extends ShadowSurfaceView {
        @RealObject SurfaceView view;
        final Holder holder = new Holder();

        @Implementation
        protected SurfaceHolder getHolder() {
            holders.put(view, holder);
            return holder;
        }
    }

    static final Map<SurfaceView, Holder> holders = new HashMap<>();

    static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        final Surface surface = new Surface();
        ImageReader buffers;     // what the surface's frames go to while it exists

        @Override public Surface getSurface() { return surface; }
    }

    /**
     * As a device's window manager, after each step: a SurfaceView that shows in one of these windows gets its surface
     * (created, then changed to the view's size); one that no longer shows loses it (destroyed).
     */
    static void surfaces(List<View> windows) {
        for (Map.Entry<SurfaceView, Holder> e : new ArrayList<>(holders.entrySet())) {
            SurfaceView v = e.getKey();
            Holder h = e.getValue();
            boolean shown = v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && windows.contains(v.getRootView());
            if (shown == (h.buffers != null)) continue;
            if (shown) {
                h.buffers = ImageReader.newInstance(v.getWidth(), v.getHeight(), PixelFormat.RGBA_8888, 2);
                ReflectionHelpers.callInstanceMethod(h.surface, "transferFrom", ReflectionHelpers.ClassParameter.from(Surface.class, h.buffers.getSurface()));
                for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) c.surfaceCreated(h);
                h.emitSurfaceChanged(PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            } else {
                for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) c.surfaceDestroyed(h);
                h.surface.release();
                h.buffers.close();
                h.buffers = null;
                if (!v.isAttachedToWindow()) holders.remove(v);
            }
        }
    }

    /** An intent that leaves the app (camera, gallery, dialer, browser, the permission dialog). */
    static void outside(Intent intent) {
        requests.add(intent);
        System.out.println("(opens outside the app: " + intent + ")");
    }

    /** The text-to-speech engine the app made reports ready, as a device's engine does once bound (Robolectric's never does). */
    static void speechReady() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && speech.add(tts) && shadowOf(tts).getOnInitListener() != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /** Printed after each step: what the printer received since the step before. */
    static void report() throws ReflectiveOperationException {
        newSocket();
        byte[] bytes;
        synchronized (printed) { bytes = printed.toByteArray(); printed.reset(); }
        if (bytes.length == 0) return;
        String text = new String(bytes, Charset.forName("GBK"));   // the label commands' text encoding
        System.out.println("printer: " + bytes.length + " bytes");
        for (String line : text.split("[\\r\\n]+")) {
            String shown = line.replaceAll("[\\p{Cntrl}\\uFFFD]", " ").trim();
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
    }
}
