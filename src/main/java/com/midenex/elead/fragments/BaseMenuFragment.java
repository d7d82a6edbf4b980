/*
 * Serves as the base for menu screens. Static factories create each concrete fragment, store its
 * menu type, help token and member-status flag in the arguments bundle, and some then hand data
 * straight to the new instance. onCreate reads the bundle back, onAttach rejects hosts that do not
 * implement BaseMenuFragmentListener, and onResume sends the help token, menu type and menu-button
 * state to the host, may start a loyalty request, and then checks branding. brandingIsSet pushes
 * the subclass's header type and title to the host, and onPause clears the help token.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenex.elead.adapters.MenuAdapter;
import com.midenex.elead.adapters.MenuAdapter.MenuItemType;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetLoyaltyRequestFragment;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.CarShort;
import com.midenex.elead.http.model.LoyaltyResponse;
import com.midenex.elead.http.model.Message;
import com.midenex.elead.http.model.UpcomingItem;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.Date;
import java.util.List;

public abstract class BaseMenuFragment extends BrandingFragment
{
    /**
     * These argument keys are shared by generateBundle and onCreate; renaming only one side would
     * silently drop that setting.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_HELP_TOKEN = "ARG_HELP_TOKEN";
    private static final String ARG_HAS_MEMBER_STATUS = "ARG_HAS_MEMBER_STATUS";
    /**
     * Stays null when the arguments carry no type, and onResume then skips demandMenuType.
     */
    private MenuItemType type;
    /**
     * Stays null when no token was given, and onResume then passes null to setHelpToken.
     */
    private String helpToken;
    private boolean hasMemberStatus;

    public static MyGarageFragment generateMyGarageFragment()
    {
        // Each factory casts generateBundle's result back to the concrete type; the cast holds
        // because generateBundle returns the same instance it was given.
        return (MyGarageFragment) generateBundle(new MyGarageFragment(), MenuItemType.MY_GARRAGE, "android.my_garage", true);
    }

    public static PostboardFragment generatePostboardFragment()
    {
        return (PostboardFragment) generateBundle(new PostboardFragment(), MenuItemType.POSTBOARD, "android.my_deals", true);
    }

    public static InventoryFragment generateInventoryFragment()
    {
        return (InventoryFragment) generateBundle(new InventoryFragment(), MenuItemType.INVENTORY, "android.inventory", true);
    }

    public static ContactFragment generateContactFragment()
    {
        return (ContactFragment) generateBundle(new ContactFragment(), MenuItemType.CONTACT, "android.contact_us", true);
    }

    public static FollowUsFragment generateFollowUsFragment()
    {
        return (FollowUsFragment) generateBundle(new FollowUsFragment(), MenuItemType.FOLLOW_US, "android.follow_us", true);
    }

    public static MakePaymentFragment generateMakePayment()
    {
        // A null help token leaves ARG_HELP_TOKEN out of the bundle, so onCreate keeps helpToken
        // null.
        return (MakePaymentFragment) generateBundle(new MakePaymentFragment(), MenuItemType.PAYMENT, null, true);
    }

    public static ToolsFragment generateTools()
    {
        return (ToolsFragment) generateBundle(new ToolsFragment(), MenuItemType.TOOLS, null, true);
    }

    public static ParkingAssistanceFragment generateParkingAssistance()
    {
        return (ParkingAssistanceFragment) generateBundle(new ParkingAssistanceFragment(), MenuItemType.PARKING_ASSISTANCE, null, true);
    }

    public static RegistrationBenefitsFragment generateRegistrationBenefitsFragment()
    {
        // With no menu type, resuming this screen never calls demandMenuType.
        return (RegistrationBenefitsFragment) generateBundle(new RegistrationBenefitsFragment(), null, null, true);
    }

    public static FiltersFragment generateFiltersFragment()
    {
        return (FiltersFragment) generateBundle(new FiltersFragment(), MenuItemType.INVENTORY, "android.inventory_filters", true);
    }

    public static CarDetailsFragment generateCarDetailsFragment(CarShort item)
    {
        CarDetailsFragment f = (CarDetailsFragment) generateBundle(new CarDetailsFragment(), MenuItemType.INVENTORY, "android.inventory_car", true);
        // loadData runs on the fresh instance right after its arguments are set; what it receives
        // lives on the instance, not in the arguments bundle.
        f.loadData(item);
        return f;
    }

    public static CarImageFragment generateCarImageFragment(List<String> localImages, List<String> remoteImages, int selected)
    {
        // Passing false for the member-status flag means onResume never starts the loyalty request
        // for this screen.
        CarImageFragment f = (CarImageFragment) generateBundle(new CarImageFragment(), MenuItemType.INVENTORY, null, false);
        f.loadData(localImages, remoteImages, selected);
        return f;
    }

    public static CarHistoryFragment generateCarHistoryFragment(CarBase item)
    {
        CarHistoryFragment f = (CarHistoryFragment) generateBundle(new CarHistoryFragment(), MenuItemType.MY_GARRAGE, "android.my_garage_service", true);
        f.loadData(item);
        return f;
    }

    public static SettingsFragment generateSettingsFragment()
    {
        return (SettingsFragment) generateBundle(new SettingsFragment(), MenuItemType.SETTINGS, "android.settings", true);
    }

    public static PostboardDetailsFragment generatePostboardDetailsFragment(Message item)
    {
        PostboardDetailsFragment f = (PostboardDetailsFragment) generateBundle(new PostboardDetailsFragment(), MenuItemType.POSTBOARD, "android.my_deals_details", true);
        f.loadData(item);
        return f;
    }

    public static ScheduleFragmentOrder generateScheduleOrderFragment(CarBase item, UpcomingItem ui)
    {
        ScheduleFragmentOrder f = (ScheduleFragmentOrder) generateBundle(new ScheduleFragmentOrder(), MenuItemType.SCHEDULE_SERVICE, "android.schedule_service", true);
        f.loadData(item, ui);
        return f;
    }

    public static ScheduleFragmentWebView generateScheduleWebViewFragment()
    {
        return (ScheduleFragmentWebView) generateBundle(new ScheduleFragmentWebView(), MenuItemType.SCHEDULE_SERVICE, "android.schedule_service", true);
    }

    public static ScheduleConfirmFragment generateScheduleConfirmFragment(MenuItemType type, CarBase item, String service, Date dateTime)
    {
        // The menu type comes from the caller, so this screen reports whichever menu type the
        // opening flow passes.
        ScheduleConfirmFragment f = (ScheduleConfirmFragment) generateBundle(new ScheduleConfirmFragment(), type, "android.schedule_confirm", true);
        f.loadData(item, service, dateTime);
        return f;
    }

    public static ScheduleErrorFragment generateScheduleErrorFragment(MenuItemType type, CarBase item, String service, Date dateTime)
    {
        return (ScheduleErrorFragment) generateBundle(new ScheduleErrorFragment(), type, "android.schedule_confirm", true);
    }

    public static AddVehicleFragment generateAddVehicleFragment(boolean fromSchedule)
    {
        AddVehicleFragment f = (AddVehicleFragment) generateBundle(new AddVehicleFragment(), MenuItemType.MY_GARRAGE, "android.add_vehicle", true);
        f.loadData(fromSchedule);
        return f;
    }

    public static LoyaltyFragment generateLoyaltyFragment(MenuItemType type, LoyaltyResponse loyalty)
    {
        // Loyalty screens pass false, so resuming them does not start another loyalty request.
        LoyaltyFragment lf = (LoyaltyFragment) generateBundle(new LoyaltyFragment(), type, "android.loyalty", false);
        lf.loadData(loyalty);
        return lf;
    }


    public static LoyaltyOffersFragment generateLoyaltyOfferFragment(MenuItemType type, LoyaltyResponse loyalty)
    {
        LoyaltyOffersFragment lof = (LoyaltyOffersFragment) generateBundle(new LoyaltyOffersFragment(), type, "android.loyalty_offer", false);
        lof.loadData(loyalty);
        return lof;
    }

    public static RegistrationFragment generateEmailRegistration(MenuItemType type)
    {
        return (RegistrationFragment) generateBundle(new RegistrationFragment(), type, "android.registration", true);
    }

    public static FullScreenMenuFragment generateFullScreenMenu()
    {
        return (FullScreenMenuFragment) generateBundle(new FullScreenMenuFragment(), MenuItemType.MENU, "android.menu", true);
    }

    /**
     * Stores the type by enum name and the token only when they are non-null, and always stores
     * the flag. The arguments are set on the given instance, which is then returned for the
     * caller's cast.
     */
    private static BaseMenuFragment generateBundle(BaseMenuFragment fragment, MenuItemType type, String helpToken, boolean hasMemberStatus)
    {
        Bundle b = new Bundle();
        if (type != null) b.putString(ARG_TYPE, type.name());
        if (helpToken != null) b.putString(ARG_HELP_TOKEN, helpToken);
        b.putBoolean(ARG_HAS_MEMBER_STATUS, hasMemberStatus);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keys are checked first because generateBundle omits a null type or token. valueOf turns
        // the stored name back into the enum and would throw IllegalArgumentException for a name
        // that MenuItemType lacks.
        if (getArguments().containsKey(ARG_TYPE))
        {
            type = MenuAdapter.MenuItemType.valueOf(getArguments().getString(ARG_TYPE));
        }
        if (getArguments().containsKey(ARG_HELP_TOKEN))
        {
            helpToken = getArguments().getString(ARG_HELP_TOKEN);
        }
        hasMemberStatus = getArguments().getBoolean(ARG_HAS_MEMBER_STATUS);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Checking here means the later casts of getActivity to BaseMenuFragmentListener in
        // onResume and brandingIsSet act on a host type already verified at attach.
        if (activity instanceof BaseMenuFragmentListener)
        {
            //good no-op
        }
        else
        {
            throw new RuntimeException("Wrong interface type");
        }
    }

    /**
     * Final, so every subclass supplies its view only through getTheView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return getTheView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // With no activity, the whole refresh is skipped, including the branding check.
        if (getActivity() != null)
        {
            SharedPreferencesUtil.setHelpToken(helpToken);
            // The order is help token, then menu type (only if set), then the resume notice, then
            // the menu-button state from hasMenu.
            if (type != null) ((BaseMenuFragmentListener) getActivity()).demandMenuType(type);
            ((BaseMenuFragmentListener) getActivity()).onFragmentResume(this);
            ((BaseMenuFragmentListener) getActivity()).setMenuButtonStatus(hasMenu());
            // The loyalty request starts only for screens created with the member-status flag,
            // with loyalty enabled in preferences and a registered user. It runs through
            // RequestFragment with a fixed dialog tag and this fragment's tag.
            if (hasMemberStatus && SharedPreferencesUtil.hasLoyaltyEnabled() && DependencyContainer.getUserInfo().isRegistered())
                RequestFragment.doRequestWithDialogTag("123z", getTag(), getFragmentManager(), GetLoyaltyRequestFragment.newInstance());
            // Runs last, so the logo and title calls in brandingIsSet follow the menu updates
            // above; if no brand is loaded yet, the host is asked to fetch one instead.
            checkBranding();
        }
    }

    /**
     * By default the back press is not handled here; subclasses may override to handle it.
     */
    public boolean handleBackButton()
    {
        return false;
    }

    protected abstract View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Value passed to setMenuButtonStatus on every resume; subclasses override it to return false.
     */
    protected boolean hasMenu()
    {
        return true;
    }

    /**
     * 0 unless a subclass overrides it; the value is passed to setScreenTitle in brandingIsSet.
     */
    protected int getTitleResourceId()
    {
        return 0;
    }


    @Override
    public void brandingIsSet()
    {
        // Relies on the host type that onAttach verified.
        BaseMenuFragmentListener listener = (BaseMenuFragmentListener) getActivity();

        listener.setLogoType(getHeaderType());
        listener.setScreenTitle(getTitleResourceId());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with setHelpToken in onResume, so the token is cleared whenever this screen
        // pauses.
        SharedPreferencesUtil.removeHelpToken();
    }

    protected HeaderType getHeaderType()
    {
        // NORMAL unless a subclass overrides it; the value is passed to setLogoType.
        return HeaderType.NORMAL;
    }

    public enum HeaderType
    {
        NONE, NORMAL, NO_NAV, NO_LOYALTY_BUTTON
    }
}
