/*
 * Lists Bluetooth devices, showing each one's name, hardware address and a status text taken from
 * its bond state. Devices that are not bonded, or are still bonding, read "未连接", and bonded
 * devices show an empty status.
 */
package com.prinonia.xbd.view.adapters;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinonia.xbd.R;

import java.util.List;

public class PrintingEquipmentAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    public PrintingEquipmentAdapter(@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_printing_equipment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BluetoothDevice item) {
        // BluetoothDevice.getName can return null, and null is passed to setText as it is.
        helper.setText(R.id.tv_devices_name, item.getName());
        helper.setText(R.id.tv_devices_address, item.getAddress());

        // Only the three known bond states set the text; any other value leaves the status from
        // the previous bind in a reused row.
        switch (item.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                helper.setText(R.id.tv_devices_status, "未连接");
                break;
            case BluetoothDevice.BOND_BONDING:
                helper.setText(R.id.tv_devices_status, "未连接");
                break;
            case BluetoothDevice.BOND_BONDED:
                helper.setText(R.id.tv_devices_status, "");
                break;
        }
    }
}
