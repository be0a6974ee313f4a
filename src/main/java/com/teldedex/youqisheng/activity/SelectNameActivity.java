/*
 * Edits a nickname. The current value arrives as the "name" extra and pre-fills the field, and a
 * non-empty entry is returned to the caller as "data" with RESULT_OK.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;

/**
 * 这是修改昵称页面
 */
public class SelectNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView finish;
    private TextView back_btn;
    private String account_name;
    private EditText ed_tx;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.nickname);
        // May be null when the caller sends no "name". The isEmpty check in loadData then leaves
        // the field blank.
        account_name = getIntent().getStringExtra("name");
    }

    @Override
    public void loadData() {
        finish = (TextView) findViewById(R.id.finish);
        finish.setOnClickListener(this);
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        ed_tx = (EditText) findViewById(R.id.ed_tx);
        if (!TextUtils.isEmpty(account_name)) {
            ed_tx.setText(account_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.finish:
                // The check uses the untrimmed text, so input made only of spaces counts as
                // non-empty and is returned as typed.
                if (TextUtils.isEmpty(ed_tx.getText().toString())) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", ed_tx.getText().toString());
                    // setResult must come before finish so the caller receives the edited text in
                    // onActivityResult.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
