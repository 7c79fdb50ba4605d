/*
 * Builds a static help screen as one vertical list of WeChatBean items, each holding an optional
 * section title, optional body text and an image path. The "type" intent extra chooses between two
 * fixed item sets and the matching header text. The chosen list goes to a MultiTypeAdapter with
 * WeChatBeanBinder registered for WeChatBean, so every row renders through that binder. initView
 * dereferences rvDataList, so WeChatActivity_ViewBinding must have filled that field before
 * initView runs.
 */
package com.prinonia.xbd.view.ui;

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

/**
 * 微信通知
 */
@Deprecated
public class WeChatActivity extends BaseActivity {

    /**
     * Must not be private: WeChatActivity_ViewBinding assigns this field directly and sets it back
     * to null in unbind.
     */
    @BindView(R.id.activity_wechat_rv_datalist)
    public RecyclerView rvDataList;

    //微信
    private List<WeChatBean> beans;

    private MultiTypeAdapter adapter;

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataList.setLayoutManager(manager);

        // The title view is looked up here instead of bound, so it is found in the inflated layout
        // when initView runs and would be null if the layout lacked activity_wechat_tv_title.
        TextView textView = findViewById(R.id.activity_wechat_tv_title);

        beans = new ArrayList<>();
        // The default of 1 means a launch without the extra shows the WeChat notification help;
        // only the exact value 2 selects the first branch, and any other value falls to the else
        // branch.
        int type = getIntent().getIntExtra("type",1);
        if(type == 2){
            textView.setText("驿站说明");
            // Only beans 1 and 4 set a title; the other two carry only text and a picture, so the
            // four rows read as two titled sections of three and one items.
            WeChatBean secondBean = new WeChatBean();
            secondBean.setTitle("一 、驿站使用说明");
            secondBean.setSecTitle("1.使用驿站扫描运单号和手机号即可入库");
            secondBean.setPicUrl("file:///android_asset/stack/put/icon_put_2.jpg");
            beans.add(secondBean);

            secondBean = new WeChatBean();
            secondBean.setSecTitle("2.发送通知");
            secondBean.setPicUrl("file:///android_asset/stack/send/icon_send_2.jpg");
            beans.add(secondBean);

            secondBean = new WeChatBean();
            secondBean.setSecTitle("3.发送记录每成功一条返利一分");
            secondBean.setPicUrl("file:///android_asset/stack/record/icon_record_2.jpg");
            beans.add(secondBean);

            secondBean = new WeChatBean();
            secondBean.setTitle("二 、返赠说明");
            secondBean.setSecTitle("1、次日凌晨两点统一返赠，可前往钱包查看");
            secondBean.setPicUrl("file:///android_asset/vue/purse/icon_purse_history.jpg");
            beans.add(secondBean);
        } else {
            textView.setText("微信通知");
            WeChatBean bean = new WeChatBean();
            bean.setTitle("一 、微信通知说明");
            // The embedded "\n" pieces put a blank line between the two numbered points inside
            // this single row.
            bean.setSecTitle("1.短信＋微信通知，只收短信费用，微信是免费的。优先微信通知2.5分/条,目前有优惠，每条仅需2分, 现活动免费。 \n" +
                    "\n" +
                    "2.您可以通过点击分享二维码或者保存图片打印贴出。取件人扫描二维码关注公众号并绑定手机号即可。\n");
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_orcode.png");
            beans.add(bean);

            bean = new WeChatBean();
            bean.setSecTitle("3.取件人关注【便民取件】微信公众号后，当发送短信/群呼给取件人时，取件人同时会收到微信通知取件消息，提高派件效率。\n");
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_5.png");
            beans.add(bean);

            bean = new WeChatBean();
            bean.setTitle("二、绑定手机号使用说明");
            bean.setSecTitle("1.点击\"绑定手机号\",进入绑定界面\n");
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_2.jpg");
            beans.add(bean);

            bean = new WeChatBean();
            bean.setSecTitle("2.点击\"一键授权手机号\"\n");
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_7.png");
            beans.add(bean);

            bean = new WeChatBean();
            bean.setSecTitle("3.\"一键绑定成功\"\n");
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_8.png");
            beans.add(bean);

            bean = new WeChatBean();
            bean.setSecTitle("4.当向取件人发送短信/群呼时，取件人也会第一时间在微信上接收到快递领取消息提醒。\n");
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_4.png");
            beans.add(bean);

            // This last bean has no title or text, so it shows as an image-only row.
            bean = new WeChatBean();
            bean.setPicUrl("file:///android_asset/wechat/" + "weixin_6.jpg");
            beans.add(bean);
        }
        // The adapter is built after the branch so both item sets share one setup; WeChatBean is
        // registered and the items are set before the adapter is attached to the list.
        adapter = new MultiTypeAdapter();
        adapter.register(WeChatBean.class, new WeChatBeanBinder());
        adapter.setItems(beans);
        rvDataList.setAdapter(adapter);
    }

    /**
     * The returned layout has to contain the three ids used in this class: the list, the title and
     * the back row.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat;
    }

    /**
     * Tapping the back row closes the activity; the binding routes the tap here through a
     * debouncing listener.
     */
    @OnClick({R.id.activity_wechat_ll_back})
    public void onClick(View v) {
        finish();
    }
}
