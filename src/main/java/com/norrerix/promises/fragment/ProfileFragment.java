/*
 * Shows the signed-in user's profile, fetched from ApiRepository each time the view is created,
 * and offers logout, edit and subscription actions. onViewCreated first sets up the Firebase and
 * Google sign-in clients and binds the views. It then opens a progress dialog and requests the
 * profile, with this fragment as the callback. Success or error closes that dialog; success also
 * fills the fields and keeps the response for the Edit button. Logout clears stored preferences,
 * signs out of each provider and moves to LoginActivity. Edit swaps in EditProfileFragment on the
 * shared container with a back-stack entry.
 */
package com.norrerix.promises.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.activity.LoginActivity;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.model.user.UserResponse;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.utils.ActivityUtils;
import com.norrerix.promises.utils.AppUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends Fragment implements ApiResponseCallback {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set only by success. The Edit handler serializes the user it holds.
     */
    UserResponse response;

    private TextView tvFullName, tvEmail, tvPhone, tvDob, tvMembership, tvExpirationDate;
    private ImageView ivLogout;
    private Button btnEdit, btn_subscribe;
    private LinearLayout llDob, llPhone;

    private FragmentListener listener;
    /**
     * Created in initFunctionality before the request goes out. It is dismissed by success, error
     * or onDestroyView, whichever runs first.
     */
    private ProgressDialog dialog;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initVariable must run before initListener, because the logout handler uses mAuth and
        // mGoogleSignInClient. initView must run before initFunctionality, because the callbacks
        // write to those views.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        mAuth = FirebaseAuth.getInstance();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
    }

    private void initView(View v) {
        llDob = v.findViewById(R.id.llDob);
        llPhone  = v.findViewById(R.id.llPhone);
        tvFullName = v.findViewById(R.id.tvName);
        tvEmail = v.findViewById(R.id.tvEmail);
        tvPhone = v.findViewById(R.id.tvPhone);
        tvDob = v.findViewById(R.id.tvDob);
        tvMembership = v.findViewById(R.id.tvMembership);
        tvExpirationDate = v.findViewById(R.id.tvExpirationDate);
        ivLogout = v.findViewById(R.id.ivLogout);
        btn_subscribe = v.findViewById(R.id.btn_subscribe);
        btnEdit = v.findViewById(R.id.btnEdit);
    }

    private void initFunctionality() {
        // Opens an indeterminate progress dialog with an empty title before the request, so it is
        // already showing when either callback dismisses it.
        dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading_text), true);
        // This fragment is the ApiResponseCallback; the answer comes back through success or
        // error.
        ApiRepository.getInstance().getProfile(this);
    }

    private void initListener() {

        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank values overwrite the stored access token and language; the keys themselves
                // are not removed.
                AppPreference.getInstance(getActivity()).setString("access_token", "");
                AppPreference.getInstance(getActivity()).setString("lang", "");

                // Signs out of Facebook, then Firebase, then the Google client, before opening the
                // login screen.
                LoginManager.getInstance().logOut();
                mAuth.signOut();
                mGoogleSignInClient.signOut();
                Intent intent = new Intent(getActivity(),
                        LoginActivity.class);
                startActivity(intent);

                // finishAffinity also closes the activities below this one in the same task, so
                // Back from LoginActivity cannot return here.
                getActivity().finish();
                getActivity().finishAffinity();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the loaded user to EditProfileFragment as JSON. This needs response to
                // have been set by success first.
                replaceFragment(EditProfileFragment.newInstance(new Gson().toJson(response.getUser())));
            }
        });

        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.openSubscriptionActivity(getActivity());
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces whatever sits in container_fragment, with a fade, and adds the transaction to
        // the back stack so Back returns to this screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.container_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * A request may still be pending when the screen goes (a rotation recreates it and asks again):
     * its spinner goes with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog.dismiss();
    }

    @Override
    public void success(Object result) {
        // An answer that comes after this screen has gone is dropped.
        if (!isAdded()) {
            return;
        }
        dialog.dismiss();
        response = (UserResponse) result;
        // The name is first and last name joined by a space. A null part is printed by Java string
        // concatenation as the text null.
        tvFullName.setText(response.getUser().getFirstName() + " " + response.getUser().getLastName());
        tvDob.setText(response.getUser().getDob());
        tvEmail.setText(response.getUser().getEmail());
        tvPhone.setText(response.getUser().getPhoneNo());
        // Only the value 1 shows Subscribed; 0 or any other value shows Free Trial.
        tvMembership.setText(response.getUser().getIsSubscribed() == 1 ? "Subscribed" : "Free Trial");

        // Only exactly 0 takes the getSeventhDate path for the expiry text. Any other value,
        // including 1, shows the stored expiration date as is.
        if (response.getUser().getIsSubscribed() == 0){
            btn_subscribe.setVisibility(View.VISIBLE);
            tvExpirationDate.setText(AppUtils.getSeventhDate(response.getUser().getExpirationDate()));
        }else {
            btn_subscribe.setVisibility(View.VISIBLE);
            btn_subscribe.setText("Update Subscription");
            tvExpirationDate.setText(response.getUser().getExpirationDate());
        }

        // The date-of-birth row shows only for a non-null, non-empty value; an empty string hides
        // it the same way null does.
        if (response.getUser().getDob() != null && !response.getUser().getDob().isEmpty()){
            llDob.setVisibility(View.VISIBLE);
        }else {
            llDob.setVisibility(View.GONE);
        }

        // The phone row follows the same rule as the date of birth.
        if (response.getUser().getPhoneNo() != null && !response.getUser().getPhoneNo().isEmpty()){
            llPhone.setVisibility(View.VISIBLE);
        }else {
            llPhone.setVisibility(View.GONE);
        }
    }

    /**
     * On failure the dialog closes and fields keep their layout defaults; response stays null, so
     * Edit, which opens from it, is turned off.
     */
    @Override
    public void error(String message) {
        // isAdded turns false once the fragment leaves its activity, and after that the dialog and
        // button are left untouched.
        if (!isAdded()) {
            return;
        }
        dialog.dismiss();
        btnEdit.setEnabled(false);
    }
}
