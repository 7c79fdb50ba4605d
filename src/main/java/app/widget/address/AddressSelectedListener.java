package app.widget.address;

import com.xbd.addresspicker.bean.AddressBean;

/**
 * Told which address the user picked in the address picker dialog.
 */
public interface AddressSelectedListener {
    void onAddressSelected(AddressBean address);
}
