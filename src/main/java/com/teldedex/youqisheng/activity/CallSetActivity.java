/*
 * Three mutually exclusive toggles choose a call setting stored through CallManager as 1, 2 or 3.
 * loadData checks the toggle matching the stored value. onCheckedChanged reacts only to a toggle
 * turning on: it unchecks the other two, makes the chosen one unclickable so it cannot be switched
 * off by tapping, and saves its number.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.CallManager;

/**
 * 拨打设置
 */
public class CallSetActivity extends BaseActivity  implements
        CompoundButton.OnCheckedChangeListener{
    private CallManager callManger;
    private TextView back_btn;
    private TextView main_title;

    private ToggleButton checked_1;
    private ToggleButton checked_2;
    private ToggleButton checked_3;

    @Override
    public void initVariables() {
        super.initVariables();
        // Created in initVariables so it exists before loadData reads the stored setting.
        callManger = new CallManager(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.callset);
        back_btn = getView(R.id.back_btn);
        main_title = getView(R.id.main_title);

        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        checked_1 = (ToggleButton) getView(R.id.checked_1);
        checked_2 = (ToggleButton) getView(R.id.checked_2);
        checked_3 = (ToggleButton) getView(R.id.checked_3);
        checked_1.setOnCheckedChangeListener(this);
        checked_2.setOnCheckedChangeListener(this);
        checked_3.setOnCheckedChangeListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("拨打设置");
        // Listeners are already attached, so setChecked here also runs onCheckedChanged, which
        // saves the same value again and locks that toggle. A stored value outside 1 to 3 leaves
        // every toggle off and clickable.
        int callSet = callManger.getCallSet();
        switch (callSet) {
            case 1:
                checked_1.setChecked(true);
                break;
            case 2:
                checked_2.setChecked(true);
                break;
            case 3:
                checked_3.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked toggle is unclickable, so unchecking only comes from the setChecked(false)
        // calls below; those events are ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.checked_1:
                    // Re-enables all three first so the previously locked toggle can be chosen
                    // again later.
                    cleanClickable();
                    checked_1.setClickable(false);
                    checked_2.setChecked(false);
                    checked_3.setChecked(false);
                    callManger.setCallSet(1);
                    break;
                case R.id.checked_2:
                    cleanClickable();
                    checked_1.setChecked(false);
                    checked_2.setClickable(false);
                    checked_3.setChecked(false);
                    callManger.setCallSet(2);
                    break;
                case R.id.checked_3:
                    cleanClickable();
                    checked_1.setChecked(false);
                    checked_2.setChecked(false);
                    checked_3.setClickable(false);
                    callManger.setCallSet(3);
                    break;

                default:
                    break;
            }
        }
    }

    public void cleanClickable() {
        checked_1.setClickable(true);
        checked_2.setClickable(true);
        checked_3.setClickable(true);
    }
}
