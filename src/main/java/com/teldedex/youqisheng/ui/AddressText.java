/*
 * EditText that keeps a display name apart from its text and passes every text change to one
 * optional listener.
 */
package com.teldedex.youqisheng.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 拨号输入框：Numpad 往里写号码，CallButton 拨打其中的号码；每次内容变化通知 AddressTextListener。
 */
@SuppressLint("AppCompatCustomView")
public class AddressText extends EditText implements AddressType {

    public interface AddressTextListener {
        void onTextChange(String num);
    }

    private AddressTextListener listener;
    private String displayedName;

    public AddressText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AddressTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDisplayedName(String name) {
        // Only stored here; changing the text does not clear it.
        displayedName = name;
    }

    @Override
    public String getDisplayedName() {
        return displayedName;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The null check also covers text changes made while the view is built, before any
        // listener is set.
        if (listener != null) {
            listener.onTextChange(text.toString());
        }
    }
}
