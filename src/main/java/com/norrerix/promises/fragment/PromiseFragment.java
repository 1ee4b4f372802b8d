/*
 * Shows one promise in a full-screen dialog: either one passed in as JSON, or a random one fetched
 * from the API for a category and then saved to the local database. onCreate reads the arguments,
 * and onViewCreated binds the views, picks the mode and wires the clicks. In fetch mode a progress
 * spinner stays up until the ApiResponseCallback methods success or error run. The create-schedule
 * link hands the shown promise, as PromiseData JSON, to the DialogDismissListener and closes the
 * dialog. Two references in the meditation text are clickable and open their verse in a
 * CommonDialogFragment.
 */
package com.norrerix.promises.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyPromiseLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.listeners.DialogActionListener;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.model.promise.Promise;
import com.norrerix.promises.model.promise.PromiseData;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.utils.AppUtils;
import com.norrerix.promises.utils.DialogFactory;

import java.util.ArrayList;
import java.util.Random;

public class PromiseFragment extends DialogFragment implements DialogActionListener, ApiResponseCallback {

    private static final String ARG_PARAM1 = "catId";
    private static final String ARG_PARAM2 = "catName";
    private static final String ARG_MY_PROMISE = "myPromise";

    private int catId;
    /**
     * An empty string selects fetch mode. Both initFunctionality and the create-schedule click
     * branch on it.
     */
    private String myPromiseJson;
    /**
     * Only meaningful when myPromiseJson is non-empty.
     */
    private MyPromise promise;
    private String categoryName;
    private ImageView ivClose;
    private Button btnYes, btnNo;
    private TextView tvPromise, tvMeditatingText;
    private LinearLayout llCreateSchedule;
    /**
     * Receives the result of the close and create-schedule clicks. Both call it without a null
     * check, so setListener must be called before the dialog is shown.
     */
    private DialogDismissListener mListener;
    private FragmentListener listener;
    /**
     * Holds nothing until success picks an item from a non-empty list. Until then, serializing it
     * gives no promise data.
     */
    PromiseData randomPromise;
    /**
     * Created only in fetch mode. success and error dismiss it, and they only run in answer to the
     * request that created it.
     */
    private ProgressDialog dialog;

    public void setListener(DialogDismissListener mListener) {
        this.mListener = mListener;
    }

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public PromiseFragment() {
        // Required empty public constructor
    }

    /**
     * The promise argument is the JSON form of a MyPromise, or an empty string to fetch a random
     * promise for category catId. initFunctionality calls equals on it, so it must not be null.
     */
    public static PromiseFragment newInstance(String promise, int catId, String categoryName) {
        PromiseFragment fragment = new PromiseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, catId);
        args.putString(ARG_PARAM2, categoryName);
        args.putString(ARG_MY_PROMISE, promise);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The transparent background lets the layout draw its own frame, and the window fills the
        // screen.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets full size again once the dialog is showing. getAttributes returns
        // WindowManager.LayoutParams, which is why the cast back is valid.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            catId = getArguments().getInt(ARG_PARAM1);
            categoryName = getArguments().getString(ARG_PARAM2);
            myPromiseJson = getArguments().getString(ARG_MY_PROMISE);
            // Parsing an empty string yields null, so promise is only usable when myPromiseJson is
            // non-empty. Both branches below test myPromiseJson before touching promise.
            promise = new Gson().fromJson(getArguments().getString(ARG_MY_PROMISE), MyPromise.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_promise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because both later steps use the view fields it sets.
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initView(View view) {
        ivClose = view.findViewById(R.id.ivClose);
        tvMeditatingText = view.findViewById(R.id.tvMeditatingText);
        tvPromise = view.findViewById(R.id.tv_promise);
        llCreateSchedule = view.findViewById(R.id.llCreateSchedule);
    }

    private void initFunctionality() {
        if (myPromiseJson.equals("")){
            dialog = ProgressDialog.show(getActivity(), "",
                    getString(R.string.loading_text), true);
            // Sends the stored "lang" code and catId, with this fragment as the callback that
            // receives success or error.
            ApiRepository.getInstance().getPromises(AppPreference.getInstance(getActivity()).getString("lang"), catId, this);
        }else{
            // The reference goes on a second line in parentheses, e.g. "text" and "Ref" give
            // "text\n(Ref)".
            tvPromise.setText(promise.getPromise() + "\n(" + promise.getSpiritual_reference() + ")");
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports an empty result under the tag "CreateMeditationScheduleFragment".
                dismiss();
                mListener.onFragmentResult("", "CreateMeditationScheduleFragment");
            }
        });

        llCreateSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String promiseJson;
                // A stored MyPromise is converted to PromiseData, so the receiver gets the same
                // shape in both modes. Integer.parseInt throws NumberFormatException if
                // category_id is not a whole number.
                if (myPromiseJson.equals("")) {
                    promiseJson = new Gson().toJson(randomPromise);
                } else {
                    PromiseData promiseData = new PromiseData(Integer.parseInt(promise.getCategory_id()), promise.getSpiritual_reference(), 1, promise.getPromise(), promise.getPromise_id());
                    promiseJson = new Gson().toJson(promiseData);
                }
                // The tag "PromiseFragment" tells the receiver that promiseJson holds a PromiseData JSON.
                // The close button sends an empty string under a different tag.
                mListener.onFragmentResult(promiseJson, "PromiseFragment");
                // Dismisses only after the listener has been told.
                dismiss();
            }
        });

        // The reference strings searched for below must occur in this resource text.
        String text = getResources().getString(R.string.meditating_on_God);

        SpannableString spannableString = new SpannableString(text);

        /*
         * The starting and ending index positions of the clickable references
         * are looked up in a map returned by AppUtils.startEndPosition.
         */

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the reference title and verse text as a child dialog under the tag
                // "showdetails".
                CommonDialogFragment.newInstance("Joshua 1:8",
                        "This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according" +
                                " to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.")
                        .show(getChildFragmentManager(), "showdetails");
                widget.invalidate();

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The colour is purpleDark either way. The underline is added only while the
                // TextView is pressed, and invalidate redraws it when the press state changes.
                if (tvMeditatingText.isPressed()) {
                    textPaint.setColor(getResources().getColor(R.color.purpleDark));
                    textPaint.setUnderlineText(true);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.purpleDark));
                }
                tvMeditatingText.invalidate();
            }
        };

        // Same as the first span, for the Psalms reference.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonDialogFragment.newInstance("Psalms 1:2", "But his delight is in the law of the LORD; and in his law doth he meditate day and night.")
                        .show(getChildFragmentManager(), "showdetails");
                widget.invalidate();

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                if (tvMeditatingText.isPressed()) {
                    textPaint.setColor(getResources().getColor(R.color.purpleDark));
                    textPaint.setUnderlineText(true);
                } else {
                    textPaint.setColor(getResources().getColor(R.color.purpleDark));
                }
                tvMeditatingText.invalidate();
            }
        };

        /*
         * This function call just disables a possible highlighting(highlighting happens
         * when a user clicks and holds the textview) when we work via links.
         */

        tvMeditatingText.setHighlightColor(Color.TRANSPARENT);
        // Each map value unboxes to int, so both keys must be present. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside the span.
        spannableString.setSpan(clickableSpan1, AppUtils.startEndPosition(text, "Joshua 1:8").get("startingPosition"), AppUtils.startEndPosition(text, "Joshua 1:8").get("endingPosition"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, AppUtils.startEndPosition(text, "Psalms 1:2").get("startingPosition"), AppUtils.startEndPosition(text, "Psalms 1:2").get("endingPosition"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMeditatingText.setText(spannableString);
        // LinkMovementMethod makes the clickable spans respond to clicks
        tvMeditatingText.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    public void positiveBtn() {
        // Starts scheduling for the fetched promise and passes on the FragmentListener, because
        // the new fragment has no other way to get it.
        CreateMeditationScheduleFragment fragment = CreateMeditationScheduleFragment.newInstance(new Gson().toJson(randomPromise), categoryName);
        fragment.setFragmentListener(listener);
        replaceFragment(fragment);
    }

    @Override
    public void negativeBtn() {
        // Implements DialogActionListener. openDialog passes this fragment as that listener.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void replaceFragment(Fragment fragment) {
        // Uses the parent fragment's child manager, so this fragment must be hosted by a fragment
        // whose view contains container_fragment. The back-stack entry lets Back return here.
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void openDialog() {
        DialogFactory.showCustomDialogWithLayout(getActivity(), getActivity().getString(R.string.alert_msg_meditation), false, this);
    }

    /**
     * A request may still be pending when the screen goes (a rotation recreates it and asks again):
     * its spinner goes with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void success(Object response) {
        // An answer that comes after this screen has gone is dropped.
        if (!isAdded()) {
            return;
        }
        // Reached only in fetch mode, where the spinner exists.
        dialog.dismiss();
        Promise promise = (Promise) response;
        Log.d("PromiseData", new Gson().toJson(promise));
        // With an empty list, the text stays as it was, nothing is saved and randomPromise stays
        // unset.
        if (!promise.getData().isEmpty()) {
            Random rand = new Random();
            // nextInt(size) returns 0 to size - 1. For example, a list of 4 yields an index from 0
            // to 3.
            randomPromise = promise.getData().get(rand.nextInt(promise.getData().size()));
            tvPromise.setText(randomPromise.getTitle() + "\n(" + randomPromise.getSpiritualReference() + ")");
            // Only a promise that has been shown is saved.
            insertPromise(randomPromise);
        }
    }

    @Override
    public void error(String message) {
        if (!isAdded()) {
            return;
        }
        // Closes the spinner and shows the message text as a long toast.
        dialog.dismiss();
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private void insertPromise(PromiseData promiseData){
        ArrayList<MyPromise> newPromises=new ArrayList<>();
        // The category id is stored as a string. The create-schedule click later parses this field
        // back with Integer.parseInt.
        newPromises.add(new MyPromise(
                0,
                AppPreference.getInstance(getActivity()).getString("user_id"),
                promiseData.getCategoryId().toString(),
                categoryName,
                promiseData.getPromiseId(),
                promiseData.getSpiritualReference(),
                promiseData.getTitle(),
                AppUtils.getTodaysDate(),
                0
        ));
        MyPromiseLoader loader = new MyPromiseLoader(getActivity());

        // The result is ignored, so the insert runs without anything waiting on it.
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {

            }
        });
        // operation 1 inserts the given promises
        loader.execute(1, newPromises);
    }
}
