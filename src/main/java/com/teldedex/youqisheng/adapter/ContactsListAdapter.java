/*
 * Renders an alphabetised contact list in which each row shows a name, a title text, a number and
 * a coloured icon background. The first row of each letter group also shows a separator header.
 * The caller supplies the inflater, the contacts and a map from section key to that section's
 * first row position, and the adapter reads all three without copying or changing them. getView
 * recycles rows through a ViewHolder stored in the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Contact> lists = new ArrayList<>();
	private Map<String, Integer> ints = new HashMap<>();

	public ContactsListAdapter(LayoutInflater minflater, List<Contact> minLists,
			Map<String, Integer> minTs) {
		inflater = minflater;
		lists = minLists;
		ints = minTs;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// Inflating against the parent with attachToRoot false applies the row's XML layout
			// parameters and leaves attaching the row to the ListView.
			convertView = inflater
					.inflate(R.layout.contacts_cell, parent, false);
			holder = new ViewHolder();

			holder.contact_name = (TextView) convertView
					.findViewById(R.id.contact_name);
			holder.name_title = (TextView) convertView
					.findViewById(R.id.name_title);
			holder.separator = (TextView) convertView
					.findViewById(R.id.separator);
			holder.contact_num = (TextView) convertView
					.findViewById(R.id.contact_num);
			holder.contact_icon = (ImageView) convertView
					.findViewById(R.id.contact_icon);
			convertView.setTag(holder);
		}

		Contact contact = lists.get(position);
		holder.contact_name.setText(contact.name);
		holder.name_title.setText(contact.name_title);
		holder.contact_num.setText(contact.num);
		
		// Contacts keyed "@" are grouped and labelled under "#". Every resulting key must be
		// present in ints, because a missing key unboxes null and throws. For example, with ints
		// {A=0, B=3}, row 3 keyed B shows a "B" header and row 4 keyed B hides it.
		String sort_key = contact.sort_key;
		if ("@".equals(contact.sort_key)) {
			sort_key = "#";
		}
		
		int section = ints.get(sort_key);
		if (position == section) {
			holder.separator.setVisibility(View.VISIBLE);
			holder.separator.setText(sort_key);
		} else {
			holder.separator.setVisibility(View.GONE);
		}
		
		// Icon values 1 to 5 each choose one of five shape backgrounds, and any other value uses
		// the third.
		switch (contact.icon) {
		case 1:
			holder.contact_icon.setBackgroundResource(R.drawable.icon_shape1);
			break;
		case 2:
			holder.contact_icon.setBackgroundResource(R.drawable.icon_shape2);
			break;
		case 3:
			holder.contact_icon.setBackgroundResource(R.drawable.icon_shape3);
			break;
		case 4:
			holder.contact_icon.setBackgroundResource(R.drawable.icon_shape4);
			break;
		case 5:
			holder.contact_icon.setBackgroundResource(R.drawable.icon_shape5);
			break;
		default:
			holder.contact_icon.setBackgroundResource(R.drawable.icon_shape3);
			break;
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView contact_name;
		TextView name_title;
		TextView separator;
		TextView contact_num;
		ImageView contact_icon;
	}

}
