/*
 * Process-wide singleton cache of device contacts. After setContext, setContact reads the provider
 * cursor from ContactsReadUtils, appends one Contact per row to all, and setAllDB rebuilds allOb,
 * a three-element array of raw sort keys, a map from group letter to first position, and the
 * contacts sorted by sort_key. getName and searchList scan the cached list, while getContactID and
 * addContact query the contacts provider directly. The restart and retake flags let one setContact
 * call after setAllNull reset the list instead of reading.
 */
package com.teldedex.youqisheng.tools;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactDB {
	/**
	 * Null until setAllDB or getAllOb runs; layout is [sort keys, indexer, sorted contacts].
	 */
	private Object[] allOb = null;
	private Context context;
	private List<Contact> all = new LinkedList<Contact>();
	private static ContactDB db = new ContactDB();
	public static final int SELETE = 0;
	public static final int INSERT = 1;
	public static final int UPDATE_DELETE = 2;
	public static final String reg_num = "^[0-9]$";
	/**
	 * restart is set when the last read found no rows; retake asks the next setContact to reset
	 * the list without reading.
	 */
	private boolean restart = false;
	private boolean retake = false;

	private ContactDB() {

	}

	public synchronized static ContactDB Instance() {

		return db;
	}

	public void setAllDB() {
		allOb = getContactAbc(all);
	}



	/**
	 * Before any rebuild, returns an empty triple with the same layout, so callers can index it
	 * without a null check.
	 */
	public Object[] getAllOb() {
		if (allOb == null) {
			allOb = new Object[3];
			LinkedList<String> sort_keys = new LinkedList<String>();
			HashMap<String, Integer> indexer = new HashMap<String, Integer>();

			LinkedList<Contact> allContact = new LinkedList<Contact>();

			allOb[0] = sort_keys;
			allOb[1] = indexer;
			allOb[2] = allContact;
		}
		return allOb;
	}


	public void setRetake() {
		// Requests a reset only when the previous read did not come back empty.
		retake = !restart;
	}

	/**
	 * Does nothing until setContext has supplied a Context.
	 */
	public synchronized void setContact() {
		if (context == null)
			return;
		if (retake) {
			all = new ArrayList<Contact>();
			retake = false;
			return;
		}

		if (restart)
			restart = false;
		Cursor cursor_contact = ContactsReadUtils
				.getContactsCursor(context.getContentResolver());
		if (cursor_contact != null && cursor_contact.getCount() != 0) {
			// Rows are appended to the current list, which this loop does not clear first.
			while (cursor_contact.moveToNext()) {
				String name = cursor_contact.getString(cursor_contact
						.getColumnIndex("display_name"));

				String number = cursor_contact.getString(cursor_contact
						.getColumnIndex("data1"));
				String ids = cursor_contact.getString(cursor_contact
						.getColumnIndex("contact_id"));

				Contact ct = new Contact(ids, name, number);
				all.add(ct);

			}
			// The index is rebuilt only after a non-empty read; an empty or null cursor leaves the
			// previous index in place.
			setAllDB();
		cursor_contact.close();
		} else
			restart = true;
	}

	public void setContext(Context context) {
		this.context = context;
	}


	public void setAllNull() {
		// Empties the list and index now, and also marks the next setContact to skip reading
		// unless the last read was empty.
		setRetake();
		all = new ArrayList<Contact>();
		setAllDB();
	}

	/**
	 * Compares num with each stored number after removing hyphens, so "12-34" matches "1234". With
	 * no match or an empty cache the input number is returned as the display text.
	 */
	public String getName(String num) {
		if (all == null || all.size() == 0)
			return num;
		int next, s = all.size();
		for (int i = 0; i < all.size() && i < s; i++) {
			next = i;
			Contact ct = all.get(next);
			if (ct != null) {
				if (num.equals(ct.num.replace("-", ""))){
					return ct.name;}
			}
		}
		return num;
	}

	public void setSipDB() {

	}
	public void insertContact(final Contact newContact) {
		// Null or empty numbers are ignored. Otherwise the append and index rebuild run on a new
		// thread, so the index may not include the contact when this returns.
		if (!(newContact.num == null || "".equals(newContact.num))) {
			new Thread() {
				public void run() {
					all.add(newContact);
					setAllDB();
				}
			}.start();
		}
	}
	/**
	 * Returns the first contact _ID whose display name matches exactly, or "0" when none matches
	 * or the query throws, for example with no Context set.
	 */
	public String getContactID(String name) {
		String id = "0";
		try {
			Cursor people = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID },
					"display_name=?", new String[] { name }, null);
			if (people.moveToNext())
				id = people.getString(people.getColumnIndex(ContactsContract.Contacts._ID));
		} catch (Exception e) {
		}
		return id;
	}

	public void addContact(Contact newContact) {
		// Writes only when no contact with this display name exists and the name is not blank.
		if (getContactID(newContact.getName()).equals("0")) { 
			if(!(newContact.getName().trim().equals(""))) {
		try {

			Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();

			// An empty raw_contacts insert yields the id that the following data rows attach to.
			long rawContactId = ContentUris.parseId(resolver.insert(uri, values));

			uri = Uri.parse("content://com.android.contacts/data");
			values.put("raw_contact_id", rawContactId);
			// 姓名
			values.put("mimetype", "vnd.android.cursor.item/name");
			values.put("data2", newContact.getName());
			resolver.insert(uri, values);
			// Clearing between inserts keeps one row's mimetype and data columns out of the next
			// row.
			values.clear();

			// 电话号码
			values.put("raw_contact_id", rawContactId);
			values.put("mimetype", "vnd.android.cursor.item/phone_v2");
			values.put("data2", "2");
			values.put("data1", newContact.num);
			resolver.insert(uri, values);
			values.clear();

			// 空邮箱
			values.put("raw_contact_id", rawContactId);
			values.put("mimetype", "vnd.android.cursor.item/email_v2");
			values.put("data2", "2");
			values.put("data1", "");
			// Any exception is swallowed, so rows inserted before it stay in the provider.
			resolver.insert(uri, values);
			
			} catch (Exception e) {

			}
		}}
	}
	

	/**
	 * Example: sorted keys "@", "@", "A", "Z" give indexer {#:0, A:2, Z:3}, while sort_keys keeps
	 * the raw "@" values. String order puts "@" before the letters, so the "#" group comes first.
	 */
	public Object[] getContactAbc(List<Contact> contact_ab) {
		LinkedList<String> sort_keys = new LinkedList<String>();
		HashMap<String, Integer> indexer = new HashMap<String, Integer>();
		Contact[] contact_a = new Contact[contact_ab.size()];
		for (int i = 0; i < contact_ab.size(); i++)
			contact_a[i] = (Contact) contact_ab.get(i);
		// 排序
		Arrays.sort(contact_a, new Comp());
		String sortKey;
		int c = 0;
		for (Contact contact : contact_a) {
			sort_keys.add(contact.sort_key);

			if ("@".equals(contact.sort_key) || contact.sort_key.matches(reg_num)||contact.sort_key==null) {
				sortKey = "#";
			} else {
				sortKey = contact.sort_key.toUpperCase();

			}
			if (!indexer.containsKey(sortKey)) {
				indexer.put(sortKey, c);
			}
			c++;
		}
		// The third element is a fixed-size list backed by the sorted array.
		return new Object[] { sort_keys, indexer, Arrays.asList(contact_a) };
	}

	/**
	 * Requires a non-null sort_key on both sides, which the three-argument Contact constructor
	 * always sets.
	 */
	static class Comp implements Comparator {
		public int compare(Object o1, Object o2) {
			Contact p1 = (Contact) o1;
			Contact p2 = (Contact) o2;
			return p1.sort_key.compareTo(p2.sort_key);
		}
	}

	public List<Contact> searchList(String key) {
		List<Contact> filterList = new ArrayList<Contact>();
		for (Contact contact : all) {
			// && binds tighter than ||, so a contact matches when its number contains key and
			// starts with 1 or 0, or when its keypad initials start with key; for 中文, key "9"
			// matches through "99".
			if (contact.num.indexOf(key) > -1&&
					(contact.num.startsWith("1") || contact.num.startsWith("0")) || contact.name_num.startsWith(key)) {
					filterList.add(contact);
				}
				else {
					if(contact.name_num.startsWith(key)){	
						filterList.add(contact);
					}
				}
			}

		return filterList;
	}

}
