/*
 * Adapts the base request fragment to activities extending BaseActivity: error hooks become long
 * toasts, and live and cached results both go through one webResponse method with an isCache flag.
 * Subclasses only build the request and handle webResponse, usually finding their listener through
 * getInstanceFromActivity. It also supplies the shared progress layout.
 */
package com.midenex.elead.http.fragments.requests;

import android.app.Activity;
import android.widget.Toast;

import com.midenex.elead.BaseActivity;
import com.midenex.elead.R;
import com.midenex.elead.fragments.SettingsListener;
import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.model.ErrorResponse;
import com.midenex.elead.http.model.StatusError;
import com.midenex.elead.utils.ToastUtil;

public abstract class ELeadRequestFragment extends RequestFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof BaseActivity)) {
            throw new RuntimeException("Wrong activity class");
        }
    }

    @Override
    protected void onWebStatusError(HTTPServiceProxy sender, Object error, String status) {
        // A StatusError shows its own message, then runs onWebServiceErrorResponse, and when its
        // exit flag is set the activity rebrands; any other error type gets the generic
        // server-error toast.
        if (error instanceof StatusError) {
            StatusError se = (StatusError) error;
            ToastUtil.showMiddle(se.getError().getMessage(), Toast.LENGTH_LONG);
            onWebServiceErrorResponse(sender, error);
            // The null check keeps a missing exit flag from throwing on unboxing; the activity
            // must also implement SettingsListener or the cast below fails.
            if (se.getError().getExit()!=null && se.getError().getExit()) {
                ((SettingsListener)getActivity()).rebrandUsingCurrentBrand();
            }
        } else {
            webError(sender);
        }
    }

    @Override
    protected void onWebSystemError(HTTPServiceProxy sender, Object error, Object tag) {
        // A non-ErrorResponse error throws ClassCastException here; null, or an empty message,
        // falls back to a generic server error toast.
        ErrorResponse er = (ErrorResponse) error;
        if (er != null) {
            String message = er.getMessage();
            if (message == null || message.trim().equals("")) {
                message = getResources().getString(R.string.server_error);
            }
            ToastUtil.showMiddle(message, Toast.LENGTH_LONG);
        } else {
            webError(sender);
        }
    }

    @Override
    protected void onWebResponse(String customTag, HTTPServiceProxy sender, Object response, Object tag) {
        webResponse(customTag, sender, response, tag, false);
    }

    @Override
    protected void onWebCache(String customTag, HTTPServiceProxy sender, Object response, Object tag) {
        webResponse(customTag, sender, response, tag, true);
    }

    @Override
    protected void onWebUnexpectedResponse(HTTPServiceProxy sender, String response) {
        // The raw response text is appended to the localized prefix, so the toast shows exactly
        // what the server returned.
        ToastUtil.showMiddle(getResources().getString(R.string.unexpected_response_) + response, Toast.LENGTH_LONG);
    }

    protected abstract void webResponse(String customTag, HTTPServiceProxy sender, Object response, Object tag, boolean isCache);

    protected final void webError(HTTPServiceProxy sender) {
        ToastUtil.showMiddle(getResources().getString(R.string.server_error), Toast.LENGTH_LONG);
    }

    @Override
    protected int getRequestLayoutRes() {
        return R.layout.progress;
    }

    /**
     * A non-empty source tag selects the instance registered under that tag; a null or empty tag
     * falls back to the class-only lookup. The result may be null, which every caller checks.
     */
    protected <T> T getInstanceFromActivity(Class<T> handlerClass) {
        String sourceTag = getSourceFragmentTag();
        if (sourceTag != null && !sourceTag.isEmpty()) {
            return ((BaseActivity) getActivity()).getInstance(handlerClass, sourceTag);
        } else {
            return ((BaseActivity) getActivity()).getInstance(handlerClass);
        }
    }
}
