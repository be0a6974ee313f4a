/*
 * An EditText that filters a contact list as the user types. setContactsLists supplies the list,
 * setContacts supplies the listener, and each text change runs search. search hands the listener
 * either the whole list or the matching subset. No filtering happens until a listener is set, and
 * none until a non-empty list is set.
 */
package com.teldedex.youqisheng.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.teldedex.youqisheng.listener.ContactSearchListener;
import com.teldedex.youqisheng.tools.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框
 */
@SuppressLint("AppCompatCustomView")
public class Search_Phone extends EditText {

    private ContactSearchListener contacts;
    private List<Contact> list;

    public void setContacts(ContactSearchListener contacts) {
        this.contacts = contacts;
    }

    public void setContactsLists(List<Contact> lists){
        this.list = lists;
    }

    public Search_Phone(Context context) {
        super(context);
    }

    public Search_Phone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Search_Phone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (contacts != null) {
            search(text.toString());
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * 搜索实现
     */
    public synchronized void search(final String search) {
        // An unset or empty list produces no callback at all, so the listener keeps whatever it
        // received last.
        if(list == null || list.size() < 1) {
            return;
        }
        // An empty query passes the stored list reference itself to the listener.
        if (search == null || "".equals(search)) {
            contacts.search(list);
            return;
        }
        final List<Contact> searchList = new ArrayList<Contact>();
        for (Contact contact : list) {
            // Matching is case-sensitive: name and number match anywhere in the string, while
            // pinyin and first letters match only as prefixes, so "zh" matches pinyin "zhangsan"
            // but not "lizhang". The else-if chain adds each contact at most once.
            if (contact.name.indexOf(search) > -1) {
                if (list.contains(contact)) {
                    searchList.add(contact);
                }

            } else if (contact.num.indexOf(search) > -1) {
                if (list.contains(contact)) {
                    searchList.add(contact);
                }
            } else if (contact.name_pinyin != null && contact.name_pinyin.startsWith(search)) {
                if (list.contains(contact)) {
                    searchList.add(contact);
                }
            } else if (contact.name_first_letter != null && contact.name_first_letter.startsWith(search)) {
                if (list.contains(contact)) {
                    searchList.add(contact);
                }
            }
        }
        contacts.search(searchList);
    }
}
