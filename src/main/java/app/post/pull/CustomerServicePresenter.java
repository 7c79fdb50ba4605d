/*
 * Loads a customer-service contact list from a POST endpoint and shows it in the host view's
 * RecyclerView, then lets the user act on one entry. initViews must run before loadServices,
 * because the response handler writes into the list created there and refreshes the adapter that
 * wraps that same list. An entry's wx text can be copied to the clipboard, after which a
 * hard-coded app package is launched if it is installed. An entry's tel can be dialled after a
 * confirmation dialog. loadServices, trackOpen and onDestroy all cancel by the tag
 * "open/customService", so at most one load is in flight.
 */
package app.post.pull;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.ListCustomeServiceAdapter;
import com.prinonia.xbd.view.ui.post.bean.HttpCustomeServiceResult;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;

import app.ui.main.common.util.StringUtils;
import app.ui.main.base.BasePresenter;
import app.dialog.ConfirmPhoneDialog;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.view.RecyclerHostView;
import app.gson.CommonUtils;
import app.main.core.ui.base.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CustomerServicePresenter extends BasePresenter<RecyclerHostView, BaseView> {
    /**
     * Wraps the very list object held by serviceResult, so changing that list and calling
     * notifyDataSetChanged is enough to update the screen.
     */
    private MultiTypeAdapter adapter;
    /**
     * Local holder whose list is the adapter's data source; only its list is read or written here.
     */
    private HttpCustomeServiceResult serviceResult;

    public CustomerServicePresenter(RecyclerHostView iView, BaseView iBaseView) {
        super(iView, iBaseView);

    }

    @Override
    public void onDestroy() {
        // Cancels the tagged request before teardown, so a late response does not reach fields
        // that are nulled below.
        trackOpen();
        super.onDestroy();
        if (adapter != null) {
            // Detaches the shared list from the adapter before the list holder is dropped.
            adapter.setItems(java.util.Collections.emptyList());
            adapter = null;
        }
        if (serviceResult != null) {
            serviceResult.setList(null);
            serviceResult = null;
        }
    }

    public void loadServices() {
        // Drops any earlier load with the same tag, so repeated calls do not stack and only the
        // latest response fills the list.
        HttpRequest.cancelByTag("open/customService");
        getView().showLoading("", false, true);

        HttpSubscriber<HttpCustomeServiceResult> requestSubscriber = new HttpSubscriber<HttpCustomeServiceResult>(getView().getHostActivity()) {

            @Override
            public void onSuccessView() {
                // The view or activity may already be gone when the callback fires, so the loader
                // is hidden only while the activity is alive.
                if (getView() == null || getView().getHostActivity() == null || getView().getHostActivity().isFinishing()) {
                    return;
                }
                stopRefresh();
            }

            //失败
            @Override
            public void showError(int code, String msg) {
                if (getView() == null || getView().getHostActivity() == null || getView().getHostActivity().isFinishing()) {
                    return;
                }
                stopRefresh();
                if (StringUtils.isEmpty(msg)) {
                    // A null or empty message is normalised to the empty string before the toast.
                    msg = "";
                }
                getView().showToast(msg);
            }

            @Override
            public void showResult(HttpResult<HttpCustomeServiceResult> httpResult) {
                stopRefresh();
                if ((httpResult != null) && (httpResult.isSuccessfully())) {
                    // The list is cleared and refilled in place rather than replaced, because the
                    // adapter holds this exact object from initViews; assigning a new list would
                    // leave the adapter drawing the old rows.
                    serviceResult.getList().clear();
                    // A successful reply with no data still clears the list, so the screen shows
                    // no rows instead of stale ones.
                    if (httpResult.getData() != null) {
                        serviceResult.getList().addAll(httpResult.getData().getList());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if ((httpResult != null) && (!StringUtils.isEmpty(httpResult.getMessage()))) {
                        getView().showToast(httpResult.getMessage());
                    } else {
                        getView().showToast("");
                    }

                }
            }

            @Override
            public HttpCustomeServiceResult parseData(String result) {
                // Stays null for a null or empty body, so Gson is only called on real text.
                HttpCustomeServiceResult item = null;

                if ((!StringUtils.isEmpty(result))) {
                    TypeToken<HttpCustomeServiceResult> token = new TypeToken<HttpCustomeServiceResult>() {
                    };
                    item = CommonUtils.getLenientGson().fromJson(result, token.getType());
                }
                return item;
            }
        };

        // A POST with no parameters, tagged with the same string used by cancelByTag and tied to
        // the presenter's lifecycle.
        HttpRequest request = new HttpRequest.Builder()
                .setBaseUrl("https://api.server.example/api/mobile/")
                .setTag("open/customService")
                .setPost()
                .setPath("open/customService")
                .setLifecycle(getLifecycle())
                .build();
        request.execute(requestSubscriber);

    }

    public void initViews() {
        // Creates the list and holder that loadServices and the copy and call actions depend on.
        serviceResult = new HttpCustomeServiceResult();
        serviceResult.setList(new ArrayList<>());

        adapter = new MultiTypeAdapter();
        //注册类型
        adapter.register(HttpCustomeServiceResult.CustomeService.class, new ListCustomeServiceAdapter());
        //设置数据源
        adapter.setItems(serviceResult.getList());

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getHostActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(mLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getHostActivity(), DividerItemDecoration.VERTICAL));
    }

    public void copyWechat(int index){
        // Only indices below the list size are handled; with 3 entries, index 3 does nothing and
        // shows no message.
        if(serviceResult!=null &&serviceResult.getList()!=null && serviceResult.getList().size()>index){
            // An entry without wx text gets a toast instead of a clipboard write.
            if(!StringUtils.isEmpty(serviceResult.getList().get(index).getWx())) {
                ClipboardManager clipboard = (ClipboardManager) getView().getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                //第一个参数只是一个标记，随便传入。
                //第二个参数是要复制到剪贴板的文本。
                ClipData clip = ClipData.newPlainText("simple text copy", serviceResult.getList().get(index).getWx());
                //传递clip对象.
                clipboard.setPrimaryClip(clip);
                // The confirmation toast is shown before the other app is launched, and only after
                // the clip is set.
                getView().showToast("\u5fae\u4fe1\u53f7\u590d\u5236\u6210\u529f");
                // When the package is not found, the copy still happens and nothing is launched.
                if (isWeChatInstalled(getView().getHostActivity())) {
                    openWeChat();
                }
            }else{
                getView().showToast("");
            }
        }
    }

    /**
     * Scans every installed package returned with flags 0 and compares the package name exactly;
     * it returns false when the list is null or no name matches.
     */
    public boolean isWeChatInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo>  packageInfos  = pm.getInstalledPackages(0);
        // 如果没获取到应用信息，说明未安装微信
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openWeChat() {
        try {
            //跳转到微信主页的Intent
            Intent intent = new Intent();
            // Targets that package's launcher activity explicitly; together with ACTION_MAIN and
            // CATEGORY_LAUNCHER this opens the app the way a home-screen tap would.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than on top of this activity's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            getView().getHostActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when the component cannot be started even though the package check passed; a
            // fixed toast is shown instead of a crash.
            getView().showToast("\u68c0\u67e5\u5230\u60a8\u624b\u673a\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\uff0c\u8bf7\u5b89\u88c5\u540e\u4f7f\u7528\u8be5\u529f\u80fd");
        }
    }

    /**
     * Only hides the loading indicator; this screen has no pull-to-refresh state to finish.
     */
    private void stopRefresh() {
        getView().hideLoading();
    }

    /**
     * Cancels the tagged load; onDestroy calls it so no response arrives after teardown.
     */
    public void trackOpen() {
        HttpRequest.cancelByTag("open/customService");
    }

    public void callService(int position){
        // Uses the same bound as copyWechat: a position at or past the list size is ignored.
        if(serviceResult!=null &&serviceResult.getList()!=null &&  serviceResult.getList().size()>position){
            String tel = serviceResult.getList().get(position).getTel();
            // TextUtils.isEmpty is true for both null and "", so an entry without a number shows a
            // toast and opens no dialog.
            if(TextUtils.isEmpty(tel)){
                getView().showToast("\u6682\u65e0\u8054\u7cfb\u65b9\u5f0f");
                return;
            }
            ConfirmPhoneDialog dialog = new ConfirmPhoneDialog(getView().getHostActivity(), R.style.Loading_Dialog);
            dialog.setPhone("" + tel);
            // The listener captures dialog and tel, so every button acts on this dialog and this
            // number.
            dialog.setListener(new ConfirmPhoneDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once rather than opening the dialer, and the platform
                    // requires the CALL_PHONE permission for it.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tel));
                    getView().getHostActivity().startActivity(intent);
                    // The dialog is dismissed only after startActivity returns.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
}
