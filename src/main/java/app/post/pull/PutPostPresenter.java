/*
 * Drives a parcel check-in form: it loads station settings and the courier list, with a LitePal
 * cache as fallback, and wires listeners on four input fields, two spinners and a switch so that
 * finishing input validates the form and calls submitEntry. submitEntry posts the entry, then
 * stores the result in stage and shows it through applyStageState; submitStageEdit later uses
 * stage's yid to revoke or modify that same record. loadSettings must run before any path that
 * touches setting, and fetchExpressCompanies must fill expressResult before submitEntry will
 * accept input. Scanned or spoken text enters through handleScannedCode, which fills the mobile or
 * ticket field. Blocking steps send handler message 6 before they start and message 7 when they
 * end.
 */
package app.post.pull;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.ModifyPutPostDialog;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.post.bean.Constant;
import com.prinonia.xbd.view.ui.post.bean.HttpPostExpressResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.HttpStageResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;
import com.prinonia.xbd.view.ui.post.bean.litepal.PostExpressLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.ui.post.bean.litepal.UserInfoLitepal;
import com.prinonia.xbd.view.widget.CompleteEditText;
import com.prinonia.xbd.view.widget.NiceSpinner;

import app.gson.CommonUtils;
import app.ui.main.base.BasePresenter;
import app.ui.helper.CustomerHelper;
import app.ui.main.common.util.SpeechHelper;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.util.StageTextFormatter;
import app.ui.main.common.util.StringUtils;
import app.dialog.AlertDialog2;
import app.dialog.LoadingDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.SwitchFormView;
import app.util.ScreenUtils;
import app.util.VoicePlayer;
import app.main.core.ui.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class PutPostPresenter extends BasePresenter<SwitchFormView, BaseView> {
    /**
     * Cached settings row, assigned by loadSettings and set to null in onDestroy. Every listener
     * that persists prefix, number, mode, courier or scan mode writes through it, so it must be
     * non-null between those two calls.
     */
    private SettingLitepal setting; // 设置
    /**
     * submitEntry passes maxEditLength - 3 (5 with the default of 8) to StageTextFormatter when it
     * advances the number field after a successful entry.
     */
    public int maxEditLength = 8;
    /**
     * Read once in loadSettings and may stay null; after a successful entry, the mobile number is
     * spoken only when its voice switch equals 1.
     */
    private UserInfoLitepal userInfo;

    /**
     * These four values are compared with getMode(). The first spinner's listener maps position p
     * to mode p + 1, and loadSettings accepts a stored mode only in the range 1..4.
     */
    private int modeAddStrano = 1;// 递增模式
    private int modeSubStrano = 2;// 递减模式
    private int modeMobileLast4 = 3;// 手机号后4位模式
    private int modeTicketLast4 = 4;// 单号后4位模式

    private LoadingDialog dialog;

    /**
     * Courier list shared by the second spinner's value and selection listeners and by
     * submitEntry. submitEntry indexes this list with the spinner's selected index, so the spinner
     * items must always come from this same list.
     */
    private HttpPostExpressResult expressResult;

    /**
     * Created lazily by startVoiceInput; submitEntry stops it and onDestroy releases it.
     */
    private SpeechHelper speechHelper;

    /**
     * Last record shown after an entry, a duplicate entry or a modify. submitStageEdit reads its
     * yid, applyStageState(1) dereferences it, and the customer methods require a valid mobile in
     * it.
     */
    private PostStage stage; // 最近一次入库的记录

    public PutPostPresenter(SwitchFormView view, BaseView baseView) {
        super(view, baseView);
    }

    // 从本地数据库读取快递公司
    private void loadLocalExpresses() {
        // The "1=1" condition selects every cached courier row.
        List<PostExpressLitepal> litepals = LitePal.where("1=1").find(PostExpressLitepal.class);
        // A non-null query result always replaces expressResult with a new object, even when it
        // holds no rows, so callers check for a non-empty list rather than for null.
        if (litepals != null) {
            expressResult = new HttpPostExpressResult();
            List<PostExpress> list = new ArrayList<>();
            for (PostExpressLitepal litepal : litepals) {
                // Rows without an eid are dropped, so every cached entry can be matched against
                // the saved eid.
                if (litepal != null && !StringUtils.isEmpty(litepal.getEid())) {
                    list.add(new PostExpress(litepal.getEid(), litepal.getName()));
                }
            }
            expressResult.setList(list);
        }
    }

    /**
     * Rewrites the whole courier cache from the given list, which must be non-null; entries that
     * are null or have an empty eid are skipped, as they are when loading.
     */
    private void saveLocalExpresses(List<PostExpress> list) {
        List<PostExpressLitepal> litepals = new ArrayList<>();
        for (PostExpress express : list) {
            if (express != null && !StringUtils.isEmpty(express.getEid())) {
                litepals.add(new PostExpressLitepal(express.getEid(), express.getName()));
            }
        }
        // Deletion happens before the size check, so a server list with no usable eid leaves the
        // cache empty rather than stale.
        LitePal.deleteAll(PostExpressLitepal.class);
        if (litepals.size() > 0)
            LitePal.saveAll(litepals);
    }

    /**
     * Cancels the three request tags this presenter uses, so no callback reaches a view that is
     * going away.
     */
    public void cancelPendingRequests() {
        HttpRequest.cancelByTag("express/index");
        HttpRequest.cancelByTag("stage/index");
        HttpRequest.cancelByTag("stage/editInfo");
    }

    /**
     * fromType 1 revokes the last entry and fromType 2 modifies it with changedStage's values.
     * stage must already be non-null, because its yid is read while the parameters are built.
     */
    public void submitStageEdit(int fromType, PostStage changedStage) {
        // A newer edit replaces any edit still in flight under the same tag.
        HttpRequest.cancelByTag("stage/editInfo");
        // Every callback below sends message 7 once the view is still alive, which balances this
        // message 6.
        getMvpView().getHandler().sendEmptyMessage(6);
        String handleHintText = fromType == 1 ? "撤销中..." : "修改中...";
        getMvpView().showLoading(handleHintText, false, false);
        HttpSubscriber<HttpStageResult<String>> subscriber = new HttpSubscriber<HttpStageResult<String>>(getMvpView().getActivity()) {
            @Override
            public void onSuccessView() {
                // Skips all view work when the activity is gone or finishing.
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().hideLoading();
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg))
                        getMvpView().showToast("操作失败");
                    else
                        getMvpView().showToast(errorMsg);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<String>> result) {
                getMvpView().hideLoading();
                // A null result, for example from parseData on an empty body, is handled the same
                // way as a result the server marks unsuccessful.
                if (result == null || !result.isSuccessfully()) {
                    String message = "操作失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage()))
                        message = result.getMessage();
                    getMvpView().showToast(message);
                } else {
                    if (result.getData() == null) {
                        String message = "操作失败";
                        if (!StringUtils.isEmpty(result.getMessage()))
                            message = result.getMessage();
                        getMvpView().showToast(message);
                    } else if (!StringUtils.isEmpty(result.getData().getYid())) {
                        // On modify, the remembered record takes the new values, so a later modify
                        // dialog starts from them. applyStageState(1) then redraws the record and
                        // clears the ticket and mobile inputs.
                        if (fromType == 2) {
                            if (stage == null)
                                stage = new PostStage();
                            stage.copyPostStage(changedStage);
                            getMvpView().getTextView(2).setTextColor(Color.parseColor("#617ff4"));
                            getMvpView().getTextView(2).setText("修改成功");
                            applyStageState(1);
                            getMvpView().getSoundHelper().notifyResult(1);
                        } else {
                            // On revoke, the record panel is hidden and its texts are cleared.
                            applyStageState(2);
                        }
                        getMvpView().showToast(result.getMessage());
                    } else {
                        getMvpView().showToast(result.getMessage());
                    }
                }
                // Sent on every outcome, success or failure, to end the block started at the top.
                getMvpView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpStageResult<String> parseData(String t) {
                HttpStageResult<String> result = null;
                if (!StringUtils.isEmpty(t)) {
                    result = CommonUtils.getLenientGson().fromJson(t, new TypeToken<HttpStageResult<String>>() {
                    }.getType());
                }
                return result;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("yid", stage.getYid());
        map.put("type", fromType);
        // Only a modify sends the changed contact and number fields; a revoke sends yid and type
        // alone.
        if (fromType == 2) {
            map.put("mobile", changedStage.getMobile());
            map.put("mtype", changedStage.getMtype());
            map.put("strack", changedStage.getStrack());
            map.put("strano", changedStage.getStrano());
        }
        // The tag lets the cancel at the top drop an older edit, and the lifecycle ties the
        // request to the base view.
        new HttpRequest.Builder()
                .setBaseUrl("https://api.post-station.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(map)
                .setPost()
                .setTag("stage/editInfo")
                .setLifecycle(getBaseView())
                .build()
                .execute(subscriber);
    }

    /**
     * Fetches couriers from the server. On success it refreshes the cache and the spinner, then
     * restores the last chosen courier. On an error or an empty payload it falls back to the
     * cached list.
     */
    public void fetchExpressCompanies() {
        if (getMvpView() != null) {
            HttpRequest.cancelByTag("express/index");
            HttpSubscriber<HttpPostExpressResult> subscriber = new HttpSubscriber<HttpPostExpressResult>(getMvpView().getActivity()) {
                @Override
                public void onSuccessView() {
                    // Shows the cached list when the view is still alive; the spinner is left
                    // untouched when the cache is empty.
                    if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                        loadLocalExpresses();
                        if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                            getMvpView().getSecondSpinner().setItems(expressResult.getList());
                        }
                    }
                }

                @Override
                public void showError(int errorCode, String errorMsg) {
                    if (getMvpView() == null || getMvpView().getActivity() == null || getMvpView().getActivity().isFinishing())
                        return;
                    if (StringUtils.isEmpty(errorMsg))
                        errorMsg = "获取失败";
                    getMvpView().showToast(errorMsg);

                    // After an error, the cached couriers keep the form usable without the
                    // network.
                    loadLocalExpresses();
                    if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                        getMvpView().getSecondSpinner().setItems(expressResult.getList());
                    }
                }

                @Override
                public void showResult(HttpResult<HttpPostExpressResult> result) {
                    // An unsuccessful response only shows a toast; unlike the error path, it does
                    // not load the cache.
                    if (result == null || !result.isSuccessfully()) {
                        String message = "快递公司获取失败，请重新获取";
                        if (result != null && !StringUtils.isEmpty(result.getMessage()))
                            message = result.getMessage();
                        getMvpView().showToast(message);
                    } else {
                        if (result.getData() != null && result.getData().getList() != null) {
                            // The first load adopts the server object. Later loads refill the
                            // existing list in place, so every holder of that list sees the new
                            // couriers.
                            if (expressResult == null)
                                expressResult = result.getData();
                            else {
                                expressResult.getList().clear();
                                expressResult.getList().addAll(result.getData().getList());
                            }

                            // The cache is written before the spinner is filled, so the next
                            // offline start shows the same list.
                            saveLocalExpresses(expressResult.getList());
                            getMvpView().getSecondSpinner().setItems(expressResult.getList());

                            // Restores the saved courier by a linear eid match. For example, if
                            // the saved eid equals the eid at index 2, setSelectIndex(2) runs;
                            // with no match the spinner keeps its current index.
                            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                            if (setting != null && !StringUtils.isEmpty(setting.getEid())) {
                                int temPos = expressResult.getList().size();
                                for (int i = 0; i < temPos; i++) {
                                    if (StringUtils.isEqual(expressResult.getList().get(i).getEid(), setting.getEid())) {
                                        getMvpView().getSecondSpinner().setSelectIndex(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A successful response without a list falls back to the cache, like
                            // the error path.
                            loadLocalExpresses();
                            if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > 0) {
                                getMvpView().getSecondSpinner().setItems(expressResult.getList());
                            }
                        }
                    }
                }

                @Override
                public HttpPostExpressResult parseData(String t) {
                    HttpPostExpressResult result = null;
                    if (!StringUtils.isEmpty(t)) {
                        result = CommonUtils.getLenientGson().fromJson(t, new TypeToken<HttpPostExpressResult>() {
                        }.getType());
                    }
                    return result;
                }
            };
            new HttpRequest.Builder()
                    .setPost()
                    .setBaseUrl("https://api.post-station.example/api/mobile/")
                    .setPath("express/index")
                    .setTag("express/index")
                    .setLifecycle(getBaseView())
                    .build()
                    .execute(subscriber);
        }
    }

    /**
     * Suggestion data shared by searchMobiles, MobileAdapter and the item-click listener. It is
     * refilled in place, so the adapter always reads the current matches.
     */
    private List<String> mobileList;
    private PopupWindow mobilePopup;
    private MobileAdapter mobileAdapter;

    /**
     * Finds stored mobiles that contain text anywhere: the pattern "%138%" matches every stored
     * number containing 138. The popup is shown only when there are matches and the mobile field
     * still contains text; otherwise any open popup is dismissed.
     */
    public void searchMobiles(String text) {
        List<MobileListLitpal> list = LitePal.where("mobile like ?", "%" + text + "%").find(MobileListLitpal.class);
        // The list is cleared rather than replaced, because MobileAdapter reads this same list
        // object.
        if (mobileList == null)
            mobileList = new ArrayList<>();
        else
            mobileList.clear();
        if (list == null || list.size() == 0) {
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        } else {
            for (MobileListLitpal litpal : list) {
                mobileList.add(litpal.mobile);
            }

            // Guards against the field changing between the query and this check; if it no longer
            // contains the searched text, the popup is hidden.
            if (mobileList.size() > 0 && getMvpView().getEditText(3).getText().toString().contains(text)) {
                showMobileSuggestions();
            } else {
                if (mobilePopup != null && mobilePopup.isShowing()) {
                    mobilePopup.dismiss();
                }
            }
        }
    }

    /**
     * Attaches every form listener. Several callbacks write setting through saveInputToSetting,
     * saveStranoMode or the courier selection, so loadSettings must already have run.
     */
    public void bindListeners() {
        getMvpView().getSecondSpinner().setOnItemValueListener(new NiceSpinner.OnItemValueListener() {
            @Override
            public String getItem(int position) {
                // Supplies the display name for a position; a position outside the list yields "".
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > position) {
                    return expressResult.getList().get(position).getName();
                }
                return "";
            }
        });
        getMvpView().getSecondSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int temPosition) {
                // Persists the chosen courier's eid both to the stored row and to the cached
                // setting, so fetchExpressCompanies can reselect it on the next start.
                if (expressResult != null && expressResult.getList() != null && expressResult.getList().size() > temPosition) {
                    PostExpress express = expressResult.getList().get(temPosition);
                    if (express != null && !StringUtils.isEmpty(express.getEid())) {
                        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                        if (setting == null)
                            setting = new SettingLitepal();
                        setting.setEid(express.getEid());
                        if (PutPostPresenter.this.setting != null)
                            PutPostPresenter.this.setting.setEid(express.getEid());
                        // An existing row is updated by its base id and a missing row is inserted;
                        // both run asynchronously and their results are ignored.
                        if (setting.isSaved()) {
                            setting.updateAsync(setting.getBaseId()).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {

                                }
                            });
                        } else {
                            setting.saveAsync().listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {

                                }
                            });
                        }
                    }
                }
            }
        });
        getMvpView().getEditText(2).setDelayTime(200);
        // Ticket field completion: in the last-4 modes the hint preview depends on the ticket, so
        // it is refreshed. The field is marked selected only when the trimmed length lies within
        // the ticket bounds.
        getMvpView().getEditText(2).setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                // 当前切换模式是后4位的时候，编辑单号
                int temMode = getMvpView().getMode();
                if (temMode == modeMobileLast4 || temMode == modeTicketLast4) {
                    updateHintText();
                }
                if (text.trim().length() < Constant.TICKET_NO_MIN_LEN || text.trim().length() > Constant.TICKET_NO_MAX_LEN) {
                    getMvpView().getEditText(2).setSelected(false);
                } else {
                    getMvpView().getEditText(2).setSelected(true);
                }

                // With the switch off, nothing is submitted automatically; submitEntry sends mtype
                // 1 in that state.
                if (!getMvpView().getSwitch().isChecked()) {
                    return;
                }

                if (StringUtils.isEmpty(text)) {
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }
                // For example, a trimmed ticket within the bounds plus a mobile that passes
                // isMobile submits at once; a bad mobile just ends the block with message 7.
                if (text.trim().length() >= Constant.TICKET_NO_MIN_LEN && text.trim().length() <= Constant.TICKET_NO_MAX_LEN) {
                    String mobile = getMvpView().getEditText(3).getText().toString();
                    if (PhoneUtils.isMobile(mobile)) {
                        submitEntry();
                    } else {
                        getMvpView().getHandler().sendEmptyMessage(7);
                    }
                    return;
                }
                // Reached only when the trimmed text is non-empty but outside the bounds.
                getMvpView().showToast("请输入长度在7~24范围内的运单号");
                getMvpView().getHandler().sendEmptyMessage(7);
            }
        });

        getMvpView().getFirstSpinner().setOnItemSelectedListener(new NiceSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int temPosition) {
                // Spinner positions are zero-based and modes start at 1: position 2 becomes mode
                // 3, the mobile last-4 mode.
                temPosition++;
                // In the last-4 modes the number is derived from the mobile or the ticket, so the
                // manual number field is cleared and disabled, and the hint shows the chosen
                // mode's text.
                if (temPosition == modeMobileLast4 || temPosition == modeTicketLast4) {
                    getMvpView().getEditText(1).setHint(getMvpView().getFirstSpinner().getShowText());
                    getMvpView().getEditText(1).setEnabled(false);
                    getMvpView().getEditText(1).setText("");
                    // 编号由手机号或单号后4位生成，不允许编辑
                } else {
                    getMvpView().getEditText(1).setHint("必填");
                    getMvpView().getEditText(1).setEnabled(true);
                    updateHintText();
                }
                // Persists getMode() as the view reports it, not temPosition.
                saveStranoMode();
            }
        });

        getMvpView().getEditText(3).setDelayTime(200);
        // Mobile field completion: with the switch off, any non-empty text marks the field
        // selected; with it on, only a valid mobile does.
        getMvpView().getEditText(3).setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                final int temMode = getMvpView().getMode();
                if (temMode == modeMobileLast4 || temMode == modeTicketLast4) {
                    updateHintText();
                }
                if (StringUtils.isEmpty(text)) {
                    getMvpView().getEditText(3).setSelected(false);
                } else {
                    if (!getMvpView().getSwitch().isChecked()) {
                        getMvpView().getEditText(3).setSelected(true);
                    } else {
                        if (PhoneUtils.isMobile(text)) {
                            getMvpView().getEditText(3).setSelected(true);
                        } else {
                            getMvpView().getEditText(3).setSelected(false);
                        }
                    }
                }

                if (!getMvpView().getSwitch().isChecked()) {
                    return;
                }

                // Auto-submit from this field needs an in-range ticket already entered; an empty
                // ticket only ends the block with message 7.
                final String ticketNo = getMvpView().getEditText(2).getText().toString();
                if (StringUtils.isEmpty(ticketNo)) {
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }

                final String mobile = text;
                if (ticketNo.trim().length() < Constant.TICKET_NO_MIN_LEN || ticketNo.trim().length() > Constant.TICKET_NO_MAX_LEN) {
                    getMvpView().showToast("请输入长度在7~24范围内的运单号");
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }
                if (PhoneUtils.isMobile(mobile)) {
                    submitEntry();
                } else {
                    getMvpView().getHandler().sendEmptyMessage(7);
                    getMvpView().showToast("请输入手机号");
                }
            }
        });

        // Prefix field completion: it saves both the prefix and the number so loadSettings can
        // restore them, refreshes the hint, and submits once the ticket and contact are present.
        getMvpView().getEditText(0).setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                saveInputToSetting();
                updateHintText();

                if (!getMvpView().getSwitch().isChecked()) {
                    return;
                }
                String ticketNo = getMvpView().getEditText(2).getText().toString();
                String mobile = getMvpView().getEditText(3).getText().toString();
                // An empty ticket returns without sending message 7, unlike an empty mobile just
                // below.
                if (StringUtils.isEmpty(ticketNo))
                    return;
                if (StringUtils.isEmpty(mobile)) {
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }
                if (ticketNo.trim().length() < Constant.TICKET_NO_MIN_LEN || ticketNo.trim().length() > Constant.TICKET_NO_MAX_LEN) {
                    getMvpView().showToast("请输入长度在7~24范围内的运单号");
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }
                if (getMvpView().getSwitch().isChecked()) {
                    // Here any contact of length 1 to 12 passes, so a landline such as a
                    // 10-character number is accepted; for example, a 13-character value is
                    // rejected.
                    if (mobile.length() < 1 || mobile.length() > 12) {
                        getMvpView().showToast("请先输入长度在1~12的固话联系方式");
                        getMvpView().getHandler().sendEmptyMessage(7);
                        return;
                    }
                } else {
                    if (PhoneUtils.isMobile(text)) {
                        getMvpView().getHandler().sendEmptyMessage(7);
                        getMvpView().showToast("请输入手机号码");
                        return;
                    }
                }
                submitEntry();
            }
        });
        // Number field completion follows the same checks as the prefix field, with the hint
        // refreshed before the save.
        getMvpView().getEditText(1).setOnEditCompleteListener(new CompleteEditText.OnEditCompleteListener() {
            @Override
            public void onComplete(String text) {
                updateHintText();
                saveInputToSetting();

                if (!getMvpView().getSwitch().isChecked()) {
                    return;
                }
                String ticketNo = getMvpView().getEditText(2).getText().toString();
                String mobile = getMvpView().getEditText(3).getText().toString();

                if (StringUtils.isEmpty(ticketNo))
                    return;
                if (StringUtils.isEmpty(mobile)) {
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }
                if (ticketNo.trim().length() < Constant.TICKET_NO_MIN_LEN || ticketNo.trim().length() > Constant.TICKET_NO_MAX_LEN) {
                    getMvpView().showToast("请输入长度在7~24范围内的运单号");
                    getMvpView().getHandler().sendEmptyMessage(7);
                    return;
                }
                if (getMvpView().getSwitch().isChecked()) {
                    if (mobile.length() < 1 || mobile.length() > 12) {
                        getMvpView().showToast("请先输入长度在1~12的固话联系方式");
                        getMvpView().getHandler().sendEmptyMessage(7);
                        return;
                    }
                } else {
                    if (PhoneUtils.isMobile(text)) {
                        getMvpView().getHandler().sendEmptyMessage(7);
                        getMvpView().showToast("请输入手机号码");
                        return;
                    }
                }
                submitEntry();
            }
        });
        // Mobile watcher: lengths 3 to 10 run the local suggestion search. A full 11-digit number,
        // or 2 characters or fewer, dismisses the popup.
        getMvpView().getEditText(3).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 2 && s.length() < 11) {
                    searchMobiles(s.toString());
                } else {
                    if (mobilePopup != null && mobilePopup.isShowing()) {
                        mobilePopup.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Loads or creates the settings row and clamps the number mode to 1..4. It then selects that
     * mode in the first spinner, sets whether the number field can be edited, and restores the
     * scan-mode label, the prefix and the number.
     */
    public void loadSettings() {
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null) {
            setting = new SettingLitepal();
            // A brand-new row is saved asynchronously, and the method goes on using the in-memory
            // object.
            setting.saveAsync();
        }

        // 编号模式不合法时重置为1
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 4) {
            setting.setStranoMode(Constant.PUT_POST_INCREASE_MODE);
            setting.saveOrUpdate();
        }
        if (setting.getStranoMode() < 1 || setting.getStranoMode() > 4) {
            setting.setStranoMode(Constant.PUT_POST_INCREASE_MODE);
            setting.saveOrUpdate("stranoMode=?", "" + setting.getStranoMode());
        }

        // May be null when no user row exists; only the voice playback after entry reads it.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);

        // The stored mode minus one gives the zero-based spinner position: mode 4 selects position
        // 3.
        getMvpView().getFirstSpinner().setSelectIndex(setting.getStranoMode() - 1);
        if (setting.getStranoMode() == modeMobileLast4 || setting.getStranoMode() == modeTicketLast4) {
            // 编号模式不是手工输入的时候，手工输入框禁止编辑
            getMvpView().getEditText(1).setText("");
            getMvpView().getEditText(1).setHint(getMvpView().getFirstSpinner().getShowText());
            getMvpView().getEditText(1).setEnabled(false);
        } else {
            getMvpView().getEditText(1).setEnabled(true);
            getMvpView().getEditText(1).setHint("必填");
            updateHintText();
        }
        // Writes the view's getMode() back, so the stored mode follows whatever the spinner now
        // reports.
        saveStranoMode();

        if (setting.isScanMobile()) {
            getMvpView().getTextView(5).setText(Html.fromHtml(String.format(getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getMvpView().getTextView(5).setText(Html.fromHtml(String.format(getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }

        // Restores the saved prefix and number into fields 0 and 1.
        getMvpView().getEditText(0).setText(setting.getStrack());
        getMvpView().getEditText(1).setText(setting.getStrano());
    }

    /**
     * Reads the cached setting, so it is valid only between loadSettings and onDestroy.
     */
    public boolean isScanMobile() {
        return setting.isScanMobile();
    }

    /**
     * Opens the edit dialog for the last record. Cancelling sends message 7 here; confirming hands
     * off to submitStageEdit(2, …), which sends message 7 itself.
     */
    public void showModifyDialog() {
        getMvpView().getHandler().sendEmptyMessage(6);
        ModifyPutPostDialog dialog = new ModifyPutPostDialog(getMvpView().getActivity(), 1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getMvpView().getHandler().sendEmptyMessage(7);
            }
        });
        dialog.showStage(null, stage, new ModifyPutPostDialog.StageConfirmListener() {
            @Override
            public void onStageConfirmed(PostStage stage) {
                submitStageEdit(2, stage);
            }
        });
    }

    /**
     * Opens the customer editor for the last record's mobile, but only when that mobile is valid
     * and the record panel is visible. CustomerHelper fills in the matching role, and request code
     * 23 identifies the result.
     */
    public void openCustomerModify() {
        if (stage != null && PhoneUtils.isMobile(stage.getMobile()) && getMvpView().getContainer().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(stage.getMobile());
            CustomerHelper.getInstance(getMvpView().getActivity()).fillSendNotifyRole(notify);
            Intent intent = new Intent(getMvpView().getActivity(), CustomerModifyActivity2.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", 0);
            intent.putExtra("mobile", notify.getMobile());
            // Each extra is added only when it is non-empty. The nickname goes only with a cid,
            // the group name only with a gid, and localId only when the role is already stored.
            if (notify.getRole() != null) {
                if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                    intent.putExtra("cid", notify.getRole().getCid());
                    if (!StringUtils.isEmpty(notify.getRole().getNick_name())) {
                        intent.putExtra("nickName", notify.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(notify.getRole().getGid())) {
                    intent.putExtra("gid", notify.getRole().getGid());
                    if (!StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                        intent.putExtra("group_name", notify.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(notify.getRole().getRemark())) {
                    intent.putExtra("remark", notify.getRole().getRemark());
                }
                if (notify.getRole().isSaved()) {
                    intent.putExtra("localId", notify.getRole().getBaseId());
                }
            }
            getMvpView().getActivity().startActivityForResult(intent, 23);
        }
    }

    /**
     * Routes a scanned or spoken code. A valid mobile fills the mobile field, but only after an
     * in-range ticket exists. Any other valid code longer than 7 characters fills the ticket
     * field. A code equal to the field's current text is rejected as a repeat scan, and soundCode
     * is played only when a field changes.
     */
    public void handleScannedCode(String text, int soundCode) {
        // 扫描或语音得到的文本，单号\手机号
        if (getMvpView() == null)
            return;
        if (StringUtils.isEmpty(text) || !PhoneUtils.isValidCode(text)) {
            getMvpView().getHandler().sendEmptyMessage(7);
            return;
        }

        if (PhoneUtils.isMobile(text)) {
            String ticketNo = getMvpView().getEditText(2).getText().toString();
            // Uses the untrimmed length, whereas the completion listeners trim the ticket first.
            if (StringUtils.isEmpty(ticketNo) || ticketNo.length() < Constant.TICKET_NO_MIN_LEN || ticketNo.length() > Constant.TICKET_NO_MAX_LEN) {
                getMvpView().showToast("请先录入长度在7~24之间的运单号");
                getMvpView().getHandler().sendEmptyMessage(7);
                return;
            }
            // 判断输入手机号和扫描手机号是否一样，如果一样，禁止提交
            if (!StringUtils.isEqual(text, getMvpView().getEditText(3).getText().toString())) {
                getMvpView().getEditText(3).setText(text);
                getMvpView().getSoundHelper().notifyResult(soundCode);
            } else {
                getMvpView().showToast("连续扫描的手机号相同");
                getMvpView().getHandler().sendEmptyMessage(7);
            }
            return;
        }
        if (PhoneUtils.isValidCode(text)) {
            // Codes of 7 characters or fewer are dropped, with only message 7 sent.
            if (text.length() > 7) {
                if (!StringUtils.isEqual(text, getMvpView().getEditText(2).getText().toString())) {
                    getMvpView().getEditText(2).setText(text);
                    getMvpView().getSoundHelper().notifyResult(soundCode);
                } else {
                    getMvpView().showToast("连续扫描的运单号相同");
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            } else {
                getMvpView().getHandler().sendEmptyMessage(7);
            }
        } else {
            getMvpView().getHandler().sendEmptyMessage(7);
        }
    }

    /**
     * Stops speech, checks for a courier list, a contact and an in-range ticket, then works out
     * the number for the current mode. It posts the entry to stage/index. On success it shows the
     * record and advances the manual number field.
     */
    public void submitEntry() {
        if (speechHelper != null)
            speechHelper.stopSpeech();

        // Without couriers, the spinner's selected index cannot be mapped to an eid, so entry is
        // refused.
        if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() == 0) {
            getMvpView().showToast("请先选择快递公司");
            return;
        }
        String mobile = getMvpView().getEditText(3).getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            getMvpView().showToast("请先输入联系方式");
            return;
        }
        String ticketNo = getMvpView().getEditText(2).getText().toString();
        if (ticketNo.trim().length() < Constant.TICKET_NO_MIN_LEN || ticketNo.trim().length() > Constant.TICKET_NO_MAX_LEN) {
            getMvpView().showToast("请输入长度在7~24范围内的运单号");
            return;
        }

        final PostStage temStage = new PostStage();

        String eid;
        if (expressResult == null || expressResult.getList() == null || expressResult.getList().size() <= 0) {
            eid = "-1";
        } else {
            // The eid comes from the spinner's selected index, which must lie inside
            // expressResult's list.
            eid = expressResult.getList().get(getMvpView().getSecondSpinner().getSelectIndex()).getEid();
        }

        final int noType = getMvpView().getMode();
        String strack = getMvpView().getEditText(0).getText().toString();
        String strano = getMvpView().getEditText(1).getText().toString();
        // Last-4 modes take the tail of the source: mobile 13812345678 gives "5678", and a
        // 3-character ticket "A12" is used whole. The manual modes require the number field to be
        // non-empty.
        if (noType == modeMobileLast4) {
            if (mobile.length() < 4) {
                strano = mobile;
            } else {
                strano = mobile.substring(mobile.length() - 4, mobile.length());
            }
        } else if (noType == modeTicketLast4) {
            if (ticketNo.length() < 4) {
                strano = ticketNo;
            } else {
                strano = ticketNo.substring(ticketNo.length() - 4, ticketNo.length());
            }
        } else {
            if (StringUtils.isEmpty(strano)) {
                getMvpView().showToast("请先输入编号");
                return;
            }
        }

        Map<String, Object> map = new HashMap<>();
        // The eid is left out of the request when it is empty or "-1".
        if (!StringUtils.isEqual("-1", eid) && !StringUtils.isEmpty(eid))
            map.put("eid", eid);
        // A checked switch sends mtype 0 and an unchecked one sends 1; the same value goes into
        // temStage.
        int mtype = 0;
        if (!getMvpView().getSwitch().isChecked()) {
            mtype = 1;
        }
        map.put("mtype", mtype);
        map.put("mobile", mobile);
        map.put("ticket_no", ticketNo);
        map.put("no_type", noType);
        map.put("strack", strack);
        map.put("strano", strano);


        // temStage is a snapshot of what was sent. On a normal success it becomes stage, because
        // only the new yid is taken from the response.
        temStage.setEid(eid);
        temStage.setEname(expressResult.getList().get(getMvpView().getSecondSpinner().getSelectIndex()).getName());
        temStage.setMobile(mobile);
        temStage.setTicket_no(ticketNo);
        temStage.setStrack(strack);
        temStage.setStrano(strano);
        temStage.setMtype(mtype);
        // An entry still in flight is cancelled, so two entries never overlap.
        HttpRequest.cancelByTag("stage/index");
        getMvpView().getHandler().sendEmptyMessage(6);
        getMvpView().showLoading("入库中", false, false);
        HttpSubscriber<HttpStageResult<PostStage>> subscriber = new HttpSubscriber<HttpStageResult<PostStage>>(getMvpView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().hideLoading();
                    getMvpView().showToast("已取消入库");
                    getMvpView().getSoundHelper().notifyResult(2);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().hideLoading();
                    if (StringUtils.isEmpty(errorMsg))
                        getMvpView().showToast("入库失败");
                    else
                        getMvpView().showToast(errorMsg);
                    // Both failure paths play sound 2, while a normal success plays sound 1.
                    getMvpView().getSoundHelper().notifyResult(2);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void showResult(HttpResult<HttpStageResult<PostStage>> result) {
                getMvpView().hideLoading();
                if (result == null || !result.isSuccessfully()) {
                    String message = "入库失败";
                    if (result != null && !StringUtils.isEmpty(result.getMessage()))
                        message = result.getMessage();
                    getMvpView().showToast(message);
                    getMvpView().getSoundHelper().notifyResult(2);
                } else {
                    // The entry counts as failed unless a yid appears either on the data itself or
                    // on its info record.
                    if (result.getData() == null || (StringUtils.isEmpty(result.getData().getYid()) && (result.getData().getInfo() == null || StringUtils.isEmpty(result.getData().getInfo().getYid())))) {
                        String message = "入库失败";
                        if (!StringUtils.isEmpty(result.getMessage()))
                            message = result.getMessage();
                        getMvpView().showToast(message);
                    } else {
                        // 1 表示重复入库，其余为入库成功
                        if (result.getData().getType() == 1) {
                            stage = result.getData().getInfo();
                            getMvpView().getTextView(2).setTextColor(Color.parseColor("#f96a36"));
                            getMvpView().getTextView(2).setText("重复入库");
                            getMvpView().getTextView(2).setVisibility(View.VISIBLE);
                            applyStageState(1);
                        } else {
                            getMvpView().getTextView(2).setTextColor(Color.parseColor("#617ff4"));
                            getMvpView().getTextView(2).setText("入库成功");
                            getMvpView().getTextView(2).setVisibility(View.VISIBLE);
                            if (stage == null)
                                stage = new PostStage();
                            // The snapshot is copied into stage, then no_type and the server's yid
                            // are added, so a later revoke or modify targets this record.
                            stage.copyPostStage(temStage);
                            stage.setNo_type(noType);
                            stage.setYid(result.getData().getYid());
                            applyStageState(1);

                            // Advances the manual number for the next parcel through
                            // StageTextFormatter, using the current mode and a length limit of
                            // maxEditLength - 3.
                            getMvpView().getEditText(1).setText(StageTextFormatter.format(getMvpView().getMode(), maxEditLength - 3, getMvpView().getEditText(1).getText().toString()));
                        }

                        if (result.getData().getType() == 1) {
                            showConfirmDialog(result.getMessage());
                        } else {
                            getMvpView().showToast(result.getMessage());
                            getMvpView().getSoundHelper().notifyResult(1);
                            // After 300 ms, and only when the user's voice switch is 1, the mobile
                            // just entered is played aloud on the UI thread.
                            getMvpView().getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getMvpView() != null)
                                        getMvpView().getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (userInfo != null && userInfo.getVoice_switch() == 1) {
                                                    VoicePlayer.getInstance(getMvpView().getActivity()).play(mobile);
                                                }
                                            }
                                        });
                                }
                            }, 300);
                        }
                    }
                }

                // Always sent, so whatever the outcome the block started before the request ends.
                getMvpView().getHandler().sendEmptyMessage(7);
            }

            @Override
            public HttpStageResult<PostStage> parseData(String t) {
                HttpStageResult<PostStage> result = null;
                if (!StringUtils.isEmpty(t)) {
                    result = CommonUtils.getLenientGson().fromJson(t, new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType());
                }
                return result;
            }
        };
        new HttpRequest.Builder()
                .setBaseUrl("https://api.post-station.example/api/mobile/")
                .setPath("stage/index")
                .addParams(map)
                .setPost()
                .setTag("stage/index")
                .setLifecycle(getBaseView())
                .build()
                .execute(subscriber);

    }

    /**
     * Starts voice capture with scanning paused. A result that passes isMobile stops speech, goes
     * through handleScannedCode with sound code 0, resumes scanning and sends message 7; other
     * results are ignored by this listener.
     */
    public void startVoiceInput() {
        if (speechHelper == null) {
            speechHelper = SpeechHelper.getInstance(getMvpView().getActivity());
        }

        getMvpView().getHandler().sendEmptyMessage(6);
        getMvpView().setScanPaused(Boolean.TRUE);
        speechHelper.startSpeech(new SpeechHelper.PhonePickerListener() {
            @Override
            public void onSpeechResult(String text) {
                if (PhoneUtils.isMobile(text)) {
                    speechHelper.stopSpeech();
                    handleScannedCode(text, 0);
                    getMvpView().setScanPaused(Boolean.FALSE);
                    getMvpView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling keeps the current scan mode, saves it, refreshes the label and
                // resumes scanning.
                saveScanModeAndRefresh();
                getMvpView().setScanPaused(Boolean.FALSE);
                getMvpView().getHandler().sendEmptyMessage(7);
            }
        });
    }

    /**
     * Built on first use by showScanModePopup and reused afterwards.
     */
    public PopupWindow scanModePopup;

    /**
     * Shows the scan-mode chooser below v, with the radio button reflecting the stored mode. The
     * popup is centred under v unless centring would overflow the right edge of the screen.
     */
    public void showScanModePopup(View v) {
        if (scanModePopup == null) {
            scanModePopup = new PopupWindow(getMvpView().getActivity());
            scanModePopup.setWidth(getMvpView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            scanModePopup.setHeight(getMvpView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_80));
            // Below Android M a transparent drawable is set as background; from M on the
            // background is null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getMvpView().getActivity().getResources().getDrawable(R.color.transparent);
                scanModePopup.setBackgroundDrawable(drawable);
            } else {
                scanModePopup.setBackgroundDrawable(null);
            }
            scanModePopup.setOutsideTouchable(true);
            scanModePopup.setFocusable(true);
            // Any dismissal, whether by choice or by an outside touch, sends message 7.
            scanModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getMvpView() != null)
                        getMvpView().getHandler().sendEmptyMessage(7);
                }
            });
            View view = LayoutInflater.from(getMvpView().getActivity()).inflate(R.layout.popupwindow_put_post_scanmode, null, false);
            view.findViewById(R.id.popupwindow_put_post_scanmode_tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing scan mode stores the flag, persists it and updates the label before
                    // closing.
                    setting.setScanMobile(true);
                    saveScanModeAndRefresh();
                    getMvpView().getTextView(5).setText(Html.fromHtml(String.format(getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
                    scanModePopup.dismiss();
                }
            });
            view.findViewById(R.id.popupwindow_put_post_scanmode_tv_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setting.setScanMobile(false);
                    saveScanModeAndRefresh();
                    getMvpView().getTextView(5).setText(Html.fromHtml(String.format(getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
                    scanModePopup.dismiss();
                }
            });
            scanModePopup.setContentView(view);
        }

        // The radio state is set on every show, because the popup view is kept and the stored mode
        // may have changed.
        if (setting.isScanMobile()) {
            ((RadioButton) scanModePopup.getContentView().findViewById(R.id.popupwindow_put_post_scanmode_tv_scan)).setChecked(true);
        } else {
            ((RadioButton) scanModePopup.getContentView().findViewById(R.id.popupwindow_put_post_scanmode_tv_voice)).setChecked(true);
        }

        int popupWidth = scanModePopup.getWidth();
        int screenWidth = ScreenUtils.getScreenWidth(getMvpView().getActivity());
        int viewWidth = v.getWidth();
        int[] temLocation = new int[2];
        v.getLocationOnScreen(temLocation);
        // Example: v at x=900 with width 100, popup width 300, screen width 1080: 950 + 150 = 1100
        // > 1080, so the popup drops aligned to v's left. Otherwise the x offset (100 - 300) / 2 =
        // -100 centres it.
        if ((temLocation[0] + viewWidth / 2) + (popupWidth / 2) > screenWidth) {
            scanModePopup.showAsDropDown(v);
        } else {
            scanModePopup.showAsDropDown(v, (viewWidth - popupWidth) / 2, 0);
        }
    }

    // 手机号输入框下方的联想列表
    public void showMobileSuggestions() {
        // Built once; later calls only notify the adapter, because mobileList is refilled in
        // place.
        if (mobilePopup == null) {
            mobilePopup = new PopupWindow(getMvpView().getActivity());

            int width = getMvpView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250);
            mobilePopup.setWidth(width);
            mobilePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup shows under the
            // mobile field.
            mobilePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mobilePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getMvpView().getActivity().getResources().getDrawable(R.color.transparent);
                mobilePopup.setBackgroundDrawable(drawable);
            } else {
                mobilePopup.setBackgroundDrawable(null);
            }
            mobilePopup.setOutsideTouchable(true);

            mobileAdapter = new MobileAdapter();
            ListView listView = new ListView(getMvpView().getActivity());
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Picking a suggestion copies it into the mobile field and then closes the
                    // popup.
                    if (mobileList != null && mobileList.size() > position) {
                        getMvpView().getEditText(3).setText(mobileList.get(position));
                    }
                    if (mobilePopup != null && mobilePopup.isShowing()) {
                        mobilePopup.dismiss();
                    }
                }
            });
            listView.setAdapter(mobileAdapter);

            mobilePopup.setContentView(listView);
        } else {
            mobileAdapter.notifyDataSetChanged();
        }
        mobilePopup.showAsDropDown(getMvpView().getEditText(3), 0, 0);
    }


    /**
     * Lists mobileList directly. The item-click listener reads numbers from mobileList by
     * position, so getItem and getItemId are not relied on here.
     */
    public class MobileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mobileList == null ? 0 : mobileList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns null when the view is already detached.
            if (getMvpView() == null)
                return null;
            ViewHolder holder;
            // Inflates a row only when there is no convertView to reuse; the holder is stored in
            // the view's tag for the next bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getMvpView().getActivity()).inflate(R.layout.adapter_listview_textview, null, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView;
                holder.textView.setPadding(holder.textView.getContext().getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10), 0, 0, 0);
                holder.textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(mobileList.get(position));
            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Shows a message with a single confirm button that cannot be dismissed by back or by an
     * outside touch; submitEntry uses it to report duplicate entries.
     */
    public void showConfirmDialog(String message) {
        final AlertDialog2 dialog = new AlertDialog2(getMvpView().getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent("驿站提示", message, "确定", "");
        dialog.setAlertListener(new AlertDialog2.AlertListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Shows the customer badge for the last record's mobile, under the same guard as
     * openCustomerModify. The row is hidden when there is no role. Roles are checked in this
     * order: white-list group with a gid, black-list group with a gid, a cid, and then the plain
     * fallback.
     */
    public void showCustomerRole() {
        if (stage != null && PhoneUtils.isMobile(stage.getMobile()) && getMvpView().getContainer().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify notify = new HttpSendNotifyResult.SendNotify();
            notify.setMobile(stage.getMobile());
            CustomerHelper.getInstance(getMvpView().getActivity()).fillSendNotifyRole(notify);
            if (notify.getRole() == null) {
                ((View) getMvpView().getRoleText().getParent()).setVisibility(View.GONE);
            } else {
                ((View) getMvpView().getRoleText().getParent()).setVisibility(View.VISIBLE);
                // Group names are matched by exact text, and a gid is also required, so a role
                // with only the group name falls through to the later branches.
                if (StringUtils.isEqual("白名单", notify.getRole().getGroup_name()) &&
                        !StringUtils.isEmpty(notify.getRole().getGid())) {
                    getMvpView().getRoleText().setBackgroundColor(Color.TRANSPARENT);
                    getMvpView().getCircleView().setVisibility(View.GONE);
                    getMvpView().getImageView().setVisibility(View.VISIBLE);
                    getMvpView().getImageView().setImageResource(R.drawable.icon_customer_red);
                    // "老客户" is shown whenever the nickname is empty.
                    if (StringUtils.isEmpty(notify.getRole().getNick_name()))
                        getMvpView().getRoleText().setText("老客户");
                    else
                        getMvpView().getRoleText().setText(notify.getRole().getNick_name());
                } else if (StringUtils.isEqual("黑名单", notify.getRole().getGroup_name()) &&
                        !StringUtils.isEmpty(notify.getRole().getGid())) {
                    getMvpView().getRoleText().setBackgroundColor(Color.TRANSPARENT);
                    getMvpView().getCircleView().setVisibility(View.GONE);
                    getMvpView().getImageView().setVisibility(View.VISIBLE);
                    getMvpView().getImageView().setImageResource(R.drawable.icon_customer_black);
                    if (StringUtils.isEmpty(notify.getRole().getNick_name()))
                        getMvpView().getRoleText().setText("老客户");
                    else
                        getMvpView().getRoleText().setText(notify.getRole().getNick_name());
                } else if (!StringUtils.isEmpty(notify.getRole().getCid())) {
                    getMvpView().getRoleText().setBackgroundColor(Color.TRANSPARENT);
                    getMvpView().getCircleView().setVisibility(View.VISIBLE);
                    getMvpView().getImageView().setVisibility(View.GONE);
                    // A cid without a group gets "未" when it has a nickname, or a hidden circle
                    // when it has none.
                    if (StringUtils.isEmpty(notify.getRole().getGroup_name())) {
                        if (TextUtils.isEmpty(notify.getRole().getNick_name())) {
                            getMvpView().getCircleView().setVisibility(View.INVISIBLE);
                        } else {
                            getMvpView().getCircleView().setText("未");
                        }
                    } else {
                        // The circle shows the first character of the group name: "VIP" shows "V".
                        String temGroupName = notify.getRole().getGroup_name().substring(0, 1);
                        getMvpView().getCircleView().setText(temGroupName);
                    }

                    if (StringUtils.isEmpty(notify.getRole().getNick_name()))
                        getMvpView().getRoleText().setText("老客户");
                    else
                        getMvpView().getRoleText().setText(notify.getRole().getNick_name());
                    getMvpView().getCircleView().setCircleColor(Color.parseColor("#4cd964"));
                } else {
                    // With no cid, the background depends only on whether the role has a mobile.
                    if (!StringUtils.isEmpty(notify.getRole().getMobile())) {
                        getMvpView().getRoleText().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                    } else {
                        getMvpView().getRoleText().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
                    }
                    getMvpView().getCircleView().setVisibility(View.INVISIBLE);
                    getMvpView().getImageView().setVisibility(View.GONE);
                    getMvpView().getRoleText().setText(notify.getRole().getNick_name());
                }
            }
        }
    }

    /**
     * type 1 shows stage, which must be non-null, clears the ticket and mobile inputs for the next
     * parcel and forces the switch on. type 2 clears and hides the panel after a revoke; any other
     * value does nothing.
     */
    public void applyStageState(int type) {
        if (type == 1) {// 显示
            getMvpView().getEditText(2).setText("");
            getMvpView().getEditText(3).setText("");
            getMvpView().getTextView(1).setText(stage.getStrack() + stage.getStrano());
            String serviceEname = "";
            if (!StringUtils.isEmpty(stage.getEname())) {
                serviceEname = stage.getEname() + " ";
            }
            serviceEname += stage.getTicket_no();
            getMvpView().getTextView(3).setText(serviceEname);
            getMvpView().getTextView(4).setText(stage.getMobile());
            // The panel has to be visible before showCustomerRole runs, because that method checks
            // the panel's visibility.
            if (getMvpView().getContainer().getVisibility() != View.VISIBLE) {
                getMvpView().getContainer().setVisibility(View.VISIBLE);
            }
            if (!getMvpView().getSwitch().isChecked()) {
                // Turning the switch on means the next entry goes out with mtype 0 and can
                // auto-submit.
                getMvpView().getSwitch().setChecked(true);
            }
            showCustomerRole();
        } else if (type == 2) {// 撤销后清空展示的数据
            getMvpView().getTextView(1).setText("");
            getMvpView().getTextView(2).setVisibility(View.GONE);
            getMvpView().getTextView(3).setText("");
            getMvpView().getTextView(4).setText("");
            getMvpView().getContainer().setVisibility(View.GONE);
        }
    }

    /**
     * Persists the scan-mode flag as it now stands and redraws the mode label from it.
     */
    public void saveScanModeAndRefresh() {
        setting.setScanMobile(setting.isScanMobile());
        setting.saveOrUpdate();
        if (setting.isScanMobile()) {
            getMvpView().getTextView(5).setText(Html.fromHtml(String.format(getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getMvpView().getTextView(5).setText(Html.fromHtml(String.format(getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    /**
     * Saves the prefix and number fields so loadSettings can restore them on the next start.
     */
    public void saveInputToSetting() {
        setting.setStrack(getMvpView().getEditText(0).getText().toString());
        setting.setStrano(getMvpView().getEditText(1).getText().toString());
        setting.saveOrUpdate();

    }

    /**
     * Stores the mode the view currently reports.
     */
    public void saveStranoMode() {
        setting.setStranoMode(getMvpView().getMode());
        setting.saveOrUpdate();
    }

    /**
     * Builds the hint from the mode name and a preview of the number. Modes 1 and 2 show prefix +
     * number field; modes 3 and 4 show prefix + the last 4 characters of the mobile or ticket.
     * Example: prefix "A-", mode 3, mobile 13812345678 gives "A-5678". An unmatched mode keeps
     * "递增" with only the prefix.
     */
    public void updateHintText() {
        String mode = "递增";
        String strano = "";
        int temMode = getMvpView().getMode();
        strano = getMvpView().getEditText(0).getText().toString();
        if (temMode == modeAddStrano) {// 递增
            mode = "递增";
            strano += getMvpView().getEditText(1).getText().toString();
        } else if (temMode == modeSubStrano) {// 递减
            mode = "递减";
            strano += getMvpView().getEditText(1).getText().toString();
        } else if (temMode == modeMobileLast4) {// 手机后4位
            mode = "手机后四位";
            String temText = getMvpView().getEditText(3).getText().toString();
            if (!StringUtils.isEmpty(temText)) {
                if (temText.length() < 4) {
                    strano += temText;
                } else {
                    strano += temText.substring(temText.length() - 4, temText.length());
                }
            }
        } else if (temMode == modeTicketLast4) {// 单号后4位
            mode = "单号后四位";
            String temText = getMvpView().getEditText(2).getText().toString();
            if (!StringUtils.isEmpty(temText)) {
                if (temText.length() < 4) {
                    strano += temText;
                } else {
                    strano += temText.substring(temText.length() - 4, temText.length());
                }
            }
        }
        String hintFormat = getMvpView().getActivity().getResources().getString(R.string.activity_put_post_scan_tip);
        // Both parts are wrapped in green font tags and placed into the string resource's two
        // format slots before the HTML is parsed.
        hintFormat = String.format(hintFormat, "<font color=\"#00ff00\">" + mode + "</font>", "<font color=\"#00ff00\">" + strano + "</font>");
        getMvpView().getTextView(0).setText(Html.fromHtml(hintFormat));
    }

    @Override
    public void onDestroy() {
        // Spinner listeners are detached before super.onDestroy, so no selection callback reaches
        // this presenter during teardown.
        getMvpView().getFirstSpinner().setOnItemSelectedListener(null);
        getMvpView().getFirstSpinner().setOnItemValueListener(null);

        getMvpView().getSecondSpinner().setOnItemValueListener(null);
        getMvpView().getSecondSpinner().setOnItemSelectedListener(null);

        super.onDestroy();

        if (speechHelper != null)
            speechHelper.release();

        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }

        setting = null;

        if (stage != null){
            stage = null;
        }

        // The courier list is cleared in place and then dropped, so whatever else holds that list
        // sees it empty from now on.
        if (expressResult != null) {
            if (expressResult.getList() != null)
                expressResult.getList().clear();
            expressResult.setList(null);
            expressResult = null;
        }
    }
}
