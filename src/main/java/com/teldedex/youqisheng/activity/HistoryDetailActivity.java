/*
 * Shows the call history of one contact, received as a ContactBean under the extra "mContactBean",
 * with actions to call back or to save the number as a new or existing contact. initVariables
 * reads the bean, initViews binds the views and click listeners, and loadData fills in the name,
 * the number and the history list through HistoryDetailAdapter. The add-contact panel stays
 * visible only when the bean's name equals its number. The two save actions start the system
 * contacts screens with request codes 35 and 36.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.HistoryDetailAdapter;
import com.teldedex.youqisheng.tools.CallManager;
import com.teldedex.youqisheng.tools.ContactBean;

public class HistoryDetailActivity extends BaseActivity implements View.OnClickListener {

  private TextView main_title;

  private TextView back_btn;

  private TextView detail_name;

  private TextView detail_phone;

  private ImageView detail_logo;

  private ImageView detail_call;

  private ListView detailList;

  private RelativeLayout no_contact;

  private HistoryDetailAdapter hAdapter;

  private ContactBean mContactBean;

  private TextView add_new_contact, add_old_contact;

  /**
   * Request codes passed to startActivityForResult for the new-contact and existing-contact flows.
   */
  public static final int ADD_NEW_CONTACT = 35;

  public static final int ADD_OLD_CONTACT = 36;

  @Override public void initVariables() {
    super.initVariables();
    // Requires the launching Intent to carry extras; the stored value is cast to ContactBean.
    mContactBean = (ContactBean) getIntent().getExtras().get("mContactBean");
  }

  @Override public void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.history_detail);
    back_btn = (TextView) getView(R.id.back_btn);
    main_title = (TextView) getView(R.id.main_title);
    back_btn.setOnClickListener(this);
    detail_name = (TextView) getView(R.id.detail_name);
    detail_phone = (TextView) getView(R.id.detail_phone);
    detail_logo = (ImageView) getView(R.id.detail_logo);
    detail_call = (ImageView) getView(R.id.detail_call);
    detailList = (ListView) getView(R.id.detailList);
    no_contact = (RelativeLayout) getView(R.id.no_contact);
    add_new_contact = (TextView) getView(R.id.add_new_contact);
    add_old_contact = (TextView) getView(R.id.add_old_contact);
    detail_call.setOnClickListener(this);
    add_new_contact.setOnClickListener(this);
    add_old_contact.setOnClickListener(this);
  }

  @Override public void loadData() {
    main_title.setText("通话详情");
    if (mContactBean != null) {
      detail_name.setText(mContactBean.contactName);
      detail_phone.setText(mContactBean.contactNumber);
      hAdapter = new HistoryDetailAdapter(getApplicationContext(), mContactBean.list);
      detailList.setAdapter(hAdapter);
      // When name and number are the same string, the no_contact panel with its add buttons stays
      // visible.
      if (!mContactBean.contactName.equals(mContactBean.contactNumber)) {
        no_contact.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.add_new_contact:
        Intent intent;
        intent = new Intent(Intent.ACTION_INSERT,
            Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        // Each setType call replaces the type set before it, so the intent ends up with the
        // raw_contact directory type.
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        // The number is passed under the plain extra key "phone".
        intent.putExtra("phone", mContactBean.contactNumber);
        startActivityForResult(intent, ADD_NEW_CONTACT);
        break;
      case R.id.add_old_contact:
        // intent is declared in the previous case but is in scope for the whole switch, so this
        // case assigns it afresh.
        intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mContactBean.contactNumber);
        // Files the number as a work phone in the chosen contact.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        // Starts the editor only if some installed app can handle the intent; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivityForResult(intent, ADD_OLD_CONTACT);
        }
        break;
      case R.id.back_btn:
        finish();
        break;
      case R.id.detail_call:
        // Uses the bean's name and number as shown on screen.
        new CallManager(this).DialBack(mContactBean.contactName, mContactBean.contactNumber, false);
        break;

    }
  }
}
