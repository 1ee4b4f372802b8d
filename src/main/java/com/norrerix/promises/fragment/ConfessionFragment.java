/*
 * Shows a full-screen dialog with the confession for one meditation schedule. The schedule arrives
 * as Gson JSON in the arguments, and its promise id drives a single confession request; a progress
 * dialog covers the wait, and success or error closes it. The user can edit the text in a child
 * AddCustomConfessionFragment, whose answer comes back through onFragmentResult. Closing the
 * dialog or tapping the create row hands a result to the listener from setListener. Two scripture
 * references in the intro text are links that open their verse in a CommonDialogFragment.
 */
package com.norrerix.promises.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.model.confession.Confession;
import com.norrerix.promises.model.confession.CustomConfession;
import com.norrerix.promises.model.promise.PromiseData;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.utils.AppUtils;

/**
 * Acts as its own ApiResponseCallback for the confession request, and as the DialogDismissListener
 * of the edit dialog it opens.
 */
public class ConfessionFragment extends DialogFragment implements
        ApiResponseCallback, DialogDismissListener {

    private static final String ARG_PARAM_MEDITATION = "meditationSchedule";
    private MyMeditationSchedule meditationSchedule;
    /**
     * The loading spinner. Because it is set only once per instance, it also tells onResume
     * whether the spinner has already been shown.
     */
    private ProgressDialog dialog;
    private ImageView ivEdit, ivClose;
    private TextView tvHeader, tvPromise;
    PromiseData randomPromise;
    private LinearLayout llCreateSchedule;
    private Button btnYes, btnNo;
    private TextView tvMeditatingText;
    /**
     * Must be set with setListener before the user taps close or the create row, since both click
     * handlers call it directly.
     */
    private DialogDismissListener mListener;


    /**
     * meditationScheduleJson must be a MyMeditationSchedule serialized to JSON by Gson. onCreate
     * parses it back, and initFunctionality needs its promise id.
     */
    public static ConfessionFragment newInstance(String meditationScheduleJson) {
        ConfessionFragment fragment = new ConfessionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MEDITATION, meditationScheduleJson);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DialogDismissListener listener){
        mListener=listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This local hides the progress dialog field of the same name; only this Dialog becomes
        // the fragment's window.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own backdrop across the
        // full-screen window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the full-screen size on every resume. The attributes object is cast back to
        // WindowManager.LayoutParams, the type Window.getAttributes returns.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        // The progress dialog opens on the first resume only, for the one request that
        // initFunctionality starts; success or error closes it.
        if (dialog == null) {
            dialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading_text), true);
        }
    }

    public ConfessionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Gson returns null for a null or empty string. In that case meditationSchedule stays
            // null and initFunctionality fails when it reads the promise id.
            meditationSchedule = new Gson().fromJson(getArguments().getString(ARG_PARAM_MEDITATION),
                    MyMeditationSchedule.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_confession, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because both later steps use the views it looks up.
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initView(View view) {
        tvMeditatingText = view.findViewById(R.id.tvMeditatingText);
        ivEdit = view.findViewById(R.id.ivEdit);
        ivClose = view.findViewById(R.id.ivClose);
        tvHeader = view.findViewById(R.id.tv_header);
        tvPromise = view.findViewById(R.id.tv_promise);
        llCreateSchedule = view.findViewById(R.id.llCreateSchedule);
    }

    private void initFunctionality() {
        ivEdit.setVisibility(View.VISIBLE);
        tvHeader.setText(getResources().getText(R.string.my_confession));
        // Sends the language code stored in preferences and the schedule's promise id, with this
        // fragment as the callback, so the answer arrives later in success or error.
        ApiRepository.getInstance().getConfessions(AppPreference.getInstance(getActivity())
                .getString("lang"), meditationSchedule.getPromise_id(), this);
    }

    private void initListener() {

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports an empty string under this tag. If the listener is a
                // ConfessionScheduleFragment, the tag falls to its last branch, which reloads its
                // list.
                mListener.onFragmentResult("","CreateConfessionScheduleFragment");
                ConfessionFragment.this.dismiss();
            }
        });

        llCreateSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the header and text currently shown, including any edit, as
                // CustomConfession JSON under the tag "AddCustomConfessionFragment".
                CustomConfession customConfession=new CustomConfession(tvHeader
                        .getText().toString(),tvPromise.getText().toString());
                String confession=new Gson().toJson(customConfession);
                mListener.onFragmentResult(confession,"AddCustomConfessionFragment");
                ConfessionFragment.this.dismiss();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomConfessionFragment addCustomConfessionFragment=new AddCustomConfessionFragment();
                addCustomConfessionFragment.setListener(ConfessionFragment.this);
                // The edit dialog always starts from the fixed title "My Confession" and the
                // current text. Since this fragment is its listener, the edit replaces header and
                // text here through onFragmentResult.
                addCustomConfessionFragment.setConfession("My Confession",tvPromise.getText().toString());
                addCustomConfessionFragment.show(getChildFragmentManager(),"AddCustomConfessionFragment");
            }
        });

        // This string must contain both references exactly as written below, because each span is
        // placed where AppUtils.startEndPosition finds that reference.
        String text = getResources().getString(R.string.confession_on_god);

        SpannableString spannableString = new SpannableString(text);
        // Link over the Romans reference; a tap shows the verse in a child dialog, and
        // widget.invalidate redraws the link.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonDialogFragment commonDialogFragment = CommonDialogFragment
                        .newInstance("Rom 10:10-11",
                                "10 For with the heart man believeth unto righteousness; " +
                                        "and with the mouth confession is made unto salvation. " +
                                        "11 For the Scripture saith, Whosoever believeth on him " +
                                        "shall not be ashamed." + "\n");
                commonDialogFragment.show(getChildFragmentManager(), "showdetails");
                widget.invalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The color is the same either way; only the underline depends on the pressed
                // state, which is read from the whole TextView, not from this span.
                if (tvMeditatingText.isPressed()) {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                    ds.setUnderlineText(true);
                } else {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                }
                // Redraws the TextView so that a change in underline shows.
                tvMeditatingText.invalidate();
            }
        };
        // Link over the Mark reference; it behaves like span1 but shows its own verse.
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonDialogFragment commonDialogFragment = CommonDialogFragment
                        .newInstance("Mark 11:23",
                                "For verily I say unto you, That whosoever shall say unto this " +
                                        "mountain, Be thou removed, and be thou cast into the sea; " +
                                        "and shall not doubt in his heart, but shall believe that " +
                                        "those things which he saith shall come to pass;" +
                                        " he shall have whatsoever he saith.");
                commonDialogFragment.show(getChildFragmentManager(), "showdetails");
                widget.invalidate();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                if (tvMeditatingText.isPressed()) {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                    ds.setUnderlineText(true);
                } else {
                    ds.setColor(getResources().getColor(R.color.purpleDark));
                }
                tvMeditatingText.invalidate();
            }
        };
        // A transparent highlight keeps a tapped link from showing a selection background.
        tvMeditatingText.setHighlightColor(Color.TRANSPARENT);
        // The start and end offsets are looked up separately, with one startEndPosition call each,
        // and the span covers exactly that range.
        spannableString.setSpan(span1, AppUtils.startEndPosition(text, "Rom 10:10-11")
                .get("startingPosition"), AppUtils.startEndPosition(text, "Rom 10:10-11")
                .get("endingPosition"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, AppUtils.startEndPosition(text, "Mark 11:23")
                .get("startingPosition"), AppUtils.startEndPosition(text, "Mark 11:23")
                .get("endingPosition"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMeditatingText.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        tvMeditatingText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void replaceFragment(Fragment subFragment) {
        FragmentTransaction fragmentTransaction = getParentFragment().getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, subFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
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
        // The spinner was created in the first onResume. The response must be a Confession, since
        // the cast would fail on any other type, and its data title becomes the promise text.
        dialog.dismiss();
        Confession confession = (Confession) response;
        tvPromise.setText(confession.getData().getTitle());
    }

    @Override
    public void error(String error) {
        if (!isAdded()) {
            return;
        }
        dialog.dismiss();
        // Shows the error message from the repository as a long toast.
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFragmentResult(String data, String tag) {
        // Expects CustomConfession JSON from the edit dialog; the tag is not checked, and both
        // header and text are replaced.
        CustomConfession customConfession=new Gson().fromJson(data,CustomConfession.class);
        tvHeader.setText(customConfession.getConfessionTitle());
        tvPromise.setText(customConfession.getConfessionDetails());
    }
}
