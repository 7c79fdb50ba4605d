package app.address.listener;

import app.widget.address.AddressSelectedListener;

/**
 * AddressSelectedListener under the name the user-info screen uses.
 */
public interface OnAddressSelectedListener extends AddressSelectedListener {
}
