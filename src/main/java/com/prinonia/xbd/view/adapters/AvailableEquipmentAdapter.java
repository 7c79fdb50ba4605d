/*
 * Lists Bluetooth devices, one item_available_equipment row each, showing the name and hardware
 * address.
 */
package com.prinonia.xbd.view.adapters;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;

import java.util.List;

public class AvailableEquipmentAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
    public AvailableEquipmentAdapter(@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_available_equipment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BluetoothDevice item) {
        // getName can return null; TextView treats null text as empty, so the row then shows no
        // name.
        helper.setText(R.id.tv_devices_name, item.getName());
        helper.setText(R.id.tv_devices_address, item.getAddress());
    }
}
