/*
 * Displays one contact passed in the intent under the TAG key. It refreshes the contact from the
 * content resolver, lists its numbers or addresses, and dials back the entry the user taps.
 * initVariables must have set mContact before loadData and onItemClick read it.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.ContactPhoneAdapter;
import com.teldedex.youqisheng.tools.CallManager;
import com.teldedex.youqisheng.tools.Contact;

public class ContactDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "ContactDetailActivity";
	//header
    private TextView back_btn;
    private TextView main_title;
    private ImageView contact_icon;
    private TextView contact_name;
    private ListView contact_phone;
    private Contact mContact;

    @Override
    public void initVariables() {
        super.initVariables();
        // The intent must carry a Contact under TAG, because refresh is called on it at once.
        mContact = (Contact) getIntent().getSerializableExtra(TAG);
        mContact.refresh(getContentResolver());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.contact_detail);
        back_btn = (TextView) getView(R.id.back_btn);
        main_title = (TextView) getView(R.id.main_title);
        back_btn.setOnClickListener(this);
        contact_icon = (ImageView) getView(R.id.contact_icon);
        contact_name = (TextView) getView(R.id.contact_name);
        contact_phone = (ListView) getView(R.id.contact_phone);
        contact_phone.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        main_title.setText("联系人详情");

        contact_name.setText(mContact.name);
        // With no numbers or addresses, no adapter is set and a toast reports the empty detail.
        if (mContact.numerosOrAddresses != null && mContact.numerosOrAddresses.size() > 0) {
            ContactPhoneAdapter adapter = new ContactPhoneAdapter(this, mContact.numerosOrAddresses);
            contact_phone.setAdapter(adapter);
        } else {
            Toast.makeText(this, "联系人详情为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the same list the adapter was built from, so it picks the
        // row the user touched.
        new CallManager(this).DialBack(mContact.name, mContact.numerosOrAddresses.get(position), false);
    }
}
