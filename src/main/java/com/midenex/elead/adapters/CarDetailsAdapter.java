/*
 * Shows a car's equipment as a list of collapsible tables, one DynamicTable per category of the
 * InventoryCarDetail. Each table is tagged with its position so that, when the user opens or
 * closes it, stateChanged can find the matching category and store the open flag there. getView
 * reapplies that flag on every bind, so a recycled table shows the state of the category it now
 * holds rather than the one it held before.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midenex.elead.R;
import com.midenex.elead.custom.DynamicTable;
import com.midenex.elead.custom.Table;
import com.midenex.elead.http.model.Equipment;
import com.midenex.elead.http.model.InventoryCarDetail;
import com.midenex.elead.http.model.InventoryCarItems;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsAdapter extends BaseAdapter implements Table.TableEventsListener {

    private InventoryCarDetail ic;
    private boolean hasSchedule;
    private LayoutInflater inflater;

    public CarDetailsAdapter(Context context, InventoryCarDetail ic, boolean hasSchedule) {
        inflater = LayoutInflater.from(context);
        this.ic = ic;
        this.hasSchedule = hasSchedule;
    }

    @Override
    public int getCount() {
        return ic.getCount();
    }

    @Override
    public Object getItem(int position) {
        return ic.getPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicTable table = (DynamicTable) convertView;
        // The listener is attached only when a table is first inflated; recycled tables keep it.
        if (table == null) {
            table = (DynamicTable) inflater.inflate(R.layout.car_details_content, parent, false);
            table.setListener(this);
        }
        InventoryCarItems category = ic.getCategories().get(position);
        table.setTitle(category.getName());
        // Must be refreshed on every bind, since a recycled table may have belonged to another
        // category.
        table.setTag(position);
        table.setOpen(category.isOpen());
        List<DynamicTable.DynamicTableItem> items = new ArrayList<>();
        // Each equipment entry of the category becomes one name/value row.
        for (int i = 0; i < category.getEquipmentList().size(); i++) {
            items.add(new DynamicTable.BaseDynamicTableItem(
                    category.getEquipmentList().get(i).getName(),
                    category.getEquipmentList().get(i).getValue(),
                    false)
            );
        }
        // The same hasSchedule flag is passed for every category.
        table.setData(items, hasSchedule);
        return table;
    }

    @Override
    public void stateChanged(Table table, boolean state) {
        // Relies on the Integer tag set in getView; unboxing a missing tag throws.
        int pos = (int) table.getTag();
        InventoryCarItems category = ic.getCategories().get(pos);
        category.setOpen(state);
    }
}
