/*
 * Robolectric tests of the service screens for a registered member. Setup goes straight to the
 * back-end: User.register makes the member, and AppHost.Backend calls add garage cars and book
 * slots. Only then is the app launched and driven with User taps and picks, and screen texts are
 * read back with AppHost.texts. The day and date fields pin one weekday per test instance.
 * Back-end bookings, the app's date list and the expected confirmation texts all refer to that
 * same day. Native graphics mode is set for the whole class because the alert badge measures its
 * text.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Service: a garage car's history and reminders, booking in the app's form, and the dealer's web
 * scheduler instead of it. The alert badge sizes its text by measuring it, which needs real
 * graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTest {
    /**
     * Each test gets its own back-end through this rule, so bookings made in one test do not take
     * slots in another.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    /**
     * The first weekday after today: the service department is open and all its slots are free.
     */
    private final LocalDate day = workday();
    /**
     * The MM/dd/yyyy form is used both inside booking requests and as the reminder date the
     * history screen is expected to list.
     */
    private final String date = day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));

    @Test
    public void aCarWithServiceRecordsShowsItsHistoryAndItsRemindersLeadToBooking() throws Exception {
        User.register();
        String deviceId = SharedPreferencesUtil.getDeviceUniqueKey();
        // callJson returns the created car as JSON; its id is passed to book as vehicleid, so the
        // appointment belongs to this car.
        String accord = AppHost.Backend.callJson("my-garage?deviceid=" + deviceId,
                "{\"year\":2016,\"make\":\"Honda\",\"model\":\"Accord\",\"vin\":\"1HGCR2F36GA000123\"}").get("id").getAsString();
        // Booking before launch means the garage answer the app fetches at start already carries
        // the appointment as an upcoming reminder.
        book(deviceId, "10:00 AM", "Tire Rotation", "&vehicleid=" + accord);
        AppHost.launch();

        List<String> card = AppHost.texts(AppHost.top());
        // The last-service line comes from history the back-end holds for the car, not from the
        // booking, which is an upcoming reminder.
        assertTrue(card.contains("Last service: 03/18/2025"));
        // One reminder: the badge's label is the singular one.
        assertTrue(card.contains(" Alert "));

        User.tap("Vehicle History");
        // Expected order: title, last service and the schedule button, then reminders with the
        // booked day and service, then history listed newest first.
        assertEquals(Arrays.asList("2016 Honda Accord", "Last service: 03/18/2025", "Schedule Service",
                "Service Reminders", date, "Tire Rotation", "Schedule",
                "Service History", "03/18/2025", "Brake Inspection", "09/10/2024", "Tire Rotation",
                "03/05/2024", "Oil Change"), content());

        User.tap("Schedule");
        // Scheduling from a reminder pre-fills the form's vehicle and service buttons from that
        // reminder.
        assertEquals(Arrays.asList("2016 Honda Accord"), AppHost.texts(AppHost.front().findViewById(R.id.btnVehicle)));
        assertEquals(Arrays.asList("Tire Rotation"), AppHost.texts(AppHost.front().findViewById(R.id.btnService)));
    }

    @Test
    public void aServiceIsBookedInTheAppAndASlotTakenMeanwhileIsNotConfirmed() throws Exception {
        openScheduleWithACivic();
        User.tap(R.id.schedule);
        // With no service chosen, scheduling only shows this toast and stays on the form.
        assertEquals("Please select a service", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("2016 Honda Civic"), AppHost.texts(AppHost.front().findViewById(R.id.btnVehicle)));

        User.choose(R.id.btnService, "Oil Change");
        User.tap(R.id.dateButton);
        // The date list labels days as "MM/dd/yyyy, EEEE" in US English, so the label is built
        // from the same day.
        User.tap(day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy, EEEE", Locale.US)));
        User.tap(R.id.time);
        User.tap("10:00 AM");
        User.type(R.id.miles, "12500");
        User.type(R.id.comments, "The brakes squeak");
        User.tap(R.id.schedule);
        // The confirmation shows the weekday before the date, then four spaces and the time.
        assertEquals(Arrays.asList("Your service appointment is booked",
                day.format(DateTimeFormatter.ofPattern("EEEE MM/dd/yyyy", Locale.US)) + "    10:00 AM",
                "2016 Honda Civic", "Oil Change"), content());

        User.tap("Back");
        User.choose(R.id.btnVehicle, "2016 Honda Civic");
        User.choose(R.id.btnService, "Brake Inspection");
        User.tap(R.id.dateButton);
        User.tap(day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy, EEEE", Locale.US)));
        User.tap(R.id.time);
        List<String> times = AppHost.texts(AppHost.top());
        // The 10:00 AM slot booked moments earlier is no longer offered, while a neighbouring free
        // slot still is.
        assertTrue(times.contains("09:30 AM") && !times.contains("10:00 AM"));
        User.tap("10:30 AM");
        // Another device takes the chosen 10:30 AM slot after it was picked in the app but before
        // the form is sent.
        book("another-phone", "10:30 AM", "Battery Check", "&year=2015&make=Toyota&model=Corolla&mileage=54210");
        User.tap(R.id.schedule);
        // Because the slot was taken meanwhile, sending the form must end in this failure text
        // instead of a confirmation.
        assertEquals(Arrays.asList("The appointment could not be booked. Please call the dealership."), content());
    }

    @Test
    @Config(qualifiers = "mr")
    public void theMileageIsReadInTheDigitsOfThePhonesLanguage() throws Exception {
        openScheduleWithACivic();
        // A phone set to Marathi shows the typed mileage in Devanagari digits.
        User.type(R.id.miles, "12500");
        User.tap(R.id.schedule);
        // Under the Marathi locale, the tap must still get past reading the typed mileage and
        // reach the missing-service check, which shows its toast.
        assertEquals("Please select a service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleServiceOpensTheDealersWebScheduler() throws Exception {
        // setWebScheduler takes an id and a URL; here only the id is set, so the app is expected
        // to load the xtime base URL with the id appended.
        backend.get().setWebScheduler("MRM7001", "");
        User.register();
        User.tap("Menu");
        Activity front = User.tap("Schedule Service");
        assertEquals(front.getString(R.string.xtime_baseUrl) + "MRM7001", shadowOf(webView()).getLastLoadedUrl());

        backend.get().setWebScheduler("", "https://timehighway.example/maple-ridge-motors");
        // Relaunching makes the app read the changed scheduler settings; with only a URL set, that
        // URL is loaded as is.
        AppHost.launch();
        User.tap("Menu");
        User.tap("Schedule Service");
        assertEquals("https://timehighway.example/maple-ridge-motors", shadowOf(webView()).getLastLoadedUrl());
    }

    /**
     * A member with a Civic in the garage opens Schedule Service from the garage.
     */
    private static void openScheduleWithACivic() throws Exception {
        User.register();
        // The car is added under this device's key after registration, and the app is launched
        // afterwards so its garage answer already includes the car.
        AppHost.Backend.call("my-garage?deviceid=" + SharedPreferencesUtil.getDeviceUniqueKey(),
                "{\"year\":2016,\"make\":\"Honda\",\"model\":\"Civic\",\"vin\":\"2HGFC2F59GH000456\"}");
        AppHost.launch();
        User.tap("Schedule Service");
    }

    /**
     * Books the slot at that time of the day on the back-end as the phone with the device id
     * does, for the vehicle's parameters.
     */
    private void book(String deviceId, String time, String service, String vehicle) throws Exception {
        // Date and time are URL-encoded together as one parameter, while vehicle is an
        // already-encoded fragment that starts with "&". The booking fails the test unless the
        // back-end answers success true.
        assertTrue(AppHost.Backend.callJson("serviceappointment?deviceid=" + deviceId + "&appointmentdatetime="
                + URLEncoder.encode(date + " " + time, "UTF-8") + "&servicedescription="
                + URLEncoder.encode(service, "UTF-8") + vehicle, null).get("success").getAsBoolean());
    }

    /**
     * The texts of the screen's content, below the title bar.
     */
    private static List<String> content() {
        return AppHost.texts(AppHost.front().findViewById(R.id.fragmentContent));
    }

    /**
     * The web view that the screen's content shows, inside the fragment's frame.
     */
    private static WebView webView() {
        // The first child of the content view is the fragment's frame, and that frame's first
        // child is expected to be the web view; a different layout would make the cast fail.
        ViewGroup frame = (ViewGroup) ((ViewGroup) AppHost.front().findViewById(R.id.fragmentContent)).getChildAt(0);
        return (WebView) frame.getChildAt(0);
    }

    private static LocalDate workday() {
        // Starting from tomorrow means the day is never today, which may already be partly over.
        // If today is Friday, the loop steps from Saturday through Sunday and returns Monday.
        LocalDate day = LocalDate.now().plusDays(1);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }
}
