/*
 * Shows one saved praise entry in a full-screen dialog, where the user can delete it or close it.
 * newInstance stores the entry's JSON in the arguments and onCreate parses it. onViewCreated then
 * fills the title, details and date fields and wires both buttons. Delete hands the entry to
 * MyPraiseLoader, and when the loader finishes the dialog closes and the listener's positiveBtn is
 * called.
 */
package com.norrerix.promises.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyPraiseLoader;
import com.norrerix.promises.listeners.DialogActionListener;

public class ViewPraiseDialogFragment extends DialogFragment {
    private static final String ARG_PARAM = "praise";
    /**
     * Stays null if the fragment was created without arguments, and initFunctionality would then
     * fail on it.
     */
    private MyPraise myPraise;

    private EditText etTitle, etDetails;
    private TextView tvDate;
    private Button btnDelete, btnCancel;
    /**
     * Must be set through setListener before a delete finishes, since onFinished calls it without
     * a null check.
     */
    private DialogActionListener mListener;

    public ViewPraiseDialogFragment() {
        // Required empty public constructor
    }

    /**
     * praiseJson must be a MyPraise serialised as JSON. initFunctionality dereferences its title,
     * description and date.
     */
    public static ViewPraiseDialogFragment newInstance(String praiseJson) {
        ViewPraiseDialogFragment fragment = new ViewPraiseDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, praiseJson);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DialogActionListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A no-title dialog with a transparent window background, sized to fill the screen.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            myPraise = new Gson().fromJson(getArguments().getString(ARG_PARAM), MyPraise.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                          Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_praise_dialog, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
    }

    private void initView(View view) {
        etDetails = view.findViewById(R.id.etDetails);
        etTitle = view.findViewById(R.id.etTitle);

        tvDate = view.findViewById(R.id.tvDate);

        btnDelete = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
    }

    private void initFunctionality() {
        // Title and description are trimmed before display. The date string is shown as stored.
        etTitle.setText(myPraise.getTitle().trim());
        etDetails.setText(myPraise.getDescription().trim());
        tvDate.setText(myPraise.getDate());
    }

    private void initListener() {
        // The button with id btnSave deletes the praise entry
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without touching the entry or calling the listener.
                dismiss();
            }
        });
    }

    private void deleteItem() {
        MyPraiseLoader myPraiseLoader= new MyPraiseLoader(getActivity());
        // The dialog is dismissed only after the loader reports completion, and positiveBtn then
        // tells the host that the entry is gone.
        myPraiseLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object data) {
                dismiss();
                mListener.positiveBtn();
            }
        });

        // Passes 3 and the parsed entry to the loader. The result object given to onFinished is
        // not used.
        myPraiseLoader.execute(3,myPraise);
    }
}
