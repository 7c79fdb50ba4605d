/*
 * Offers five numbering options as text views; picking one maps it to an index from 0 to 4 in
 * layout order, reports it to the listener and cancels the dialog. selectStatus opens the dialog
 * and highlights the current index. Views are bound in onCreate, unbound in onStop and bound again
 * in onStart when reopened, and onStop also drops the listener, so it has to be set again before
 * each showing.
 */
package com.prinonia.xbd.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinonia.xbd.R;

import java.util.List;

public class RulesNumberDialog extends Dialog {

    public RulesNumberDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull,R.id.tv_questionPull,R.id.tv_no_number_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_waitPull:
                selectedIndex=0;
                break;
            case R.id.tv_takePull:
                selectedIndex=1;
                break;
            case R.id.tv_exitPull:
                selectedIndex=2;
                break;
            case R.id.tv_questionPull:
                selectedIndex=3;
                break;
            case R.id.tv_no_number_mode:
                selectedIndex=4;
                break;
            // An unknown id leaves selectedIndex at its previous value, which is then reported.
            default:
                break;
        }
        if (null!=listener){
            listener.onStatusSelected(selectedIndex);
        }
        // cancel dismisses the dialog, which runs onStop and so clears the listener and the
        // bindings.
        cancel();
    }

    @BindViews({R.id.tv_waitPull,R.id.tv_takePull,R.id.tv_exitPull,R.id.tv_questionPull,R.id.tv_no_number_mode})
    public List<TextView> textViews;

    public Unbinder unbinder;
    private int selectedIndex=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rules_status);
        unbinder = ButterKnife.bind(this);
    }

    public void selectStatus(int status) {
        show();
        selectedIndex=status;
        // -1 records no selection and leaves every view's selected state as it was from the last
        // call.
        if (-1==status) {
            return;
        }
        // Any other value outside 0 to 4 matches no view and so deselects all five.
        for (int index=0;index<textViews.size();index++) {
            if (status==index) {
                textViews.get(index).setSelected(true);
            }else{
                textViews.get(index).setSelected(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs only once per dialog, so after onStop has unbound, this rebinding is what
        // gives textViews back to selectStatus on the next show.
        if (null == unbinder) unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onStop() {
        listener = null;
        if (null != unbinder) unbinder.unbind();
        unbinder = null;
        super.onStop();
    }

    public interface OnStatusSelectListener{
        void onStatusSelected(int status);
    }
    private RulesNumberDialog.OnStatusSelectListener listener;
    public void setOnStatusClickListener(RulesNumberDialog.OnStatusSelectListener listener) {
        this.listener = listener;
    }
}
