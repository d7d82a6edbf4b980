/*
 * Robolectric tests drive the garage screens through the AppHost and User helpers, with the
 * back-end held by a rule. Cars are seeded by calling the back-end directly in addCar, and the
 * tests then read what the pagers show. carPage and image both go through shown, which picks the
 * pager child whose left edge equals the current item times the pager width, so they read only the
 * page in view and not the neighbours the pager keeps laid out. assertGarage compares the titles
 * as sets and also checks the adapter count. Each test starts with User.register().
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midenex.elead.quamenix.Scanner;
import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * My garage: the member's cars from the back-end page by page, adding one (by the lists, by its
 * decoded VIN, by scanning it) and the photos taken of a car.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {
    /**
     * The rule supplies a back-end for each test, and backend.get() reaches it so a test can stop
     * or restart it.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void theMembersCarsShowPageByPageAndARemovedOneStaysHidden() throws Exception {
        User.register();
        // addCar posts straight to the back-end, so the app sees both cars only at the launch that
        // follows; the returned image addresses are what each car page must show.
        String civic = addCar("{\"year\":2016,\"make\":\"Honda\",\"model\":\"Civic\",\"vin\":\"2HGFC2F59GH000456\"}");
        String camry = addCar("{\"year\":2017,\"make\":\"Toyota\",\"model\":\"Camry\",\"vin\":\"4T1BF1FKXHU000321\"}");
        AppHost.launch();

        // The first page holds the first car added, and its only text is the title built from the
        // year, make and model in the posted JSON.
        View page = carPage();
        assertEquals(Arrays.asList("2016 Honda Civic"), AppHost.texts(page));
        assertEquals(civic, image(page));
        // next clicks the right arrow and settles, so carPage then finds the second car's page.
        next();
        page = carPage();
        assertEquals(Arrays.asList("2017 Toyota Camry"), AppHost.texts(page));
        assertEquals(camry, image(page));

        User.tap("Remove vehicle");
        // Answering No to the removal prompt must leave both cars in place.
        User.tap("No");
        assertGarage("2016 Honda Civic", "2017 Toyota Camry");
        User.tap("Remove vehicle");
        User.tap("Yes");
        assertGarage("2016 Honda Civic");
        // The relaunch checks that the removal reached the back-end and is not only on screen.
        AppHost.launch();
        assertGarage("2016 Honda Civic");
    }

    @Test
    public void aCarIsAddedByTheListsByItsDecodedVinOrByScanningIt() throws Exception {
        User.register();
        User.tap("Add a vehicle");
        // Continue with the VIN field empty shows the presence message, which comes before any
        // length check.
        User.tap("Continue");
        assertEquals("The VIN is required", ShadowToast.getTextOfLatestToast());
        // Nine characters fail the 17-character rule.
        User.type(R.id.vin, "2HGFC2F59");
        User.tap("Continue");
        assertEquals("The VIN must have 17 characters", ShadowToast.getTextOfLatestToast());

        User.type(R.id.vin, "2HGFC2F59GH000456");
        // A full 17-character VIN brings up the decode prompt; No leaves the year, make and model
        // to be picked from the lists.
        AppHost.settle();
        User.tap("No");
        User.choose(R.id.btnYear, "2016");
        User.choose(R.id.btnMake, "Honda");
        User.choose(R.id.btnModel, "Civic");
        // The trim is picked through the control with id btnExtColor.
        User.choose(R.id.btnExtColor, "LX");
        User.tap("Continue");
        // Mileage is checked only after the lists are filled.
        assertEquals("Mileage is required", ShadowToast.getTextOfLatestToast());
        User.type(R.id.miles, "12500");
        User.tap("Continue");
        assertEquals("Vehicle added", ShadowToast.getTextOfLatestToast());
        assertGarage("2016 Honda Civic");

        User.tap("Add a vehicle");
        User.type(R.id.vin, "1HGCR2F36GA000123");
        AppHost.settle();
        // The prompt's texts are its title, the VIN and the two answers, in that order.
        assertEquals(Arrays.asList("DECODE VIN?", "1HGCR2F36GA000123", "No", "Yes"), AppHost.texts(AppHost.top()));
        User.tap("Yes");
        // Yes fills the form from the decoded VIN: the field keeps the VIN, the buttons show the
        // decoded year, make, model and trim, and only the mileage is left to type.
        assertEquals(Arrays.asList("1HGCR2F36GA000123", "Scan", "2016", "Honda", "Accord", "LX", "Continue"),
                AppHost.texts(AppHost.front().findViewById(R.id.fragmentContent)));
        User.type(R.id.miles, "42000");
        User.tap("Continue");
        assertGarage("2016 Honda Civic", "2016 Honda Accord");

        User.tap("Add a vehicle");
        // Scan must bring the Scanner to the front, which is what User.tap returns here.
        assertTrue(User.tap("Scan") instanceof Scanner);
        // The camera frame is text bytes with the VIN set among other words, so the scanner has to
        // pick out the 17-character run.
        AppHost.aimCamera("label: VIN 4T1BF1FK1GU000321 made in USA".getBytes("US-ASCII"));
        // assertTrue fails if until gives up before MainActivity is back in front with the decode
        // prompt showing.
        assertTrue(AppHost.until(() -> AppHost.front() instanceof MainActivity
                && AppHost.texts(AppHost.top()).contains("DECODE VIN?")));
        assertEquals("4T1BF1FK1GU000321", ((TextView) AppHost.front().findViewById(R.id.vin)).getText().toString());
    }

    @Test
    public void aVinDecodedBeforeTheYearsHaveComeKeepsTheForm() throws Exception {
        User.register();
        // The years can't be fetched; the back-end is back when the VIN is decoded.
        backend.get().stop();
        // With the back-end stopped, the add screen cannot load its years; Cancel is tapped on
        // what it shows then.
        User.tap("Add a vehicle");
        User.tap("Cancel");
        backend.get().start();
        User.type(R.id.vin, "1HGCR2F36GA000123");
        AppHost.settle();
        User.tap("Yes");
        // The decoded VIN must still be in the field, so a decode must not wipe a form whose years
        // never came.
        assertEquals("1HGCR2F36GA000123", ((TextView) AppHost.front().findViewById(R.id.vin)).getText().toString());
    }

    @Test
    @Config(qualifiers = "mr")
    public void aMileageTypedInTheDigitsOfThePhonesLanguageIsRead() throws Exception {
        User.register();
        User.tap("Add a vehicle");
        User.type(R.id.vin, "1HGCR2F36GA000123");
        AppHost.settle();
        User.tap("Yes");
        // A phone set to Marathi shows the typed mileage in Devanagari digits.
        User.type(R.id.miles, "42000");
        // The car is added only if the mileage shown in local digits is read back as a number.
        User.tap("Continue");
        assertGarage("2016 Honda Accord");
    }

    @Test
    public void aPhotoTakenOfACarShowsFirstAndADeletedOneGoes() throws Exception {
        User.register();
        String civic = addCar("{\"year\":2016,\"make\":\"Honda\",\"model\":\"Civic\",\"vin\":\"2HGFC2F59GH000456\"}");
        AppHost.launch();

        // The camera button on the car's details takes a photo, and Add keeps it.
        User.tap(R.id.garageDetailsCamera);
        User.tap("Add");
        String photo = image(carPage());
        // The new photo now shows first: a non-empty local .jpg file in place of the back-end
        // image.
        assertTrue(photo.endsWith(".jpg") && new File(photo).length() > 0);
        AppHost.launch();
        assertEquals(photo, image(carPage()));

        // Deleting the photo brings back the image address the back-end returned in addCar.
        User.tap(R.id.garageDetailsCamera);
        User.tap("Delete");
        User.tap("Yes");
        assertEquals(civic, image(carPage()));
    }

    /**
     * The member adds the car to the garage outside the app; returns the address of its image.
     */
    private String addCar(String car) throws Exception {
        // The query names this device by the key in shared preferences; the reply's images array
        // needs at least one entry, or get(0) throws.
        JsonObject added = AppHost.Backend.callJson("my-garage?deviceid=" + SharedPreferencesUtil.getDeviceUniqueKey(), car);
        return added.getAsJsonArray("images").get(0).getAsString();
    }

    /**
     * The garage has pages for the cars with these titles, in any order.
     */
    private static void assertGarage(String... titles) {
        ViewPager cars = (ViewPager) AppHost.front().findViewById(R.id.viewpager);
        Set<String> shown = new HashSet<String>(AppHost.texts(cars));
        // Texts that start with "Last service" are dropped so that only titles are compared.
        shown.removeIf(text -> text.startsWith("Last service"));
        assertEquals(new HashSet<String>(Arrays.asList(titles)), shown);
        // A set hides duplicates, so the page count is checked too; for example, two titles must
        // mean exactly two pages.
        assertEquals(titles.length, cars.getAdapter().getCount());
    }

    /**
     * Moves the garage to the next car, as the arrow under the cars does.
     */
    private static void next() throws Exception {
        // The arrow is looked up inside vehicleNav, so the click lands on the garage's own arrow
        // and not on another view with that id.
        AppHost.front().findViewById(R.id.vehicleNav).findViewById(R.id.imageNavArrowRight).performClick();
        AppHost.settle();
    }

    /**
     * The car's page that the garage shows.
     */
    private static View carPage() {
        return shown((ViewPager) AppHost.front().findViewById(R.id.viewpager));
    }

    /**
     * The address of the image that the car's page shows, once it is drawn.
     */
    private static String image(View page) throws Exception {
        // The photo pager inside the car page is read the same way as the car pager.
        View image = shown((ViewPager) page.findViewById(R.id.images));
        // This fails if the ImageView never gets a drawable, so a page whose image does not load
        // cannot pass.
        assertTrue(AppHost.until(() -> ((ImageView) image.findViewById(R.id.img)).getDrawable() != null));
        // The address is read from the tag of the photo page view.
        return (String) image.getTag();
    }

    /**
     * The page of the pager at its current item.
     */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // This relies on page i being laid out at left i × width; for example, item 1 in a
            // 480-pixel pager is the child at left 480.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page;
            }
        }
        // Reached when no child sits at that offset, for example when the pager has not been laid
        // out.
        throw new AssertionError("The pager shows no page");
    }
}
