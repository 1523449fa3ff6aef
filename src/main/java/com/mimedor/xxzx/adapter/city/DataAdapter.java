/*
 * Feeds an expandable list with provinces as groups and their cities as children, reading both
 * straight from the Province list given to the constructor. Group rows show the province name and
 * an expand or collapse label that follows the expanded state; child rows show the city name.
 */
package com.mimedor.xxzx.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.view.CustomExpandableListView;

import java.util.List;

public class DataAdapter extends BaseExpandableListAdapter {
	private List<Province> mDatas;
	private Context context;
	private CustomExpandableListView listView;
	private LayoutInflater inflater;

	public DataAdapter(List<Province> datas, Context context) {
		super();
		this.mDatas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getGroupCount() {
		return mDatas.size();
	}

	/**
	 * A negative group position yields zero children instead of an index error.
	 */
	public int getChildrenCount(int groupPosition) {
		if (groupPosition < 0) {
			return 0;
		}
		return mDatas.get(groupPosition).getCites().size();
	}

	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDatas.get(groupPosition).getCites().get(childPosition);
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
							 ViewGroup parent) {
		// Group rows are tagged 0 when inflated; a recycled view with any other tag is dropped and
		// a fresh group row is inflated.
		if (convertView == null || ((Integer) convertView.getTag()) != 0) {
			convertView = inflater.inflate(R.layout.group, null);
			convertView.setTag(0);
		}

		TextView name = convertView.findViewById(R.id.group_title);
		TextView status = convertView.findViewById(R.id.group_status);
		name.setText(mDatas.get(groupPosition).getProvinceName());
		// The label reads collapse while the group is open and expand while it is shut, so it
		// always names the opposite of the current state.
		if (isExpanded) {
			status.setText("收起");
		} else {
			status.setText("展开");
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Child views are reused as given, without a tag check, and only the city name text is
		// rebound.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child, null);
		}
		TextView textView = convertView.findViewById(R.id.child_title);
		textView.setText(mDatas.get(groupPosition).getCites().get(childPosition).getCityName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

}
