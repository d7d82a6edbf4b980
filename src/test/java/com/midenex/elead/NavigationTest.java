package com.midenex.elead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Finding one's way: the menu grid and the side menu open the screens, the startup settings decide
 * where the next start opens, and Back on the last screen asks to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void theMenusOpenEachScreenUnderItsTitle() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION"));
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("Inventory", "Follow Us", "Contact", "Settings", "Help", "Register", "Tools"),
                User.rows(R.id.menuGrid));
        // Each item's screen, by its title and a text of its own; Tools has no title.
        String[][] screens = {{"Inventory", "Inventory", "Filters"}, {"Follow Us", "Follow Us", "@MapleRidgeMotors"},
                {"Contact", "Contact Us", "Call Sales"}, {"Settings", "Settings", "Resume the last page"},
                {"Register", "Register", "Register later"}, {"Tools", "", "Parking Assistance"}};
        for (String[] screen : screens) {
            User.tap(screen[0]);
            assertEquals(screen[1], User.title());
            assertTrue(AppHost.texts(AppHost.top()).contains(screen[2]));
            AppHost.press(KeyEvent.KEYCODE_BACK);
        }
        assertTrue(User.tap("Help") instanceof HelpActivity);

        main = User.register();
        View sideMenu = main.findViewById(R.id.menuList);
        User.tap("Menu");
        assertEquals(Arrays.asList("Schedule Service", "My Garage", "Inventory", "Specials", "Follow Us", "Contact",
                "Settings", "Help", "Tools"), User.rows(R.id.menuList));
        AppHost.press(KeyEvent.KEYCODE_MENU);
        assertFalse(sideMenu.isShown());
        AppHost.press(KeyEvent.KEYCODE_MENU);
        assertTrue(sideMenu.isShown());
    }

    @Test
    public void theStartupScreenAndResumeLastPageDecideWhereTheNextStartOpens() throws Exception {
        User.register();
        User.tap("Menu");
        User.tap("Settings");
        User.choose(R.id.startupSpinner, "Specials");
        AppHost.front().findViewById(R.id.resumeLastPageSwitch).performClick();
        User.tap("Menu");
        User.tap("Contact");

        AppHost.launch();
        assertEquals("Contact Us", User.title());
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertEquals("Specials", User.title());

        User.tap("Menu");
        User.tap("Settings");
        AppHost.front().findViewById(R.id.resumeLastPageSwitch).performClick();
        AppHost.launch();
        assertEquals("Specials", User.title());

        User.tap("Menu");
        User.tap("Settings");
        User.choose(R.id.startupSpinner, "Menu");
        AppHost.launch();
        assertTrue(AppHost.front().findViewById(R.id.menuGrid).isShown());
    }

    @Test
    public void backWalksDownToTheLastScreenThenAsksToExit() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch();
        User.tap("Menu");
        User.tap("Contact");
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION"));
        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertTrue(main.findViewById(R.id.menuGrid).isShown());

        AppHost.press(KeyEvent.KEYCODE_BACK);
        User.tap("No");
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.menuGrid).isShown());

        AppHost.press(KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("EXIT", "Exit the app?", "No", "Yes"), AppHost.texts(AppHost.top()));
        User.tap("Yes");
        assertTrue(main.isFinishing());
    }
}
