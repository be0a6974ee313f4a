/*
 * Lets a widget be handed the AddressText it should read from or write to.
 */
package com.teldedex.youqisheng.ui;

public interface AddressAware {
    void setAddressWidget(AddressText paramAddressText);
}
