package com.prinonia.xbd.view.Dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * One-button notice that the scan-dial membership ends today. A null text takes the default
 * wording.
 */
public class TipDialog5 extends TipDialog2 {

    public TipDialog5(@NonNull Context context, String title, String content, String confirmText) {
        super(context, title == null ? "温馨提示" : title,
                content == null ? "您的会员将于今日到期，到期后扫码拨号将按免费次数使用，请及时续费。" : content,
                confirmText == null ? "我知道了" : confirmText);
    }

    public interface ConfirmListener extends TipDialog2.ConfirmListener {
    }
}
