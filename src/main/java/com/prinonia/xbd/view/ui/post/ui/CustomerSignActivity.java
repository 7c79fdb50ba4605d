/*
 * Shows a signature screen whose logic lives in a CustomSignPresenter. initView builds the
 * presenter and asks it to set up the list. The CardActivityView getters hand the bound widgets to
 * the presenter so it can fill them. Every resume asks the presenter to reload the open status.
 * One switch routes clicks on four views: back closes the screen, the service entry opens a
 * contact screen, the system entry swaps to SignatureActivity, and submit asks the presenter to
 * open the editor.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravedex.cardview.CCardView;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

import app.view.CardActivityView;
import app.post.pull.CustomSignPresenter;

/**
 * <p>
 * Description：定制化签名
 * </p>
 */
public class CustomerSignActivity extends BaseActivity implements CardActivityView {
    public static final int REQUEST_CODE = 0x00000011;
    /**
     * Stays null until initView runs, which is why onResume and the submit click check it before
     * use.
     */
    private CustomSignPresenter presenter;

    /**
     * The bound fields are public because the generated binding class assigns them directly from
     * outside this class.
     */
    @BindView(R.id.ll_sign_vip_content)
    public LinearLayout ll_sign_vip_content;
    @BindView(R.id.tv_sign_vip_day_title)
    public TextView tv_sign_vip_day_title;
    @BindView(R.id.tv_sign_vip_day)
    public TextView tv_sign_vip_day;
    @BindView(R.id.activity_sv_dataList)
    public RecyclerView activity_sv_dataList;
    @BindView(R.id.cc_sign_submit)
    public CCardView cc_sign_submit;
    @BindView(R.id.tv_sign_desc)
    public TextView tv_sign_desc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_sign;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        // The activity is passed twice: once as the host screen and once as the view interface
        // whose getters expose the bound widgets.
        presenter = new CustomSignPresenter(this, this);
        presenter.setupList();
    }

    /**
     * These getters map the interface's generic slots to concrete widgets. The first text is the
     * description, the second is the day count and the third is the day title, so changing a
     * mapping changes which widget the presenter writes into.
     */
    @Override
    public LinearLayout getContainer() {
        return ll_sign_vip_content;
    }

    @Override
    public TextView getFirstTextView() {
        return tv_sign_desc;
    }

    @Override
    public TextView getSecondTextView() {
        return tv_sign_vip_day;
    }

    @Override
    public TextView getThirdTextView() {
        return tv_sign_vip_day_title;
    }

    @Override
    public CCardView getCardView() {
        return cc_sign_submit;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return activity_sv_dataList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is reloaded on every resume, not only once, so it is refreshed when the user
        // comes back from a screen opened here.
        if (presenter != null) {
            presenter.loadOpenStatus();
        }
    }

    @OnClick({R.id.activity_signature_ll_back, R.id.activity_signature_ll_contactService, R.id.tv_sign_system, R.id.ll_sign_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_signature_ll_back:
                finish();
                break;
            case R.id.activity_signature_ll_contactService:
                startActivity(new Intent(this, CustomServiceActivity.class));
                break;
            case R.id.tv_sign_system:
                Intent intent = new Intent(this, SignatureActivity.class);
                // Forwards the caller's flag unchanged to the next screen, defaulting to false
                // when it was never set.
                intent.putExtra("is_select_template", getIntent().getBooleanExtra("is_select_template", false));
                startActivity(intent);
                // Zero animations plus finish() make the switch look like an in-place swap, and
                // this screen is not left on the back stack.
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.ll_sign_submit:
                if (presenter != null) {
                    // Both arguments are null, so the presenter opens the editor without any
                    // preselected data.
                    presenter.openEditSign(null, null);
                }
                break;
        }
    }
}
