package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.midenex.elead.backend.DealerBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher loads the dealer's branding and hands over to MainActivity, which asks a new
 * device to register.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private DealerBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new DealerBackend(DealerBackend.DEFAULT_PORT);
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherReachesMainActivityWithTheDealersBrandAndTheRegistrationForm() throws Exception {
        Activity front = AppHost.launch();

        assertTrue(front instanceof MainActivity);
        assertEquals("Maple Ridge Motors", ((TextView) front.findViewById(R.id.brandName)).getText().toString());
        assertNotNull(((MainActivity) front).getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION"));
    }
}
