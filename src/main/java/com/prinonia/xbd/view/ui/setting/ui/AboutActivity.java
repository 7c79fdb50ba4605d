/*
 * Shows the installed app version and opens AboutAgreementActivity for either agreement, passing
 * an int extra "type" to say which one; the back row just finishes the screen.
 */
package com.prinonia.xbd.view.ui.setting.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.AboutAgreementActivity;
import com.prinonia.xbd.view.ui.base.BaseActivity;

/**
 * 关于: the app version and the two agreements.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        super.initView();
        String version = "";
        try {
            // Looks up this app's own package; if the lookup fails, or versionName is null, the
            // label shows only its prefix.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.activity_about_tv_version)).setText("版本号 " + (version == null ? "" : version));
        findViewById(R.id.activity_about_ll_back).setOnClickListener(this);
        findViewById(R.id.activity_about_ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.activity_about_ll_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One handler serves all three rows and branches on the clicked view's id.
        if (id == R.id.activity_about_ll_back) {
            finish();
        } else if (id == R.id.activity_about_ll_user_agreement) {
            Intent intent = new Intent(this, AboutAgreementActivity.class);
            // The user agreement sends 2 and the privacy row below sends 1; both start the same
            // activity.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.activity_about_ll_privacy) {
            Intent intent = new Intent(this, AboutAgreementActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
