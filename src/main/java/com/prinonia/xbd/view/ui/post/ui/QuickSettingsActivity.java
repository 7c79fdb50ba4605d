/*
 * Lets the user switch a quick entrance on or off and pick which option it uses, keeping the
 * choice as one int under "quick_entrance" in the app's private preferences. initView reads the
 * stored mode and sets the switches: 0 hides the option group, and 1 to 3 show it with one option
 * switch on. Each row tap in onViewClicked updates the switches, sets entranceMode and writes it
 * back with commit, so the stored value follows the switches.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.widget.SwitchButton;

import app.AppConstants;

public class QuickSettingsActivity extends BaseActivity {

    /**
     * Rows and switches come in pairs: the RelativeLayout rows take the taps and the SwitchButtons
     * show the state. All are public so the binding class can assign them.
     */
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.sb_open_quick)
    public SwitchButton sbOpenQuick;
    @BindView(R.id.rl_open_quick)
    public RelativeLayout rlOpenQuick;
    @BindView(R.id.sb_sms)
    public SwitchButton sbSms;
    @BindView(R.id.rl_sms)
    public RelativeLayout rlSms;
    @BindView(R.id.sb_call)
    public SwitchButton sbCall;
    @BindView(R.id.rl_call)
    public RelativeLayout rlCall;
    @BindView(R.id.sb_station)
    public SwitchButton sbStation;
    @BindView(R.id.rl_station)
    public RelativeLayout rlStation;
    @BindView(R.id.sb_call_phone)
    public SwitchButton sbCallPhone;
    @BindView(R.id.rl_call_phone)
    public RelativeLayout rlCallPhone;
    /**
     * Shown only while the entrance switch is on.
     */
    @BindView(R.id.ll_all_quick)
    public LinearLayout llAllQuick;

    /**
     * 0 means off, and 1, 2 and 3 select sbSms, sbCall and sbStation, matching the cases in
     * initView and onViewClicked.
     */
    private int entranceMode = 0;

    /**
     * Opened in initView; onViewClicked writes through it on every handled tap.
     */
    private SharedPreferences prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_settings;
    }

    @Override
    public void initView() {
        prefs = getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // With nothing stored, the default -1 matches no case, and so does any value outside 0 to
        // 3. The switches then keep their layout state, and nothing is written until a row is
        // tapped.
        entranceMode = prefs.getInt("quick_entrance", -1);
        switch (entranceMode) {
            case 0:
                sbOpenQuick.setChecked(false);
                llAllQuick.setVisibility(View.GONE);
                break;
            // Modes 1 to 3 all show the group, turn on exactly one option switch and keep
            // sbCallPhone off.
            case 1:
                sbOpenQuick.setChecked(true);
                llAllQuick.setVisibility(View.VISIBLE);
                sbSms.setChecked(true);
                sbCall.setChecked(false);
                sbStation.setChecked(false);
                sbCallPhone.setChecked(false);
                break;
            case 2:
                sbOpenQuick.setChecked(true);
                llAllQuick.setVisibility(View.VISIBLE);
                sbSms.setChecked(false);
                sbCall.setChecked(true);
                sbStation.setChecked(false);
                sbCallPhone.setChecked(false);
                break;
            case 3:
                sbOpenQuick.setChecked(true);
                llAllQuick.setVisibility(View.VISIBLE);
                sbSms.setChecked(false);
                sbCall.setChecked(false);
                sbStation.setChecked(true);
                sbCallPhone.setChecked(false);
                break;
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_open_quick, R.id.rl_sms, R.id.rl_call, R.id.rl_station, R.id.rl_call_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The master row toggles. Turning it off clears every option and stores 0; turning it
            // on always starts from sbSms and stores 1. For example, with 2 stored, one tap stores
            // 0 and a second tap stores 1, not 2.
            case R.id.rl_open_quick:
                if (sbOpenQuick.isChecked()) {
                    sbOpenQuick.setChecked(false);
                    llAllQuick.setVisibility(View.GONE);
                    sbSms.setChecked(false);
                    sbCall.setChecked(false);
                    sbStation.setChecked(false);
                    sbCallPhone.setChecked(false);
                    entranceMode = 0;
                }
                else {
                    sbOpenQuick.setChecked(true);
                    llAllQuick.setVisibility(View.VISIBLE);
                    sbSms.setChecked(true);
                    sbCall.setChecked(false);
                    sbStation.setChecked(false);
                    sbCallPhone.setChecked(false);
                    entranceMode = 1;
                }
                // commit writes to storage before returning, so the stored mode is current even if
                // the screen closes right after.
                prefs.edit().putInt("quick_entrance", entranceMode).commit();
                break;
            // Tapping an option that is already on leaves the switches alone but still writes the
            // current mode again.
            case R.id.rl_sms :
                if (!sbSms.isChecked()) {
                    sbSms.setChecked(true);
                    sbCall.setChecked(false);
                    sbStation.setChecked(false);
                    sbStation.setChecked(false);
                    sbCallPhone.setChecked(false);
                    entranceMode = 1;
                }
                prefs.edit().putInt("quick_entrance", entranceMode).commit();
                break;
            case R.id.rl_call:
                // Same pattern as the sms row, storing 2 when the branch runs.
                if (!sbCall.isChecked()) {
                    sbSms.setChecked(false);
                    sbCall.setChecked(true);
                    sbStation.setChecked(false);
                    sbCallPhone.setChecked(false);
                    entranceMode = 2;
                }
                prefs.edit().putInt("quick_entrance", entranceMode).commit();
                break;
            case R.id.rl_station:
                // Like the rows above, the mode is written whether or not this branch ran; when it
                // runs, only sbStation is left on and 3 is stored.
                if (!sbCallPhone.isChecked()) {
                    sbSms.setChecked(false);
                    sbCall.setChecked(false);
                    sbStation.setChecked(true);
                    sbCallPhone.setChecked(false);
                    entranceMode = 3;
                }
                prefs.edit().putInt("quick_entrance", entranceMode).commit();
                break;
            // Ids without a case of their own change nothing and write nothing.
            default:
                break;
        }
    }
}
