/*
 * Shows a title and a text in a full-width dialog with one close button. newInstance puts both
 * strings into the arguments, onCreate reads them back into fields, and onViewCreated puts them
 * into the two text views. Closing only dismisses the dialog and reports nothing to the caller.
 */
package com.norrerix.promises.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norrerix.promises.R;

/**
 * Small dialog that shows a Bible reference as its title and the verse text under it.
 */
public class CommonDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DETAILS = "details";

    private String title;
    private String details;
    private TextView tvTitle, tvDetails;
    private Button btnClose;

    public CommonDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments, so they are restored with the fragment when it is
     * recreated, unlike values set on fields.
     */
    public static CommonDialogFragment newInstance(String title, String details) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the title is shown by tvTitle in the layout instead.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            details = getArguments().getString(ARG_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists by the time of resume, so it is sized here: full screen width, height
        // of its content. The cast holds because the window's attributes are
        // WindowManager.LayoutParams.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDetails = view.findViewById(R.id.tvDetails);
        btnClose = view.findViewById(R.id.btnClose);
        // If the fragment was built without arguments, both strings are null and the views show
        // empty text.
        tvTitle.setText(title);
        tvDetails.setText(details);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
