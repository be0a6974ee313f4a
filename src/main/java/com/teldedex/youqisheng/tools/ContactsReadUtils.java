/*
 * Reads the contacts provider Data table. One query yields at most one row per display name
 * carrying a phone number or SIP address, copied into an in-memory MatrixCursor. A second method
 * gathers every phone number and SIP address of one contact id. ContactDB reads the first result,
 * and Contact.refresh calls the second.
 */
package com.teldedex.youqisheng.tools;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("InlinedApi")
public class ContactsReadUtils {

    @SuppressLint("InlinedApi")
	public static Cursor getContactsCursor(ContentResolver resolver) {
        // Each clause needs a non-null DATA1 of its MIME type; they are joined with OR here and
        // wrapped in parentheses by the caller.
        String selNum =
                 Data.MIMETYPE + " = '" + Phone.CONTENT_ITEM_TYPE + "'"
                        + " AND " + Data.DATA1 + " IS NOT NULL";
        String selSip =
                Data.MIMETYPE + " = '" + SipAddress.CONTENT_ITEM_TYPE + "'"
                        + " AND " + Data.DATA1 + " IS NOT NULL";
        String numSelection = selNum + " OR (" + selSip+")";
        return ContactsReadUtils.getGeneralContactCursor(resolver, numSelection);
    }

    private static Cursor getGeneralContactCursor(ContentResolver resolver, String numSelection) {
        String[] keys = new String[] { Data.CONTACT_ID, Data.DISPLAY_NAME,
                Data.DATA1 };
        // The parentheses keep the non-null name test applying to both branches of the OR.
        String selection = Data.DISPLAY_NAME + " IS NOT NULL AND (" + numSelection + ")";

        // Descending, case-insensitive order by name, which also decides which row for each name
        // survives below.
        String sotOrder = Data.DISPLAY_NAME + "  collate NOCASE DESC  "; // 按姓名排序
        Cursor cursor = resolver.query(Data.CONTENT_URI, keys, selection, null,
                sotOrder);
        // A null provider result is passed back as null, which ContactDB treats like an empty
        // read.
        if (cursor == null) {
            return null;
        }

        MatrixCursor newCursor = new MatrixCursor(cursor.getColumnNames());
        // 同名联系人只保留第一条
        Set<String> nameSet = new HashSet<String>();


        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
            // Later rows with an already seen name are dropped, so a contact with several numbers
            // keeps only its first row, and different contacts sharing a name collapse into one.
            if (nameSet.contains(name)) {
                continue;
            }
            nameSet.add(name);

            // Values are placed at their source column index, so the copy keeps the projection's
            // column layout.
            int colCount = cursor.getColumnCount();
            Object[] values = new Object[colCount];
            int index_id = cursor.getColumnIndex(Data.CONTACT_ID);
            int index_name = cursor.getColumnIndex(Data.DISPLAY_NAME);
            int index_da1 = cursor.getColumnIndex(Data.DATA1);
            values[index_id] = cursor.getString(index_id);
            values[index_name] = cursor.getString(index_name);
            values[index_da1] = cursor.getString(index_da1);
            newCursor.addRow(values);
        }
        
        // The copy holds all rows in memory, so the provider cursor can be closed before
        // returning.
        cursor.close();
        
        return newCursor;

    }

   
    /**
     * 根据contacts id取出该联系人所有的电话号码以及sip地址
     *
     * @param id
     * @param resolver
     * @return
     */
    public static List<String> extractContactNumbersAndAddresses(String id, ContentResolver resolver) {
        List<String> ret = new ArrayList<String>();
        // A null or empty id yields an empty list without querying.
        if (TextUtils.isEmpty(id)) {
            return ret;
        }

        Uri uri = Data.CONTENT_URI;

        Cursor cur = null;

        // 取电话数字
        String[] projection = new String[] { Phone.NUMBER };

        // Phone numbers come first in the result, in provider order.
        cur = resolver.query(Phone.CONTENT_URI, projection, Phone.CONTACT_ID + "=?", new String[] { id }, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                ret.add(cur.getString(cur.getColumnIndex(Phone.NUMBER)));
            }
            cur.close();
        }

        // 取SIP地址的语句
        projection = new String[] { SipAddress.SIP_ADDRESS };
        String selection = SipAddress.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = '" + SipAddress.CONTENT_ITEM_TYPE + "'";
        // SIP addresses follow, each prefixed with "sip:"; a null cursor from either query only
        // skips that part.
        cur = resolver.query(uri, projection, selection, new String[] { id }, null);
        if (cur != null) {
            int colIndexSip = cur.getColumnIndex(SipAddress.SIP_ADDRESS);
            while (cur.moveToNext()) {
                String addr = cur.getString(colIndexSip);
                ret.add("sip:" + addr);
            }
            cur.close();
        }
     
        if (cur != null)
            cur.close();
        return ret;
    } 
}
