/*
 * Lists the supported printer models, each with a picture, "name model" text and a selected tick
 * driven by isSelected. Taps on rl_printer_type are registered as a child click, so they reach
 * whatever child-click listener is set on this BaseQuickAdapter, not a listener defined here.
 */
package com.prinonia.xbd.view.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.PrinterSupportModel;

import java.util.List;

public class PrinterTypeAdapter extends BaseQuickAdapter<PrinterSupportModel.SupportedModel, BaseViewHolder> {

    public PrinterTypeAdapter(@Nullable List<PrinterSupportModel.SupportedModel> data) {
        super(R.layout.item_printer_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PrinterSupportModel.SupportedModel item) {
        helper.addOnClickListener(R.id.rl_printer_type);

        helper.setVisible(R.id.iv_printer_selected, item.isSelected());
        // picName is looked up at run time as a drawable name in the app's own package;
        // getIdentifier returns 0 when no drawable has that name.
        int id = helper.itemView.getResources().getIdentifier(item.picName,
                "drawable", helper.itemView.getContext().getPackageName());
        helper.setImageResource(R.id.iv_printer_pic, id);
        // Name and model are joined with one space, for example "X 200" for a name "X" and a model
        // "200".
        helper.setText(R.id.tv_printer_name, item.getPrinterName() + " " + item.getPrinterModel());
    }


}
