/*
 * Builds a 4×3 grid of buttons in code and edits the linked AddressText through its Editable. Each
 * key's tag is the text it appends. The del key trims one character, or clears the field on a long
 * press. Until setAddressWidget is called, taps do nothing.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 拨号键盘：数字键把号码写进 AddressText，删除键删去最后一位，长按清空。
 * 每个键的 tag 是它写入的字符（删除键为 "del"）。
 */
public class Numpad extends LinearLayout implements AddressAware, View.OnClickListener, View.OnLongClickListener {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "+", "0", "del"};
    private AddressText address;

    public Numpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // KEYS is read row by row, so row 3, column 2 is index 11, the del key. Each row and
        // button gets weight 1 with a zero size, so the four rows share the height and the three
        // buttons share each row's width.
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                Button button = new Button(context);
                button.setText("del".equals(key) ? "删除" : key);
                button.setTextSize(22);
                button.setTag(key);
                button.setOnClickListener(this);
                button.setOnLongClickListener(this);
                line.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    @Override
    public void setAddressWidget(AddressText addressText) {
        address = addressText;
    }

    @Override
    public void onClick(View v) {
        if (address == null) {
            return;
        }
        Editable text = address.getEditableText();
        // Only the del key has the tag "del", so every other tag is a key string to append. On an
        // empty field, del does nothing.
        if (!"del".equals(v.getTag())) {
            text.append((String) v.getTag());
        } else if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the del key claims the long press. Returning false for the others lets their normal
        // click still fire on release.
        if (address != null && "del".equals(v.getTag())) {
            address.setText("");
            return true;
        }
        return false;
    }
}
