/*
 * Supplies only its layout, activity_exchange_record, to BaseActivity and adds no behavior of its
 * own.
 */
package com.prinonia.xbd.view.ui.notice;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;

public class ExchangeRecordActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }
}
