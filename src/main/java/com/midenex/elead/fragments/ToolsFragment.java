/*
 * Lists the tools entries and opens the matching screen when one is tapped. Each entry holds a
 * label, an icon resource and a fragment tag. On a tap, that tag is matched against the tags of
 * MenuAdapter.MenuItemType to get the fragment. The fragment then replaces the content area on the
 * back stack.
 */
package com.midenex.elead.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.adapters.MenuAdapter;
import com.midenex.elead.http.model.ToolsMenuItem;

import java.util.ArrayList;

public class ToolsFragment extends BaseMenuFragment {
    private MakePaymentFragment makePaymentFragment;
    private View v;
    Context context;    
    
    public ToolsFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity at this point, because getActivity() is dereferenced
        // directly.
        context = getActivity().getApplicationContext();
    }


    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.tools_fragment, container, false);
        
        ArrayList<ToolsMenuItem> arrayOfToolsMenuItems = new ArrayList<ToolsMenuItem>();
        // Create the adapter to convert the array to views
        ToolsFragment.ToolsMenuAdapter adapter = new ToolsFragment.ToolsMenuAdapter(getActivity().getApplicationContext(), arrayOfToolsMenuItems);
        // Attach the adapter to a ListView
        ListView toolsListView = (ListView) v.findViewById(R.id.toolsListView);
        toolsListView.setAdapter(adapter);
        
        // Items are added after the adapter is attached. ArrayAdapter.add notifies the list by
        // default, so the rows appear without a separate refresh.
        addToolsMenuItems(adapter);
        
        // Set listener for the list view
        toolsListView.setOnItemClickListener(
        		new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i,
							long l) {
						ToolsMenuItem toolsMenuItem = (ToolsMenuItem) adapterView.getItemAtPosition(i);
						
						BaseMenuFragment fragment = null;
						
						//Start Fragment Manager
			            String fragmentTag = toolsMenuItem.fragmentTag;
			            // The loop does not break, so if several types share a tag, the last match
			            // wins. If none match, fragment stays null and the tap does nothing.
			            for(MenuAdapter.MenuItemType enums : MenuAdapter.MenuItemType.values())
			            {
			                if(fragmentTag.equals(enums.getFragmentTag()))
			                {
			                    fragment = ((BaseMenuFragment) enums.getFragment());
			                }
			            }
			            if(fragment != null)
			            {
			                // Added and stacked under its tag, as MainActivity names its screens, so that
			                // Back reaches the screen first and then returns to this tools list.
			                getFragmentManager().beginTransaction().replace(R.id.fragmentContent, fragment, fragmentTag).addToBackStack(fragmentTag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
			            }
					}
        		});
        return v;
    }

    /**
     * Each tag given here must equal some MenuItemType fragment tag, or tapping that row does
     * nothing. Rows appear in the order they are added: payment first, then parking assistance.
     */
    public void addToolsMenuItems(ToolsMenuAdapter adapter) {
        ToolsMenuItem newToolsMenuItem;
        
        newToolsMenuItem = new ToolsMenuItem(getResources().getString(R.string.make_a_payment), R.drawable.menu_icon_make_payment, "TAG_MAKE_A_PAYMENT");
        adapter.add(newToolsMenuItem);
        
        newToolsMenuItem = new ToolsMenuItem(getResources().getString(R.string.parking_assistance), R.drawable.tools_icon_parking_assistance, "TAG_PARKING_ASSISTANCE");
        adapter.add(newToolsMenuItem);        
    }
    
    
    private class ToolsMenuAdapter extends ArrayAdapter<ToolsMenuItem> {
        /**
         * The layout resource 0 is never used, because getView below inflates tools_menu_item
         * itself.
         */
        public ToolsMenuAdapter(Context context, ArrayList<ToolsMenuItem> menuItem) {
            super(context, 0, menuItem);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// The icon box is the shared image size plus a separate offset for each side,
        	// recomputed on every call. For example, a size of 40 with a height offset of 10 and a
        	// width offset of 0 gives 50 by 40 pixels.
        	int height = getResources().getInteger(R.integer.tools_image_height_offset) + getResources().getInteger(R.integer.tools_image_size);
        	int width  = getResources().getInteger(R.integer.tools_image_width_offset) + getResources().getInteger(R.integer.tools_image_size);
        	
            // Get the data item for this position
            ToolsMenuItem menuItem = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // Only a fresh row is inflated. A recycled convertView is reused, and its size,
                // text and icon are all reset below, so no stale content from another row remains.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.tools_menu_item, parent, false);
            }
            // Lookup view for data population
            TextView toolsMenuItemTextView = (TextView) convertView.findViewById(R.id.toolsMenuItemTextView);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.toolsImageView);
            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;
            // Populate the data into the template view using the data object
            toolsMenuItemTextView.setText(menuItem.toolsMenuItemName);
            imageView.setImageResource(menuItem.picSRC);            
            return convertView;
        }
    }    
}
