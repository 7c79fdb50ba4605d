/*
 * Lets the user pick a Bluetooth device and returns its address and name to the caller. initView
 * registers deviceReceiver for discovery events and wires two lists, paired devices and newly
 * discovered ones, to their adapters. checkBluetooth then either loads the bonded devices or hands
 * off to BluetoothEnabler when the radio is off. Tapping confirm requests location permissions and
 * then runs startDiscovery, and deviceReceiver adds unbonded, named devices as they are found.
 * Tapping a row in either list cancels discovery, sets RESULT_OK with EXTRA_ADDRESS and
 * EXTRA_NAME, and finishes.
 */
package com.prinonia.xbd.view.ui.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinonia.xbd.R;
import com.prinonia.xbd.view.adapters.AvailableEquipmentAdapter;
import com.prinonia.xbd.view.adapters.PrintingEquipmentAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.Constant;

import app.util.BluetoothEnabler;
import app.thread.ThreadPoolManager;
import app.ui.main.common.util.StringUtils;
import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.gson.PermissionCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备列表页面
 */

public class BluetoothListActivity extends BaseActivity {

    /**
     * Keys of the result Intent that both row-click handlers fill. The caller reads the chosen
     * device back with them.
     */
    public static final String EXTRA_ADDRESS = "address"; //设备的蓝牙号
    public static final String EXTRA_NAME = "name"; //设备的名称
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;


    @BindView(R.id.tv_No_printing_equipment)
    public TextView tvNoPrintingEquipment;

    @BindView(R.id.rv_data_printing_equipment)
    public RecyclerView rvDataPrintingEquipment;

    @BindView(R.id.rv_data_Available_equipment)
    public RecyclerView rvDataAvailableEquipment;

    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;

    /**
     * Set in checkBluetooth, and null when the device has no Bluetooth. startDiscovery and
     * onDestroy check it before use.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Live backing list handed to printingAdapter. Changes to it show on screen only after
     * notifyDataSetChanged.
     */
    private List<BluetoothDevice> printingDevices;//打印机设备列表
    /**
     * Shared with availableAdapter. It is cleared at the start of each scan and appended to by
     * deviceReceiver.
     */
    private List<BluetoothDevice> availableDevices;//可用设备列表
    private PrintingEquipmentAdapter printingAdapter;
    private AvailableEquipmentAdapter availableAdapter;

