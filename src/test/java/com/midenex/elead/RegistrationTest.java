package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Registering by email: the form sends the person, each menu move asks the back-end whether the
 * emailed link was opened, and once it was the app re-brands for the registered member.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void aConfirmedEmailRegistersTheDeviceAtTheNextCheck() throws Exception {
        final MainActivity main = (MainActivity) AppHost.launch();
        type(main, R.id.etFirstName, "Ann");
        type(main, R.id.etLastName, "Lee");
        type(main, R.id.etEmail, "ann@example.com");
        type(main, R.id.etCellPhone, "(555) 123-4567");
        main.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.until(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferencesUtil.isEmailSent();
            }
        }));

        // A check before the link is opened finds the device still pending.
        checkRegistration(main);
        assertFalse(SharedPreferencesUtil.isRegistered());

        InputStream link = new URL("http://localhost:8093/confirm?deviceid="
                + SharedPreferencesUtil.getDeviceUniqueKey()).openStream();
        link.close();

        // The pending answer of the first check must not hide the confirmation.
        checkRegistration(main);
        assertTrue(AppHost.until(new Callable<Boolean>() {
            public Boolean call() {
                return "Ann Lee".equals(((TextView) main.findViewById(R.id.logoMemberName)).getText().toString());
            }
        }));
        assertTrue(SharedPreferencesUtil.isRegistered());
        assertFalse(SharedPreferencesUtil.isEmailSent());
    }

    private static void type(MainActivity main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    /**
     * Opening the menu checks the registration while an email is pending; waits for the answer.
     */
    private static void checkRegistration(final MainActivity main) throws Exception {
        main.findViewById(R.id.navBack).performClick();
        AppHost.until(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("TAG_REGISTER_CHECK") == null;
            }
        });
        main.findViewById(R.id.navBack).performClick();
    }
}
