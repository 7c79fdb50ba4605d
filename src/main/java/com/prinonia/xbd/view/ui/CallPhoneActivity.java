/*
 * Runs a dial-pad screen. A phone number is built in one text field from the on-screen digit keys,
 * the contacts picker, a scan screen or voice input, and the call is placed with ACTION_CALL once
 * CALL_PHONE is granted. onCreate binds the views before initView. initView installs a watcher
 * that keeps the number grouped as 3-4-4 and then processes the launching intent. Results from the
 * scan and settings screens come back through onActivityResult into the same handleIntentExtras
 * path with isReopen true. That path can fill in the number, use up a free call, reload the key
 * sounds, and start voice input or dialing on its own, depending on the stored callSettings mode.
 */
package com.prinonia.xbd.view.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.prinonia.xbd.App;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpScanVipResult;
import com.prinonia.xbd.view.ui.post.ui.CallSettingsActivity;

import app.AppConstants;
import app.gson.CommonUtils;
import app.gson.PermissionCallbacks;
import app.gson.PermissionCallback2;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.SpeechHelper;
import app.ui.main.common.util.StringUtils;
import app.core.base.ui.widget.toast.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;

public class CallPhoneActivity extends AppCompatActivity {


    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are null before that call
     * and are cleared again by unbind in onDestroy.
     */
    @BindView(R.id.activity_call_phone_et_phone)
    public EditText etPhone;
    @BindView(R.id.activity_call_phone_ll_call)
    public LinearLayout activity_call_phone_ll_call;
    @BindView(R.id.activity_call_phone_iv_scan)
    public ImageView activity_call_phone_iv_scan;
    @BindView(R.id.activity_call_phone_iv_voice)
    public ImageView activity_call_phone_iv_voice;

    private SoundPool soundPool;
    /**
     * Holds one SoundPool sample id per digit, so soundIds[d] plays digit d. initSounds fills it
     * and playDigitSound reads it using the digit itself as the index.
     */
    public int[] soundIds = new int[10];

    /**
     * Each request code identifies which started screen is answering in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN_MOBILE = 17;
    public static final int REQUEST_CODE_CALL_SETTINGS = 20;
    public static final int REQUEST_CODE_PICK_CONTACT = 18;
    /**
     * This code is checked only in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_CONTACTS_PERMISSION = 47260;


    private SpeechHelper speechDialog;

    /**
     * Loaded from the cache in initView. consumeVipFreeTimes skips its server call when
     * ScanMobileActivity.isVipActive accepts this value.
     */
    private HttpScanVipResult vipScanResult;  // 专属用户信息
    /**
     * Kept in a field so that afterTextChanged can detach and re-attach this same watcher while it
     * rewrites the text.
     */
    private TextWatcher textWatcher;

    /**
     * Starts as true and can be overridden by the "isOpen" extra in handleIntentExtras. Sounds are
     * only loaded when this flag is true at that point.
     */
    private boolean soundEnabled = true;    //收号键盘音效开关  true打开，false代表关闭

    /**
     * Mode read from the "call_settings" preference, defaulting to 0. Mode 2 dials automatically
     * when a number arrives, modes 3 and 4 open voice input, and mode 4 also dials right after a
     * valid spoken number.
     */
    private int callSettings;

    private Unbinder unbinder;

