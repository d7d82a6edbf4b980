/*
 * Robolectric tests that drive the app through AppHost and User against the local back-end. They
 * tap through the dealer's menu screens and check three things: what the top window shows, which
 * intents land in AppHost.handed, and the loyalty figures. Each test starts from a fresh process,
 * through launch or User.register.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The dealer's own screens: specials, contact, follow us and loyalty.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerScreensTest {
    /**
     * Before each test the rule starts the back-end. After each test it ends the app's process and
     * clears AppHost's state, handed included, so every test counts intents from zero.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void specialsListTheMembersMessagesAndOpenEachOnesPage() throws Exception {
        User.register();
        // A second message, as a quote asked from the car's screen leaves one.
        AppHost.Backend.call("getquote?vehicleId=1001&deviceid=" + SharedPreferencesUtil.getDeviceUniqueKey(), null);
        User.tap("Menu");
        User.tap("Specials");
        assertTrue(AppHost.texts(AppHost.top()).containsAll(Arrays.asList("Quote requested", "Registration confirmed")));

        User.tap("Quote requested");
        // The message opens in a web view somewhere under the fragment container. The helper at
        // the end finds it, and its last loaded address must be the back-end's notification page.
        String address = shadowOf(webView(AppHost.front().findViewById(R.id.fragmentContent))).getLastLoadedUrl();
        assertTrue(address, address.startsWith("http://localhost:8093/getnotification?"));
        // Fetching the same path and query outside the app shows that the address leads to the
        // tapped message, whose title appears there as a heading.
        assertTrue(AppHost.Backend.call(address.substring("http://localhost:8093/".length()), null)
                .contains("<h3>Quote requested</h3>"));
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertEquals("Specials", User.title());
        assertTrue(AppHost.texts(AppHost.top()).contains("Registration confirmed"));
    }

    @Test
    public void contactDialsMailsAndMapsTheDealer() throws Exception {
        AppHost.launch();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Contact");
        // Each row is tapped by its text and then by its icon. Even so, the checks below expect
        // exactly three dial intents, one per row, in Sales, Service, Parts order.
        for (String table : new String[] {"Call Sales", "Call Service", "Call Parts"}) {
            User.tap(table);
        }
        for (int table : new int[] {R.id.tblCallSales, R.id.tblCallService, R.id.tblCallParts}) {
            AppHost.front().findViewById(table).findViewById(R.id.img).performClick();
        }
        User.tap("Email us");
        User.tap("Map it");
        List<Intent> handed = AppHost.handed;
        // There are five intents: three dials, the mail chooser and the map. With i + 1, the
        // dialled numbers end in 1, 2 and 3.
        assertEquals(5, handed.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(Intent.ACTION_DIAL, handed.get(i).getAction());
            assertEquals("tel:555123000" + (i + 1), handed.get(i).getDataString());
        }
        // Mail goes through the system chooser, and the chooser's EXTRA_INTENT carries the SENDTO
        // intent. AppHost installs a chooser app so that this resolves.
        Intent mail = handed.get(3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, handed.get(3).getAction());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@mapleridgemotors.example", mail.getDataString());
        assertEquals(Intent.ACTION_VIEW, handed.get(4).getAction());
        // The map query is the dealer's street address, URL-encoded: %20 for each space and %2C
        // for the comma.
        assertEquals("geo:0,0?q=1200%20Maple%20Ridge%20Road%2C%20Springfield", handed.get(4).getData().toString());

        // Once the maps app is uninstalled, nothing answers a geo intent. The app must then show a
        // toast instead, so handed stays at five.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(AppHost.MAPS);
        User.tap("Map it");
        assertEquals("No map application is installed", ShadowToast.getTextOfLatestToast());
        assertEquals(5, handed.size());
    }

    @Test
    public void followUsOpensEachSocialLink() throws Exception {
        AppHost.launch();
        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("Follow Us");
        User.tap("Find us on Facebook");
        User.tap("@MapleRidgeMotors");
        // Each link gives one ACTION_VIEW intent, in tap order. AppHost's browser answers both
        // http and https.
        assertEquals(2, AppHost.handed.size());
        assertEquals(Intent.ACTION_VIEW, AppHost.handed.get(0).getAction());
        assertEquals("https://social.example/facebook/maple-ridge-motors", AppHost.handed.get(0).getDataString());
        assertEquals("https://social.example/twitter/maple-ridge-motors", AppHost.handed.get(1).getDataString());
    }

    @Test
    public void loyaltyShowsTheTierItsSummaryAndItsRewards() throws Exception {
        MainActivity main = User.register();
        ImageView badge = (ImageView) main.findViewById(R.id.logoLoyaltyImage);
        // The badge is identified by the resource its drawable was created from.
        assertEquals(R.drawable.loyalty_silver, shadowOf(badge.getDrawable()).getCreatedFromResId());

        User.tap(R.id.logoLoyaltyIcon);
        assertEquals("Silver Member", User.title());
        // The registration's 100 points, added this month, reach Silver; with the dealer's
        // adjustment of 25 the balance is 125, and Gold starts at 2,000.
        assertEquals("100", ((TextView) main.findViewById(R.id.txtLast)).getText().toString());
        assertTrue(AppHost.texts(AppHost.top()).contains("Includes a dealer adjustment"));
        assertEquals("125", ((TextView) main.findViewById(R.id.txtCurrent)).getText().toString());
        // Points still needed for Gold: 2,000 − 125 = 1,875, shown with a grouping comma.
        assertEquals("1,875", ((TextView) main.findViewById(R.id.nextPoints)).getText().toString());

        User.tap("See Silver rewards");
        assertTrue(User.rows(R.id.list).contains("5% off service"));
        // The rewards list keeps nextPoints on the same activity, now with words after the number,
        // so only the prefix is checked.
        assertTrue(((TextView) main.findViewById(R.id.nextPoints)).getText().toString().startsWith("1,875 "));
    }

    /**
     * Searches depth-first for the first WebView at or under the view. A leaf that is no WebView
     * gives null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
