/*
 * Shows a garage vehicle's title, last service date, tables of upcoming reminders and past
 * service, and a schedule-service button. Only InventoryItem carries service data. For any other
 * CarBase both tables are hidden and the last-service text keeps its layout value. The schedule
 * button and reminder taps pass the car to the host activity, and both depend on scheduling being
 * enabled in shared preferences.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.custom.VehicleHistoryTable;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.UpcomingItem;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.Date;

public class CarHistoryFragment extends BaseMenuFragment
{

    private CarBase item;
    private static final String ARG_CAR_DETAILS = "ARG_CAR_DETAILS";

    /**
     * Puts the car into the existing arguments Bundle; onCreate reads it, so it must be called
     * before the fragment is created.
     */
    public void loadData(CarBase car)
    {
        getArguments().putParcelable(ARG_CAR_DETAILS, car);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Click handlers cast the activity to CarHistoryListener, so a host without it fails here
        // at attach time.
        if (!(activity instanceof CarHistoryListener))
        {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        item = getArguments().getParcelable(ARG_CAR_DETAILS);
    }

    @Override
    protected boolean hasMenu()
    {
        return false;
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.car_history, container, false);

        TextView title = (TextView) v.findViewById(R.id.titleCar);
        title.setText(item.getTitle());

        TextView tv = (TextView) v.findViewById(R.id.lastService);
        // Null here means the car has no service data, and both tables below are hidden.
        InventoryItem inventoryItem = (item instanceof InventoryItem) ? (InventoryItem) item : null;
        if (inventoryItem != null)
        {

            if (!inventoryItem.getService().getHistory().isEmpty())
            {
                // The first history entry is treated as the last service; its date is appended to
                // the last_service label text.
                Date lastServiceDate = inventoryItem.getService().getHistory().get(0).getDate();
                String content = getResources().getString(R.string.last_service)
                        + DateFormatterUtil.getDateDotString(lastServiceDate);
                tv.setText(content);
            }
            else
            {
                tv.setText("");
            }


        }

        v.findViewById(R.id.scheduleService).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((CarHistoryListener) getActivity()).historySchedule(item);
            }
        });
        // The preference is read once when the view is built; a change shows on the next rebuild.
        if (!SharedPreferencesUtil.hasScheduleEnabled())
        {
            v.findViewById(R.id.scheduleService).setVisibility(View.GONE);
        }


        if (inventoryItem != null)
        {
            if (inventoryItem.getService().getUpcoming().size() == 0)
            {
                v.findViewById(R.id.table1).setVisibility(View.GONE);
            }
            else
            {
                VehicleHistoryTable dt = (VehicleHistoryTable) v.findViewById(R.id.table1);
                dt.setVisibility(View.VISIBLE);
                dt.setTitle(R.string.service_reminders);

                dt.setData(inventoryItem.getService().getUpcoming(), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Checked again on each tap, so reminders stay visible but do nothing
                        // while scheduling is off.
                        if (SharedPreferencesUtil.hasScheduleEnabled())
                        {
                            ((CarHistoryListener) getActivity())
                                    .reminderClicked((UpcomingItem) view.getTag(), inventoryItem);
                        }

                    }
                });
            }


            // Empty history hides its table, the same way empty reminders hide theirs above.
            if (inventoryItem.getService().getHistory().size() == 0)
            {
                v.findViewById(R.id.table2).setVisibility(View.GONE);
            }
            else
            {

                VehicleHistoryTable dt = (VehicleHistoryTable) v.findViewById(R.id.table2);
                dt.setVisibility(View.VISIBLE);
                dt.setTitle(R.string.service_history);
                dt.setData(inventoryItem.getService().getHistory());
            }
        }
        else
        {
            // Cars without service data show neither table.
            v.findViewById(R.id.table1).setVisibility(View.GONE);
            v.findViewById(R.id.table2).setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    protected int getTitleResourceId()
    {
        return R.string.my_garage;
    }
}
