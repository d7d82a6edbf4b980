/*
 * Base activity that hosts request fragments and shows one shared full-screen progress dialog for
 * all of them. It also gives helpers for tagged, back-stack-based fragment navigation. Each
 * request reports its start and end through requestProgress, which keeps a count so the dialog
 * stays up until the last request ends. attach and detach keep the list of live requests, and
 * those requests are paused when the dialog is cancelled. onCreate opens the preferences and
 * database helpers that subclasses rely on.
 */
package com.midenex.elead;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.midenex.elead.db.DBUtil;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.RequestFragmentListener;
import com.midenex.elead.utils.KBDUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements RequestFragmentListener {

    /**
     * Written into every saved-state bundle, marking it as coming from onSaveInstanceState.
     */
    private static final String ARG_FROM_STATE = "ARG_FROM_STATE";

    private Dialog pd;
    /**
     * Number of requests now running; the dialog is shown while this is above zero.
     */
    private int progresses = 0;

    private List<RequestFragment> requests = new ArrayList<RequestFragment>();

    /**
     * True while the dialog is up on its own, so a cancel at that moment came from the user. Code
     * that closes the dialog itself clears this first.
     */
    private boolean isCanceledByUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferencesUtil.init(this);
        SharedPreferencesUtil.removeFilterBy();

        DBUtil.init(this);
        DBUtil.open();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_FROM_STATE, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops all counts and cancels as a non-user cancel: requests get
        // paused but onRequestCancelledByUser is not called. pd is non-null whenever progresses >
        // 0, because only requestProgress raises the count.
        if (progresses > 0 && pd.isShowing()) {
            progresses = 0;
            isCanceledByUser = false;
            pd.cancel();
        }
    }

    @Override
    public void onRequestCancelledByUser() {
    }

    @Override
    public void requestProgress(boolean inProgress, boolean cancelable) {
        // The dialog is built on the first call, and that call's cancelable flag is the one kept;
        // later calls' flag is ignored.
        if (pd == null) {
            pd = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            pd.setContentView(R.layout.progress);
            pd.setCancelable(cancelable);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                private boolean canceledByUser;

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Same monitor as attach and detach, so the requests list cannot change while
                    // it is being walked.
                    synchronized (BaseActivity.this) {
                        this.canceledByUser = BaseActivity.this.isCanceledByUser;
                        for (RequestFragment rf : BaseActivity.this.requests) {
                            rf.pauseRequest();
                        }

                        if (this.canceledByUser)
                            BaseActivity.this.onRequestCancelledByUser();
                    }
                }
            });
        }
        // Example: two starts give 2 and one end gives 1, so the dialog stays. The second end
        // gives 0, and the dialog is cancelled with the flag false, so requests are paused without
        // the user-cancel hook. A count below zero matches neither branch and leaves the dialog as
        // it is.
        if (inProgress) {
            progresses++;
        } else {
            progresses--;
        }

        if (progresses > 0 && !pd.isShowing()) {
            pd.show();
            isCanceledByUser = true;
        } else if (progresses == 0) {
            isCanceledByUser = false;
            pd.cancel();
        }
    }

    @Override
    public synchronized void attach(RequestFragment rf) {
        requests.add(rf);
    }

    @Override
    public synchronized void detach(RequestFragment rf) {
        requests.remove(rf);
    }

    /**
     * The back-stack entry is named with the fragment tag, which getCurrentFragment relies on to
     * find it again.
     */
    protected void replaceFragment(final int containerViewId, Fragment fragment, String fragmentTag) {
        KBDUtil.hideSoftwareKeyboard(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
    }

    protected Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int size = getSupportFragmentManager().getBackStackEntryCount();
        // Looks up the fragment tagged with the top entry's name; returns null on an empty back
        // stack.
        return size == 0 ? null : getFragment(fragmentManager.getBackStackEntryAt(size - 1).getName());
    }

    //Refreshing some fragments may be needed withen the same fragment transition
    protected void refreshCurrentFragment() {
        // Detaching and reattaching in one transaction rebuilds the fragment's view without
        // removing it.
        Fragment frg = getCurrentFragment();
        if (frg != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.detach(frg);
            ft.attach(frg);
            ft.commit();
        }
    }

    protected void clearFragmentsBackStack(String tagLimit) {
        // Flag 0 pops the entries above the one named tagLimit and keeps that entry; nothing
        // happens if no fragment carries that tag.
        if (getFragment(tagLimit) != null)
            getSupportFragmentManager().popBackStack(tagLimit, 0);
    }

    protected void clearFragmentsBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            // Popping inclusively from the first entry's id empties the whole back stack.
            int rootFragment = getSupportFragmentManager().getBackStackEntryAt(0).getId();
            getSupportFragmentManager().popBackStack(rootFragment, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Returns this activity cast to the type if it implements it, otherwise null.
     */
    public <T> T getInstance(Class<T> handlerClass) {
        if (handlerClass.isInstance(this))
            return handlerClass.cast(this);

        return null;
    }

    public <T> T getInstance(Class<T> handlerClass, String fragmentTag) {
        Object result = this;
        // Falls back to the fragment with the given tag. If neither matches, result is null and
        // cast(null) returns null.
        if (!handlerClass.isInstance(this)) {
            Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            result = handlerClass.isInstance(targetFragment) ? targetFragment : null;
        }

        return handlerClass.cast(result);
    }
}