    /**
     * Opens the system picker limited to phone-number rows, so the returned URI points at one
     * phone data row. The result comes back under REQUEST_CODE_PICK_CONTACT.
     */
    private void pickContact() {
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_PICK);
        callIntent.addCategory(Intent.CATEGORY_DEFAULT);
        callIntent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(callIntent, REQUEST_CODE_PICK_CONTACT);
    }

    /**
     * ACTION_CALL needs CALL_PHONE, so every dial goes through this wrapper. A denial is handed to
     * PermissionCallbacks.handleDenied.
     */
    private void callPhoneWithPermission() {
        CommonUtils.requestPermissions(
                this, new String[]{
                        Manifest.permission.CALL_PHONE
                }, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        callPhone();
                    }

                    @Override
                    public void onDenied(List permissions, String message, boolean never) {
                        PermissionCallbacks.handleDenied(this, permissions, message, never);
                    }
                });
    }
    /**
     * Creates a pool allowing up to 11 streams on the music stream, then loads voice_0 through
     * voice_9 in digit order. SoundPool loads asynchronously, so a key tapped before loading
     * finishes may play nothing.
     */
    private void initSounds() {
        // 初始化 SoundPool
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });

        // 加载音效文件 对应raw文件夹
        soundIds[0] = soundPool.load(CallPhoneActivity.this, R.raw.voice_0, 1);
        soundIds[1] = soundPool.load(CallPhoneActivity.this, R.raw.voice_1, 1);
        soundIds[2] = soundPool.load(CallPhoneActivity.this, R.raw.voice_2, 1);
        soundIds[3] = soundPool.load(CallPhoneActivity.this, R.raw.voice_3, 1);
        soundIds[4] = soundPool.load(CallPhoneActivity.this, R.raw.voice_4, 1);
        soundIds[5] = soundPool.load(CallPhoneActivity.this, R.raw.voice_5, 1);
        soundIds[6] = soundPool.load(CallPhoneActivity.this, R.raw.voice_6, 1);
        soundIds[7] = soundPool.load(CallPhoneActivity.this, R.raw.voice_7, 1);
        soundIds[8] = soundPool.load(CallPhoneActivity.this, R.raw.voice_8, 1);
        soundIds[9] = soundPool.load(CallPhoneActivity.this, R.raw.voice_9, 1);
    }


    /**
     * Returns silently when the field is empty. Otherwise it strips the grouping spaces added by
     * the watcher, so "123 4567 8901" is dialed as "12345678901".
     */
    private void callPhone() {
        if(TextUtils.isEmpty(etPhone.getText().toString())){
            return;}

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_CALL);
            String phone = etPhone.getText().toString().replace(" ", "");
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);

        }



    //语音收号
    private void startVoiceRecognition() {
        // The speech helper is created once and reused on later taps; onDestroy releases it.
        if (speechDialog == null) {
            speechDialog = SpeechHelper.getInstance(this);
            speechDialog.setTheme(R.style.Loading_Dialog);
        }
        speechDialog.startSpeech(new SpeechHelper.PhonePickerListener() {
            @Override
            public void onResult(String phone) {
                // Invalid results leave the dialog open. A valid number is written into the field,
                // and in mode 4 it is dialed at once.
                if (PhoneUtils.isValidPhone(phone)) {
                    speechDialog.dismiss();
                    etPhone.setText(phone);
                    if (callSettings == 4 ) {
                        callPhoneWithPermission();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }




    /**
     * Long-pressing delete removes everything before the cursor, or the whole text when the field
     * has no focus. For example, "123 4567" with the cursor at 3 becomes " 4567". Returning true
     * consumes the long press.
     */
    @OnLongClick(R.id.activity_call_phone_tv_delete)
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.activity_call_phone_tv_delete) {
            Editable text = etPhone.getText();
            int index = text.toString().length();
            if (etPhone.hasFocus()) {
                index = etPhone.getSelectionStart();
            }
            if (index > 0) {
                text.delete(0, index);
            }
        }
        return true;
    }


    /**
     * Sends a POST with type=1 and the app token, using 5-second connect, write and read timeouts.
     * The call is asynchronous: the response body is closed unread, so its outcome never changes
     * the screen.
     */
    private void consumeVipFreeTimes() {
        // Active VIP users are not charged a free use.
        if (ScanMobileActivity.isVipActive(vipScanResult)) {
            return;
        }

        String url = String.format("%s%s", "https://mobile-api.example/api/mobile/", "vip/consumeVipFreeTimes");

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("type", "1");
        formBuilder.add("token", App.getToken());

        FormBody requestBody = formBuilder.build();


        try {
            Request request = new Request.Builder().url(url).post(requestBody).build();

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS).build();

            Call call = httpClient.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing the response releases its connection back to the client.
                    response.close();


                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_phone2);
        // Binding must come before initView, because initView uses etPhone and the voice button.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.activity_call_phone_tv_delete,
            R.id.activity_call_phone_tv_eight,
            R.id.activity_call_phone_tv_five,
            R.id.activity_call_phone_tv_four,
            R.id.activity_call_phone_tv_nine,
            R.id.activity_call_phone_tv_one,
            R.id.activity_call_phone_tv_segment,
            R.id.activity_call_phone_tv_seven,
            R.id.activity_call_phone_tv_six,
            R.id.activity_call_phone_tv_three,
            R.id.activity_call_phone_tv_two,
            R.id.activity_call_phone_tv_zero,
            R.id.activity_call_phone_tv_contacts,
            R.id.activity_call_phone_ll_call,
            R.id.activity_call_phone_iv_scan,
            R.id.include_header_ll_back,
            R.id.ll_version_switch,
            R.id.activity_call_phone_iv_voice,
            R.id.iv_call_settings})
    public void onClick(View view) {
        // Taps that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }

        // The insertion point is the end of the text, or the cursor start when the field has
        // focus. Every digit insert and the single-character delete use this index.
        Editable text = etPhone.getText();
        int index = text.toString().length();
        if (etPhone.hasFocus()) {
            index = etPhone.getSelectionStart();
        }
        switch (view.getId()) {
            case R.id.ll_version_switch:
                // Opens the other dial page and stores KEY_OLD_CALL_PAGE as false. commit() writes
                // synchronously, before finish() runs.
                startActivity(new Intent(this, CallPhoneActivity2.class));
                SharedPreferences sharedPreferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(AppConstants.KEY_OLD_CALL_PAGE, false).commit();
                finish();
                break;
            case R.id.include_header_ll_back:
                finish();
                break;
            // The segment key opens the same settings screen as iv_call_settings, and its result
            // also returns under REQUEST_CODE_CALL_SETTINGS.
            case R.id.activity_call_phone_tv_segment:
                Intent intent = new Intent(this, CallSettingsActivity.class);
                intent.putExtra("from_call", true);
                startActivityForResult(intent, REQUEST_CODE_CALL_SETTINGS);
                break;
            case R.id.activity_call_phone_tv_contacts://通讯录
                // Once READ_CONTACTS is granted, the contact picker opens.
                CommonUtils.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.READ_CONTACTS
                        }, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                pickContact();
                            }

                            @Override
                            public void onDenied(List permissions, String message, boolean never) {
                                PermissionCallbacks.handleDenied(this, permissions, message, never);
                            }
                        });


                break;
            case R.id.activity_call_phone_ll_call://拨打电话
                // With an empty number, pressing call does nothing.
                if (!StringUtils.isEmpty(text.toString())) {
                    callPhoneWithPermission();
                }
                break;
            case R.id.activity_call_phone_tv_delete:
                // Deletes the one character before the index; at index 0 nothing is removed. The
                // watcher then regroups what remains.
                if (index > 0) {
                    text.delete(index - 1, index);
                }
                break;
            case R.id.activity_call_phone_tv_zero:
                // Each digit key inserts at the index, then plays that digit's sound if sounds are
                // on. The watcher may regroup the text and move the cursor to the end.
                text.insert(index, "0");
                if(soundEnabled){
                    playDigitSound(0);}
                break;
            case R.id.activity_call_phone_tv_one:
                text.insert(index, "1");

                if(soundEnabled){
                    playDigitSound(1);}
                break;
            case R.id.activity_call_phone_tv_two:
                text.insert(index, "2");
                if(soundEnabled){
                    playDigitSound(2);}
                break;
            case R.id.activity_call_phone_tv_three:
                text.insert(index, "3");
                if(soundEnabled){
                    playDigitSound(3);}
                break;
            case R.id.activity_call_phone_tv_four:
                text.insert(index, "4");
                if(soundEnabled){
                    playDigitSound(4);}
                break;
            case R.id.activity_call_phone_tv_five:
                text.insert(index, "5");
                if(soundEnabled){
                    playDigitSound(5);}
                break;
            case R.id.activity_call_phone_tv_six:
                text.insert(index, "6");
                if(soundEnabled){
                    playDigitSound(6);}
                break;
            case R.id.activity_call_phone_tv_seven:
                text.insert(index, "7");
                if(soundEnabled){
                    playDigitSound(7);}
                break;
            case R.id.activity_call_phone_tv_eight:
                text.insert(index, "8");
                if(soundEnabled){
                    playDigitSound(8);}
                break;
            case R.id.activity_call_phone_tv_nine:
                text.insert(index, "9");
                if(soundEnabled){
                    playDigitSound(9);}
                break;
            case R.id.activity_call_phone_iv_scan:
                // The scan result comes back through onActivityResult and is processed like a
                // fresh launch, with isReopen true.
                intent = new Intent(this, ScanMobileActivity.class);
                intent.putExtra("from_call", true);
                startActivityForResult(intent, REQUEST_CODE_SCAN_MOBILE);
                break;
            case R.id.activity_call_phone_iv_voice:
                // Voice input needs RECORD_AUDIO; once granted, startVoiceRecognition runs.
                CommonUtils.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.RECORD_AUDIO
                        }, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                startVoiceRecognition();
                            }

                            @Override
                            public void onDenied(List permissions, String message, boolean never) {
                                PermissionCallbacks.handleDenied(this, permissions, message, never);
                            }
                        });
                break;
            case R.id.iv_call_settings:
                intent = new Intent(this, CallSettingsActivity.class);
                intent.putExtra("from_call", true);
                startActivityForResult(intent, REQUEST_CODE_CALL_SETTINGS);
                break;


            default:
                break;
        }
    }

    /**
     * digit must be 0 to 9. The call is a no-op when the pool was never created or has already
     * been released.
     */
    private void playDigitSound(int digit) {
        if (soundPool == null) return;
        // 播放音效，使用数字对应的音效资源ID
        soundPool.play(soundIds[digit], 1, 1, 1, 0, 1);
    }

    private void initView() {
        // The cached VIP info is read through CallPhoneActivity2's loader.
        vipScanResult = CallPhoneActivity2.loadCachedVipInfo(this);


        ((TextView) findViewById(R.id.include_header_ll_title)).setText("打电话");

        // Keeps the text grouped as 3-4-4 while the user types or deletes.
        etPhone.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean pd = false;
                StringBuilder stringBuilder = new StringBuilder(s.toString());
                String str2;
                // For a valid full number, the space at 7 is inserted first so that the later
                // insert at 3 does not shift it. For example, "12345678901" becomes "1234567 8901"
                // and then "123 4567 8901".
                if (PhoneUtils.isValidPhone(s.toString())) {
                    str2 = stringBuilder.insert(7, " ").insert(3, " ").toString();
                    pd = true;
                } else {
                    // The number of digits, with spaces ignored, decides which regrouping case
                    // applies.
                    String phoneStr = s.toString().replace(" ", "");
                    str2 = stringBuilder.toString();
                    // When the fourth digit is typed, "1234" becomes "123 4".
                    if (phoneStr.length() == 4) {
                        if (stringBuilder.charAt(3) != ' ') {
                            str2 = stringBuilder.insert(3, " ").toString();
                            pd = true;
                        }
                    } else if (phoneStr.length() == 8) {
                        if ((stringBuilder.toString()).contains(" ")) {
                            if (stringBuilder.charAt(8) != ' ') {
                                str2 = stringBuilder.insert(8, " ").toString();
                                pd = true;
                            }
                        }
                    } else if (phoneStr.length() == 3) {
                        if (stringBuilder.toString().contains(" ")) {
                            str2 = stringBuilder.toString().replace(" ", "");
                            pd = true;
                        }
                    } else if (phoneStr.length() == 7) {
                        if (stringBuilder.toString().length() >= 9) {
                            if (stringBuilder.charAt(8) == ' ') {
                                if ((stringBuilder.toString()).length() == 9) {
                                    str2 = stringBuilder.deleteCharAt(8).toString();
                                    pd = true;
                                } else {
                                    str2 = stringBuilder.delete(8, stringBuilder.length() - 1).toString();
                                    pd = true;
                                }
                            }
                        }
                    }
                }
                // The text is rewritten only when it changed. The watcher is detached during
                // setText to avoid re-entering itself. The cursor then moves to the end, even
                // after an edit in the middle.
                if (pd) {
                    etPhone.removeTextChangedListener(textWatcher);
                    etPhone.setText(str2);
                    etPhone.setSelection(str2.length());
                    etPhone.addTextChangedListener(textWatcher);
                }
            }
        });

        // The launching intent is handled as a first open, with isReopen false.
        handleIntentExtras(getIntent(), false);
    }


    /**
     * Reads the "isOpen" and "mobile" extras. It is called for the launching intent and for OK
     * results from the scan and settings screens, with isReopen set to true for those results.
     */
    private void handleIntentExtras(Intent intent, boolean isReopen) {
        boolean needResetViewByVip = true;

        Intent extraIntent = intent;
        soundEnabled = extraIntent.getBooleanExtra("isOpen", soundEnabled);

        String phone = extraIntent.getStringExtra("mobile");
        if (!isReopen) {
            // On first launch, "mobile" is removed so the same number is not processed again if
            // this intent is re-read.
            extraIntent.removeExtra("mobile");
        }


        // On a reopen that carries a number, a free use is consumed. On a reopen without one, the
        // method returns before sounds or modes are touched. On a first launch without one, mode 2
        // does not auto-dial, but modes 3 and 4 still open voice input.
        if (!StringUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            if (isReopen) {
                if ("00000000000".equals(phone)) {
                    finish();
                    return;
                }
                consumeVipFreeTimes();
            }
        } else {
            if (isReopen) {
                return;
            }

            needResetViewByVip = false;
        }

        if (soundEnabled) {
            // Any earlier pool is released before a fresh one is created, so repeated reopens do
            // not pile up pools.
            if (soundPool != null) {
                soundPool.release();
            }
            initSounds();
        }


        SharedPreferences mPerferences = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // The mode is re-read here because the settings screen returning this result may have
        // changed it.
        callSettings = mPerferences.getInt("call_settings", 0);

        if (callSettings == 3 || callSettings == 4) {
            // performClick goes through onClick's voice case, so the RECORD_AUDIO request runs
            // exactly as it does for a tap.
            activity_call_phone_iv_voice.performClick();
        } else if (callSettings == 1) {

        } else if (callSettings == 2) {
            // Mode 2 dials on its own only when a number was actually supplied.
            if (needResetViewByVip) {
                callPhoneWithPermission();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the mode each time the screen returns to the foreground.
        SharedPreferences mPerferences = getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        callSettings = mPerferences.getInt("call_settings", 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the voice dialog whenever the screen leaves the foreground.
        if (speechDialog != null) {
            speechDialog.dismiss();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断请求码和返回码
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_MOBILE:
                    if (data != null) {
                        handleIntentExtras(data, true);
                    }
                    break;

                case REQUEST_CODE_PICK_CONTACT:
                    if (data != null) {
                        Uri uri = data.getData();
                        String name = null;
                        String phoneNumber = null;

                        ContentResolver resolver = getContentResolver();

                        Cursor cursor = null;
                        if (uri != null) {
                            // Queries the picked phone row for its display name and number.
                            cursor = resolver.query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                        }

                        if (cursor != null) {
                            // If several rows come back, the last row's values win.
                            while (cursor.moveToNext()) {
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            cursor.close();

                            if (phoneNumber != null) {
                                // Dashes become spaces, and then all spaces are removed: "123-4567
                                // 8901" becomes "12345678901". The setText that follows lets the
                                // watcher regroup it.
                                String numberProcess1 = phoneNumber.replaceAll("-", " ");
                                String numberProcess2 = numberProcess1.replaceAll(" ", "");
                                phoneNumber = numberProcess2;
                            }
                            etPhone.setText(phoneNumber);
                        }

                        String message = "联系人：==" + name + "name" + phoneNumber;
                    }
                    break;

                case REQUEST_CODE_CALL_SETTINGS:
                    if (data != null) {
                        handleIntentExtras(data, true);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the speech helper, the sound pool and the view bindings before super.onDestroy.
        // Each field is nulled afterwards so that a later use can see it is gone.
        if (speechDialog != null) {
            speechDialog.release();
            speechDialog = null;
        }

        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 47260 is handled here, and only its first result counts. Granted opens
        // the picker; anything else shows a toast.
        if (requestCode == REQUEST_CODE_READ_CONTACTS_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                ToastUtils.createDialog(this, "权限被拒绝！", Toast.LENGTH_SHORT, null, false).show();
            }
        }
    }
}
