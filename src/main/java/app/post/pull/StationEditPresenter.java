/*
 * Runs the form for adding or editing a station. It fills the inputs from a station passed in the
 * launching intent, lets the user pick and upload both sides of an ID card, then checks the inputs
 * and posts them to station/save. The two picker dialogs open the camera or album with request
 * codes 19 to 22. uploadImage takes the chosen file with the same code, and PhotoUploadCallback
 * and its runnables write the uploaded address into idAvatarPic or idNationPic. In edit mode, the
 * address parts read in initView are kept so submit can send them when no new address is picked,
 * and submit sends anything only when a value differs. submit depends on the type and stationInfo
 * that initView sets.
 */
package app.post.pull;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.address.Province;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStationInfoResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.tencent.smtt.utils.Md5Utils;
import com.xbd.addresspicker.bean.AddressBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;
import app.util.AppUtils;
import app.view.AddressPickerView;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.base.mvp.LifecycleView;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.upload.ImageFileUtil;
import app.upload.UploadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The view supplies the form inputs, the region text, the ID card image views and their hint
 * texts, and the activity used for dialogs, permissions, Glide and the intent.
 */
public class StationEditPresenter extends BasePresenter<AddressPickerView, LifecycleView> {

    /**
     * The station passed in the intent for editing, or null when adding; its station_info feeds
     * the prefill in initView and the change check in submit.
     */
    private HttpStationInfoResult stationInfo;
    private SettingLitepal setting;
    /**
     * Holds the most recent picker dialog; each picker call replaces it.
     */
    private AlertDialog dialog;

    /**
     * The index of each entry is the which value the pickers switch on: 0 opens the camera and 1
     * opens the album.
     */
    public String[] items = new String[]{"拍照", "相册"};
    public int type = 0; //默认0是新增， 1是修改
    /**
     * Set by imageLoadListener whenever a card image finishes loading; submit treats true alone as
     * a change.
     */
    public boolean avatarLoaded;
    /**
     * Address parts cached from the edited station in initView and replaced in submit when a new
     * address is picked; the edit branch of submit sends these values.
     */
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String town;
    private String townCode;
    private String longitude;
    private String latitude;
    /**
     * Prefilled or uploaded image addresses for the portrait side and the emblem side. They are
     * package-private so UploadSuccessRunnable can store upload results in them.
     */
    String idAvatarPic;
    String idNationPic;

