package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.midenex.elead.adapters.MenuAdapter.MenuItemType;
import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering by email: the form sends the person, each menu move asks the back-end whether the
 * emailed link was opened, and once it was the app re-brands for the registered member. Register
 * again starts over as a new device.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void aConfirmedEmailRegistersTheDeviceAtTheNextCheck() throws Exception {
        final MainActivity main = (MainActivity) AppHost.launch();
        // The form is first sent while the back-end is down, and again once it is back.
        backend.get().stop();
        User.submitRegistration();
        AppHost.settle();
        backend.get().start();
        // "Try again" is only offered because the first send failed; after it, the email must
        // count as sent with no second form entry.
        User.tap("Try again");
        assertTrue(SharedPreferencesUtil.isEmailSent());

        // A check before the link is opened finds the device still pending.
        checkRegistration(main);
        // The confirm call has not been made yet, so the device stays pending.
        assertFalse(SharedPreferencesUtil.isRegistered());

        // Plays the person opening the emailed link. It is keyed by the device key the app
        // registered with.
        AppHost.Backend.call("confirm?deviceid=" + SharedPreferencesUtil.getDeviceUniqueKey(), null);

        // The pending answer of the first check must not hide the confirmation.
        checkRegistration(main);
        // The re-branding arrives asynchronously. "Ann Lee" is the first and last name that
        // User.submitRegistration types.
        assertTrue(AppHost.until(() ->
                "Ann Lee".equals(((TextView) main.findViewById(R.id.logoMemberName)).getText().toString())));
        assertTrue(SharedPreferencesUtil.isRegistered());
        // Registration clears the email-sent flag, and that flag is what makes menu moves check
        // again.
        assertFalse(SharedPreferencesUtil.isEmailSent());

        // Leaving the screen, once the new branding's progress is gone, and coming back sends nothing again.
        AppHost.settle();
        User.tap("Menu");
        User.tap("Help");
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertFalse(SharedPreferencesUtil.isEmailSent());
    }

    @Test
    public void registerAgainStartsOverAsANewDeviceOnlyWhenConfirmed() throws Exception {
        User.register();
        AppHost.launch();
        // As the Settings screen stores them.
        SharedPreferencesUtil.setPassword("ab12");
        SharedPreferencesUtil.setStartup(MenuItemType.POSTBOARD);
        String key = SharedPreferencesUtil.getDeviceUniqueKey();
        User.tap("Menu");
        User.tap("Settings");

        User.tap("Register again");
        // "No" must leave the key, the password and the registration as they were.
        User.tap("No");
        assertEquals(key, SharedPreferencesUtil.getDeviceUniqueKey());
        assertEquals("ab12", SharedPreferencesUtil.getPassword());
        assertTrue(SharedPreferencesUtil.isRegistered());

        User.tap("Register again");
        // "Yes" starts over: the form is shown, there is a new device key, the password is
        // cleared, startup is MY_GARRAGE and the device is unregistered.
        MainActivity main = (MainActivity) User.tap("Yes");
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION"));
        assertNotEquals(key, SharedPreferencesUtil.getDeviceUniqueKey());
        assertNull(SharedPreferencesUtil.getPassword());
        assertEquals(MenuItemType.MY_GARRAGE, SharedPreferencesUtil.getStartup());
        assertFalse(SharedPreferencesUtil.isRegistered());
    }

    /**
     * Opening the menu checks the registration while an email is pending; waits for the answer.
     */
    private static void checkRegistration(final MainActivity main) throws Exception {
        main.findViewById(R.id.navBack).performClick();
        // The check fragment stays while its request runs, so its removal marks the answer.
        AppHost.until(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_REGISTER_CHECK") == null);
        // A second click closes the menu again, so the next call opens it afresh and triggers
        // another check.
        main.findViewById(R.id.navBack).performClick();
    }
}
