/*
 * Supplies the fragment's root view by inflating the fragment_web layout without attaching it to a
 * parent.
 */
package com.prinonia.xbd.view.ui.notice.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseFragment;

public class WebFragment extends BaseFragment {
    @Override
    public View createRootView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_web, null, false);
    }
}
