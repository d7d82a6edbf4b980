package com.midenex.elead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.midenex.elead.custom.dialogs.EnterPasswordDialog;
import com.midenex.elead.custom.dialogs.EnterPasswordListener;
import com.midenex.elead.http.model.ApplicationInfo;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

/**
 * The launcher: makes the device key, asks for the password when one is set, loads the dealer's
 * branding, registers for push messages and hands over to MainActivity, whose screens need the
 * brand from their first resume.
 */
public class SplashActivity extends BrandingActivity implements EnterPasswordListener {

    public static void load(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    /**
     * Opens the app from a notification, so it starts a task of its own.
     */
    public static Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Every request sends this key; a new one is made after the app's data was reset.
        SharedPreferencesUtil.generateUniqueKey();

        // With no password stored, the branding loads at once and no dialog is shown.
        if (SharedPreferencesUtil.getPassword() == null) {
            requestBranding(false);
        } else {
            EnterPasswordDialog dialog = new EnterPasswordDialog(this, getString(R.string.password),
                    getString(R.string.ok), getString(R.string.cancel_));
            dialog.setListener(this);
            dialog.show();
        }
    }

    @Override
    public void button1(EnterPasswordDialog dialog, String password) {
        // A wrong password leaves the dialog open for another try.
        if (password.equals(SharedPreferencesUtil.getPassword())) {
            dialog.cancel();
            requestBranding(false);
        } else {
            ToastUtil.showMiddle(R.string.wrong_password, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void button2(EnterPasswordDialog dialog) {
        dialog.cancel();
        // Cancelling ends the launch without loading branding, so MainActivity is never started.
        finish();
    }

    @Override
    protected void onBranding(ApplicationInfo brand, Object tag) {
        // Reached only after the password check passed and the branding arrived.
        GCMRegistrar.register(this, getString(R.string.gcm_key));
        MainActivity.load(this);
        // Finished so that Back from MainActivity does not return to the splash.
        finish();
    }

    // Registration is MainActivity's part.

    @Override
    protected void registered() {
    }

    @Override
    protected void unregisteredUser() {
    }

    @Override
    protected void registerViaEmail() {
    }

    @Override
    protected void registrationIsValid() {
    }
}
