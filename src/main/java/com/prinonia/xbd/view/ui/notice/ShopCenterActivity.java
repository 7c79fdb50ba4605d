/*
 * Runs a points shop screen that shows a point balance, a list of items that can be exchanged for
 * points, and a list of discount offers. initView must run first: it builds the shared row
 * listener, the backing lists and the adapters that all later callbacks use. Three POST loaders
 * (rotation, shop, discount) then run side by side, and each fills its own list in place. Each
 * loader closes the shared loading dialog or pull-to-refresh only once the other two request tags
 * are idle. Row taps from both lists arrive at one listener, and confirming a points item calls
 * exchangePoints, which deducts the price from the shown balance.
 */
package com.prinonia.xbd.view.ui.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.adapters.ListDiscountAdapter;
import com.prinonia.xbd.view.adapters.ListPointAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.notice.bean.DiscountList;
import com.prinonia.xbd.view.ui.notice.bean.ScorePointList;
import com.prinonia.xbd.view.ui.notice.bean.ScoreRotationList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.ui.main.common.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.HttpSubscriber;
import app.gson.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 商城中心
 */
@Deprecated
public class ShopCenterActivity extends BaseActivity {
    /**
     * Shared by both row adapters: action 1 comes from point rows and action 2 from discount rows,
     * and the value is the tapped row position.
     */
    private OnItemActionListener itemActionListener;
    /**
     * Holds the displayed balance and the points item list. That list is the same instance the
     * point adapter displays, so callers mutate it in place and then notify the adapter.
     */
    private ScorePointList scorePointList;
    /**
     * Cleared and refilled in place by loadRotations when a response carries a list.
     */
    private List<ScoreRotationList.ScoreRotation> rotationList = new ArrayList<>();
    private MultiTypeAdapter pointAdapter;
    /**
     * Created in initView and handed to the discount adapter, so it stays null until initView has
     * run.
     */
    private List<DiscountList.Discount> discountList;
    private MultiTypeAdapter discountAdapter;

