/*
 * Shows signature groups, each as a titled, nested three-column grid, and hands a picked signature
 * to EventBus subscribers. getItemViewType maps group names to the three type constants, which all
 * use the same layout. convert builds a fresh SystemSignAdapter2 on each bind, passes it the
 * current selectedSid and makes this adapter its item-click listener. When selectable is true, a
 * tap copies the signature's sid and name into a UsuallySign, serializes only those two fields,
 * posts a TEMPLATE_SELECT_SIGN event and finishes the activity. setSelectedSid rebinds every group
 * so the highlight follows.
 */
package com.prinonia.xbd.view.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.post.bean.HttpSystemSignResult;
import com.prinonia.xbd.view.ui.post.bean.SystemSignBean;
import com.prinonia.xbd.view.ui.post.bean.event.TemplateDataEvent;
import com.prinonia.xbd.view.widget.SpaceDecoration;

import app.ui.main.common.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignMultiItemAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * View type ids returned by getItemViewType; the constructor maps all three to the same
     * layout.
     */
    public static int TYPE_USUALLY = 1;
    public static int TYPE_MORE = 2;
    public static int TYPE_HOT = 3;
    /**
     * One decoration instance, 10 on each side, shared by every nested grid.
     */
    private final SpaceDecoration spaceDecoration;
    private boolean selectable;
    private String selectedSid;
    private Activity activity;

    public SignMultiItemAdapter2(List<MultiItemEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
        spaceDecoration = new SpaceDecoration(10, 10, 10, 10);
        // 单类型布局
        addItemType(TYPE_USUALLY, R.layout.layout_system_sign); // 常用签名
        addItemType(TYPE_MORE, R.layout.layout_system_sign); // 更多
        addItemType(TYPE_HOT, R.layout.layout_system_sign); // 其他热门
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();

        SystemSignBean.SignGroup signGroup = (SystemSignBean.SignGroup) item;

        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView rv_signature = helper.getView(R.id.rv_signature);

        // A new inner adapter is made on each bind, so its selection and click listener are set on
        // it here every time.
        SystemSignAdapter2 signAdapter = new SystemSignAdapter2(); // 列表

        rv_signature.setLayoutManager(new GridLayoutManager(mContext, 3)); // 设置布局管理器

        // 如果已有分割线就不需要重复添加
        if (rv_signature.getItemDecorationCount() == 0) {
            rv_signature.addItemDecoration(spaceDecoration); // 设置分割线
        }

        signAdapter.setSelectedSid(selectedSid);
        // 普通模板标签
        if (signGroup != null) {
            tv_title.setText(signGroup.getName());
            signAdapter.replaceData(signGroup.getList());
        }

        signAdapter.setOnItemClickListener(this);
        rv_signature.setAdapter(signAdapter); // 设置适配器

        switch (type) {
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 设置选中的签名
     */
    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are not a SignGroup, and group names other than the three listed, fall back
        // to TYPE_USUALLY.
        MultiItemEntity multiItemEntity = getItem(position);
        if (multiItemEntity instanceof SystemSignBean.SignGroup) {
            SystemSignBean.SignGroup signGroup = (SystemSignBean.SignGroup) multiItemEntity;
            if ("常用签名".equals(signGroup.getName())) {
                return TYPE_USUALLY;
            } else if ("其它热门".equals(signGroup.getName())) {
                return TYPE_HOT;
            } else if ("更多".equals(signGroup.getName())) {
                return TYPE_MORE;
            }
        }

        return TYPE_USUALLY;
    }


    /**
     * 发送签名并且关闭界面
     *
     * @param data 返回的数据
     */
    private void sendSignAndFinish(HttpSystemSignResult.UsuallySign data) {
        // A signature without a sid posts nothing and leaves the activity open.
        if (data != null && !StringUtils.isEmpty(data.getSid())) {
            // Lenient Gson whose serialization strategy skips every field except sid and name, so
            // the JSON carries only those two keys.
            Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {

                @Override
                public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                    //只序列化sid和name字段
                    return fieldAttributes == null
                            || fieldAttributes.getName() == null
                            || (!fieldAttributes.getName().equals("sid") && !fieldAttributes.getName().equals("name"));

                }


                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            }).create();
            String dataStr = gson.toJson(data);
            EventBus.getDefault().post(new TemplateDataEvent(TemplateDataEvent.TEMPLATE_SELECT_SIGN, dataStr));
            activity.finish();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored until setSelectable(true) is called.
        if (!selectable) {
            return;
        }
        // Only clicks coming from a nested SystemSignAdapter2 are handled; position indexes that
        // grid's own list.
        if (adapter instanceof SystemSignAdapter2) {
            SystemSignBean.SignBean bean = ((SystemSignAdapter2) adapter).getItem(position);
            HttpSystemSignResult.UsuallySign data = new HttpSystemSignResult.UsuallySign();
            data.setSid(bean.getSid());
            data.setName(bean.getName());
            sendSignAndFinish(data);
        }

    }
}
