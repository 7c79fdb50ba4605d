/*
 * Shows WeChat notification help as two separate vertical lists: beans, with two intro rows, goes
 * into rvDataList, and secondBeans, with five phone-binding steps, goes into rvDataList2. Each
 * list gets its own MultiTypeAdapter with a WeChatBeanBinder registered for WeChatBean. Both
 * layout managers report that they cannot scroll vertically, and the first list also consumes its
 * own touches, so both lists lay out as fixed blocks. WeChatActivity2_ViewBinding must have filled
 * both RecyclerView fields before initView runs.
 */
package com.prinonia.xbd.view.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.WeChatBean;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.view.ui.adapter.binder.WeChatBeanBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class WeChatActivity2 extends BaseActivity {
    /**
     * Rows for the first list (rvDataList); secondBeans holds the rows for rvDataList2.
     */
    private List<WeChatBean> beans;
    private List<WeChatBean> secondBeans;

    private MultiTypeAdapter adapter;
    private MultiTypeAdapter secondAdapter;

    /**
     * Must not be private: the generated binding writes both list fields directly and nulls them
     * in unbind.
     */
    @BindView(R.id.activity_wechat_rv_datalist)
    public RecyclerView rvDataList;

    @BindView(R.id.activity_wechat_rv_datalist2)
    public RecyclerView rvDataList2;

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.activity_wechat_tv_title);
        tvTitle.setText("微信通知");
        beans = new ArrayList<>();
        // One variable is reused, but each add stores a new instance, so reassigning it leaves
        // earlier rows unchanged.
        WeChatBean bean;
        bean = new WeChatBean();
        bean.setSecTitle("1. 短信+微信通知，只收短信费用，微信是免费的。优先微信通知2.5分/条，目前有优惠，每条仅需2分，现在活动免费。\n" +
                "2. 您可以通过点击分享二维码或者保存图片打印贴出。取件人扫描二维码关注公众号并绑定手机号即可。\n");
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_orcode.png");
        beans.add(bean);
        bean = new WeChatBean();
        bean.setSecTitle("3. 取件人关注【便民取件】微信公众号后，当发送短信/群呼给取件人时，取件人同时会收到微信通知取件消息，提高派件效率。\n");
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_5.png");
        beans.add(bean);

        // No bean in either list sets a title, so every row carries only text, a picture, or both.
        secondBeans = new ArrayList<>();
        bean = new WeChatBean();
        bean.setSecTitle("1. 点击“绑定手机号”，进入绑定界面。\n");
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_2.png");
        secondBeans.add(bean);
        bean = new WeChatBean();
        bean.setSecTitle("2. 点击“一键授权手机号”。\n");
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_7.png");
        secondBeans.add(bean);
        bean = new WeChatBean();
        bean.setSecTitle("3. “一键绑定成功”。\n");
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_8.png");
        secondBeans.add(bean);
        bean = new WeChatBean();
        bean.setSecTitle("4. 当向取件人发送短信/群呼时，取件人也会第一时间在微信上接收到快递领取消息提醒。\n");
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_4.png");
        secondBeans.add(bean);
        // The final step has a picture and no text, so it renders as an image-only row.
        bean = new WeChatBean();
        bean.setPicUrl("file:///android_asset/wechat/" + "weixin_6.png");
        secondBeans.add(bean);

        // Overriding canScrollVertically to false stops this layout manager from scrolling the
        // list on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList.setLayoutManager(linearLayoutManager);
        // 禁止滑动
        rvDataList.setOnTouchListener(new View.OnTouchListener() {
            // Returning true marks each touch on the RecyclerView as consumed, so the
            // RecyclerView's own touch handling does not run for it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The first adapter receives its items before it is attached to rvDataList.
        adapter = new MultiTypeAdapter();
        adapter.register(WeChatBean.class, new WeChatBeanBinder());
        adapter.setItems(beans);
        rvDataList.setAdapter(adapter);

        // The second list gets the same no-scroll override but no touch listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList2.setLayoutManager(layoutManager);
        secondAdapter = new MultiTypeAdapter();
        secondAdapter.register(WeChatBean.class, new WeChatBeanBinder());
        // Unlike the first list, the adapter is attached first and given its items right after,
        // still within initView.
        rvDataList2.setAdapter(secondAdapter);
        secondAdapter.setItems(secondBeans);

    }

    /**
     * activity_wechat2 must hold both list ids, the title and the back row used by this class and
     * its binding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat2;
    }

    /**
     * The back row finishes the activity; the binding calls this through a debouncing listener.
     */
    @OnClick({R.id.activity_wechat_ll_back})
    public void onClick(View v) {
        finish();
    }
}
