/*
 * Feeds a spinner with a list of cars headed by two synthetic rows, a hint and an add-vehicle
 * entry. Both rows are InventoryItem objects whose make holds the given text. getItem and getCount
 * shift every position by two so the stored cars follow those rows. Both view methods show the
 * row's title in a TextView tagged with the item.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;

import java.util.List;

public class SecondCarsSpinnerAdapter extends ArrayAdapter<CarBase> {

	private String hintRes=null;
	private String addVehicle=null;

	public SecondCarsSpinnerAdapter(Context context, List<CarBase> objects,@NonNull  String hintRes ,@NonNull String addVehicle) {
		super(context,android.R.layout.simple_spinner_item, objects);
		this.hintRes = hintRes;
		this.addVehicle = addVehicle;
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	// Position 0 is the hint, position 1 the "add vehicle" entry, the cars follow
	@Override
	public CarBase getItem(int position) {
		// Example: with three cars getCount is five. Position 1 becomes -1 and gives the
		// add-vehicle item, while position 4 becomes 2 and gives the third car.
		position = position-2;
		if (position==-2) {
			// A new object is built on each call, so the synthetic rows cannot be matched by
			// identity from one call to the next.
			InventoryItem hintItem = new InventoryItem();
			hintItem.setMake(hintRes);
			return hintItem;
		} else if (position ==-1) {
			InventoryItem addVehicleItem = new InventoryItem();
			addVehicleItem.setMake(addVehicle);
			return addVehicleItem;
		} else {
			return super.getItem(position);
		}
	}

	@Override
	public int getCount() {
		return super.getCount()+2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView==null){
			convertView = inflater.inflate(R.layout.spinner_item, parent,false);
		}
		CarBase car = getItem(position);
		// The tag carries the row's item, so code holding only the view can read which car or
		// synthetic row it shows.
		convertView.setTag(car);
		TextView text = (TextView) convertView;
		text.setText(car.getTitle());
		return text;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView==null){
			LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.spinner_dropdown_item, parent,false);
		}
		CarBase car = getItem(position);
		convertView.setTag(car);
		TextView text = (TextView) convertView;
		text.setText(car.getTitle());
		return convertView;
	}
}
