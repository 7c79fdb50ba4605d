/*
 * Sets up a scan-record list screen on the activity_preview_sheet_record layout, with a refresh
 * layout and an image list filled in by its ViewBinding. loadScanList cancels any request tagged
 * with the scan-list URL and then constructs an HttpSubscriber for ScansList. Its parseData turns
 * the JSON body into ScansList using a lenient Gson, and its showResult shows a toast when the
 * result is missing or unsuccessful.
 */
package com.prinonia.xbd.view.ui.Preview;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.ScansList;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.gson.CommonUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.ui.main.common.util.StringUtils;

import me.drakeet.multitype.MultiTypeAdapter;

@Deprecated
public class PreviewSheetRecord2Activity extends BaseActivity {

    // RecyclerView分割线装饰类
    private PowerfulStickyDecoration stickyDecoration;
    // RecyclerView适配器
    private MultiTypeAdapter listAdapter;

    @BindView(R.id.activity_preview_sheet_srl_refresh)
    public SmartRefreshLayout srl_refresh; // 上下啦刷新
    @BindView(R.id.activity_preview_sheet_record_rv_list)
    public ImageRecyclerView rv_list; // 表格列表

    /**
     * Paging state: pages are numbered from 1, with 10 items per page.
     */
    private int page = 1;
    private int pageSize = 10;


    // ======================= 请求接口 ==============================

    /**
     * 加载扫码列表接口
     */
    public void loadScanList(final int showtype) {
        // 设置接口标识
        String urlTag = "https://service.example/api/mobile/record/scanList";
        // 取消单个接口
        HttpRequest.cancelByTag(urlTag);
        // showError and onSuccessView do nothing here; user feedback comes from showResult.
        new HttpSubscriber<ScansList>(this) {

            @Override
            public void showError(int code, String msg) {

            }

            @Override
            public void onSuccessView() {

            }

            @Override
            public void showResult(HttpResult<ScansList> result) {
                // A null result and an unsuccessful one both raise a toast. The server message is
                // used only when the result is non-null and its message is non-empty; for example,
                // a null result shows 获取失败.
                if (result == null || !result.isSuccessfully()) {
                    // 请求错误提示
                    PreviewSheetRecord2Activity.this.showToast(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public ScansList parseData(String data) {
                // A null or empty body returns null without calling Gson, so showResult must cope
                // with a null payload.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, ScansList.class);
                }
                return null;
            }
        };
    }


    // ======================= 布局/生命周期/点击事件 ==============================

    //公共的布局
    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_sheet_record;
    }
}