    /**
     * Shared by every card image load. Returning false from both methods lets Glide put the
     * resource, or the error drawable, into the target itself.
     */
    public RequestListener imageLoadListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Hides the hint over each side that already has an address, so one finished load can
            // hide both hints at once.
            if (!TextUtils.isEmpty(idAvatarPic)) {
                getView().getTextView(0).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(idNationPic)) {
                getView().getTextView(1).setVisibility(View.GONE);
            }
            avatarLoaded = true;
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }
    };

    public StationEditPresenter(AddressPickerView aView, LifecycleView bView) {
        super(aView, bView);
    }


    /**
     * Called on every text change of the bound inputs and once at binding; its body is empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void onEditTextChanged(EditText editText, String s) {
        // 当前不做处理
    }

    /**
     * 将输入框设置成只读
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void makeReadOnly(EditText editText) {
        // Together these three calls stop typing and focus in the field; the text is right-aligned
        // and laid out left to right.
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setTextDirection(View.TEXT_DIRECTION_LTR);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void bindTextWatcher(EditText editText){
        // Passes the new text to onEditTextChanged only after the edit has been applied.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onEditTextChanged(editText, s.toString());
            }
        });
        // Calls the handler once right away, so text already in the field reaches it too.
        onEditTextChanged(editText, editText.getText().toString());
    }

    /**
     * Builds the upload name for a card side from the current account. If the account contains @,
     * it keeps the text between the first @ and the next one. It returns null when that is empty.
     * Otherwise the text is hashed with MD5, gets the suffix _0 for type 0, _1 for type 1 or _100
     * for any other type, and goes through ImageFileUtil.toPngName. The parameter hides the field
     * of the same name.
     */
    private String buildImageKey(int type) {
        String account = BaseActivity.getCurrentAccount();
        if (account.contains("@")) {
            // Limit -1 keeps trailing empty strings, so for user@ index 1 exists and is empty,
            // which the next check turns into null; for a@b@c the result is b.
            account = account.split("@", -1)[1];
        }
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        account = Md5Utils.getMD5(account);
        switch (type) {
            case 0:
                return ImageFileUtil.toPngName(account + "_0");
            case 1:
                return ImageFileUtil.toPngName(account + "_1");
        }
        return ImageFileUtil.toPngName(account + "_100");
    }

    /**
     * 弹出身份证照片选择的窗口（请求码 21/22，对应国徽面）
     */
    public void showFrontPicker() {
        // Dialog for the emblem side: the camera uses request code 21 and the album 22, which
        // uploadImage and UploadSuccessRunnable map to idNationPic and the back image view.
        dialog = new AlertDialog.Builder(getView().getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Key type 1 gives the _1 name. When no key can be built, neither option does
                // anything, even though only the camera path passes the key on.
                final String accountKey = buildImageKey(1);
                if (TextUtils.isEmpty(accountKey)) return;
                switch (which) {
                    case 0:  //拍照
                        // The camera opens only after CAMERA is granted; a denial goes to the
                        // shared PermissionCallbacks handler.
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                AppUtils.openCamera(getView().getActivity(), accountKey, 21);
                            }

                            @Override
                            public void onDenied(List deniedList, String deniedName, boolean moreDenied) {
                                PermissionCallbacks.onDenied(this, deniedList, deniedName, moreDenied);
                            }
                        });
                        break;
                    case 1:  //相册
                        // The album needs READ_EXTERNAL_STORAGE and gets no key, because
                        // uploadImage rebuilds the name for album codes.
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                AppUtils.openAlbum(getView().getActivity(), 22);
                            }

                            @Override
                            public void onDenied(List deniedList, String deniedName, boolean moreDenied) {
                                PermissionCallbacks.onDenied(this, deniedList, deniedName, moreDenied);
                            }
                        });
                        break;
                }
            }
        }).show();
    }

    /**
     * 弹出身份证照片选择的窗口（请求码 19/20，对应人像面）
     */
    public void showBackPicker() {
        // Dialog for the portrait side: the camera uses request code 19 and the album 20, which
        // map to idAvatarPic and the front image view.
        dialog = new AlertDialog.Builder(getView().getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Key type 0 gives the _0 name; an empty key blocks both options here as well.
                final String accountKey = buildImageKey(0);
                if (TextUtils.isEmpty(accountKey)) return;
                switch (which) {
                    case 0:  //拍照
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                AppUtils.openCamera(getView().getActivity(), accountKey, 19);
                            }

                            @Override
                            public void onDenied(List deniedList, String deniedName, boolean moreDenied) {
                                PermissionCallbacks.onDenied(this, deniedList, deniedName, moreDenied);
                            }
                        });
                        break;
                    case 1:  //相册
                        CommonUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                AppUtils.openAlbum(getView().getActivity(), 20);
                            }

                            @Override
                            public void onDenied(List deniedList, String deniedName, boolean moreDenied) {
                                PermissionCallbacks.onDenied(this, deniedList, deniedName, moreDenied);
                            }
                        });
                        break;
                }
            }
        }).show();
    }

    //上传身份证照片
    public void uploadImage(File file, int requestCode) {
        // Shown before the upload starts; UploadSuccessRunnable or UploadFailRunnable hides it
        // when the callback arrives.
        getView().showLoading("上传中...", false, false);

        String key = null;
        // Camera codes keep the file's own name, album codes rebuild the account key for that
        // side, and any other code leaves key null.
        switch (requestCode) {
            case 19: //人像面拍照
            case 21: //国徽面拍照
                key = file.getName();
                break;
            case 20: //人像面相册
                key = buildImageKey(0);
                break;
            case 22: //国徽面相册
                key = buildImageKey(1);
                break;
        }
        // The callback keeps this presenter and the request code, so the result reaches the
        // matching card side on the UI thread.
        UploadManager.uploadImg(UploadManager.createImgRecord(null, null, null, null, null,
                key, file, 11), false, new PhotoUploadCallback(this, requestCode));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //editText 自适应 文本帮定
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initEditTexts() {
        bindTextWatcher(getView().getEditText());
        bindTextWatcher(getView().getDetailAddressEditText());
        bindTextWatcher(getView().getThirdEditText());
        bindTextWatcher(getView().getSecondEditText());
    }

    /**
     * 通过 JSON文件读取 省市县区信息
     */
    private ArrayList<Province> loadProvinces() {
        // Reads the bundled city.json and parses it into a list of Province.
        String jsonFromAssets = readAssetText("city.json", getView().getActivity());
        // The anonymous TypeToken subclass keeps the List<Province> element type, which a plain
        // List.class would lose.
        Type type = new TypeToken<List<Province>>() {
        }.getType();
        // Gson builds an ArrayList for a List target type, which is why this cast holds.
        return (ArrayList<Province>) new Gson().fromJson(jsonFromAssets, type);
    }

    /**
     * 读取assets目录下文件的文本内容
     */
    public static String readAssetText(String fileName, Context context) {
        AssetManager assetManager = context.getAssets();
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the reader and the asset stream even when reading fails; the
        // reader decodes with the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so line breaks are dropped; JSON still
                // parses, but multi-line text runs together.
                builder.append(line);
            }
        } catch (IOException e) {
            // On a missing asset or a read error, the trace is printed and whatever was read so
            // far is returned, which can be an empty string.
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 初始化界面数据
     */
    public void initView() {
        // Null when no settings row is stored.
        setting = LitePal.findFirst(SettingLitepal.class);

        // The watcher helpers are annotated for API 17, so they run only from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            initEditTexts();
        }

        // 0 means adding and 1 means editing; submit branches on this value.
        type = getView().getType();
        // Absent when adding, in which case every prefill step below is skipped.
        stationInfo = (HttpStationInfoResult) getView().getActivity().getIntent().getSerializableExtra("INTENT_KEY_INFO");

        //如果是修改的话，则初始化相关的信息设置
        //直接在这里初始化地址选择器的界面
        if (stationInfo != null && stationInfo.getStation_info() != null) {

            getView().getEditText().setText(stationInfo.getStation_info().getStation_name());
            getView().getSecondEditText().setText(stationInfo.getStation_info().getContact_name());
            getView().getThirdEditText().setText(stationInfo.getStation_info().getContact_tell());
            getView().getDetailAddressEditText().setText(stationInfo.getStation_info().getDetail_address());

            AddressBean addressBean = new AddressBean();
            addressBean.setProvince(stationInfo.getStation_info().getProvince());
            // The province code is the first two characters of the city code: for example, 440300
            // gives 44. An empty or one-character code leaves it unset.
            if (!TextUtils.isEmpty(stationInfo.getStation_info().getCity_code()))
                if (stationInfo.getStation_info().getCity_code().length() >= 2)
                    addressBean.setProvinceCode(stationInfo.getStation_info().getCity_code().substring(0, 2));

            addressBean.setCity(stationInfo.getStation_info().getCity());
            addressBean.setCityLongCode(stationInfo.getStation_info().getCity_code());
            addressBean.setDistrict(stationInfo.getStation_info().getDistrict());
            addressBean.setAdCode(stationInfo.getStation_info().getDistrict_code());
            addressBean.setTownship(stationInfo.getStation_info().getTown());
            addressBean.setTowncode(stationInfo.getStation_info().getTown_code());
            getView().setAddress(addressBean);

            // Kept so that an edit submitted without a new address pick still sends the original
            // address.
            province = stationInfo.getStation_info().getProvince();
            city = stationInfo.getStation_info().getCity();
            cityCode = stationInfo.getStation_info().getCity_code();
            district = stationInfo.getStation_info().getDistrict();
            districtCode = stationInfo.getStation_info().getDistrict_code();
            town = stationInfo.getStation_info().getTown();
            townCode = stationInfo.getStation_info().getTown_code();
            longitude = stationInfo.getStation_info().getLongitude();
            latitude = stationInfo.getStation_info().getLatitude();

            idAvatarPic = stationInfo.getStation_info().getId_avatar_pic();
            idNationPic = stationInfo.getStation_info().getId_nation_pic();
        }
        // This needs only stationInfo, so it also runs when station_info is null.
        if (stationInfo != null && stationInfo.getExamine_status() == 2) {//审核失败，显示审核的原因
            getView().getCardView().setVisibility(View.VISIBLE);
            getView().getFailReasonText().setText(stationInfo.getExamine_reason());
        }

        if (TextUtils.isEmpty(province)) {
            getView().getTextView().setText("请选择所在地区");
        }

        // Memory and disk caching are both off, so the image is fetched from its address every
        // time; the placeholder and error image are the front card drawable.
        if (!TextUtils.isEmpty(idAvatarPic)) {
            Glide.with(getView().getActivity())
                    .load(idAvatarPic)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg_cid_front)
                            .error(R.drawable.bg_cid_front)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                    ).listener(imageLoadListener)
                    .into(getView().getIdCardFrontView());
        }

        // The same load for the emblem side, into the back view, with the back card drawable.
        if (!TextUtils.isEmpty(idNationPic)) {
            Glide.with(getView().getActivity())
                    .load(idNationPic)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg_cid_back)
                            .error(R.drawable.bg_cid_back)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                    ).listener(imageLoadListener)
                    .into(getView().getIdCardBackView());
        }
    }

    /**
     * 发起网络请求
     */
    public void submit() {
        // 取出输入框的信息进行基本的校验
        //1.站点名称 2.联系人姓名 3.联系人电话  4. 具体的地址 都可以分为两步
        // 1.先进行非空校验  2. 特定情况下进行特定的格式校验

        String stationName = getView().getEditText().getText().toString().trim();
        // Each check shows one toast and stops at the first failing field, in form order: a name
        // of at least 4 characters after trimming, a contact of at least 2, a valid phone, a
        // chosen region, a detail address of at least 4, then both card images.
        if (TextUtils.isEmpty(stationName) || stationName.length() < 4) {
            getView().showToast("请输入正确的驿站名称");
            return;
        }

        String contactName = getView().getSecondEditText().getText().toString().trim();
        if (StringUtils.isEmpty(contactName) || contactName.length() < 2) {
            getView().showToast("请输入正确的联系人姓名");
            return;
        }

        String contactPhone = getView().getThirdEditText().getText().toString().trim();
        if (!PhoneUtils.isValidPhone(contactPhone)) {
            getView().showToast("请输入正确的手机号");
            return;
        }

        String location = getView().getTextView().getText().toString().trim();
        // The region text counts as unset when it is empty or still shows this placeholder.
        if (StringUtils.isEmpty(location) || location.equals("请选择驿站省市区")) {
            getView().showToast("请选择省市区");
            return;
        }

        String detailAddress = getView().getDetailAddressEditText().getText().toString().trim();
        if (StringUtils.isEmpty(detailAddress) || detailAddress.length() < 4) {
            getView().showToast("请输入正确的详细地址");
            return;
        }

        // Each card address comes either from the prefilled station or from a finished upload.
        if (StringUtils.isEmpty(idAvatarPic)) {
            getView().showToast("请选择身份证的正面的照片");
            return;
        }

        if (StringUtils.isEmpty(idNationPic)) {
            getView().showToast("请选择身份证的反面的照片");
            return;
        }

        // Null here is treated as no new address pick.
        AddressBean addressBean = getView().getSelectedAddress();
        Map params = new HashMap<>();
        // Adding sends every field at once. The params are filled before the address check, but a
        // null address still returns before any request is made.
        if (type == 0) {//新增站点
            params.put("station_name", stationName);
            params.put("contact_name", contactName);
            params.put("contact_tell", contactPhone);
            params.put("location", location);
            params.put("detail_address", detailAddress);
            params.put("id_avatar_pic", idAvatarPic);
            params.put("id_nation_pic", idNationPic);
            if (addressBean == null) {
                getView().showToast("请选择地址信息");
                return;
            }
            params.put("province", addressBean.getProvince());
            params.put("city", addressBean.getCity());
            params.put("city_code", addressBean.getCityLongCode());
            params.put("district", addressBean.getDistrict());
            params.put("district_code", addressBean.getAdCode());
            params.put("town", addressBean.getTownship());
            params.put("town_code", addressBean.getTowncode());
            params.put("longitude", addressBean.getLongitude());
            params.put("latitude", addressBean.getLatitude());

        } else {//修改站点
            // A new pick replaces the cached parts. Coordinates become strings by concatenation,
            // so 22.5 becomes "22.5".
            if (addressBean != null) {
                province = addressBean.getProvince();
                city = addressBean.getCity();
                cityCode = addressBean.getCityLongCode();
                district = addressBean.getDistrict();
                districtCode = addressBean.getAdCode();
                town = addressBean.getTownship();
                townCode = addressBean.getTowncode();
                longitude = addressBean.getLongitude() + "";
                latitude = addressBean.getLatitude() + "";
            } else if (TextUtils.isEmpty(province)) {
                getView().showToast("请选择地址信息");
                return;
            }
            // Stays false when stationInfo or its station_info is missing, so such an edit ends at
            // the not-modified toast below.
            boolean hasChanged = false;
            //检查信息是否确实发生了变化 ，必须有变化的参数才能传
            if (stationInfo != null && stationInfo.getStation_info() != null) {
                // 检查 驿站名称 和联系人是否 变化
                if (!StringUtils.isSame(stationName, stationInfo.getStation_info().getStation_name()) ||
                        !StringUtils.isSame(contactName, stationInfo.getStation_info().getContact_name())) {
                    hasChanged = true;
                }
                //检查电话和的地址
                if (!StringUtils.isSame(contactPhone, stationInfo.getStation_info().getContact_tell()) ||
                        !StringUtils.isSame(location, stationInfo.getStation_info().getLocation())) {
                    // The region text is compared with the station's stored location, not with the
                    // cached address parts.
                    hasChanged = true;
                }
                //检查详细地址
                if (!StringUtils.isSame(detailAddress, stationInfo.getStation_info().getDetail_address())) {
                    hasChanged = true;
                }

                //检查证件是否发生变化
                if (avatarLoaded) {
                    // Any finished card image load sets avatarLoaded, including the initView
                    // prefill, so a card image that has been shown marks the form as changed.
                    hasChanged = true;
                }
            }
            //检查信息是否有变化
            if (hasChanged) {
                //批量添加参数
                params.put("station_name", stationName);
                // Once anything has changed, every field is sent, not only the changed ones.
                params.put("contact_name", contactName);
                params.put("contact_tell", contactPhone);
                params.put("detail_address", detailAddress);
                params.put("id_avatar_pic", idAvatarPic);
                params.put("id_nation_pic", idNationPic);
                params.put("province", province);
                params.put("city", city);
                params.put("city_code", cityCode);
                params.put("district", district);
                params.put("district_code", districtCode);
                params.put("town", town);
                params.put("town_code", townCode);
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                // Rebuilt from the cached parts rather than the region text: parts A, B, C and D
                // give A-B-C-D.
                params.put("location", province + "-" + city + "-" + district + "-" + town);
            }
        }

        // Only an unchanged edit leaves params empty; adding always fills them before this point.
        if (params.isEmpty()) {
            getView().showToast("您尚未修改任何信息,请确认后再提交");
            return;
        }
        // Cancels any earlier request tagged station/save before this one starts under the same
        // tag.
        HttpRequest.cancelByTag("station/save");
        if (type == 0) {
            getView().showLoading("新增中...", false, false);
        } else {
            getView().showLoading("修改中...", false, false);
        }
        // The first two handlers return early when the view or activity is gone or finishing, so
        // they never touch a closed screen.
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
            }

            @Override
            public void showError(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().hideLoading();
                if (!StringUtils.isEmpty(errorMessage)) {
                    getView().showToast(errorMessage);
                } else {
                    getView().showToast("修改失败");
                }
            }

            @Override
            public void showResult(HttpResult<String> result) {
                // On success, shows the server message or a default text and closes the screen. On
                // any other result, including null, shows the server message or a generic failure
                // text.
                getView().hideLoading();
                if (result != null && result.isSuccessfully()) {
                    getView().showToast(StringUtils.isEmpty(result.getMessage()) ? "信息修改成功" : result.getMessage());
                    //添加或修改成功 关闭当前界面
                    getView().getActivity().finish();
                } else {
                    getView().showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String parseData(String s) {
                // The response body is passed on unchanged as a String.
                return s;
            }
        };
        // A POST to station/save, tagged to match the cancel call above and bound to this
        // presenter's lifecycle provider.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.station.example/api/mobile/")
                .setTag("station/save")
                .addParams(params)
                .setPost()
                .setPath("station/save")
                .setLifecycle(getLifecycleProvider())
                .build()
                .execute(subscriber);
    }


}
