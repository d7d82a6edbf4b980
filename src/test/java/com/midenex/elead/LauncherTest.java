/*
 * Tests cover the start path. Without a password, launch ends on MainActivity with the dealer's
 * brand name and the registration fragment. setPassword stores a password through
 * SharedPreferencesUtil before launch, which keeps SplashActivity in front with a password dialog.
 * enterPassword fills the latest AlertDialog's field and clicks one of its buttons, and settle
 * then reports which activity is in front.
 */
package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher loads the dealer's branding and hands over to MainActivity, which asks a new
 * device to register; a password, once set, must be given first.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void launcherReachesMainActivityWithTheDealersBrandAndTheRegistrationForm() throws Exception {
        Activity front = AppHost.launch();

        assertTrue(front instanceof MainActivity);
        assertEquals("Maple Ridge Motors", ((TextView) front.findViewById(R.id.brandName)).getText().toString());
        assertNotNull(((MainActivity) front).getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION"));
    }

    @Test
    public void aSetPasswordLetsOnlyTheRightOneIn() throws Exception {
        setPassword("ab12");
        // With a password stored, the launch stops at SplashActivity.
        assertTrue(AppHost.launch() instanceof SplashActivity);

        enterPassword("ab13", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.settle() instanceof SplashActivity);
        // A wrong password keeps the splash in front and shows a toast.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        enterPassword("ab12", DialogInterface.BUTTON_POSITIVE);
        // The right password goes on to MainActivity.
        assertTrue(AppHost.settle() instanceof MainActivity);
    }

    @Test
    public void cancellingThePasswordLeaves() throws Exception {
        setPassword("ab12");
        AppHost.launch();

        enterPassword("", DialogInterface.BUTTON_NEGATIVE);
        Activity front = AppHost.settle();
        assertTrue(front instanceof SplashActivity);
        // Cancelling, even with the field empty, finishes the splash instead of going on.
        assertTrue(front.isFinishing());
    }

    /**
     * As the Settings screen stores it.
     */
    private static void setPassword(String password) {
        // init is given the application first, because no launch has run yet at this point.
        SharedPreferencesUtil.init(RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.setPassword(password);
    }

    private static void enterPassword(String password, int button) {
        // Takes the most recent dialog Robolectric recorded, which is the password prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtPassword)).setText(password);
        dialog.getButton(button).performClick();
    }
}
