package com.midenex.elead;

import android.widget.Toast;

import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.RegisterEmailRequestListener;
import com.midenex.elead.http.fragments.requests.RegisterRequestFragment;
import com.midenex.elead.http.fragments.requests.RegisterRequestListener;
import com.midenex.elead.http.model.RegisterResponse;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

/**
 * Registers the device by email and asks the back-end whether the registration is confirmed.
 * Subclasses decide what each outcome shows.
 */
public abstract class RegisterActivity extends DownloadStateActivity implements RegisterRequestListener, RegisterEmailRequestListener {
    /**
     * While a check runs, its fragment can be found under this tag, which keeps
     * doSingleRegisterCheck from starting another.
     */
    private static final String TAG_REGISTER_CHECK = "TAG_REGISTER_CHECK";

    /**
     * The device is registered, or a check has just found it so.
     */
    protected abstract void registered();

    /**
     * A check found the device still unregistered.
     */
    protected abstract void unregisteredUser();

    /**
     * The registration form must be shown.
     */
    protected abstract void registerViaEmail();

    /**
     * Called once, when a check first finds the registration confirmed; the registered flag is
     * already stored.
     */
    protected abstract void registrationIsValid();

    protected void initiateRegistrationProcess() {
        // Reads the user info already in memory, with no request; an unregistered device always
        // gets the form.
        if (DependencyContainer.getUserInfo().isRegistered()) {
            registered();
        } else {
            registerViaEmail();
        }
    }

    /**
     * Starts one silent status check, unless one is still running.
     */
    protected void doSingleRegisterCheck() {
        if (getFragment(TAG_REGISTER_CHECK) == null) {
            // Calls made while the earlier check is still running do nothing.
            RequestFragment.doRequestWithDialogTag(TAG_REGISTER_CHECK, getSupportFragmentManager(), RegisterRequestFragment.newInstance(false));
        }
    }

    @Override
    public void register(RegisterResponse response, Object tag, boolean cached, boolean autoRepeat) {
        if (response != null && response.isRegistered()) {
            // Read before the flag is overwritten, so registrationIsValid fires only on the change
            // from unregistered to registered.
            boolean wasRegistered = SharedPreferencesUtil.isRegistered();
            // Stored first: registrationIsValid rebuilds the menu, which reads the flag.
            SharedPreferencesUtil.setRegistered(true);
            // Confirmation is done, so the email-sent flag no longer triggers checks on menu moves
            // and resumes.
            SharedPreferencesUtil.setEmailSent(false);
            if (!wasRegistered) {
                registrationIsValid();
            }
            registered();
        } else {
            // A null response counts as unregistered too.
            unregisteredUser();
        }
    }

    @Override
    public void registerError(Object response, boolean autoRepeat) {
        // The request fragment has already shown the error.
    }

    @Override
    public void registerEmail(String email, String authToken, Object tag) {
        // From now on every menu move and resume checks whether the email link was opened.
        SharedPreferencesUtil.setEmailSent(true);
        ToastUtil.showMiddle(getString(R.string.confirm_email_sent, email), Toast.LENGTH_LONG);
    }

    @Override
    public void registerEmailError(Object error) {
        // The request fragment has already shown the error.
    }
}