    private ThreadPoolManager threadPool;
    private int state = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_list;
    }

    @Override
    public void initCommon() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void initView() {
        tvTitle.setText("蓝牙设备");

        printingDevices = new ArrayList<>();
        availableDevices = new ArrayList<>();

        //设备发现
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered once for each action, so one onReceive handles both the
        // found and finished events.
        registerReceiver(deviceReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(deviceReceiver, filter);

        //绑定列表
        rvDataPrintingEquipment.setLayoutManager(new LinearLayoutManager(BluetoothListActivity.this, LinearLayoutManager.VERTICAL, false));
        printingAdapter = new PrintingEquipmentAdapter(printingDevices);
        rvDataPrintingEquipment.setAdapter(printingAdapter);
        // One divider instance is added to both lists.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_ddddde)));
        rvDataPrintingEquipment.addItemDecoration(divider);
        // Row clicks go to handlers that read the clicked device back from the same adapter by
        // position.
        printingAdapter.setOnItemClickListener((adapter, view, position) -> onPrintingItemClick(adapter, view, position));

        //可用列表
        rvDataAvailableEquipment.setLayoutManager(new LinearLayoutManager(BluetoothListActivity.this, LinearLayoutManager.VERTICAL, false));
        availableAdapter = new AvailableEquipmentAdapter(availableDevices);
        rvDataAvailableEquipment.setAdapter(availableAdapter);
        rvDataAvailableEquipment.addItemDecoration(divider);
        availableAdapter.setOnItemClickListener((adapter, view, position) -> onAvailableItemClick(adapter, view, position));
        // Runs after both adapters exist, because loadPrintingDevices notifies printingAdapter.
        checkBluetooth();
    }

    // The BroadcastReceiver that listens for discovered devices and
    // resets the confirm button when discovery is finished
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String address = device.getAddress();
                    // contains relies on BluetoothDevice equality, which compares addresses, so a
                    // device reported twice in one scan is listed once. Devices without a name are
                    // left out.
                    if (!availableDevices.contains(device) && !StringUtils.isEmpty(device.getName())) {
                        availableDevices.add(device);
                    }
                    String noDevice = device.getName() + "\n" + device.getAddress();
                }
                //刷新可用设备列表
                availableAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Restores the confirm button that startDiscovery disabled, so another scan can be
                // started.
                tvConfirm.setText("开始搜索设备");
                tvConfirm.setEnabled(true);
                //刷新可用设备列表
                availableAdapter.notifyDataSetChanged();
                String noDevice = "finish discovery" + availableAdapter.getData().size();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For REQUEST_ENABLE_BT, RESULT_OK loads the paired list; any other result only shows a
        // toast.
        if (requestCode == Constant.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                loadPrintingDevices();
            } else {
                Toast.makeText(this, "蓝牙没有开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, and the view id picks the branch.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Scanning starts only from onGranted, after both location permissions are
                // granted. A denial goes to PermissionCallbacks.handleDenied and no scan starts.
                CommonUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        new PermissionCallback2() {
                            @Override
                            public void onGranted() {
                                //开始扫描可用设备
                                startScan(BluetoothListActivity.this);
                            }

                            @Override
                            public void onDenied(List deniedPermissions, String contentText, boolean isForever) {
                                PermissionCallbacks.handleDenied(this, deniedPermissions, contentText, isForever);
                            }
                        });
                break;

            default:

                break;
        }
    }
    /*************************************业务逻辑区***************************************************/


    public static void startScan(BluetoothListActivity activity) {
        // Static entry to the private startDiscovery, called from the permission callback.
        activity.startDiscovery();
    }

    /**
     * Returns the live list field itself, so callers that change it also change what the adapter
     * shows.
     */
    public static List getAvailableDevices(BluetoothListActivity activity) {
        return activity.availableDevices;
    }

    public static AvailableEquipmentAdapter getAvailableAdapter(BluetoothListActivity activity) {
        return activity.availableAdapter;
    }


    /**
     * Start device discover with the BluetoothAdapter
     */
    private void startDiscovery() {
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        // Indicate scanning on the confirm button
        tvConfirm.setText("设备搜索中");
        tvConfirm.setEnabled(false);
        // Old results are dropped before the new scan. The adapter is not notified here, so the
        // screen updates on the next receiver event.
        availableDevices.clear();

        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        if (!bluetoothAdapter.startDiscovery()) {
            tvConfirm.setText("开始搜索设备");
            tvConfirm.setEnabled(true);
        }
    }

    /**
     * 加载列表
     */
    private void loadPrintingDevices() {
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // If there are paired devices, add each bonded one to the list
        if (pairedDevices.size() > 0) {
            // A non-empty bonded set hides the no-printer text and shows the list, and an empty
            // set does the reverse.
            tvNoPrintingEquipment.setVisibility(View.GONE);
            rvDataPrintingEquipment.setVisibility(View.VISIBLE);

            for (BluetoothDevice device : pairedDevices) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    printingDevices.add(device);
                }
            }
            //刷新打印设备列表
            printingAdapter.notifyDataSetChanged();
        } else {
            tvNoPrintingEquipment.setVisibility(View.VISIBLE);
            rvDataPrintingEquipment.setVisibility(View.GONE);
        }
    }

    /**
     * 检查蓝牙模块，并做出响应
     */
    private void checkBluetooth() {
        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }

        // When Bluetooth is off, the paired list is not loaded here. onActivityResult loads it
        // when a REQUEST_ENABLE_BT result comes back OK.
        if (!bluetoothAdapter.isEnabled()) {
            BluetoothEnabler.enable(this);
        } else {
            // Initialize the device list
            loadPrintingDevices();
        }
    }

    /**
     * 关闭Activity处理
     */
    private void onPrintingItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes printingDevices through the adapter. Discovery is stopped before the
        // result is set, and EXTRA_NAME may carry null because a paired device's name can be
        // unavailable.
        BluetoothDevice device = printingAdapter.getItem(position);
        bluetoothAdapter.cancelDiscovery();
        String address = device.getAddress();
        Intent result = new Intent();
        result.putExtra(EXTRA_ADDRESS, address);
        result.putExtra(EXTRA_NAME, device.getName());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 关闭Activity处理
     */
    private void onAvailableItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Same result shape as the paired list. Names here were non-empty when added, because
        // deviceReceiver skips unnamed devices.
        BluetoothDevice device = availableAdapter.getItem(position);
        bluetoothAdapter.cancelDiscovery();
        String address = device.getAddress();
        Intent result = new Intent();
        result.putExtra(EXTRA_ADDRESS, address);
        result.putExtra(EXTRA_NAME, device.getName());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bluetoothAdapter is null when Bluetooth is unsupported, so discovery is cancelled only
        // when it exists.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        // One unregister call removes every filter registered for this receiver, which covers both
        // actions added in initView.
        unregisterReceiver(deviceReceiver);
    }
}
