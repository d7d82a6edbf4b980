/*
 * Robolectric tests drive the inventory screens and check the results in three places: the
 * inventory_cars table counted through DBUtil, the download flag and date in
 * SharedPreferencesUtil, and the rows the list adapter builds. downloadedDaysAgo backdates the
 * stored date, so the next launch or reopen treats the inventory as old and downloads it again.
 * rows asks the adapter for each row view and keeps only those with a title view, and both listed
 * and titles read from it. openInventory gets past the registration form before opening the list.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midenex.elead.adapters.VehicleImagesPagerAdapter;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.InventoryCarsTableRequests;
import com.midenex.elead.services.DownloadService;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The dealer's inventory: downloaded at start into the phone's database, listed, filtered and
 * sorted there; a car's details, its photos and a quote come from the back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * Milliseconds in a day; since DAY is long, days * DAY in downloadedDaysAgo is worked out in
     * long, e.g. 2 days gives 172,800,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void aStartDownloadsTheInventoryAndAStartADayLaterDownloadsItAgain() throws Exception {
        AppHost.launch();
        assertTrue(SharedPreferencesUtil.isInventoryDownloaded());
        // After the first launch the flag is set and the table holds the back-end's three cars.
        assertEquals(3, cars());
        // The download's notification offers to stop it and, tapped, opens the app.
        Notification shown = shadowOf(AppHost.service(DownloadService.class)).getLastForegroundNotification();
        // The first action must carry an intent whose action is the service's class name followed
        // by .stop.
        assertEquals(DownloadService.class.getName() + ".stop",
                shadowOf(shown.actions[0].actionIntent).getSavedIntent().getAction());
        Activity before = AppHost.front();
        shown.contentIntent.send();
        assertTrue(AppHost.settle() instanceof MainActivity);
        // Sending the content intent must bring a new MainActivity to the front, not just leave
        // the old one there.
        assertNotSame(before, AppHost.front());

        downloadedDaysAgo(2);
        AppHost.launch();
        // After backdating by two days, a launch must store a date from within the last day, and
        // the count stays at three instead of growing, so the old rows are not kept alongside the
        // new.
        assertTrue(SharedPreferencesUtil.getInventoryDownloadDate().after(new Date(System.currentTimeMillis() - DAY)));
        assertEquals(3, cars());
    }

    @Test
    public void withTheBackEndDownNothingIsStoredAndTheListSaysItIsDownloading() throws Exception {
        // The user leaves the app, whose process the phone keeps with the dealer's branding; two
        // days later the back-end is down when the user opens the app again.
        AppHost.launch();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        // The first Back leaves the registration form, the second asks to exit, and Yes leaves.
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Yes");
        downloadedDaysAgo(2);
        backend.get().stop();

        // reopen starts the app again with the back-end stopped.
        AppHost.reopen();
        User.tap("Inventory");
        assertFalse(SharedPreferencesUtil.isInventoryDownloaded());
        assertEquals(0, cars());
        // The failed download clears the flag and leaves the table empty, and the list shows its
        // downloading text in place of rows.
        assertTrue(AppHost.texts(AppHost.top()).contains("Downloading vehicles..."));
    }

    @Test
    public void aDownloadCutOffPartwayStoresNothingAndTheListSaysItIsDownloading() throws Exception {
        // The back-end is set to cut the inventory reply short after its first car.
        backend.get().dropInventoryAfterFirstCar();
        openInventory();
        // A cut-off download must not set the flag.
        assertFalse(SharedPreferencesUtil.isInventoryDownloaded());
        assertTrue(AppHost.texts(AppHost.top()).contains("Downloading vehicles..."));
    }

    @Test
    public void theListShowsTheNewCarsAndTheUsedOneOnceConditionIsCleared() throws Exception {
        openInventory();
        // By default only new cars are listed, each row giving its title, MSRP and internet price;
        // every price text is fixed exactly, cents included where they appear.
        assertEquals(Arrays.asList("2017 Honda CR-V EX", "MSRP: $27,945", "Internet Price: $26,990",
                "2016 Honda Civic LX", "MSRP: $19,475", "Internet Price: $18,490.00"), listed());

        User.tap("Filters");
        // Choosing the Condition entry drops the new-or-used filter, which brings in the used car.
        User.choose(R.id.btnIsUsed, "Condition");
        User.tap("Search");
        assertEquals(Arrays.asList("2017 Honda CR-V EX", "2016 Honda Civic LX", "2015 Toyota Corolla LE"), titles());
        // The used car's row has a plain Price, and its internet price reads "Call for price".
        assertTrue(listed().containsAll(Arrays.asList("Price: $12,900", "Internet Price: Call for price")));
    }

    @Test
    public void filtersNarrowAndSortOrdersTheList() throws Exception {
        openInventory();
        User.tap("Filters");
        User.choose(R.id.btnIsUsed, "Used");
        User.tap("Search");
        // Used alone leaves only the used car.
        assertEquals(Collections.singletonList("2015 Toyota Corolla LE"), titles());

        User.tap("Filters");
        User.choose(R.id.btnIsUsed, "Condition");
        User.choose(R.id.btnMake, "Honda");
        // Advanced search opens the price and mileage fields while the make filter stays set.
        User.tap("Advanced search");
        // Letters typed in a price field are dropped.
        User.type(R.id.maxPriceText, "20000 dollars");
        // Only the digits stay, grouped and prefixed with "< $".
        assertEquals("< $20,000", ((TextView) AppHost.top().findViewById(R.id.maxPriceText)).getText().toString());
        User.tap("Search");
        // The make filter with a cap of 20,000 leaves one car.
        assertEquals(Collections.singletonList("2016 Honda Civic LX"), titles());

        User.tap("Filters");
        User.choose(R.id.btnMake, "Make");
        // Picking Make resets the make filter, and typing an empty string clears the price cap.
        User.type(R.id.maxPriceText, "");
        User.choose(R.id.sortSpinner, "Price: low to high");
        User.tap("Search");
        // Ascending price puts the used car first, and descending reverses the order.
        assertEquals(Arrays.asList("2015 Toyota Corolla LE", "2016 Honda Civic LX", "2017 Honda CR-V EX"), titles());
        User.tap("Filters");
        User.choose(R.id.sortSpinner, "Price: high to low");
        User.tap("Search");
        assertEquals(Arrays.asList("2017 Honda CR-V EX", "2016 Honda Civic LX", "2015 Toyota Corolla LE"), titles());
        User.tap("Filters");
        User.tap("Clear");
        // Clear resets the sort to its default, newest year first.
        assertEquals(Collections.singletonList("Sort: Year: newest first"), AppHost.texts(AppHost.top().findViewById(R.id.sortSpinner)));
        User.tap("Search");
        // Clear also resets the condition, so only the new cars are back, newest first.
        assertEquals(Arrays.asList("2017 Honda CR-V EX", "2016 Honda Civic LX"), titles());

        User.tap("Filters");
        User.choose(R.id.btnIsUsed, "Used");
        // Used with a cap of 10,000 cannot match, since the used car is listed at 12,900.
        User.type(R.id.maxPriceText, "10000");
        // Of a run of digits too long for the field, the first 18 are kept.
        User.type(R.id.minMileageText, "12345678901234567890");
        // The 18 digits kept are grouped in threes after the "> " prefix.
        assertEquals("> 123,456,789,012,345,678",
                ((TextView) AppHost.top().findViewById(R.id.minMileageText)).getText().toString());
        User.tap("Search");
        assertEquals(Collections.emptyList(), titles());
        // An empty result shows the no-match text instead of rows.
        assertTrue(AppHost.texts(AppHost.top()).contains("No vehicles match the filters"));
    }

    @Test
    public void aRowOpensTheCarsDetails() throws Exception {
        openInventory();
        User.tap("2016 Honda Civic LX");
        // The details title adds the body style to the list title, and the label and value texts
        // appear one after the other.
        assertTrue(AppHost.texts(AppHost.top()).containsAll(Arrays.asList("2016 Honda Civic LX Sedan",
                "Internet Price: $18,490.00", "Miles:", "12", "Stock #:", "H1001")));

        // The user scrolls down to the equipment tables and opens one.
        ListView details = (ListView) AppHost.top().findViewById(R.id.listViewCarDetails);
        // Selecting the last row makes the list build its bottom rows, where the equipment
        // sections are.
        details.setSelection(details.getCount() - 1);
        AppHost.settle();
        User.tap("Mechanical");
        List<String> texts = AppHost.texts(details);
        assertEquals(Arrays.asList("Mechanical", "Engine", "2.0L I4", "Transmission", "CVT", "Exterior"),
                texts.subList(texts.indexOf("Mechanical"), texts.size()));

        // The used car's price is given on request.
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Filters");
        User.choose(R.id.btnIsUsed, "Used");
        User.tap("Search");
        User.tap("2015 Toyota Corolla LE");
        // The used car's details show "Call for price" in place of a price.
        assertTrue(AppHost.texts(AppHost.top()).containsAll(Arrays.asList("2015 Toyota Corolla LE Sedan", "Call for price")));
    }

    @Test
    @Config(qualifiers = "mr")
    public void aPriceWrittenInTheDigitsOfThePhonesLanguageFilters() throws Exception {
        openInventory();
        User.tap("Filters");
        User.tap("Advanced search");
        // A phone set to Marathi shows the price typed key by key in Devanagari digits.
        TextView maxPrice = (TextView) AppHost.top().findViewById(R.id.maxPriceText);
        // Each key is appended on its own, like typing, so any reformatting of the field runs
        // after every character.
        for (char key : "20000".toCharArray()) {
            maxPrice.append(String.valueOf(key));
        }
        // The expected text is written with Unicode escapes: the same prefix and grouping, with
        // the digits in the phone's script.
        assertEquals("< $\u0968\u0966,\u0966\u0966\u0966", maxPrice.getText().toString());
        User.tap("Search");
        // The filter must read the local digits as 20000, leaving the one car under that price.
        assertEquals(Collections.singletonList("2016 Honda Civic LX"), titles());
    }

    @Test
    public void aQuoteNeedsRegistrationAndAMembersOkSendsItForTheCar() throws Exception {
        openInventory();
        User.tap("2016 Honda Civic LX");
        User.tap("Get a quote");
        assertTrue(AppHost.texts(AppHost.top()).contains("You need to register to get a quote"));
        MainActivity main = (MainActivity) User.tap("Register");
        // Before registering, a quote points to registration, and Register must return
        // MainActivity showing the registration fragment.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION"));

        User.register();
        User.tap("Menu");
        User.tap("Inventory");
        User.tap("2016 Honda Civic LX");
        // The device key is read after registering, because the back-end's quotes are looked up by
        // it.
        String device = SharedPreferencesUtil.getDeviceUniqueKey();
        User.tap("Get a quote");
        assertTrue(AppHost.texts(AppHost.top()).contains("Send a quote request for this vehicle?"));
        User.tap("Cancel");
        // Cancel sends nothing, so the back-end holds no quote for this device.
        assertEquals(Collections.emptyList(), backend.get().quotes(device));

        User.tap("Get a quote");
        User.tap("OK");
        // OK sends one request, and the back-end records the car's id.
        assertEquals(Collections.singletonList("1001"), backend.get().quotes(device));
        // The toast repeats the member's name and email along with the car's title and stock
        // number.
        assertEquals("Thanks Ann - a quote for the 2016 Honda Civic LX (stock H1001) will be emailed to ann@example.com.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomOpensTheViewerOnThatPhotoItsArrowsPageAndDoneReturns() throws Exception {
        openInventory();
        User.tap("2016 Honda Civic LX");
        User.tap(R.id.imageNavArrowRight);
        User.tap(R.id.zoomButton);
        ViewPager viewer = (ViewPager) AppHost.top().findViewById(R.id.imagesView);
        // Moving to the second photo before zooming makes the viewer open on that photo and not on
        // the first.
        assertEquals("http://localhost:8093/img/inv/1001-2.png", photo(viewer));

        User.tap(R.id.imageNavArrowLeft);
        assertEquals("http://localhost:8093/img/inv/1001-1.png", photo(viewer));
        User.tap(R.id.imageNavArrowRight);
        // The viewer's own arrows page back and forth through the same photos.
        assertEquals("http://localhost:8093/img/inv/1001-2.png", photo(viewer));

        User.tap("Done");
        assertTrue(AppHost.texts(AppHost.top()).contains("2016 Honda Civic LX Sedan"));
        // Done returns to the details, and the viewer's pager is no longer in the view tree.
        assertNull(AppHost.top().findViewById(R.id.imagesView));
    }

    /**
     * A new user's start: the registration form gives way to the menu, whose Inventory is opened.
     */
    private static void openInventory() throws Exception {
        AppHost.launch();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Inventory");
    }

    /**
     * Makes the stored inventory download date that many days old, as their passing would.
     */
    private static void downloadedDaysAgo(int days) {
        Context app = RuntimeEnvironment.getApplication();
        // The preferences file is named after the package, the date is stored as text from
        // DateFormatterUtil.getFullDateString, and commit writes it before the next launch reads
        // it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("INVENTORY_DOWNLOADED_DATE",
                        DateFormatterUtil.getFullDateString(new Date(System.currentTimeMillis() - days * DAY)))
                .commit();
    }

    /** The rows of the inventory_cars table. */
    private static int cars() {
        // The request returns an Object, which is cast and unboxed to int.
        return (Integer) DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetCarsCount());
    }

    /** The rows of the inventory list, as the user scrolls through it. */
    private static List<View> rows() {
        ListView list = (ListView) AppHost.front().findViewById(R.id.inventoryListView);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each position, so rows
            // that would be off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a title view are skipped.
            if (row.findViewById(R.id.text) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The texts of the listed cars, row after row. */
    private static List<String> listed() {
        List<String> texts = new ArrayList<String>();
        for (View row : rows()) {
            texts.addAll(AppHost.texts(row));
        }
        return texts;
    }

    /** The titles of the listed cars, in order. */
    private static List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (View row : rows()) {
            titles.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }

    /** The address of the photo that the viewer shows. */
    private static String photo(ViewPager viewer) {
        // The adapter reports the address of the image it is currently showing.
        return ((VehicleImagesPagerAdapter) viewer.getAdapter()).getCurrentImage();
    }
}
