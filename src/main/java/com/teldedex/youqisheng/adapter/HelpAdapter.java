/*
 * Drives an expandable list in which each AdBean is one group: the group row shows its title and
 * the single child row shows its content. Both kinds of row are inflated fresh with the parent
 * supplying layout params but without being attached, and convertView is never reused. The child
 * view reads the bean by groupPosition from the same list, so each group and its child stay paired
 * by index.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AdBean;

import java.util.List;

public class HelpAdapter extends BaseExpandableListAdapter {
	private List<AdBean> data;
	private LayoutInflater mInflater;

	public HelpAdapter(List<AdBean> data, Context context) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child ignores childPosition and binds the group's own bean. This matches
		// getChildrenCount reporting one child for every group.
		convertView = mInflater.inflate(R.layout.help_center_child, parent ,false);
		TextView textView = (TextView)convertView.findViewById(R.id.help_content);
		AdBean adBean = data.get(groupPosition);
		textView.setText(adBean.content);
		return convertView ;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per group, so expanding a group reveals its content in a single row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Passing parent with attachToRoot false lets the row take its layout params from the list
		// without being added to it here.
		convertView = mInflater.inflate(R.layout.help_center_group, parent ,false);
		TextView textView = (TextView)convertView.findViewById(R.id.gourp_title);
		AdBean adBean = data.get(groupPosition);
		textView.setText(adBean.title);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
