/*
 * Hosts the app's main screen: a sliding side menu beside a content area into which each menu
 * choice or fragment callback swaps a fragment under a tag. When a fragment with that tag already
 * exists, the back stack is cleared down to it instead of a copy being added. Fragments report
 * back through the listener interfaces, and this activity answers by replacing the content,
 * adjusting the header, or starting registration. Branding drives setup: with no brand it clears
 * the screens and asks for one, otherwise it fills the header and opens the startup or last-used
 * menu item. Loyalty data, the menu's open state, an item queued for Facebook sharing and a
 * pending-permission flag are carried across recreation in the saved-state bundle.
 */
package com.midenex.elead;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.midenex.elead.adapters.MenuAdapter.MenuItemType;
import com.midenex.elead.custom.AppMenu;
import com.midenex.elead.custom.AppMenuListener;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.RequestsTableRequests;
import com.midenex.elead.fragments.BaseMenuFragment;
import com.midenex.elead.fragments.BaseMenuFragment.HeaderType;
import com.midenex.elead.fragments.BaseMenuFragmentListener;
import com.midenex.elead.fragments.CarDetailsListener;
import com.midenex.elead.fragments.CarHistoryListener;
import com.midenex.elead.fragments.InventoryListener;
import com.midenex.elead.fragments.LoyaltyListener;
import com.midenex.elead.fragments.MyGarageListener;
import com.midenex.elead.fragments.ParkingAssistanceFragment;
import com.midenex.elead.fragments.PostboardListener;
import com.midenex.elead.fragments.RegistrationBenefitsListener;
import com.midenex.elead.fragments.RegistrationListener;
import com.midenex.elead.fragments.ScheduleListenerOrder;
import com.midenex.elead.fragments.SettingsListener;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetLoyaltyRequestFragment;
import com.midenex.elead.http.fragments.requests.GetLoyaltyRequestListener;
import com.midenex.elead.http.model.ApplicationInfo;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.CarShort;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.LoyaltyResponse;
import com.midenex.elead.http.model.Message;
import com.midenex.elead.http.model.Module;
import com.midenex.elead.http.model.MyCountDownTimer;
import com.midenex.elead.http.model.UpcomingItem;
import com.midenex.elead.receivers.DownloadServiceController;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Each listener interface lets a fragment in the content area drive navigation without knowing
 * about the other screens; nearly every callback ends in replaceFragment on R.id.fragmentContent
 * with a tag naming the target screen.
 */
