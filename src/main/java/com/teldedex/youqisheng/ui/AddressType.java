/*
 * Package-private contract for a widget that holds editable text plus a separate displayed name.
 */
package com.teldedex.youqisheng.ui;

abstract interface AddressType {
    public abstract void setText(CharSequence text);

    public abstract CharSequence getText();

    public abstract void setDisplayedName(String name);

    public abstract String getDisplayedName();
}
