/*
 * Feeds a spinner with strings, preceded by a hint row whenever the hint is not null. getItem and
 * getCount account for that extra row, and setData swaps the list and refreshes. Both view methods
 * show the item text in a TextView tagged with it.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midenex.elead.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceSpinnerAdapter extends BaseAdapter{

private List<String> data = new ArrayList<>();
private String hintRes=null;
private LayoutInflater inflater = null;

public ServiceSpinnerAdapter(Context context, List<String> data,String hintRes) {
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	this.hintRes = hintRes;
	this.data = data;
}

/**
 * With a hint, position 0 becomes -1 and returns the hint, and position 3 returns data index 2.
 * Without a hint, positions map straight onto the list.
 */
@Override
public String getItem(int position) {
	if (hasHint()){
		position--;
	}
	return position==-1?hintRes:data.get(position);
}

@Override
public long getItemId(int i) {
	return i;
}

@Override
public int getCount() {
	int size = data.size();
	return size+(hasHint()?1:0);
}
/**
 * A null hint removes the extra row entirely from the count and the position shift.
 */
private boolean hasHint(){
	return hintRes!=null;
}
/**
 * Replaces the list reference rather than copying it, then tells the spinner to redraw.
 */
public void setData(List<String> data) {
	this.data = data;
	notifyDataSetChanged();
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView==null){
		convertView = inflater.inflate(R.layout.spinner_item, parent,false);
	}
	String item = getItem(position);
	convertView.setTag(item);
	TextView text = (TextView) convertView;
	text.setText(item);
	return text;
}
@Override
public View getDropDownView(int position, View convertView, ViewGroup parent) {
	if (convertView==null){
		convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent,false);
	}
	String item = getItem(position);
	convertView.setTag(item);
	TextView text = (TextView) convertView;
	text.setText(item);
	return convertView;
}
}
