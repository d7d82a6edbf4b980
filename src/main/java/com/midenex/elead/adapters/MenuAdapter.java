/*
 * Supplies the rows of the app's menu from an ordered list of MenuItemType values, shown either as
 * a two-column full-screen grid or as a side list. The constructor builds a default list from
 * whether the user is registered. manageModules later rebuilds that list against a server module
 * list and refreshes the view. getView turns each entry into a TextView with a string label and a
 * tinted icon, placed according to the menu type. The nested enum holds each entry's resources,
 * server ID, fragment tag and fragment factory, along with a cached start-up set and a lookup by
 * server ID.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.fragments.BaseMenuFragment;
import com.midenex.elead.http.model.ApplicationInfo;
import com.midenex.elead.http.model.Module;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    /**
     * These are the only two menuType values the constructor accepts. MENU_FULL uses the grid item
     * layout with the icon above the text, and MENU_SIDE uses the side layout with the icon to the
     * right.
     */
    public static final int MENU_FULL = 0;
    public static final int MENU_SIDE = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction to MENU_FULL or MENU_SIDE, so the throw in getView can be reached only
     * if this value changes.
     */
    private int menuType;
    /**
     * Ordered entries currently shown; a row's position is its index here, which getItem,
     * getItemPosition and isEnabled all rely on.
     */
    private List<MenuItemType> toShow = new ArrayList<>();
    /**
     * Static cache for getStartUps, shared by every adapter; once set it is never rebuilt.
     */
    private static MenuItemType[] startupItems;

    /**
     * Any other menuType throws IllegalArgumentException before a single field is set.
     */
    public MenuAdapter(Context context, int menuType) {
        if (menuType == MENU_FULL || menuType == MENU_SIDE) {
            this.menuType = menuType;
            this.context = context;
            inflater = LayoutInflater.from(context);
            // With an empty module list nothing is removed, so the first list holds only the
            // defaults for the registration state plus any padding.
            buildToShow(new ArrayList<Module>(), DependencyContainer.getUserInfo().isRegistered());
        } else {
            throw new IllegalArgumentException("illegal value for menuType");
        }
    }

    /**
     * A null module list leaves toShow untouched. Otherwise the list is cleared and rebuilt, so
     * repeated calls never add duplicates. Registered users get nine entries and others seven;
     * both sets include INVENTORY, FOLLOW_US, CONTACT, SETTINGS, HELP and TOOLS.
     */
    private void buildToShow(List<Module> modules, boolean isRegistered) {
        if (modules != null) {
            toShow.clear();

            if (!isRegistered) {
                toShow.add(MenuItemType.INVENTORY);
                toShow.add(MenuItemType.FOLLOW_US);
                toShow.add(MenuItemType.CONTACT);
                toShow.add(MenuItemType.SETTINGS);
                toShow.add(MenuItemType.HELP);
                toShow.add(MenuItemType.REGISTER);
                toShow.add(MenuItemType.TOOLS);
            } else {
                toShow.add(MenuItemType.SCHEDULE_SERVICE);
                toShow.add(MenuItemType.MY_GARRAGE);
                toShow.add(MenuItemType.INVENTORY);
                toShow.add(MenuItemType.POSTBOARD);
                toShow.add(MenuItemType.FOLLOW_US);
                toShow.add(MenuItemType.CONTACT);
                toShow.add(MenuItemType.SETTINGS);
                toShow.add(MenuItemType.HELP);
                toShow.add(MenuItemType.TOOLS);
            }

            // Each disabled module is removed by its name, which is the menu item it stands for.
            for (Module m : modules) {
                if (!m.isEnabled()) {
                    if (m.getName() != null) {
                        toShow.remove(m.getName());
                    }
                }
            }

            // The full screen menu is laid out in two columns, so pad to an even count
            if (menuType == MENU_FULL && toShow.size() % 2 != 0) {
                toShow.add(MenuItemType.BLANK);
            }
        }
    }

    /**
     * Reads the registration state again on each call, so a user who registered after construction
     * now gets the registered list. Null input is ignored and triggers no refresh.
     */
    public void manageModules(List<Module> modules) {
        if (modules != null) {
            buildToShow(modules, DependencyContainer.getUserInfo().isRegistered());
            // Needed so the attached list or grid asks again for getCount and getView after toShow
            // was rebuilt in place.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return toShow.size();
    }

    /**
     * A negative position yields null, which getView skips and isEnabled treats as enabled because
     * it is not BLANK. A position at or past getCount makes List.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        Object object;
        if (position < 0) {
            object = null;
        } else {
            object = toShow.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the view & set the text
        TextView itemView = (TextView) convertView;
        // A non-null convertView is reused as it is; layouts never mix, because menuType is fixed
        // for the adapter's life.
        if (convertView == null && menuType == MENU_FULL) {
            itemView = (TextView) inflater.inflate(R.layout.full_screen_menu_item, parent, false);
        } else if (convertView == null && menuType == MENU_SIDE) {
            itemView = (TextView) inflater.inflate(R.layout.side_menu_item, parent, false);
        } else if (convertView == null) {
            throw new RuntimeException("menuType has an invalid value");
        }

        // The cast holds because toShow only ever receives MenuItemType values.
        MenuItemType menuItem = (MenuItemType) getItem(position);
        if (menuItem != null) {
            // BLANK has text resource 0 and no label, so a recycled view's older text is cleared.
            if (menuItem.getTextSrc() != 0) {
                itemView.setText(menuItem.getTextSrc());
            } else {
                itemView.setText("");
            }
            // Style the drawable
            if (menuItem.getIconSrc() != 0) {
                // mutate gives this drawable its own state, so the color filter set next does not
                // spread to other drawables loaded from the same resource.
                Drawable drawable = context.getResources().getDrawable(menuItem.getIconSrc()).mutate();
                // MULTIPLY with the label's default text color tints the icon to match the text
                // color of the inflated layout.
                drawable.setColorFilter(itemView.getTextColors().getDefaultColor(), PorterDuff.Mode.MULTIPLY);
                // The icon is sized from its own intrinsic bounds; the full menu puts it above the
                // label and the side menu to its right.
                if (menuType == MENU_FULL) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } else if (menuType == MENU_SIDE) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        }
        return itemView;
    }

    /**
     * Returns -1 when the item is not in the current list, for example REGISTER for a registered
     * user or an entry removed through a module.
     */
    public int getItemPosition(MenuItemType item) {
        return toShow.indexOf(item);
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != MenuItemType.BLANK;
    }

    /**
     * Each constant implements the four abstract getters. Only the constants that override both
     * hasFragment and getFragment can open a fragment. buildToShow never adds PAYMENT,
     * PARKING_ASSISTANCE, MENU or LOYALTY; among these, MENU is offered only through getStartUps.
     */
    public enum MenuItemType {

        SCHEDULE_SERVICE {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_service;
            }

            @Override
            public int getTextSrc() {
                return R.string.service_contacts;
            }

            @Override
            public String getServerID() {
                return "service_scheduler";
            }

            @Override
            public String getFragmentTag() {
                return "TAG_SCHEDULE_ORDER";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                // The fragment returned depends on the scheduler type stored in shared preferences
                // at the moment of the call.
                return SharedPreferencesUtil.getCurrentSchedulerType().getFragment(null, null);
            }
        },
        MY_GARRAGE {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_garage;
            }

            @Override
            public int getTextSrc() {
                return R.string.my_garage;
            }

            @Override
            public String getServerID() {
                return "my_garage";
            }

            @Override
            public String getFragmentTag() {
                return "TAG_GARAGE";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateMyGarageFragment();
            }
        },
        INVENTORY {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_inventory;
            }

            @Override
            public int getTextSrc() {
                return R.string.inventory;
            }

            @Override
            public String getServerID() {
                return "inventory";
            }

            @Override
            public String getFragmentTag() {
                return "TAG_INVENTORY";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateInventoryFragment();
            }
        },
        POSTBOARD {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_specials;
            }

            @Override
            public int getTextSrc() {
                return R.string.postboard_specials;
            }

            @Override
            public String getServerID() {
                return "my_deals";
            }

            @Override
            public String getFragmentTag() {
                return "TAG_POSTBOARD";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generatePostboardFragment();
            }
        },
        CONTACT {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_contact;
            }

            @Override
            public int getTextSrc() {
                return R.string.contact;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_CONTACT";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateContactFragment();
            }
        },
        SETTINGS {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_settings;
            }

            @Override
            public int getTextSrc() {
                return R.string.settings;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_SETTINGS";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateSettingsFragment();
            }
        },
        HELP {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_help;
            }

            @Override
            public int getTextSrc() {
                return R.string.help;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return null;
            }
        },
        PAYMENT {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_make_payment;
            }

            @Override
            public int getTextSrc() {
                return R.string.make_a_payment;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_MAKE_A_PAYMENT";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateMakePayment();
            }
        },
        TOOLS {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_tools;
            }

            @Override
            public int getTextSrc() {
                return R.string.tools;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_TOOLS";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateTools();
            }
        },
        PARKING_ASSISTANCE {
            @Override
            public int getIconSrc() {
                return R.drawable.tools_icon_parking_assistance;
            }

            @Override
            public int getTextSrc() {
                return R.string.parking_assistance;
            }

            @Override
            public String getServerID() {
                return "null";
            }

            @Override
            public String getFragmentTag() {
                return "TAG_PARKING_ASSISTANCE";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateParkingAssistance();
            }
        },
        REGISTER {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_register;
            }

            @Override
            public int getTextSrc() {
                return R.string.register;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_REGISTRATION";
            }
        },
        FOLLOW_US {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_follow_us;
            }

            @Override
            public int getTextSrc() {
                return R.string.title_activity_follow_us;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_FOLLOW_US";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateFollowUsFragment();
            }
        },
        /**
         * Reuses the help icon resource.
         */
        MENU {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_help;
            }

            @Override
            public int getTextSrc() {
                return R.string.menu;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return "TAG_FULL_SCREEN_MENU";
            }

            @Override
            public boolean hasFragment() {
                return true;
            }

            @Override
            public Fragment getFragment() {
                return BaseMenuFragment.generateFullScreenMenu();
            }
        },
        LOYALTY {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_icon_loyalty;
            }

            @Override
            public int getTextSrc() {
                return R.string.find_loyalty;
            }

            @Override
            public String getServerID() {
                return "loyalty";
            }

            @Override
            public String getFragmentTag() {
                return null;
            }
        },
        BLANK {
            @Override
            public int getIconSrc() {
                return R.drawable.menu_item_blank;
            }

            // 0 means no label; getView clears the text for it.
            @Override
            public int getTextSrc() {
                return 0;
            }

            @Override
            public String getServerID() {
                return null;
            }

            @Override
            public String getFragmentTag() {
                return null;
            }
        };

        public abstract int getIconSrc();

        public abstract int getTextSrc();

        public abstract String getServerID();

        public abstract String getFragmentTag();

        /**
         * HELP, REGISTER, LOYALTY and BLANK keep this default of false, so callers must check it
         * before calling getFragment.
         */
        public boolean hasFragment() {
            return false;
        }

        public Fragment getFragment() {
            // Reached only by the constants that do not override it, which are exactly those whose
            // hasFragment is false.
            throw new UnsupportedOperationException("getFragment is unsupported by default.");
        }

        /**
         * Synchronized so that concurrent first calls build the cache only once. The candidates
         * are MY_GARRAGE, POSTBOARD and MENU, in that order, and those whose module is disabled
         * are dropped.
         */
        public static synchronized MenuItemType[] getStartUps() {
            if (startupItems != null) {
                return startupItems;
            } else {
                ApplicationInfo branding = BrandUtil.getBrand();
                // A missing brand returns an empty array without caching it, so a later call can
                // still build the real list once a brand is available.
                if (branding == null) {
                    return new MenuItemType[0];
                }
                ArrayList<MenuItemType> itemsToFilter = new ArrayList<>(3);
                itemsToFilter.add(MenuItemType.MY_GARRAGE);
                itemsToFilter.add(MenuItemType.POSTBOARD);
                itemsToFilter.add(MenuItemType.MENU);
                for (Module module : branding.getModules()) {
                    if (!module.isEnabled()) {
                        if (module.getName() != null) {
                            // As in buildToShow, the module's name is the menu item it stands for.
                            itemsToFilter.remove(module.getName());
                        }
                    }
                }
                // Cached from here on for the life of the class, so module changes after the first
                // successful call are not reflected.
                startupItems = new MenuItemType[itemsToFilter.size()];
                itemsToFilter.toArray(startupItems);
                return startupItems;
            }
        }

        /**
         * Scans the constants in declaration order and returns the first whose server ID equals
         * the argument; constants with a null server ID are skipped. A null argument or no match
         * returns null. Example: "inventory" gives INVENTORY.
         */
        public static MenuItemType getByServerID(String serverID) {
            if (serverID != null) {
                for (MenuItemType type : values()) {
                    if (type.getServerID() != null) {
                        if (type.getServerID().equals(serverID)) {
                            return type;
                        }
                    }
                }
            }
            return null;
        }
    }
}
