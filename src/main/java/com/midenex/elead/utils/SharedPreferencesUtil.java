package com.midenex.elead.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.midenex.elead.App;
import com.midenex.elead.adapters.MenuAdapter;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.InventoryCarsTableRequests;
import com.midenex.elead.http.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Util class for saving user settings.
 *
 */
public final class SharedPreferencesUtil {

    /**
     * Stays empty until init runs. Calls made before init use a preferences file with an empty
     * name.
     */
    private static String preferenceFileName = "";
    /**
     * In-memory cache of the parsed modules. setModules and clearAll reset it to null so the next
     * read parses the stored JSON again.
     */
    private static List<com.midenex.elead.http.model.Module> modules = null;

    /**
     * Whether the initial registration has already been checked.
     */
    public static boolean initialRegistrationChecked = false;

    /******************* THESE ARE KEYS FOR PROPERTIES ************/
    private static final String CAR_ID = "CAR_ID";
    private static final String FILTER_BY = "FILTER_BY";
    private static final String LAST_TAB = "LAST_TAB";
    private static final String PASSWORD = "PASSWORD";
    private static final String BRAND = "BRAND";
    private static final String RESUME_LAST = "RESUME_LAST";
    private static final String HELP_TOKEN = "HELP_TOKEN";

    private static final String DEVICE_UNIQUE_KEY = "DEVICE_UNIQUE_KEY";
    private static final String DEVICE_UNIQUE_KEY_REGISTERED = "DEVICE_UNIQUE_KEY_REGISTERED";

    private static final String USE_SHARP_CORNERS = "USE_SHARP_CORNERS";

    private static final String BASE_COLOR = "BASE_COLOR";
    private static final String BASE_COLOR_PRESSED = "BASE_COLOR_PRESSED";

    private static final String STARTUP = "STARTUP";
    private static final String DELETED_CARS = "DELETED_CARS";
    private static final String REG_ID = "REG_ID";
    private static final String THUMB_ROOT = "THUMB_ROOT";
    private static final String SCHEDULE_DONE = "SCHEDULE_DONE";

    private static final String INVENTORY_DOWNLOADED = "INVENTORY_DOWNLOADED";
    private static final String INVENTORY_DOWNLOADED_DATE = "INVENTORY_DOWNLOADED_DATE";
    private static final String EMAIL_SENT = "EMAIL_SENT";

    private static final String MODULES = "MODULES";

    private static final String XTIME = "XTIME";
    /**
     * The key string has no underscore, unlike the constant name. Changing it would orphan values
     * already stored.
     */
    private static final String TIME_HIGHWAY = "TIMEHIGHWAY";

    /******************* END OF KEYS FOR PROPERTIES **************/

    private SharedPreferencesUtil() {
    }

    /**
     * Helper method to easily handle needed types when saving.
     *
     * @param name     name of preference property
     * @param value value to be saved
     */
    private static void setProperty(String name, Object value) {
        // A null value is ignored, so it never clears an entry. Use removeProperty for that.
        if (value != null) {
            Class<? extends Object> clazz = value.getClass();
            SharedPreferences.Editor editor = getSharedPreferences().edit();

            if (clazz.equals(Boolean.class)) {
                editor.putBoolean(name, (Boolean) value);
            } else if (clazz.equals(Float.class)) {
                editor.putFloat(name, (Float) value);
            } else if (clazz.equals(Integer.class)) {
                editor.putInt(name, (Integer) value);
            } else if (clazz.equals(Long.class)) {
                editor.putLong(name, (Long) value);
            } else if (clazz.equals(String.class)) {
                editor.putString(name, (String) value);
            } else {
                // Any other type, such as an enum or a JSON object, is stored through toString.
                // Enums must therefore be read back with valueOf on the name.
                editor.putString(name, value.toString());
            }

            // commit writes synchronously, so a read right after a set sees the new value.
            editor.commit();

        }
    }

    public static void init(Context context) {
        preferenceFileName = context.getPackageName();
    }