public class MainActivity extends BrandingActivity implements AppMenuListener, MyGarageListener,
        InventoryListener, BaseMenuFragmentListener, CarDetailsListener, CarHistoryListener,
        SettingsListener, PostboardListener, ScheduleListenerOrder, GetLoyaltyRequestListener, LoyaltyListener,
        RegistrationListener, RegistrationBenefitsListener {
    /**
     * Bundle key for the last loyalty response, so onCreate can redraw the header badge after
     * recreation without waiting for a new request.
     */
    private static final String ARG_LOYALTY = "ARG_LOYALTY";
    /**
     * Read only in onCreate, where a true value reopens the menu without animation after the rest
     * of the restore.
     */
    private static final String ARG_MENU_OPEN = "ARG_MENU_OPEN"; // Based on this decided if the content or the menu will be shown!
    /**
     * Found in onCreate and used without null checks almost everywhere, so every other method
     * relies on onCreate having run first.
     */
    private AppMenu menu;
    /**
     * Set by myLoyalty; loadLoyalty and viewLoyaltyOffers hand it to the loyalty fragments, and
     * loadLoyalty does nothing while it is still null.
     */
    private LoyaltyResponse loyalty;
    /**
     * Inventory item waiting to be posted to Facebook; publishStory reads it and sets it back to
     * null once the post request has been started.
     */
    private InventoryItem itemToShare;

    //region CODE RELATED TO FACEBOOK INTEGRATION
    private Session.StatusCallback statusCallback = new Session.StatusCallback(){
        public void call(Session session, SessionState state, Exception exception) {
            if(session.isOpened()){
                session.getAccessToken();
                publishStory(session); // After the session is opened publish the story directly
            }
        }
    };

    /**
     * Starts the main screen from another activity and replaces the default transition with the
     * main fade-in and splash fade-out animations.
     */
    public static void load(final Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.main_fade_in, R.anim.splash_fade_out);
    }

    private static final String ITEM_TO_SHARE = "ITEM_TO_SHARE";
    private  static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    /**
     * Permissions a feed post needs; publishStory compares the session's granted permissions with
     * this list before posting.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * True while publishStory is waiting on a publish-permission request; saved with the instance
     * state and read back by checkFacebookSession.
     */
    private boolean pendingPublishReauthorization = false;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The superclass call comes first so fragments and views store their own state in the same
        // bundle.
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        if(session != null){
            // Stores the active Facebook session in the bundle so checkFacebookSession can restore
            // it after recreation.
            Session.saveSession(session, outState);
        }
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        // Only non-null values are stored; on restore a missing ITEM_TO_SHARE simply yields null
        // and ARG_LOYALTY is guarded by containsKey.
        if(itemToShare != null) {
            outState.putParcelable(ITEM_TO_SHARE, itemToShare);
        }
        if(loyalty != null){
            outState.putParcelable(ARG_LOYALTY, loyalty);
        }
        // Remembered so a recreated activity shows the menu again instead of the content.
        outState.putBoolean(ARG_MENU_OPEN, menu.isMenuShowing());
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the last entry leaves the back stack nothing is left in the content area, so the
        // menu selection is cleared and the menu is shown at once, leaving the user on the menu
        // rather than an empty screen.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if(getSupportFragmentManager().getBackStackEntryCount() == 0 && menu != null){
                    menu.clearChoices();
                    menu.showMenu(false);
                }
            }
        });
        // Window features must be requested before setContentView, otherwise Android throws; this
        // is why the layout is set only after these two calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.base_layout);
        menu = (AppMenu) findViewById(R.id.appMenu);
        menu.setListener(this);
        // Each time the menu finishes opening or closing, a pending email registration is checked
        // again.
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                checkForEmailRegistration();
            }
        });
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                checkForEmailRegistration();
            }
        });
        findViewById(R.id.navBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a special setup the button toggles the menu or goes back depending on its tag
                if((BrandUtil.getBrand() != null) && (BrandUtil.getBrand().getSpecialSetupType() == null ||
                        BrandUtil.getBrand().getSpecialSetupType().trim().equals(""))) {
                    // The tag is written by setMenuButtonStatus; a null tag, as before any
                    // fragment has set it, counts as having a menu, so the button toggles the
                    // menu.
                    Boolean hasMenu = (Boolean) findViewById(R.id.navBack).getTag();
                    if(hasMenu == null || hasMenu) {
                        menu.toggle(true);
                    } else {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    // With no brand loaded or with a special setup type the tag is ignored and the
                    // button always toggles the menu.
                    menu.toggle(true);
                }
            }
        });
        // Tapping the dimmed overlay over the content closes the menu with animation.
        findViewById(R.id.menuOverlay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                menu.showContent(true);
            }
        });
        // True when the activity is recreated from saved state; manageBranding then skips initMenu
        // so restored fragments are not replaced by the startup screen.
        boolean fromRestore = savedInstanceState != null;
        manageBranding(false, fromRestore);
        // Restores the cached loyalty response and redraws the badge through the same method the
        // network result uses.
        if (fromRestore && savedInstanceState.containsKey(ARG_LOYALTY)) {
            loyalty = savedInstanceState.getParcelable(ARG_LOYALTY);
            myLoyalty(loyalty);
        }

        if (fromRestore && savedInstanceState.getBoolean(ARG_MENU_OPEN, false)) {
            menu.showMenu(false);
        }
        // The status icon always opens the loyalty screen, while the text button below does so
        // only for registered users.
        findViewById(R.id.logoLoyaltyIcon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadLoyalty();
            }
        });
        findViewById(R.id.logoLoyaltyText).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (DependencyContainer.getUserInfo().isRegistered()) {
                    loadLoyalty();
                }
            }
        });

        /**
         * We have a save interval for inventory and we delete the saved Inventory Offline by default every day if
         * the inventory was not till then in the background updated to be downloaded for offline use.
         **/

        Date dateOfLastInventoryDownload = SharedPreferencesUtil.getInventoryDownloadDate();
        // A downloaded flag with no recorded date cannot be aged, so it is treated as stale and
        // cleared.
        if(dateOfLastInventoryDownload == null && SharedPreferencesUtil.isInventoryDownloaded()) {
            SharedPreferencesUtil.setInventoryDownloaded(false);
        }
        else if(dateOfLastInventoryDownload != null){
            // Example: a download recorded Monday at 10:00 expires Tuesday at 10:00; starting the
            // app Tuesday at 10:01 clears the flag, while Tuesday at 09:59 keeps it.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOfLastInventoryDownload);
            calendar.add(Calendar.DAY_OF_YEAR,1);  // Here we make sure the user always uses the latest inventory!
            Date inventoryExpiration = calendar.getTime();
            if(inventoryExpiration.before(new Date())){
                SharedPreferencesUtil.setInventoryDownloaded(false);
            }
        }

        /** Bind to the Download inventory Service */
        bindToDownloadService();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed only when handleBackButton reports it handled; otherwise the key falls
        // to the default handling. The Menu key toggles the menu without animation and returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackButton()) {
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu.toggle(false);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Every time a menu fragment resumes, a pending email registration is checked again.
     */
    @Override
    public void onFragmentResume(BaseMenuFragment fragment) {
        checkForEmailRegistration();
    }

    @Override
    protected void registered() {
        // No need to do anything here
    }

    @Override
    protected void unregisteredUser() {
        // No need to do anything here
    }

    @Override
    protected void registerViaEmail() {
        // Reuses a registration screen already in the back stack by clearing down to it, and
        // closes the menu without animation either way.
        if (getFragment("TAG_REGISTRATION") != null) {
            clearFragmentsBackStack("TAG_REGISTRATION");
        } else {
            replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateEmailRegistration(menu.getItemChecked()),
                    "TAG_REGISTRATION");
        }
        menu.showContent(false);

    }

    @Override
    protected void registrationIsValid() {
        DBUtil.executeDBRequest(new RequestsTableRequests.ClearTable()); // Clear all the cached requests
        // Dropping the brand sends manageBranding down its no-brand path, which clears the back
        // stack, shows the menu and requests branding with promptRebrand set to true.
        BrandUtil.setBrand(null);
        manageBranding(true, false); //  if the user registered the app  need to update branding information
    }

    private void loadLoyalty() {
        // Nothing happens until a loyalty response has arrived; an open menu is then closed so the
        // loyalty screen is visible.
        if (loyalty != null) {
            if (getFragment("TAG_LOYALTY") != null) {
                clearFragmentsBackStack("TAG_LOYALTY");
            } else {
                replaceFragment(
                        R.id.fragmentContent,
                        BaseMenuFragment.generateLoyaltyFragment(menu.getItemChecked(), loyalty),
                        "TAG_LOYALTY");
            }
            if (menu.isMenuShowing()) {
                menu.showContent(true);
            }
        }
    }

    private void initMenu() {
        // Chooses which menu items to open at start. For a registered user each disabled module
        // cancels any choice pointing at it: a disabled startup item falls back to MENU and is
        // saved that way, and a disabled last tab is forgotten.
        MenuItemType last = SharedPreferencesUtil.getLastTab();
        MenuItemType startup = SharedPreferencesUtil.getStartup();
        if(DependencyContainer.getUserInfo().isRegistered()) {
            for (Module module : BrandUtil.getBrand().getModules()) {
                if (!module.isEnabled()) {
                    MenuItemType  moduleMenuItem = module.getName();
                    if (moduleMenuItem != null)  {
                        if (moduleMenuItem.equals(startup)) {
                            startup = MenuItemType.MENU;
                            SharedPreferencesUtil.setStartup(MenuItemType.MENU);
                        }

                        if (moduleMenuItem.equals(last)) {
                            last = null;
                        }
                    }
                }
            }
        } else {
            // Unregistered users always start on the menu and never resume a last tab.
            startup = MenuItemType.MENU;  // For unregistered user we have the Menu startup for all as we don't have any startup logo set
            last = null;
        }


        // Example: with resume-last on, startup A and last tab B, A is opened first and B on top
        // of it, so Back from B returns to A; when both are the same item it is opened once.
        if (SharedPreferencesUtil.getResumeLast() && last != null) {

            if (!last.equals(startup)) {
                onItemClick(startup);
            }
            onItemClick(last);
        } else {
            onItemClick(startup);
        }
    }

    /**
     * Applies the current brand to the screen. With no brand it resets to the menu and requests
     * branding; otherwise it fills the header names and logo, picks the loyalty button shape,
     * shrinks long names and passes the saved modules to the menu. fromState true skips initMenu
     * so restored screens stay.
     */
    public void manageBranding(boolean promptRebrand, boolean fromState) {
        if (BrandUtil.getBrand() == null) {
            clearFragmentsBackStack();
            menu.showMenu(false);
            requestBranding(promptRebrand);
        } else {
            // Only hides the loyalty controls; nothing in this method shows them again when
            // loyalty is enabled later.
            if (!SharedPreferencesUtil.hasLoyaltyEnabled()) {
                findViewById(R.id.logoLoyaltyIcon).setVisibility(View.GONE);
                findViewById(R.id.logoLoyaltyText).setVisibility(View.GONE);
            }
            if (!fromState) {
                initMenu();
            }
            refreshCurrentFragment();
            String dealershipName = BrandUtil.getBrand().getContactUs().getTitle();

            String memberName = BrandUtil.getBrand().getMobileUsername();
            TextView memberNameTextView = (TextView) findViewById(R.id.logoMemberName);
            memberNameTextView.setText(memberName);
            TextView dealershipTextView = (TextView) findViewById(R.id.brandName);
            dealershipTextView.setText(dealershipName);
            ImageView iv = (ImageView) findViewById(R.id.logoMogo);
            String logoUrl = BrandUtil.getBrand().getBranding().getBannerLogo();
            // fit() makes Picasso wait until the ImageView has been measured and scale the banner
            // to its size, keeping the aspect ratio through centerInside.
            Picasso.with(this).load(logoUrl).noFade().fit().centerInside().into(iv);
            Drawable loyaltyTextBg;
            if (SharedPreferencesUtil.useSharpCorners()) {
                loyaltyTextBg = getResources().getDrawable(R.drawable.loyalty_button_sharp);
            } else {
                loyaltyTextBg = getResources().getDrawable(R.drawable.loyalty_button_round);
            }
            ViewUtil.setBackground(findViewById(R.id.logoLoyaltyText), loyaltyTextBg);
            // For a limit of 20, a 21-character dealership name shrinks both labels even if the
            // member name is short, while names of exactly 20 characters keep the layout size.
            int nameLengthLimit = getResources().getInteger(R.integer.header_name_length_limit);
            boolean nameTooLong = ((dealershipName != null && dealershipName.length() > nameLengthLimit) ||
                    (memberName != null && memberName.length() > nameLengthLimit));
            if (nameTooLong) {
                // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
                // to avoid scaling it a second time; rounding keeps it on whole pixels.
                float altTextSize = Math.round(getResources().getDimension(R.dimen.pt_15));
                dealershipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, altTextSize);
                memberNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, altTextSize);
            }
            menu.manageModules(SharedPreferencesUtil.getModules());
        }
    }

    @Override
    public void demandMenuType(MenuItemType type) {
        menu.demandMenuType(type);
    }


    @Override
    public void setLogoType(HeaderType headerType) {
        // Any header type not listed, such as one added later, falls to default and hides the
        // logo, navigation and loyalty areas together.
        switch(headerType){
            case NORMAL:
                findViewById(R.id.logoContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.navContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.logoLoyalty).setVisibility(View.VISIBLE);
                break;
            case NO_NAV:
                findViewById(R.id.logoContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.navContainer).setVisibility(View.GONE);
                findViewById(R.id.logoLoyalty).setVisibility(View.GONE);
                break;
            case NO_LOYALTY_BUTTON:
                findViewById(R.id.logoContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.navContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.logoLoyalty).setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.logoContainer).setVisibility(View.GONE);
                findViewById(R.id.navContainer).setVisibility(View.GONE);
                findViewById(R.id.logoLoyalty).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setScreenTitle(int title) {
        TextView screenTitle = (TextView) findViewById(R.id.navCurrentScreen);
        // Zero is not a valid resource id and setText(int) would throw on it, so zero is used to
        // mean no title.
        if (title == 0) {
            screenTitle.setText("");
        } else {
            screenTitle.setText(title);
        }
    }

    @Override
    public void onItemClick(MenuItemType type) {
        // Saved before anything else, so REGISTER and HELP also become the last tab even though
        // they open no fragment.
        SharedPreferencesUtil.setLastTab(type);
        if (type.hasFragment()) {
            // A screen already in the back stack is reached by clearing down to its tag, so
            // repeated menu taps never stack copies of the same screen.
            if (getFragment(type.getFragmentTag()) != null) {
                clearFragmentsBackStack(type.getFragmentTag());
            } else {
                replaceFragment(R.id.fragmentContent, type.getFragment(), type.getFragmentTag());
            }
            menu.showContent(true);
        } else { // Do special processing here for the cases for no fragments
            switch (type) {
                case REGISTER:
                    initiateRegistrationProcess();
                    break;
                case HELP:
                    HelpActivity.load(this, "android.menu");
                    break;
                default:
                    // Any other fragment-less type fails fast, so a new menu type without a
                    // fragment needs its own case here.
                    throw new RuntimeException("Did not handle special case -" + type.toString());
            }
        }
    }


    @Override
    public void onSelectedItemClick(MenuItemType type) {
        // Reads the top entry at count - 1, so this expects at least one entry on the back stack.
        // Tapping the screen already on top only closes the menu; anything else navigates like a
        // normal click.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        BackStackEntry latestEntry = getSupportFragmentManager().getBackStackEntryAt(count - 1);

        if (latestEntry.getName() != null && latestEntry.getName().equals(type.getFragmentTag())) {
            menu.showContent(true);
        } else {
            onItemClick(type);
        }
    }

    @Override
    public void onMenuOpen() {
        final View menuOverlay = findViewById(R.id.menuOverlay);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.overlay_fade_in);
        // fillAfter keeps the overlay at its final faded-in state once the animation ends, and the
        // listener makes it visible as soon as the fade starts.
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                menuOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Empty block required for interface compliance
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Empty block required for interface compliance
            }
        });
        menuOverlay.startAnimation(fadeIn);
    }

    @Override
    public void onMenuClose() {
        final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.overlay_fade_out);
        final View menuOverlay = findViewById(R.id.menuOverlay);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Empty block required for interface compliance
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Empty block required for interface compliance
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is hidden only after the fade-out ends, so it disappears smoothly
                // and then stops taking taps.
                menuOverlay.setVisibility(View.GONE);
            }
        });
        menuOverlay.startAnimation(fadeOut);
    }

    /**
     * If the menu is showing then we show the content if there is a menu item selected. in any other case we should do a regular
     * popback stack on the Fragment Manager if we have more than one item in the stack
     **/
    private boolean handleBackButton() {
        boolean result;
        // Back closes the menu only when an item is selected and a screen exists behind the menu;
        // with an empty back stack closing would expose an empty content area.
        if (menu.isMenuShowing() && (menu.getItemChecked() != null) && getSupportFragmentManager().getBackStackEntryCount() != 0) {
            menu.showContent(true);
            result = true;
        } else {
            Fragment current = getCurrentFragment();
            if (current instanceof BaseMenuFragment) { // The back button has an effect considering the fragment
                boolean handled = ((BaseMenuFragment) current).handleBackButton();
                if (handled) {
                    return true;
                }
            }

            // With at most one screen left, Back asks for confirmation instead of popping, and
            // returns true so onKeyDown does not also pass the key on.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) { //Check if there is only one fragment in the stack. This is the default behaviour
                TwoButtonDialog tbd = new TwoButtonDialog(MainActivity.this,
                                        getString(R.string.exit), getString(R.string.exit_elead),
                                        getString(R.string.yes), getString(R.string.no));

                tbd.setListener(new TwoButtonDialogListener() {
                    @Override
                    public void positiveButton(TwoButtonDialog dialog) {
                        // Yes finishes the activity and then dismisses the dialog; No only
                        // dismisses it.
                        MainActivity.this.finish();
                        dialog.cancel();
                    }

                    @Override
                    public void negativeButton(TwoButtonDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onCancel(TwoButtonDialog dialog) {

                    }
                });

                tbd.show();
                result = true;
            } else {
                // False lets onKeyDown pass the key to the default handling, which pops the
                // fragment back stack.
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPreferencesUtil.hasLoyaltyEnabled() && DependencyContainer.getUserInfo().isRegistered()) {
            // Re-requested on every resume for a registered user with loyalty enabled, so the
            // badge is refreshed each time the screen returns.
            RequestFragment.doRequestWithDialogTag("123z",getSupportFragmentManager(), GetLoyaltyRequestFragment.newInstance());
        }
        // Zero resources remove the transition animation when returning to this screen.
        overridePendingTransition(0, 0);
        // The flag lives in a static field rather than in preferences, so the registration prompt
        // runs once per process and again after the process restarts.
        if (!SharedPreferencesUtil.initialRegistrationChecked) {  
            initiateRegistrationProcess();
            SharedPreferencesUtil.initialRegistrationChecked = true;
        }
        checkForEmailRegistration();
    }

    private void checkForEmailRegistration() {
        // Registration is polled only after a registration email has been sent; this runs on
        // resume, on each menu open or close, and on each fragment resume.
        if (SharedPreferencesUtil.isEmailSent()) {
            doSingleRegisterCheck();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void showVehicleHistory(CarBase item) {
        // Opened with a tag on top of the current screen, so Back returns to the car that asked
        // for its history.
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateCarHistoryFragment(item), "TAG_HISTORY");
    }

    @Override
    public void showServiceSchedulerFor(CarBase item) {
        // Both the garage and history flows schedule without an upcoming reminder, unlike
        // reminderClicked.
        scheduleServiceOrder(item, null);
    }

    @Override
    public void historySchedule(CarBase item) {
        scheduleServiceOrder(item, null);
    }

    @Override
    public void showFiltersScreen() {
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateFiltersFragment(), "TAG_FILTERS");
    }

    @Override
    public void carClicked(CarShort item) {
        // Each inventory and garage callback pushes its own tagged screen, so Back returns to the
        // list that raised it.
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateCarDetailsFragment(item), "TAG_CAR_DETAILS");
    }

    @Override
    public void showAddVehicleScreen(boolean fromSchedule) {
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateAddVehicleFragment(fromSchedule), "TAG_ADD_VEHICLE");
    }

    @Override
    public void showVehicleImages(List<String> localImages, List<String> remoteImages, int selected) {
        replaceFragment(R.id.fragmentContent,
                BaseMenuFragment.generateCarImageFragment(localImages, remoteImages, selected),
                "TAG_INVENTORY_IMAGE");
    }

    @Override
    public void reminderClicked(UpcomingItem item, InventoryItem inventoryItem) {
        // The reminder is passed along so the scheduler can start from that upcoming item.
        scheduleServiceOrder(inventoryItem, item);
    }

    private void scheduleServiceOrder(CarBase item, UpcomingItem upcomingItem) {
        // The scheduler type saved in preferences decides which fragment handles ordering, so
        // every scheduling path shares this one choice.
        Fragment fragment = SharedPreferencesUtil.getCurrentSchedulerType().getFragment(item, upcomingItem);
        replaceFragment(R.id.fragmentContent, fragment, "TAG_SCHEDULE_ORDER");
    }

    @Override
    public void postBoardItemClicked(Message message) {
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generatePostboardDetailsFragment(message),
                        "TAG_POSTBOARD_DETAILS");
    }

    @Override
    public void myLoyalty(LoyaltyResponse brand) {
        loyalty = brand;

        ImageView iv = (ImageView) findViewById(R.id.logoLoyaltyImage);
        View iconView = findViewById(R.id.logoLoyaltyIcon);
        TextView loyaltyText = (TextView) findViewById(R.id.logoLoyaltyText);
        // No current status shows the text button; a status shows the icon instead. A status name
        // other than the three listed leaves the image already set on the view.
        if (loyalty.getCurrentStatus() == null) {
            loyaltyText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            loyaltyText.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            if (loyalty.getCurrentStatus().getName().equals("Diamond")) {
                iv.setImageResource(R.drawable.loyalty_diamond);
            } else if (loyalty.getCurrentStatus().getName().equals("Gold")) {
                iv.setImageResource(R.drawable.loyalty_gold);
            } else if (loyalty.getCurrentStatus().getName().equals("Silver")) {
                iv.setImageResource(R.drawable.loyalty_silver);
            }

        }

    }

    @Override
    public void onScheduleServiceSuccess(CarBase item, String serviceName, Date selectedDate) {
        // Success and error screens share one tag, so reaching that tag later finds whichever of
        // the two was shown.
        replaceFragment(R.id.fragmentContent,
                BaseMenuFragment.generateScheduleConfirmFragment(menu.getItemChecked(), item, serviceName, selectedDate),
                "TAG_SCHEDULE_CONFIRM");
    }

    @Override
    public void onScheduleServiceError(CarBase item, String serviceName, Date selectedDate) {
        replaceFragment(R.id.fragmentContent,
                BaseMenuFragment.generateScheduleErrorFragment(menu.getItemChecked(), item, serviceName, selectedDate),
                "TAG_SCHEDULE_CONFIRM");
    }

    @Override
    public void viewLoyaltyOffers() {
        replaceFragment(R.id.fragmentContent,
                BaseMenuFragment.generateLoyaltyOfferFragment(menu.getItemChecked(), loyalty),
                "TAG_LOYALTY_OFFER");
    }

    @Override
    public void rebrandUsingCurrentBrand() {
        // Stops the download service and clears app data before finishing, then relaunches the
        // splash screen so branding starts from scratch.
        DownloadServiceController.sendStopBroadCast(this);
        App.resetData();
        finish();
        SplashActivity.load(this);
    }

    @Override
    protected void onBranding(ApplicationInfo brand, Object emailToBrandWith) {
        // Passing fromState false runs initMenu, so the startup screen opens once the new brand
        // arrives.
        manageBranding(false, false);
    }

    @Override
    public void setMenuButtonStatus(boolean hasMenu) {
        // Dereferences the brand without a null check, so callers must only use this once branding
        // is loaded; with a special setup type the button keeps its label and its tag is not set.
        if(BrandUtil.getBrand().getSpecialSetupType() == null || BrandUtil.getBrand().getSpecialSetupType().trim().equals("")){
            View menuButtonView = findViewById(R.id.navBack);
            // The tag stored here is what the navBack click handler in onCreate reads to choose
            // between toggling the menu and going back.
            menuButtonView.setTag(hasMenu);
            TextView tv = (TextView) findViewById(R.id.navBackText);
            ImageView menuIcon = (ImageView) findViewById(R.id.navBackIcon);
            if (hasMenu) {
                tv.setText(R.string.menu);
                menuIcon.setVisibility(View.VISIBLE);
            } else {
                tv.setText(R.string.back);
                menuIcon.setVisibility(View.GONE);
            }
        }
    }

    //region FACEBOOK INTEGRATION RELATED CODE
    // Check if there is a saved session from previous usage and restore it
    private void checkFacebookSession(Bundle savedInstanceState) {
        // The pending-permission flag is restored even when a session is already active.
        if (savedInstanceState != null) {
            pendingPublishReauthorization =
                    savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        }
        Session session = Session.getActiveSession();
        // An existing active session is left untouched; only a restored session that has a cached
        // token is reopened for publishing.
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session != null) {
                Session.setActiveSession(session);
                if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    initFacebookSession(session, true);
                }
            }
        }
    }

    /**
     * Builds a publish login request that skips single sign-on through the Facebook app; with open
     * false the request is built but nothing is sent.
     */
    protected void initFacebookSession(Session session, boolean open) {
        Session.OpenRequest openRequest = new Session.OpenRequest(this);
        openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        List<String> permissions = new ArrayList<String>();
        permissions.add("publish_actions");
        openRequest.setPermissions(permissions);
        if(open) {
            session.openForPublish(openRequest.setCallback(statusCallback));
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // The superclass restores fragments and views first, then the Facebook session and queued
        // share item are restored.
        super.onRestoreInstanceState(savedInstanceState);
        checkFacebookSession(savedInstanceState);
        itemToShare = savedInstanceState.getParcelable(ITEM_TO_SHARE);
    }

    /**
     * Returns true when every element of subset is in superset; an empty subset therefore always
     * counts as contained.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    // Post the inventory item to Facebook
    private void publishStory(Session session) {
        if (session != null){

            // Check if the permissions are set, else request for them!
            List<String>     permissions = session.getPermissions();
            // A missing publish permission sets the pending flag, requests it and returns without
            // posting; statusCallback calls publishStory again whenever the session reports an
            // opened state.
            if (!isSubsetOf(PERMISSIONS, permissions)) {
                pendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session
                        .NewPermissionsRequest(this, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                return;
            }

            Bundle postParams = new Bundle();
            postParams.putString("name", itemToShare.getMake());
            postParams.putString("caption", itemToShare.getTitle());
            // The picture field is sent only when a thumbnail exists, so items without images post
            // just a name and caption.
            if (itemToShare.getThumb() != null) {

                postParams.putString("picture", itemToShare.getThumb());
            }

            // The result is shown as a toast: the SDK's error text on failure, otherwise a short
            // confirmation.
            Request.Callback callback= new Request.Callback() {
                public void onCompleted(Response response) {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        Toast.makeText(getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Posted", Toast.LENGTH_LONG).show();
                    }
                }
            };

            // POSTs the parameters to the user's feed through the Graph API, with the request run
            // off the main thread by RequestAsyncTask.
            Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
            // Cleared before the response arrives, so a failed post is reported by toast but not
            // queued again.
            itemToShare = null;
        }
    }

    //endregion

    // Show the registration benefits screen when the user chooses to register later
    @Override
    public void onRegisterLaterClick() {
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateRegistrationBenefitsFragment(), "TAG_REGISTRATION_BENEFITS");
    }

    @Override
    public void onRegistrationBenefitsContinueClick() {
        // Continuing without registering opens the full-screen menu on top of the benefits screen.
        replaceFragment(R.id.fragmentContent, BaseMenuFragment.generateFullScreenMenu(), "TAG_FULL_SCREEN_MENU");
    }

    @Override
    public void onRegistrationBenefitsRegisterNowClick() {
        getSupportFragmentManager().popBackStack(); // if the user elects to register show the parent screen
    }


    @Override
    public void showRegistrationScreen() {
        initiateRegistrationProcess();
    }


    @Override
    public void goBack() {
        // Pops the top screen; when it was the last one the back stack listener in onCreate opens
        // the menu.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showInventoryImages(List<String> imageURLs, int selected) {
        // No local images exist for inventory items, so only the remote URLs are passed to the
        // image viewer.
        replaceFragment(R.id.fragmentContent,
                BaseMenuFragment.generateCarImageFragment(null,imageURLs, selected),
                "TAG_INVENTORY_IMAGE");
    }

    @Override
    public void onDestroy() {
        // Cancels any running parking countdown and resets the parking fragment's static flag so a
        // later screen does not think a timer is still set.
        LocationSingleton instance = LocationSingleton.getInstance(this);
        MyCountDownTimer timer = instance.getMyCountDownTimer();
        if (timer != null) {
       
            timer.cancel();
            ParkingAssistanceFragment.setIsTimerSet(false);
        }
        NotificationManager manager = LocationSingleton.getInstance(this)
                .getNotificationManager();
        // Removes the parking notification by its stored id, and only when a notification manager
        // was kept.
        if (manager != null) {
           
            manager.cancel(LocationSingleton.getInstance(this)
                    .getNotificationId());
        }

        // The superclass call comes last so the cleanup above still runs with a live context.
        super.onDestroy();
    }


}
