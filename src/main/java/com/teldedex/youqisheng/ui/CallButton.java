/*
 * Image button that places a call to the number typed into a linked AddressText, after checking
 * login, network and a basic number format. A click on an empty field refills it with the last
 * dialled number instead of calling. setAddressWidget must be called before any click, and the
 * hosting context must be an Activity for CallManager.
 */
package com.teldedex.youqisheng.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.CallManager;
import com.teldedex.youqisheng.tools.NetWorkUtils;

public class CallButton extends ImageView implements View.OnClickListener, AddressAware {
    private AddressText mAddress;

    @Override
    public void setAddressWidget(AddressText addressText) {
        this.mAddress = addressText;
    }

    /**
     * Replaces the built-in call behaviour; resetClickListener restores it.
     */
    public void setExternalClickListener(OnClickListener lis) {
        setOnClickListener(lis);
    }

    public void resetClickListener() {
        setOnClickListener(this);
    }

    public CallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private String name;
    /**
     * Last number dialled; it is kept between clicks so an empty field can be refilled.
     */
    private String phone;

    @Override
    public void onClick(View v) {
        try {
            if (!UserConfig.instance().isLogin) {
                Toast.makeText(getContext(), "尚未注册绑定!请先注册绑定之后,再次拨打!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetWorkUtils.isNetWorkAvailable(getContext())) {
                Toast.makeText(getContext(), "手机网络不可用,请检查网络设置!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // With an empty field and a remembered number, the number is put back so that a second
            // click dials it.
            if (mAddress.getText().length() == 0
                    && !"".equals(phone)
                    && phone != null) {
                mAddress.getEditableText().insert(0, phone);
                mAddress.setDisplayedName(phone);
                return;
            } else {
                // Rejects numbers shorter than 7 characters, such as a 6-digit local number.
                if (mAddress.getText().length() < 7) {
                    Toast.makeText(getContext(), "输入的号码格式错误!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only numbers starting with 0, 1, + or 4 pass; any other number gets a message
                // asking for an area code.
                if (!mAddress.getText().toString().startsWith("0")
                        && !mAddress.getText().toString().startsWith("1")
                        && !mAddress.getText().toString().startsWith("+")
                        && !mAddress.getText().toString().startsWith("4")) {
                    Toast.makeText(getContext(), "号码错误,固定电话需添加区号方可拨打,请重新输入!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mAddress.getText().length() > 0) {
                    phone = mAddress.getText().toString();
                    // The contact name comes from the view's tag and is null when no tag was set.
                    name = (String) mAddress.getTag();
                    new CallManager((Activity) getContext()).DialBack(name, phone, false);
                }
            }
            // Reached only after a call was started, because every other branch returns earlier.
            mAddress.setText("");
        } catch (Exception e) {
        }
    }
}
