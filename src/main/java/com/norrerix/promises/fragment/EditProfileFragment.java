/*
 * Pre-fills a form from the User passed in and lets the user change first and last name, phone and
 * a date of birth picked from a calendar, then sends the result to the server. Save runs the
 * validator, then a network check, then ApiRepository.updateProfile with this fragment as the
 * callback. Success or error dismisses the spinner shown meanwhile. On success the new first name
 * is also written to preferences and the screen pops.
 */
package com.norrerix.promises.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.norrerix.promises.R;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.model.SignUpRequest;
import com.norrerix.promises.model.user.User;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Edits the profile ProfileFragment passed in as User JSON: name, date of birth and phone; the
 * e-mail is shown only. Saved through ApiRepository.updateProfile, then Back goes to the profile,
 * which loads it again.
 */
public class EditProfileFragment extends Fragment implements ApiResponseCallback,
        Validator.ValidationListener {

    /**
     * Bundle key under which newInstance stores the User JSON.
     */
    private static final String ARG_PARAM_USER = "user";

    /**
     * Starts at today, not at the stored birth date, and keeps the last date picked, which is
     * where the picker reopens.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Applies to both names, so Save needs a first and a last name; date of birth and phone may be
     * left empty.
     */
    @NotEmpty
    private EditText etFirstName, etLastName;
    private EditText etDob, etPhone;
    private TextView tvEmail;
    private ImageView ivBack;
    private Button btnSave;

    /**
     * Parsed from the arguments in onCreate; it fills the form and supplies the e-mail sent with
     * the update.
     */
    private User user;
    private Validator validator;
    /**
     * Set only when a request starts, so it is null until the first save.
     */
    private ProgressDialog dialog;

    public EditProfileFragment() {
        // Required empty public constructor
    }

    /**
     * userJson is the profile's User as JSON.
     */
    public static EditProfileFragment newInstance(String userJson) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_USER, userJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance always sets this argument.
            user = new Gson().fromJson(getArguments().getString(ARG_PARAM_USER), User.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come before initFunctionality and initListener, which use the views.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    private void initView(View view) {
        etFirstName = view.findViewById(R.id.etFirstName);
        etLastName = view.findViewById(R.id.etLastName);
        etDob = view.findViewById(R.id.etDob);
        etPhone = view.findViewById(R.id.etPhone);
        tvEmail = view.findViewById(R.id.tvEmail);
        ivBack = view.findViewById(R.id.ivBack);
        btnSave = view.findViewById(R.id.btn_save);
    }

    private void initFunctionality() {
        // The fields start with the current profile, so a field left untouched is sent back
        // unchanged.
        etFirstName.setText(user.getFirstName());
        etLastName.setText(user.getLastName());
        etDob.setText(user.getDob());
        etPhone.setText(user.getPhoneNo());
        tvEmail.setText(user.getEmail());
    }

    private void initListener() {
        // The date of birth is picked, never typed, so it keeps the app's date format.
        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at myCalendar's date; the picked date comes back through dob.
                new DatePickerDialog(getActivity(), dob, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything.
                getFragmentManager().popBackStack();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leads to onValidationSucceeded or onValidationFailed.
                validator.validate();
            }
        });
    }

    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Fixed MM/dd/yyyy in Locale.US, so neither the digits nor the order follow the device
            // locale.
            etDob.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime()));
        }

    };

    @Override
    public void onValidationSucceeded() {
        // Offline, only a toast shows and no request is built.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            SignUpRequest request = new SignUpRequest();
            // Names and phone are trimmed; the date of birth comes from the picker or the stored
            // value and is sent as it is.
            request.setFirst_name(etFirstName.getText().toString().trim());
            request.setLast_name(etLastName.getText().toString().trim());
            request.setDob(etDob.getText().toString());
            request.setPhone_no(etPhone.getText().toString().trim());
            // The e-mail of the passed User goes back unchanged.
            request.setEmail(user.getEmail());

            dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading_text), true);
            // The answer arrives in success or error.
            ApiRepository.getInstance().updateProfile(request, this);
        } else {
            Toast.makeText(getActivity(), getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing EditText shows its message inline; any other view gets a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A request may still be pending when the screen goes (a rotation recreates it): its spinner
     * goes with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when Save never got as far as sending a request.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The greeting on the home screen reads the first name from "user_name", so it follows the
     * change. An answer that comes after this screen has gone is dropped.
     */
    @Override
    public void success(Object response) {
        if (!isAdded()) {
            return;
        }
        // The spinner is dismissed before the screen pops.
        dialog.dismiss();
        // The same trimmed first name that was sent.
        AppPreference.getInstance(getActivity()).setString("user_name", etFirstName.getText().toString().trim());
        Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_SHORT).show();
        // Removes this screen and shows the profile again.
        getFragmentManager().popBackStack();
    }

    @Override
    public void error(String message) {
        if (!isAdded()) {
            return;
        }
        // The form keeps what was typed, so Save can be tried again.
        dialog.dismiss();
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