    @BindView(R.id.activity_shop_center_srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.activity_shop_center_rv_pointRecord)
    public RecyclerView rvPoint;
    @BindView(R.id.activity_shop_center_rv_payList)
    public RecyclerView rvDiscount;
    @BindView(R.id.include_header_ll_title)
    public TextView tvTitle;
    @BindView(R.id.activity_shop_center_tv_points)
    public TextView tvPoint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_center;
    }

    //兑换积分
    public void exchangePoints(String gid, final int score) {
        // Drops any pending exchange under the same tag, so only the most recent exchange's
        // callbacks reach the screen.
        HttpRequest.cancelByTag("score/signExchange");
        HttpSubscriber<String> callback = new HttpSubscriber<String>(ShopCenterActivity.this) {

            @Override
            public void onSuccessView() {
                // Ends the indicator without a success flag. The outcome and its toast are handled
                // in showResult.
                finishRefresh(false);
            }

            @Override
            public void showError(int status, String e) {
                finishRefresh(false);
                showToast(StringUtils.isEmpty(e) ? "兑换失败" : e);
            }

            @Override
            public void showResult(HttpResult<String> canResult) {
                // A null or unsuccessful result goes to the else branch, which falls back to a
                // fixed failure text when the server sent no message.
                if (canResult != null && canResult.isSuccessfully()) {
                    finishRefresh(true);
                    showToast(StringUtils.isEmpty(canResult.getMessage()) ? "兑换成功" : canResult.getMessage());
                    //本地扣减显示的积分
                    if (getScorePointList(ShopCenterActivity.this).getScore() >= score) {
                        getScorePointList(ShopCenterActivity.this).setScore(getScorePointList(ShopCenterActivity.this).getScore() - score);
                        tvPoint.setText(getScorePointList(ShopCenterActivity.this).getScore() + "");
                    }
                    // Announces a PostMainEvent with code 1 on the default EventBus after each
                    // successful exchange.
                    EventBus.getDefault().post(new PostMainEvent(1, null));
                } else {
                    finishRefresh(false);
                    showToast(canResult == null || StringUtils.isEmpty(canResult.getMessage()) ? "兑换失败" : canResult.getMessage());
                }
            }

            @Override
            public String parseData(String data) {
                // The body is passed through as a raw String; nothing beyond the success flag and
                // message is read.
                return data;
            }
        };

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("gid", gid);

        // The tag set here is what cancelByTag finds. setLifecycle ties the request to this
        // activity, and the goods id is sent as the POST parameter "gid".
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("score/signExchange")
                .addParams(paramMap)
                .setPost()
                .setPath("score/signExchange")
                .setLifecycle(this)
                .build()
                .execute(callback);
    }

    //结束下拉刷新或隐藏加载框
    public void finishRefresh(boolean success) {
        // When no pull-to-refresh is running, the open indicator is the dialog from showLoading,
        // so it is hidden. Otherwise the refresh header is closed with the given success flag.
        if (srlRefresh.getState() != RefreshState.Refreshing) {
            hideLoading();
        } else {
            srlRefresh.finishRefresh(success);
        }
    }

    //服务端获取商城列表
    public void loadScorePoints() {

        // Cancels a pending shop request under the same tag before a new one starts.
        HttpRequest.cancelByTag("score/shop");
        HttpSubscriber<ScorePointList> callback = new HttpSubscriber<ScorePointList>(ShopCenterActivity.this) {

            @Override
            public void onSuccessView() {
                // The three loaders share one indicator. This one finishes it only when
                // HttpRequest reports both sibling tags, "score/rotation" and "score/panic2", idle.
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int status, String e) {
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showResult(HttpResult<ScorePointList> canResult) {
                // A response without data or without a list is ignored, so the previous balance
                // and items stay on screen.
                if (canResult != null && canResult.isSuccessfully()
                        && canResult.getData() != null && canResult.getData().getList() != null) {
                    //我们同步积分
                    getScorePointList(ShopCenterActivity.this).setScore(canResult.getData().getScore());
                    tvPoint.setText(getScorePointList(ShopCenterActivity.this).getScore() + "");

                    // Cleared and refilled rather than replaced, because the point adapter holds
                    // this exact list instance. notifyDataSetChanged then redraws every row.
                    getScorePointList(ShopCenterActivity.this).getList().clear();
                    if (canResult.getData().getList() != null) {
                        getScorePointList(ShopCenterActivity.this).getList().addAll(canResult.getData().getList());
                    }
                    getPointAdapter(ShopCenterActivity.this).notifyDataSetChanged();

                }
                // Runs whether or not the data was accepted, so whichever of the three loaders
                // ends last closes the indicator.
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public ScorePointList parseData(String data) {
                // An empty body yields null, which the check in showResult treats as no data.
                // Otherwise the body is parsed with the lenient Gson instance.
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, ScorePointList.class);
                }
                return null;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("score/shop")
                .setPost()
                .setPath("score/shop")
                .setLifecycle(this)
                .build()
                .execute(callback);

    }

    //服务端获取轮播列表
    public void loadRotations() {
        // Same pattern as loadScorePoints; the sibling tags checked here are "score/shop" and
        // "score/panic2".
        HttpRequest.cancelByTag("score/rotation");
        HttpSubscriber<ScoreRotationList> callback = new HttpSubscriber<ScoreRotationList>(ShopCenterActivity.this) {

            @Override
            public void onSuccessView() {
                if (HttpRequest.isIdle("score/shop") && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int status, String e) {
                if (HttpRequest.isIdle("score/shop") && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showResult(HttpResult<ScoreRotationList> canResult) {
                if (canResult != null && canResult.isSuccessfully()
                        && canResult.getData() != null && canResult.getData().getList() != null) {
                    // Cleared and refilled in place, keeping the same list instance.
                    getRotationList(ShopCenterActivity.this).clear();
                    getRotationList(ShopCenterActivity.this).addAll(canResult.getData().getList());
                }
                if (HttpRequest.isIdle("score/shop") && HttpRequest.isIdle("score/panic2")) {
                    finishRefresh(true);
                }
            }

            @Override
            public ScoreRotationList parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, ScoreRotationList.class);
                }
                return null;
            }
        };

        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/api/mobile/")
                .setTag("score/rotation")
                .setPost()
                .setPath("score/rotation")
                .setLifecycle(this)
                .build()
                .execute(callback);

    }

    //服务端获取限时折扣
    public void loadDiscounts() {
        // Same pattern again; the sibling tags checked here are "score/rotation" and "score/shop".
        HttpRequest.cancelByTag("score/panic2");
        HttpSubscriber<DiscountList> callback = new HttpSubscriber<DiscountList>(ShopCenterActivity.this) {

            @Override
            public void onSuccessView() {
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/shop")) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showError(int status, String e) {
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/shop")) {
                    finishRefresh(false);
                }
            }

            @Override
            public void showResult(HttpResult<DiscountList> canResult) {
                if (canResult != null && canResult.isSuccessfully()
                        && canResult.getData() != null && canResult.getData().getList() != null) {
                    getDiscountList(ShopCenterActivity.this).clear();
                    if (canResult.getData().getList() != null) {
                        getDiscountList(ShopCenterActivity.this).addAll(canResult.getData().getList());
                    }
                    getDiscountAdapter(ShopCenterActivity.this).notifyDataSetChanged();

                }
                if (HttpRequest.isIdle("score/rotation") && HttpRequest.isIdle("score/shop")) {
                    finishRefresh(true);
                }
            }

            @Override
            public DiscountList parseData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    return CommonUtils.getLenientGson().fromJson(data, DiscountList.class);
                }
                return null;
            }
        };

        // This request uses a different base path from the other two loaders.
        new HttpRequest.Builder()
                .setBaseUrl("https://service.example/newapi/mobile/")
                .setTag("score/panic2")
                .setPost()
                .setPath("score/panic2")
                .setLifecycle(this)
                .build()
                .execute(callback);

    }

    @Override
    public void initView() {
        // Order matters here: the listener is built before the adapters that take it, and the
        // lists and adapters exist before any loader starts, because the loader callbacks
        // dereference them.
        tvTitle.setText("商城中心");

        //item的点击事件
        itemActionListener = new OnItemActionListener() {
            @Override
            public void onItemAction(int action, final int position) {
                if (action == 1) {

                    // Ignores stale positions. With 3 items, a tap reported at position 3 does
                    // nothing.
                    if (getScorePointList(ShopCenterActivity.this).getList().size() <= position) {
                        return;
                    }

                    final ScorePointList.ScorePoint tem = getScorePointList(ShopCenterActivity.this).getList().get(position);
                    MessageDialog dialog = new MessageDialog(ShopCenterActivity.this);
                    // The item is passed as the dialog tag and comes back in onConfirm. The
                    // instanceof check there recovers it, and its gid and score are handed to
                    // exchangePoints.
                    dialog.showMessage("积分兑换", "是否用" + tem.getScore() + "积分兑换" + tem.getTitle() + "?",
                            "取消", "确定", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object tag) {
                                    if (tag != null && tag instanceof ScorePointList.ScorePoint) {
                                        ScorePointList.ScorePoint temPoint = (ScorePointList.ScorePoint) tag;
                                        exchangePoints(temPoint.getGid(), temPoint.getScore());
                                    }
                                }
                            }, null, tem);
                }
                if (action == 2) {

                    // Same stale-position guard for the discount list.
                    if (getDiscountList(ShopCenterActivity.this).size() <= position) {
                        return;
                    }

                    final MessageDialog dialog = new MessageDialog(ShopCenterActivity.this);
                    DiscountList.Discount discount = (DiscountList.Discount) getDiscountList(ShopCenterActivity.this).get(position);
                    // The price shown is money times discount, so money 100 with discount 0.8
                    // gives 80.
                    dialog.showMessage(discount.getName() + "短信/群呼", "是否使用" + (discount.getMoney() * discount.getDiscount()) + "元购买",
                            "取消", "确定", new MessageDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm(Object tag) {//确认后暂无操作
                                }
                            }, null, discount);

                }


            }
        };

        //两个列表不滚动
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvPoint.setLayoutManager(layoutManager1);
        // The balance starts at 0 and is shown before any response arrives.
        scorePointList = new ScorePointList();
        scorePointList.setScore(0);
        tvPoint.setText(scorePointList.getScore() + "");
        scorePointList.setList(new ArrayList<ScorePointList.ScorePoint>());
        pointAdapter = new MultiTypeAdapter();
        pointAdapter.register(ScorePointList.ScorePoint.class, new ListPointAdapter(itemActionListener));
        // The adapter now reads this exact list, which is why the loaders clear and refill it
        // instead of replacing it.
        pointAdapter.setItems(scorePointList.getList());
        rvPoint.setAdapter(pointAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvDiscount.setLayoutManager(layoutManager2);
        rvDiscount.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        discountList = new ArrayList<>();
        discountAdapter = new MultiTypeAdapter();
        discountAdapter.register(DiscountList.Discount.class, new ListDiscountAdapter(itemActionListener));
        discountAdapter.setItems(discountList);
        rvDiscount.setAdapter(discountAdapter);

        //开始加载
        showLoading("加载中...", false, true);
        loadRotations();
        loadScorePoints();
        loadDiscounts();

        //刷新加载
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads only rotations and discounts. Their idle checks still include
                // "score/shop", which is idle when that request is not running.
                loadRotations();
                loadDiscounts();
            }
        });

    }

    /**
     * 点击事件
     */
    @OnClick({R.id.include_header_ll_back})
    public void onClick(View view) {
        // Only the header back button is bound here, and it closes the screen.
        switch (view.getId()) {
            case R.id.include_header_ll_back:
                finish();
                break;
        }
    }

    @Override
    public void cancelRequest() {
        // Cancels every request known to HttpRequest, not only this screen's tags.
        HttpRequest.cancelAll();
    }

    /**
     * Static accessors used by the anonymous callbacks; they return the live field instances. Two
     * of them return a raw List, so callers cast the items themselves, as in the discount branch
     * of the row listener.
     */
    public static ScorePointList getScorePointList(ShopCenterActivity activity) {
        return activity.scorePointList;
    }

    public static List getDiscountList(ShopCenterActivity activity) {
        return activity.discountList;
    }

    public static List getRotationList(ShopCenterActivity activity) {
        return activity.rotationList;
    }

    public static MultiTypeAdapter getPointAdapter(ShopCenterActivity activity) {
        return activity.pointAdapter;
    }

    public static MultiTypeAdapter getDiscountAdapter(ShopCenterActivity activity) {
        return activity.discountAdapter;
    }

    /**
     * The action code picks which list the row belongs to, and value is the row position.
     */
    public interface OnItemActionListener {
        void onItemAction(int action, int value);
    }
}