    /**
     * Used to remove a preference value related using key.
     *
     * @param name name of preference
     */
    private static void removeProperty(String name) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(name);
        editor.commit();
    }

    /**
     * Help method for getting preferences file.
     *
     * @return preferences
     */
    private static SharedPreferences getSharedPreferences() {
        // MODE_MULTI_PROCESS makes the file reload when other processes write to it. The file name
        // comes from init.
        return App.getContext().getSharedPreferences(preferenceFileName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Used to get already generated device unique key.
     *
     * @return device unique key
     */
    public synchronized static String getDeviceUniqueKey() {
        return getSharedPreferences().getString(DEVICE_UNIQUE_KEY, null);
    }

    /**
     * Generates device uniqeu key based on UUID and system time to prevent the same key being generated elsewhere by another device.
     *
     * @return generated device unique key.
     */
    public synchronized static String generateUniqueKey() {
        // The existing key is reused, so a key is generated only once per installation or until it
        // is cleared.
        String key = getDeviceUniqueKey();
        if (key == null) {
            UUID uuid = UUID.randomUUID();

            StringBuffer sb = new StringBuffer(uuid.toString());
            // Example key: a 36-character UUID, a dash, then epoch milliseconds such as
            // 1400000000000.
            sb.append("-"); // dash is separator between UUID and system

            long time = System.currentTimeMillis();
            sb.append(time);

            key = sb.toString();

            setDeviceUniqueKey(key);

        }
        return key;
    }

    /**
     * Used internally to set new generated device unique key in preferences. For other classes to use use generateUniqueKey().
     *
     * @param value new value
     */
    public synchronized static void setDeviceUniqueKey(String value) {
        setProperty(DEVICE_UNIQUE_KEY, value);
    }

    public synchronized static void setRegistered(boolean value) {
        setProperty(DEVICE_UNIQUE_KEY_REGISTERED, value);
    }

    /**
     * Used to tell whether this device was registered and confirmed already on the serverside.
     *
     * @return true if it was registered.
     */
    public synchronized static boolean isRegistered() {
        return getSharedPreferences().getBoolean(DEVICE_UNIQUE_KEY_REGISTERED, false);
    }

    public synchronized static void setEmailSent(boolean value) {
        setProperty(EMAIL_SENT, value);
    }

    public synchronized static boolean isEmailSent() {
        return getSharedPreferences().getBoolean(EMAIL_SENT, false);
    }

    /**
     * Clear all the settings the application has. Reset to default values.
     */
    public synchronized static void clearAll() {
        LogUtil.log("elead", "SharedPreferencesUtil clearAll");
        // The module cache is dropped too, otherwise stale modules would survive the clear.
        modules = null;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear().commit();
    }

    /**
     * Get filter which filters to be used when retrieving items in my grarage.
     *
     * @return filter
     */
    public synchronized static FilterBy getFilterBy() {
        String json = getSharedPreferences().getString(FILTER_BY, null);
        FilterBy by;
        // The new-car count is queried from the database on every call, even when a stored filter
        // exists.
        int count = (Integer) DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetNewCarsCount());

        if (json == null) { // first time startup there will not be any filter yet in preferences.
            by = new FilterBy();
            // With no new cars, used is set to null, presumably meaning no used/new restriction.
            // Otherwise only new cars are shown first.
            if (count == 0) { // no new cars
                by.setUsed(null);
            } else {
                by.setUsed(false);
            }
            // The default filter is saved right away, so it is only computed on the first call.
            setProperty(FILTER_BY, FilterBy.toJsonObject(by));
        } else {
            by = FilterBy.fromJsonObject(json);
        }
        return by;
    }

    /**
     * Used to set new filter.
     *
     * @param value filter to use.
     */
    public synchronized static void setFilterBy(FilterBy value) {
        setProperty(FILTER_BY, FilterBy.toJsonObject(value));
    }

    /**
     * Once a car has been viewed its id will be stored. It is used as a shortcut to the last car viewed.
     *
     * @param value when car is viewed its id.
     */
    public synchronized static void setCarID(String value) {
        setProperty(CAR_ID, value);
    }

    /**
     * Get the last car id that was viewed.
     *
     * @return last car viewed.
     */
    public synchronized static String getCarID() {

        String val = getSharedPreferences().getString(CAR_ID, null);
        if (val == null) {
            val = null;
        }
        return val;
    }

    /**
     * Remove CarID.
     */
    public synchronized static void removeCarID() {
        removeProperty(CAR_ID);
    }

    /**
     * Remove last FilterBy.
     */
    public synchronized static void removeFilterBy() {
        removeProperty(FILTER_BY);
    }

    /**
     * Get last tab that was viewed.
     *
     * @return last viewed tab.
     */
    public synchronized static MenuAdapter.MenuItemType getLastTab() {
        MenuAdapter.MenuItemType type = null;
        String val = getSharedPreferences().getString(LAST_TAB, null);
        if (val != null) {
            try {
                // The tab is stored by enum name through setProperty's toString. A name that no
                // longer exists yields null.
                type = MenuAdapter.MenuItemType.valueOf(val);
            } catch (IllegalArgumentException e) {
                ; // we stored something odd to menuitem types so ignore and let null be returned.
            }
        }
        return type;
    }

    /**
     * Store information about the last tab viewd to this storage.
     *
     * @param value tab that was viewed.
     */
    public synchronized static void setLastTab(MenuAdapter.MenuItemType value) {
        setProperty(LAST_TAB, value);
    }

    /**
     * Get users set password.
     *
     * @return users password.
     */
    public synchronized static String getPassword() {
        return getSharedPreferences().getString(PASSWORD, null);
    }

    /**
     * Store new password.
     *
     * @param value password
     */
    public synchronized static void setPassword(String value) {
        setProperty(PASSWORD, value);
    }

    /**
     * Remove password from the app.
     */
    public synchronized static void removePassword() {
        removeProperty(PASSWORD);
    }

    /**
     * Get the cid of brand that the application is tied to.
     */
    public synchronized static String getBrand() {
        return getSharedPreferences().getString(BRAND, null);
    }

    /**
     * Set brand which application is tied to.
     */
    public synchronized static void setBrand(String value) {
        setProperty(BRAND, value);
    }

    /**
     * Has application been set to resume the last viewed tab when restart.
     *
     * @return true if enabled.
     */
    public synchronized static boolean getResumeLast() {
        return getSharedPreferences().getBoolean(RESUME_LAST, false);
    }

    /**
     * Toggle resume last setting
     */
    public synchronized static void toggleResumeLast() {
        setProperty(RESUME_LAST, !getResumeLast());
    }

    /**
     * Gets stored help token.
     *
     * @return toke used in help portal for validation.
     */
    public synchronized static String getHelpToken() {
        return getSharedPreferences().getString(HELP_TOKEN, null);
    }

    /**
     * Sets help tokens to be used in webview access
     *
     * @param value new value.
     */
    public synchronized static void setHelpToken(String value) {
        setProperty(HELP_TOKEN, value);
    }

    /**
     * Remove token.
     */
    public synchronized static void removeHelpToken() {
        removeProperty(HELP_TOKEN);
    }

    /**
     * Get whether application has been set to use sharp corners for cardviews and similar.
     *
     * @return true if sharp corners should be used.
     */
    public synchronized static boolean useSharpCorners() {
        return getSharedPreferences().getBoolean(USE_SHARP_CORNERS, false);
    }

    /**
     * Sets new value for using sharp corners for cardviews.
     *
     * @param value true if enabled
     */
    public synchronized static void setUseSharpCorners(boolean value) {
        setProperty(USE_SHARP_CORNERS, value);
    }

    /**
     * Get the startup item that application should show its activity.
     */
    public synchronized static MenuAdapter.MenuItemType getStartup() {
        MenuAdapter.MenuItemType type;
        // The default applies when nothing is stored, and also when the stored name is no longer a
        // valid enum value.
        String startupValue = getSharedPreferences().getString(STARTUP, MenuAdapter.MenuItemType.MY_GARRAGE.name());
        try {
            type = MenuAdapter.MenuItemType.valueOf(startupValue);
        } catch (IllegalArgumentException e) {
            type = MenuAdapter.MenuItemType.MY_GARRAGE;
        }

        return type;
    }

    /**
     * Sets new startup item.
     */
    public synchronized static void setStartup(MenuAdapter.MenuItemType value) {
        setProperty(STARTUP, value);
    }

    /**
     * Get list of deleted carIDs.
     *
     * @return list of carIDs.
     */
    public synchronized static List<String> getDeletedCars() {
        String cars = getSharedPreferences().getString(DELETED_CARS, null);
        List<String> c = new ArrayList<String>();
        if (cars != null) {
            // IDs are comma separated, so an ID containing a comma would be split apart.
            String[] ls = cars.split(",");
            Collections.addAll(c, ls);
        }
        return c;
    }

    /**
     * Set new list of deleted cars in preferences
     */
    public synchronized static void setDeletedCars(List<String> value) {
        // An empty list removes the entry instead of storing an empty string, which would read
        // back as one empty ID.
        if (value.size() == 0) { // remove empty entry
            removeDeletedCars();
        } else {
            StringBuilder sb = new StringBuilder();
            for (String v : value) {
                sb.append(v).append(",");
            }
            // The trailing comma is dropped. For example, [a, b] is stored as "a,b".
            setProperty(DELETED_CARS, sb.substring(0, sb.length() - 1));
        }
    }

    /**
     * Remove deleted cars entry.
     */
    public synchronized static void removeDeletedCars() {
        removeProperty(DELETED_CARS);
    }

    /**
     * Set reg id for preferences
     */
    public synchronized static void setRegID(String value) {
        setProperty(REG_ID, value);
    }

    /**
     * Get stored reg id from preferences.
     */
    public synchronized static String getRegID() {
        return getSharedPreferences().getString(REG_ID, null);
    }

    /**
     * Get stored thumb root for images.
     *
     * @return root url for thumbnails
     */
    public synchronized static String getThumbRoot() {
        // The "custom" preferences handle obtained here is not used. The value is read from the
        // main file.
        App.getContext().getSharedPreferences("custom", Context.MODE_MULTI_PROCESS);
        return getSharedPreferences().getString(THUMB_ROOT, null);
    }

    /**
     * Set new thumb root value to preferences.
     */
    public synchronized static void setThumbRoot(String value) {
        setProperty(THUMB_ROOT, value);
    }

    /**
     * Remove thumb root
     */
    public synchronized static void removeThumbRoot() {
        removeProperty(THUMB_ROOT);
    }

    /**
     * See if the user has already done schedule
     *
     * @return true if schedule done.
     */
    public synchronized static boolean isScheduleDone() {
        return getSharedPreferences().getBoolean(SCHEDULE_DONE, false);
    }

    /**
     * Internal set for schedule done.
     */
    public synchronized static void setScheduleDone(boolean value) {
        setProperty(SCHEDULE_DONE, value);
    }

    /**
     * remove schedule done
     */
    public synchronized static void removeScheduleDone() {
        removeProperty(SCHEDULE_DONE);
    }

    /**
     * See whether inventory has been downloaded before.
     */
    public synchronized static boolean isInventoryDownloaded() {
        return getSharedPreferences().getBoolean(INVENTORY_DOWNLOADED, false);
    }

    public synchronized static void setInventoryDownloaded(boolean value) {
        if (value) {
            // Setting true stamps the current time. Setting false stores an empty date string.
            setInventoryDownloadDate(new Date());
        } else {
            setInventoryDownloadDate(null);
        }
        setProperty(INVENTORY_DOWNLOADED, value);
    }

    public synchronized static void removeInventoryDownloaded() {
        removeProperty(INVENTORY_DOWNLOADED);
        removeProperty(INVENTORY_DOWNLOADED_DATE);
    }

    public synchronized static Date getInventoryDownloadDate() {
        // Empty means no date. What getFullDate returns for it depends on DateFormatterUtil.
        String dateStr = getSharedPreferences().getString(INVENTORY_DOWNLOADED_DATE, "");
        return DateFormatterUtil.getFullDate(dateStr);
    }

    private synchronized static void setInventoryDownloadDate(Date date) {
        String dateString;
        if (date == null) {
            dateString = "";
        } else {
            dateString = DateFormatterUtil.getFullDateString(date);
        }
        setProperty(INVENTORY_DOWNLOADED_DATE, dateString);
    }

    /**
     * Get the modules which are activated.
     *
     * @return modules
     */
    public synchronized static List<com.midenex.elead.http.model.Module> getModules() {
        if (SharedPreferencesUtil.modules == null) {
            String json = getSharedPreferences().getString(MODULES, null);
            if (json != null) {
                modules = com.midenex.elead.http.model.Module.fromJsonArray(json);
            } else { // must be first time, no modules yet requested from server.
                // The defaults are not saved, so they are rebuilt until setModules is called.
                modules = getDefaultModules();
            }
        }
        return modules;
    }

    private synchronized static List<com.midenex.elead.http.model.Module> getDefaultModules() {
        List<com.midenex.elead.http.model.Module> modules = new ArrayList<com.midenex.elead.http.model.Module>();
        modules.add(new com.midenex.elead.http.model.Module(MenuAdapter.MenuItemType.SCHEDULE_SERVICE, false));
        modules.add(new com.midenex.elead.http.model.Module(MenuAdapter.MenuItemType.LOYALTY, false));
        return modules;
    }

    /**
     * Returns false only when a LOYALTY module exists and is disabled. A missing module counts as
     * enabled.
     */
    public synchronized static boolean hasLoyaltyEnabled() {
        for (com.midenex.elead.http.model.Module m : getModules()) {
            if (!m.isEnabled() && MenuAdapter.MenuItemType.LOYALTY.equals(m.getName()))
                return false;
        }
        return true;
    }

    /**
     * Same rule as loyalty: only an explicitly disabled SCHEDULE_SERVICE module disables it.
     */
    public synchronized static boolean hasScheduleEnabled() {
        for (com.midenex.elead.http.model.Module m : getModules()) {
            if (MenuAdapter.MenuItemType.SCHEDULE_SERVICE.equals(m.getName()) && !m.isEnabled())
                return false;
        }
        return true;
    }

    /**
     * Set new modules which are activated.
     *
     * @param value list of modules, stored as json.
     */
    public synchronized static void setModules(List<com.midenex.elead.http.model.Module> value) {
        modules = null;
        setProperty(MODULES, com.midenex.elead.http.model.Module.toJsonArray(value));
    }

    /**
     * Get Xtime id.
     *
     * @return xtime id.
     */
    public synchronized static String getXtimeID() {
        return getSharedPreferences().getString(XTIME, null);
    }

    /**
     * Sets the Xtime id.
     *
     * @param value xtime id for the dealer which this app sends users to toschedile a service
     */
    public synchronized static void setXtimeID(String value) {
        setProperty(XTIME, value);
    }

    /**
     * Remove Xtime id.
     */
    public synchronized static void removeXtimeID() {
        removeProperty(XTIME);
    }

    /**
     * If the current dealer use Timehighway as its schedule service we can get its url with this method.
     */
    public static synchronized String getTimeHighwayURL() {
        return getSharedPreferences().getString(TIME_HIGHWAY, null);
    }

    /**
     * Sets the timehighway url.
     *
     * @param url timehighway ulr
     */
    public synchronized static void setTimeHighwayURL(String url) {
        setProperty(TIME_HIGHWAY, url);

    }

    /**
     * Remove TimeHighway URL.
     */
    public synchronized static void removeTimeHighwayURL() {
        removeProperty(TIME_HIGHWAY);
    }

    /**
     * Get current scheduler type used.
     *
     * @return scheduler type
     */
    public static SchedulerType getCurrentSchedulerType() {
        // Xtime takes precedence when both an Xtime id and a Time Highway URL are stored. APP is
        // used when neither is stored.
        if (getXtimeID() != null) {
            return SchedulerType.XTIME;
        } else if (getTimeHighwayURL() != null) {
            return SchedulerType.TIME_HIGHWAY;
        } else {
            return SchedulerType.APP;
        }
    }
}
