/*
 * Lists templates of type 1 through TemplateListPresenter, which drives the refresh layout, list
 * and search box handed out by the InputFormView getters. The search button passes the typed
 * keyword and reloads from page 1. The create button opens CreateTemplateActivity, and the list is
 * reloaded when that screen returns RESULT_OK. TempletEvent messages delivered on the main thread
 * forward template clicks and edits to the presenter.
 */
package com.prinonia.xbd.view.ui.post.template;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;
import com.prinonia.xbd.view.ui.post.bean.event.TempletEvent;
import com.prinonia.xbd.view.ui.post.ui.CreateTemplateActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.post.pull.TemplateListPresenter;
import app.view.InputFormView;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdinaryTemplateFragment extends BaseFragment implements InputFormView {

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;
    @BindView(R.id.rv_tempList)
    public RecyclerView rvTempList;
    @BindView(R.id.et_search_key)
    public EditText etSearchKey;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.ll_create_template)
    public LinearLayout llCreateTemplate;

    private TemplateListPresenter presenter;

    /**
     * Request code checked in onActivityResult to tell the create screen's result apart from
     * others.
     */
    public static final int REQUEST_CREATE_TEMPLATE = 17;//创建模板后返回刷新

    @Override
    public View createRootView() {
        return View.inflate(getActivity(), R.layout.fragment_ordinary_template, null);
    }

    @Override
    public void initListeners() {
        // The presenter's initView runs before changeType(1); changeType(1) is called again after
        // a template is created.
        presenter = new TemplateListPresenter(this, this);
        presenter.initView();
        etSearchKey.setHint("请输入模板名称");
        presenter.changeType(1);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvTempList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public EditText getEditText() {
        return etSearchKey;
    }

    /**
     * This form supplies no image view and no search-mode label, so both getters return null.
     */
    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public TextView getSearchModeText() {
        return null;
    }


    @OnClick({R.id.ll_create_template, R.id.tv_search})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_create_template:
                Intent intent = new Intent(getContext(), CreateTemplateActivity.class);
                // The type travels as the string "1", matching the changeType(1) used for this
                // list.
                intent.putExtra("tempType", "1");
                startActivityForResult(intent, REQUEST_CREATE_TEMPLATE);
                break;

            case R.id.tv_search:
                // An empty box shows a toast and keeps the current list; otherwise the keyword is
                // stored before loading page 1 of the presenter's current type.
                if (etSearchKey.getText().length() > 0) {
                    presenter.setKeyword(etSearchKey.getText().toString());
                    presenter.loadTemplates(1, presenter.getType(), true);
                } else {
                    showToast("请输入模板名称");
                }
                break;
        }
    }

    @Override
    public String getStringExtra(String tagName) {
        String temp = getActivity().getIntent().getStringExtra(tagName);
        // Both null and empty extras come back as "".
        if (StringUtils.isEmpty(temp)) temp = "";
        return temp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE_TEMPLATE) {
            presenter.changeType(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TempletEvent event) {
        // what 0 needs an Object[] of exactly two entries that both pass PhoneUtils.isValid; their
        // strings are then parsed with Integer.valueOf and passed to onTemplateClick. what 17
        // needs an Integer payload, which goes to editTemplate. Any other what, or a payload of
        // another shape, is ignored.
        if (event != null) {
            switch (event.getWhat()) {
                case 0:
                    if (event.getObject() != null && event.getObject() instanceof Object[]) {
                        Object[] objects = (Object[]) event.getObject();
                        if (objects != null && objects.length == 2 && PhoneUtils.isValid(objects[0].toString()) && PhoneUtils.isValid(objects[1].toString())) {
                            presenter.onTemplateClick(Integer.valueOf(objects[0].toString()), Integer.valueOf(objects[1].toString()));
                        }
                    }
                    break;
                case 17:
                    if (event.getObject() != null && event.getObject() instanceof Integer) {
                        presenter.editTemplate(Integer.valueOf(event.getObject().toString()));
                    }
                    break;
            }
        }
    }
}
