/*
 * Lets the user pick a print template and a paper size, then returns the choice to the screen that
 * started it. initCommon reads the current paper style, template type, print data and a show-all
 * flag from the launching intent. initView builds the ordered list of template types from a saved
 * sequence or a default order, fills each preview slot, marks the current choices and requests the
 * user's print info from the server. refreshPreviews runs on resume and after that reply, and
 * checks whether templates that need an invite code or QR string can be used. On submit the chosen
 * type is moved to the front of the list, the order is saved, and style, type and data are
 * returned as the result.
 */
package com.prinonia.xbd.view.ui.printer;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.CustomViews.PrintingPreview;
import com.prinonia.xbd.Enum.PrintPaperStyle;
import com.prinonia.xbd.Enum.PrintPreviewType;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.PrintModel;
import com.prinonia.xbd.view.ui.WebUrlActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpUserResult;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.ui.wechat.ApplyPosterActivity;

import app.gson.CommonUtils;
import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.common.core.util.SpMapUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class PrintTemplateActivity extends BaseActivity {

    /**
     * Status text for each slot, indexed in step with previewTypeList; refreshPreviews writes the
     * availability messages here.
     */
    @BindViews({R.id.tv_reason1, R.id.tv_reason2, R.id.tv_reason3, R.id.tv_reason4, R.id.tv_reason5, R.id.tv_reason6, R.id.tv_reason7,
            R.id.tv_reason8, R.id.tv_reason9, R.id.tv_reason10})
    public List<TextView> tvReasons;
    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.printPreview1)
    public PrintingPreview printPreview1;
    @BindView(R.id.printPreview2)
    public PrintingPreview printPreview2;
    @BindView(R.id.printPreview3)
    public PrintingPreview printPreview3;
    @BindView(R.id.printPreview4)
    public PrintingPreview printPreview4;
    @BindView(R.id.printPreview5)
    public PrintingPreview printPreview5;
    @BindView(R.id.printPreview6)
    public PrintingPreview printPreview6;
    @BindView(R.id.printPreview7)
    public PrintingPreview printPreview7;
    @BindView(R.id.printPreview8)
    public PrintingPreview printPreview8;

    @BindView(R.id.rl_paper_type1)
    public RelativeLayout rlPaperType1;
    @BindView(R.id.rl_paper_type2)
    public RelativeLayout rlPaperType2;
    @BindView(R.id.rl_qrcode)
    public RelativeLayout rl_qrcode;

    @BindView(R.id.rl_print_preview1)
    public RelativeLayout rl_PrintPreview1;
    @BindView(R.id.rl_print_preview2)
    public RelativeLayout rl_PrintPreview2;
    @BindView(R.id.rl_print_preview3)
    public RelativeLayout rl_PrintPreview3;
    @BindView(R.id.rl_print_preview4)
    public RelativeLayout rl_PrintPreview4;
    @BindView(R.id.rl_print_preview5)
    public RelativeLayout rl_PrintPreview5;
    @BindView(R.id.rl_print_preview6)
    public RelativeLayout rl_PrintPreview6;
    @BindView(R.id.rl_print_preview7)
    public RelativeLayout rl_PrintPreview7;
    @BindView(R.id.rl_print_preview8)
    public RelativeLayout rl_PrintPreview8;

    /**
     * Seeded from the intent, changed by the two paper-type taps, and returned on submit.
     */
    private PrintPaperStyle paperStyle;
    /**
     * Seeded from the intent. It changes only when a slot tap passes the invite-code and QR
     * checks, and on submit it is looked up in previewTypeList.
     */
    private PrintPreviewType previewType;
    /**
     * The image tagged "1" inside the selected paper-type layout, kept so it can be hidden when
     * the other size is picked.
     */
    public ImageView paperStyleIndicator;
    /**
     * The image tagged "1" inside the selected preview slot, hidden and replaced when another slot
     * is chosen.
     */
    public ImageView previewIndicator;
    private PrintModel printModel;
    /**
     * The first stored user row, loaded in initData and reloaded after a fetch; its invite code
     * and QR string are copied into printModel.
     */
    private UserInfoLitepal userInfo;
    /**
     * Read from shared preferences under "PrintTemplateSequence"; it holds comma-separated order
     * strings under one key for each showAll mode.
     */
    private Map<String,String> sequenceSettings;

    /**
     * The three id arrays are parallel: index i gives slot i's container, preview and title, which
     * shows element i of previewTypeList.
     */
    private int[] previewLayoutIds = {R.id.rl_print_preview1, R.id.rl_print_preview2, R.id.rl_print_preview3, R.id.rl_print_preview4,
            R.id.rl_print_preview5, R.id.rl_print_preview6, R.id.rl_print_preview7, R.id.rl_print_preview8,R.id.rl_print_preview9,
            R.id.rl_print_preview10};
    private int[] printPreviewIds = {R.id.printPreview1, R.id.printPreview2, R.id.printPreview3, R.id.printPreview4, R.id.printPreview5,
            R.id.printPreview6, R.id.printPreview7, R.id.printPreview8, R.id.printPreview9, R.id.printPreview10};
    private int[] titleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4, R.id.tv_title5, R.id.tv_title6, R.id.tv_title7,
            R.id.tv_title8,R.id.tv_title9, R.id.tv_title10};

    /**
     * Template type values in display order; the position in this list is the slot index used
     * across the class.
     */
    private ArrayList<Integer> previewTypeList = new ArrayList<>();
    /**
     * Picks the key used to store the order, and when false also hides some template types.
     */
    private boolean showAll = false;

    /**
     * Does nothing while printModel is null. Otherwise it copies the user's invite code and QR
     * string into printModel, then walks the list by slot index. Templates that need a code get
     * printModel applied again only when that code is present; when it is missing, the slot's
     * reason text shows a red warning instead. Because it runs on resume, the slots update after
     * the user returns from the binding screens.
     */
    private void refreshPreviews(){
        if (printModel != null){
            if (userInfo != null){
                printModel.inviteCode = userInfo.invite_code;
                printModel.QRCodeString3 = userInfo.qrcode;
            }
            // The same i indexes tvReasons and printPreviewIds, so the slot order must match the
            // list order set in initView.
            for (int i = 0; i < previewTypeList.size(); i++) {
                PrintPreviewType type = PrintPreviewType.typeOf(previewTypeList.get(i));
                    // The Simple template has no prerequisite, so it is left as initView set it.
                    if (type == PrintPreviewType.PrintPreviewTypeSimple) {
                        //模版1 的使用与否不用关注。。。。。
                    } else if (type == PrintPreviewType.PrintPreviewTypeDataWithQRCode || type == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode) {
                        if (TextUtils.isEmpty(printModel.inviteCode)) {
                            tv_invite_title.setText("设置扁担惠模板邀请码");
                            tvReasons.get(i).setText(Html.fromHtml("<font color=\"#FF0000\">注意：缺少邀请码</font>"));
                        } else {
                            ((PrintingPreview) findViewById(printPreviewIds[i])).setPrintModel(printModel);
                            tv_invite_title.setText("修改扁担惠模板邀请码");
                            tvReasons.get(i).setText("此模板可用");
                        }
                    } else if (type == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3) {
                        // The QR template also toggles rl_qrcode: it is shown as the way to apply
                        // while the QR string is empty, and hidden once a QR string exists.
                        if (TextUtils.isEmpty(printModel.QRCodeString3)) {
                            rl_qrcode.setVisibility(View.VISIBLE);
                            tvReasons.get(i).setText(Html.fromHtml("<font color=\"#FF0000\">注意：未申请永久二维码</font>"));
                        } else {
                            ((PrintingPreview) findViewById(printPreviewIds[i])).setPrintModel(printModel);
                            rl_qrcode.setVisibility(View.GONE);
                            tvReasons.get(i).setText("此模板可用");
                        }
                    }
                }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_printtemp;
    }

    @Override
    public void initCommon() {
        // Missing extras fall back to 0 for style and type. printModel is null when there is no
        // "data" extra, and later code checks for that before using it.
        Intent intent = getIntent();
        paperStyle = PrintPaperStyle.styleOf(intent.getIntExtra("page_style", 0));
        previewType = PrintPreviewType.typeOf(intent.getIntExtra("print_preview_type", 0));
        printModel = (PrintModel) intent.getSerializableExtra("data");
        showAll = intent.getBooleanExtra("is_show_all",false);
        tvTitle.setText("选择模板");
    }

    /**
     * Cancels any earlier request with the same tag so only one is in flight, shows a
     * non-cancelable loading dialog and posts to user/printTemp. Each callback hides the loading
     * dialog. A reply with data updates the QR code and invite code of the first local user row,
     * saves the row and refreshes the previews. If no local row exists, the reply is dropped.
     */
    public void fetchUserPrintInfo() {
        HttpRequest.cancelByTag("user/printTemp");
        showLoading("获取中...", false, false);

        HttpSubscriber<HttpUserResult.UserInfo> httpSubscriber = new HttpSubscriber<HttpUserResult.UserInfo>(this) {
            @Override
            public void onSuccessView() {
                hideLoading();
            }

            @Override
            public void showError(int code, String errorMsg) {
                hideLoading();
            }

            @Override
            public void showResult(HttpResult<HttpUserResult.UserInfo> result) {
                hideLoading();
                // An empty result leaves the cached codes and the previews as they are.
                if (result == null || result.getData() == null) {
                    return;
                }
                // The row is read again, so userInfo refers to the stored record that is then
                // updated.
                userInfo = LitePal.findFirst(UserInfoLitepal.class);
                if (userInfo != null) {
                    userInfo.setQrcode(result.getData().getQrcode());
                    userInfo.setInvite_code(result.getData().getInvite_code());
                    userInfo.update(userInfo.getBaseId());
                    refreshPreviews();
                }
            }

            @Override
            public HttpUserResult.UserInfo parseData(String jsonString) {
                // An empty body gives null data, which showResult treats as nothing to apply. The
                // lenient Gson accepts loosely formed JSON.
                if (!StringUtils.isEmpty(jsonString)) {
                    Type type = new TypeToken<HttpUserResult.UserInfo>() {
                    }.getType();
                    return CommonUtils.getLenientGson().fromJson(jsonString, type);
                }
                return null;
            }
        };

        // The tag matches the cancel call at the top, and the request is tied to this activity's
        // lifecycle.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("user/printTemp")
                .setPost()
                .setPath("user/printTemp")
                .setLifecycle(this)
                .build().execute(httpSubscriber);
    }

    @Override
    public void initData() {
        // Loads the cached user row so refreshPreviews has codes to show before the server
        // replies.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    @Override
    public void initView() {
        // Builds previewTypeList from the saved comma-separated sequence for the current mode, or
        // from the default array of nine types when none is saved. Object[] lets the String pieces
        // and the Integer defaults go through one conversion loop. For example, a saved "3,1,5"
        // becomes [3, 1, 5] before the fixed additions and removals below.
        sequenceSettings = SpMapUtils.readMap(PrintTemplateActivity.this, "PrintTemplateSequence");
        String sequence = sequenceSettings.get(!showAll ? "tempString_PLDY" : "tempString");
        Object[] previewSequence;
        if (sequence != null) {
            previewSequence = sequence.split(",");
        } else {
            previewSequence = new Integer[]
                    {
                            PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeSimple.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeSimple2.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeSimpleOld.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeSimpleOldSame.getPreviewType(),
                            PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode.getPreviewType(),
                    };
        }

        for (Object typeObj : previewSequence) {
            if (typeObj instanceof String) {
                // A saved piece that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                previewTypeList.add(Integer.valueOf((String) typeObj));
            } else if (typeObj instanceof Integer) {
                previewTypeList.add((Integer) typeObj);
            }
        }

        // The two "same" variants are appended whenever they are absent, so they appear even with
        // an older saved order.
        Integer previewTypeSame = PrintPreviewType.PrintPreviewTypeSimpleOldSame.getPreviewType();
        if (!previewTypeList.contains(previewTypeSame))
            previewTypeList.add(previewTypeSame);
        Integer previewTypeSameWithBarCode = PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode.getPreviewType();
        if ( ! previewTypeList.contains(previewTypeSameWithBarCode))
            previewTypeList.add(previewTypeSameWithBarCode);
        if (!showAll){
            Integer previewTypeSimple2 = PrintPreviewType.PrintPreviewTypeSimple2.getPreviewType();
            Integer previewTypeWithBarCode = PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode.getPreviewType();
            //不显示
            previewTypeList.remove(previewTypeSimple2);
            previewTypeList.remove(previewTypeWithBarCode);
            previewTypeList.remove(previewTypeSameWithBarCode);
        }
        // Fills all ten slots. Slots beyond the list size are made INVISIBLE, which keeps their
        // layout space. Every other slot gets its type, the print data and a title, and the slot
        // whose type equals the incoming previewType supplies the preview indicator.
        for (int i = 0; i < previewLayoutIds.length; i++) {
            RelativeLayout layout = findViewById(previewLayoutIds[i]);
            final PrintingPreview preview = findViewById(printPreviewIds[i]);
            TextView titleTextView = findViewById(titleIds[i]);
            if (i >= previewTypeList.size()) {
                layout.setVisibility(View.INVISIBLE);
                continue;
            }
            PrintPreviewType printPreviewType = PrintPreviewType.typeOf(previewTypeList.get(i));
            if (previewType == printPreviewType) {
                previewIndicator = layout.findViewWithTag("1");
            }
            preview.setPrintPreviewType(printPreviewType);
            preview.setPrintModel(printModel);
            String previewTypeName = getPreviewTitle(printPreviewType);
            titleTextView.setText("" + previewTypeName);
            // Paper style applies only to the Simple2 preview.
            if (printPreviewType == PrintPreviewType.PrintPreviewTypeSimple2 && preview != null) {
                preview.setPrintPaperStyle(paperStyle);
            }
        }
        // 60x40mm marks the second paper layout and 40x30mm the first; any other style leaves no
        // paper indicator shown.
        if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            paperStyleIndicator = rlPaperType2.findViewWithTag("1");
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            paperStyleIndicator = rlPaperType1.findViewWithTag("1");
        }
        if (paperStyleIndicator != null) {
            paperStyleIndicator.setVisibility(View.VISIBLE);
        }

        if (previewIndicator != null) {
            previewIndicator.setVisibility(View.VISIBLE);
        }
        // The fetch starts only after the slots are filled, so the refreshPreviews call on the
        // reply finds each slot set up.
        fetchUserPrintInfo();
    }

    /**
     * Maps each listed type to a fixed title; any other type returns an empty string, which leaves
     * that slot's title blank.
     */
    private String getPreviewTitle(PrintPreviewType printPreviewType) {
        String title = "";
        switch (printPreviewType) {
            case PrintPreviewTypeSimple:
                title = "通用打印模板1";
                break;
            case PrintPreviewTypeSimple2:
                title = "通用打印模板2";
                break;
            case PrintPreviewTypeSimpleOld:
                title = "通用打印模板3";
                break;
            case PrintPreviewTypeSimpleOldWithBarcode:
                title = "通用打印模板4";
                break;
            case PrintPreviewTypeSimpleOldSame:
                title = "通用打印模板5";
                break;
            case PrintPreviewTypeSimpleOldSameWithBarcode:
                title = "通用打印模板6";
                break;
            case PrintPreviewTypeDataWithQRANDBarCode:
                title = "扁担惠打印模板";
                break;
            case PrintPreviewTypeDataWithQRANDBarCode2:
                title = "扁担圈打印模板";
                break;
            case PrintPreviewTypeDataWithQRANDBarCode3:
                title = "公众号打印模板";
                break;
            default:
                break;

        }
        return title;
    }

    /**
     * indexOf looks for the boxed value of Simple2. It returns -1 when Simple2 is not in the list,
     * for example after it is removed when showAll is false, and then no preview is touched.
     */
    private void applyPaperStyleToSimple2() {
        int idx = previewTypeList.indexOf(PrintPreviewType.PrintPreviewTypeSimple2.getPreviewType());
        if (idx >= 0) {
            ((PrintingPreview) findViewById(printPreviewIds[idx])).setPrintPaperStyle(paperStyle);
        }
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from the child screens leave the current data unchanged.
        if (resultCode == RESULT_OK) {
            // Either screen may have changed the invite code or QR code, so user info is reloaded.
            if (requestCode == InviteCodeBindActivity.REQUEST_CODE || requestCode == ApplyPosterActivity.REQUEST_CODE) {
                fetchUserPrintInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses whatever user info is cached at this moment; a later fetch reply calls
        // refreshPreviews again.
        refreshPreviews();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @OnClick({R.id.ll_back, R.id.rl_paper_type1, R.id.rl_paper_type2, R.id.rl_print_preview1, R.id.rl_print_preview2, R.id.rl_print_preview3, R.id.rl_print_preview4,
            R.id.rl_print_preview5, R.id.rl_print_preview6, R.id.rl_print_preview7, R.id.rl_print_preview8, R.id.rl_print_preview9,
            R.id.rl_print_preview10, R.id.tv_submit, R.id.ll_invite_code_help,R.id.rl_qrcode,R.id.rl_invite_code})
    public void onViewClicked(View view) {
        // One handler serves every bound id; cases that share behaviour fall through to the same
        // block.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_invite_code_help:
                Intent to = new Intent(PrintTemplateActivity.this, WebUrlActivity.class);
                to.putExtra("title", "获取邀请码教程");
                to.putExtra("url", "https://service.example/Public/vues/bdhyqmjc/");
                startActivity(to);
                break;
            case R.id.rl_paper_type1:
                // Hides the old paper indicator, records the new style, shows the tag "1" image
                // inside the tapped layout, then passes the style to the Simple2 preview.
                if (paperStyleIndicator != null)
                    paperStyleIndicator.setVisibility(View.INVISIBLE);
                paperStyle = PrintPaperStyle.PrintPaperStyle40x30mm;
                paperStyleIndicator = (ImageView) view.findViewWithTag("1");
                if (paperStyleIndicator != null) {
                    paperStyleIndicator.setVisibility(View.VISIBLE);
                }
                applyPaperStyleToSimple2();
                break;
            case R.id.rl_paper_type2:
                if (paperStyleIndicator != null)
                    paperStyleIndicator.setVisibility(View.INVISIBLE);
                paperStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
                paperStyleIndicator = (ImageView) view.findViewWithTag("1");
                if (paperStyleIndicator != null) {
                    paperStyleIndicator.setVisibility(View.VISIBLE);
                }
                applyPaperStyleToSimple2();
                break;
            case R.id.rl_print_preview1:
            case R.id.rl_print_preview2:
            case R.id.rl_print_preview3:
            case R.id.rl_print_preview4:
            case R.id.rl_print_preview5:
            case R.id.rl_print_preview6:
            case R.id.rl_print_preview7:
            case R.id.rl_print_preview8:
            case R.id.rl_print_preview9:
            case R.id.rl_print_preview10:
                // Finds the tapped slot's index by matching its id against previewLayoutIds; that
                // index also indexes previewTypeList and printPreviewIds.
                int viewIdx = -1;

                for (int i = 0; i < previewLayoutIds.length; i++) {
                    if (view.getId() == previewLayoutIds[i]) {
                        viewIdx = i;
                    }
                }
                if (viewIdx == -1) break;
                // Without print data no template can be chosen, and the current selection is kept.
                if (printModel == null) {
                    //没有数据源打印
                    break;
                }
                PrintPreviewType previewTypeNow = PrintPreviewType.typeOf(previewTypeList.get(viewIdx));
                PrintingPreview nowPreview = findViewById(printPreviewIds[viewIdx]);
                // A refused tap shows a toast and leaves the previous type and indicator as they
                // were.
                if (previewTypeNow == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode && TextUtils.isEmpty(printModel.inviteCode)) {
                    showToast("使用此模板需要先设置邀请码");
                    break;
                }
                if (previewTypeNow == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3 && TextUtils.isEmpty(printModel.QRCodeString3)) {
                    showToast("使用此模板需要先申请扁担圈生活公众号永久二维码");
                    break;
                }
                // The old indicator is hidden before the new type and indicator are recorded, so
                // only one slot shows as selected.
                if (previewIndicator != null) {
                    previewIndicator.setVisibility(View.INVISIBLE);
                }

                previewType = previewTypeNow;
                previewIndicator = (ImageView) view.findViewWithTag("1");
                if (previewIndicator != null) {
                    previewIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_invite_code:
            case R.id.rl_qrcode:
                // The invite screen receives the current invite code. Results from either screen
                // are handled in onActivityResult, which refetches the user info.
                Intent intent1 = new Intent();
                if ( view.getId() == R.id.rl_invite_code ) {
                    intent1 = new Intent(this, InviteCodeBindActivity.class);
                    if ( printModel != null )
                        intent1.putExtra("invite_code", printModel.inviteCode);
                    startActivityForResult(intent1,InviteCodeBindActivity.REQUEST_CODE);
                }
                else {
                    intent1 = new Intent(this, ApplyPosterActivity.class);
                    startActivityForResult(intent1,ApplyPosterActivity.REQUEST_CODE);
                }
                break;
            case R.id.tv_submit:
                // Moves the chosen type to the front by swapping it with element 0, not by
                // shifting. For example, [A, B, C, D] with C chosen becomes [C, B, A, D]. The
                // order is then saved under the key for the current mode, so the next opening
                // shows the chosen template first. If the type is not in the list, the order is
                // saved unchanged.
                int previewIdx = previewTypeList.indexOf(previewType.getPreviewType());
                if (previewIdx >= 0) {
                    Collections.swap(previewTypeList, previewIdx, 0);
                }
                String sequenceValue = TextUtils.join(",", previewTypeList.toArray());
                if (showAll){
                    sequenceSettings.put("tempString",sequenceValue);
                }
                else {
                    sequenceSettings.put("tempString_PLDY",sequenceValue);
                }
                SpMapUtils.saveMap(PrintTemplateActivity.this,"PrintTemplateSequence",sequenceSettings);
                Intent intent = new Intent();
                // The caller receives the paper style, the template type and the same print data
                // it passed in, under the same keys it used.
                intent.putExtra("page_style", paperStyle.getPaperStyle());
                intent.putExtra("print_preview_type", previewType.getPreviewType());
                intent.putExtra("data", printModel);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
