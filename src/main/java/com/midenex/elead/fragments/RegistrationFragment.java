/*
 * Collects first name, last name, email and cell phone, checks them and sends a registration
 * request. The fragment is then popped off the back stack without waiting for the response. A
 * register-later button reports the choice to the host activity, which must implement
 * RegistrationListener.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.RegisterEmailRequestFragment;
import com.midenex.elead.utils.ToastUtil;

/**
 * Fragment displaying the registration form.
 */
public class RegistrationFragment extends BaseMenuFragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Enforced at attach time so the cast in the register-later handler holds.
        if (!(activity instanceof RegistrationListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.registration, container, false);

        // Each check below shows its own toast and returns, so only the first failing field is
        // reported and nothing is sent.
        v.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //get the fragment view
                if (getView() != null) {
                    //get first name
                    TextView tv = (TextView) getView().findViewById(R.id.etFirstName);
                    String fn = tv.getText().toString();
                    //check if is empty or null
                    if (fn == null || fn.trim().equals("")) {
                        //show toast message
                        ToastUtil.showMiddle(R.string.first_name_required, Toast.LENGTH_SHORT);
                        return;
                    }

                    //get last name
                    tv = (TextView) getView().findViewById(R.id.etLastName);
                    String ln = tv.getText().toString();
                    //check if is empty or null
                    if (ln == null || ln.trim().equals("")) {
                        //show toast message
                        ToastUtil.showMiddle(R.string.last_name_required, Toast.LENGTH_SHORT);
                        return;
                    }

                    //get email
                    tv = (TextView) getView().findViewById(R.id.etEmail);
                    String email = tv.getText().toString();
                    //check if is empty or null
                    if (email == null || email.trim().equals("")) {
                        //show toast message
                        ToastUtil.showMiddle(R.string.email_is_required, Toast.LENGTH_SHORT);
                        return;
                    }

                    //get cell phone
                    tv = (TextView) getView().findViewById(R.id.etCellPhone);
                    String phone = tv.getText().toString();
                    //check if is empty or null
                    if (phone == null || phone.trim().isEmpty()) {
                        //show toast message
                        ToastUtil.showMiddle("Cell Phone is required.", Toast.LENGTH_SHORT);
                        return;
                    }

                    //check if phone doesn't have 10 digits
                    if (phone.replaceAll("\\D", "").length() != 10) {
                        //show toast message
                        ToastUtil.showMiddle("Cell Phone must have 10 digits.", Toast.LENGTH_SHORT);
                        return;
                    }

                    //performs registration request
                    RequestFragment.doRequestWithDialogTag(String.valueOf(System.currentTimeMillis()), getFragmentManager(), RegisterEmailRequestFragment.newInstance(fn, ln, email, phone));

                    //goes to previous fragment
                    getFragmentManager().popBackStack();
                }
            }
        });

        v.findViewById(R.id.btnRegisterLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //fire event
                ((RegistrationListener) getActivity()).onRegisterLaterClick();
            }
        });

        Spinner stateSpinner = (Spinner) v.findViewById(R.id.spinnerState);
        // The state list comes from an array resource and uses custom item and dropdown layouts.
        ArrayAdapter<CharSequence> stateAdapter = ArrayAdapter.createFromResource(
                v.getContext(), R.array.states_array, R.layout.spinner_item);
        stateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);

        return v;
    }

    @Override
    protected HeaderType getHeaderType() {
        return HeaderType.NO_LOYALTY_BUTTON;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.register;
    }
}
