/*
 * Reads, groups, inserts and deletes entries in the Android call log, and looks up contacts, all
 * through ContentResolver queries. getCallsLog is the main reader: it walks the call log newest
 * first and folds entries into one ContactBean per number, each holding that number's CallsLogbean
 * records. getMissLogs and getAllCallsLog are filtered forms of that query. The other methods are
 * separate one-shot lookups or writes against CallLog.Calls and ContactsContract.Data that share
 * only the Context.
 */
package com.teldedex.youqisheng.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CallsLogDB {

    private Context context;

    public CallsLogDB(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so concurrent callers on the same instance each finish a full scan in turn.
     * The where and whereArgs are passed to the query unchanged, and null means all entries.
     */
    public synchronized LinkedList<ContactBean> getCallsLog(String where,
                                                            String[] whereArgs) {

        // Sorting newest first means the first row seen for a number is its latest call, which
        // fixes that number's place in the result. Example: rows for numbers A, B, A, A give [A
        // with 3 entries, B with 1 entry].
        String orderBy = android.provider.CallLog.Calls.DATE + " desc  ";
        final Cursor cursor = context
                .getContentResolver()
                .query(android.provider.CallLog.Calls.CONTENT_URI,
                        new String[]{android.provider.CallLog.Calls._ID,
                                android.provider.CallLog.Calls.NUMBER,
                                android.provider.CallLog.Calls.CACHED_NAME,
                                android.provider.CallLog.Calls.DATE,
                                android.provider.CallLog.Calls.DURATION,
                                android.provider.CallLog.Calls.TYPE},
                        where, whereArgs, orderBy);

        LinkedList<ContactBean> list = new LinkedList<ContactBean>();
        Map<String, ContactBean> map = new HashMap<String, ContactBean>();
        // A null cursor returns null rather than an empty list, so callers must handle both.
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            // Get call number.
            String callNumber = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.NUMBER));

            CallsLogbean bean = new CallsLogbean();

            String callName = cursor.getString(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));

            // An entry with no cached name falls back to its number, so name is never null or
            // empty for a present number.
            if (callName == null || "".equals(callName)) {
                callName = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.NUMBER));
            }
            String callDate = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.DATE));
            // DATE is epoch milliseconds stored as text; a null value becomes 0.
            long callDate_long = callDate == null ? 0 : Long
                    .parseLong(cursor.getString(cursor
                            .getColumnIndex(CallLog.Calls.DATE)));
            String callDuration = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.DURATION));
            // A null or empty duration becomes 0 seconds; the next statement repeats the null
            // check on the same column.
            long callDuration_long = callDuration == null || callDuration.equals("") ? 0
                    : Long.parseLong(callDuration);
            callDuration_long = cursor.getString(cursor
                    .getColumnIndex(CallLog.Calls.DURATION)) == null ? 0
                    : callDuration_long;
            int type = cursor.getInt(cursor
                    .getColumnIndex(android.provider.CallLog.Calls.TYPE));
            // The record is built with the eight-argument constructor, whose date, time, duration
            // and today values come from Common helpers.
            CallsLogbean callsLogbean = new CallsLogbean(cursor.getInt(cursor
                    .getColumnIndex(android.provider.CallLog.Calls._ID)),
                    callNumber, Common.getDate(callDate_long),
                    Common.getTimeMinute(callDate_long),
                    Common.getTime(callDuration_long), callName, type,
                    Common.getTimeToday(callDate_long));
            // This runs after the record is built, so the record keeps the raw number while the
            // group key and the group's name get the fixed label.
            if ("-1".equals(callNumber)) {
                callNumber = "未知号码";
            } else if ("-2".equals(callName)) {
                callName = "未知号码";
            }
            // The map gives constant-time lookup by number, while the list keeps the first-seen
            // order that the map cannot.
            if (map.get(callNumber) == null) {
                ContactBean contactBean = new ContactBean();
                if ("-1".equals(callName)) {
                    callName = "未知号码";
                } else if ("-2".equals(callName)) {
                    callName = "未知号码";
                }
                contactBean.contactName = callName;
                contactBean.contactNumber = callNumber;
                contactBean.list.add(callsLogbean);
                map.put(callNumber, contactBean);
                list.add(contactBean);
            } else {
                ContactBean contactBean = map.get(callNumber);
                contactBean.list.add(callsLogbean);
                // contactBean is the object already in the list, so the new record is in place
                // already and this set writes back the same reference.
                list.set(list.indexOf(contactBean), contactBean);
                map.put(callNumber, contactBean);
            }

        }
        cursor.close();
        return list;
    }

    /**
     * Returns a bean even when nothing matches, with the name defaulted to the number and the id
     * and photo id left unset.
     */
    public ContactBean getContact(String contactNumber) {
        ContactBean bean = new ContactBean();
        bean.contactName = contactNumber;
        bean.contactNumber = contactNumber;
        Cursor cursor = context
                .getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.Data.CONTACT_ID,
                                ContactsContract.Contacts.Data.MIMETYPE,
                                ContactsContract.Data.DISPLAY_NAME,
                                ContactsContract.PhoneLookup.PHOTO_ID}, // 查询的字段
                        " " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                        new String[]{contactNumber}, null);

        // Rows are compared again with exact string equality, and the first matching row fills id,
        // display name and photo id before the loop stops.
        while (cursor.moveToNext()) {
            if (contactNumber.equals(cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {
                bean.contactId = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Data.CONTACT_ID));
                bean.contactName = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                bean.contactPhotoId = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.PhoneLookup.PHOTO_ID));
                break;
            }
        }
        cursor.close();
        return bean;
    }

    /**
     * Returns the structured display name for contactId, or gives back the contactNumber argument
     * unchanged when the contact has no name row.
     */
    public String queryName(String contactId, String contactNumber) {
        Cursor cursor = context
                .getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,},
                        ContactsContract.Data.MIMETYPE
                                + " = 'vnd.android.cursor.item/name' and "
                                + ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{contactId}, null);
        if (cursor.moveToFirst()) {
            contactNumber = cursor.getString(0);
            cursor.close();
        }
        return contactNumber;

    }

    /**
     * Returns the first phone_v2 number for the contact, or null when it has none.
     */
    public String queryNumber(String contactId) {
        Cursor cursor= context
                .getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.Data.MIMETYPE
                                + " = 'vnd.android.cursor.item/phone_v2' and "
                                + ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{contactId}, null);
        if(cursor.moveToFirst()){
            String contactNumber = cursor.getString(0);
            cursor.close();
            return contactNumber;
        }
        return null;
    }

    /**
     * keys and values are paired by index, and keys must be at least as long as values. A null
     * value skips that key.
     */
    public long insert(String[] keys, String[] values) {
        long result = -1;
        ContentValues valus = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                continue;
            }
            // These four columns are numeric in the call log, so their values must parse as long;
            // text that does not parse throws NumberFormatException before any insert.
            if ("date".equals(keys[i]) || "duration".equals(keys[i])
                    || "type".equals(keys[i]) || "numbertype".equals(keys[i])) {
                valus.put(keys[i], Long.parseLong(values[i]));
            } else {
                valus.put(keys[i], values[i]);
            }
        }
        Uri contentUri = CallLog.Calls.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        if (contentUri == null || cr == null) {
            return -1;
        }
        try {
            // An insert failure is logged and swallowed rather than passed to the caller.
            context.getContentResolver().insert(contentUri, valus);
        } catch (Exception e) {
            Log.e("insert这里有错误", "++++++++++++++++++");
        }
        return result;
    }

    /**
     * 新插入记录(获取插入后的ID)
     */
    public long insert2(String[] keys, String[] values) {
        long result = -1;
        ContentValues valus = new ContentValues();
        // Unlike insert, null values are not skipped, so a null in one of the numeric keys fails
        // in Long.parseLong.
        for (int i = 0; i < values.length; i++) {
            if ("date".equals(keys[i]) || "duration".equals(keys[i])
                    || "type".equals(keys[i]) || "numbertype".equals(keys[i])) {
                valus.put(keys[i], Long.parseLong(values[i]));
            } else {
                valus.put(keys[i], values[i]);
            }
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(CallLog.Calls.CONTENT_URI, valus);
        // The new row id is read from the URI that insert returns.
        result = ContentUris.parseId(uri);
        return result;
    }

    public long delete(String where, String[] whereArgs) {
        // Returns the number of deleted rows, which is 0 when nothing matched.
        return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                where, whereArgs);
    }

    public LinkedList<ContactBean> getMissLogs() {
        String where = android.provider.CallLog.Calls.TYPE + " = ?";
        // "3" is CallLog.Calls.MISSED_TYPE, so only missed calls are grouped.
        String[] whereArgs = new String[]{"3"};
        return getCallsLog(where, whereArgs);
    }

    public LinkedList<ContactBean> getAllCallsLog() {
        return getCallsLog(null, null);
    }

    public Bitmap getPic(String s) {
        Uri photoUri = Uri.parse(s);
        ContentResolver cr = context.getContentResolver();
        // s must be a contact URI string; the photo stream is decoded straight into a Bitmap.
        InputStream ins = ContactsContract.Contacts.openContactPhotoInputStream(
                cr, photoUri);
        Bitmap photo = BitmapFactory.decodeStream(ins);
        return photo;
    }

    public void deleteNull() {
        ContentResolver cr = context.getContentResolver();
        // Finds the single highest-id entry with an empty number whose type is incoming (1) or
        // missed (3); "limit 1" is placed in the sort clause to cap the result.
        Cursor csr = cr.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID},
                CallLog.Calls.NUMBER + "=? and ("
                        + CallLog.Calls.TYPE + "=1 or "
                        + CallLog.Calls.TYPE + "=3)",
                new String[]{""},
                CallLog.Calls._ID + " desc limit 1");
        // Only that one row is deleted, so each call removes at most one entry.
        if (csr.moveToNext()) {
            int id = csr.getInt(0);
            cr.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?",
                    new String[]{"" + id});

        }
    }

    /**
     * 删除某个号码的所有相关通话记录
     *
     * @param num 需要删除的电话号码(必须为可拨打的格式)
     */
    public boolean deleteNumAll(String num) {

        // Deletion matches the stored number text exactly, so the same number in a different
        // format is not removed.
        long result = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                "number=?", new String[]{num});

        // Zero deleted rows, whether the number had no entries or the delete was not allowed, is
        // reported with a toast and false.
        boolean isAllDeleted = result > 0;
        if (isAllDeleted) {
            return true;
        }
        Toast.makeText(context, "删除失败,请添加删除权限", Toast.LENGTH_SHORT).show();
        return false;
    }

}
