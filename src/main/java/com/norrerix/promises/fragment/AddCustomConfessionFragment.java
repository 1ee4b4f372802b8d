/*
 * Edits a confession's title and text in a dialog and reports the result through a listener. The
 * caller gives the listener and the starting values with the two setters, and onViewCreated copies
 * those values into the fields. Save turns the trimmed text into JSON and hands it on before the
 * dialog closes. Both values are held only in fields of this instance, so setConfession takes
 * effect only if called before the view is created. setListener must be called before Save is
 * tapped.
 */
package com.norrerix.promises.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.model.confession.CustomConfession;

/**
 * Dialog to edit a confession's title and text. Save hands the edited confession to the listener
 * as CustomConfession JSON; cancel only closes, because the listener parses whatever it gets.
 */
public class AddCustomConfessionFragment extends DialogFragment {

    private EditText etTitle, etDetails;
    private Button btnSave, btnCancel;
    private DialogDismissListener mListener;
    private String title;
    private String details;

    public AddCustomConfessionFragment() {
        // Required empty public constructor
    }

    public void setListener(DialogDismissListener listener) {
        this.mListener = listener;
    }

    /**
     * The confession the fields start with; set before the dialog is shown.
     */
    public void setConfession(String title, String details) {
        this.title = title;
        this.details = details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default theme for this style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_custom_confession, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by the time of resume, so it is sized here: full width, height
        // of its content. The window's attributes are WindowManager.LayoutParams, which is why the
        // cast back holds.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTitle = view.findViewById(R.id.etTitle);
        etDetails = view.findViewById(R.id.etDetails);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
        // If setConfession was never called, both values are null and the fields show up empty.
        etTitle.setText(title);
        etDetails.setText(details);
        initListener();
    }

    private void initListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither field is checked, so empty trimmed strings are sent as they are.
                CustomConfession customConfession = new CustomConfession(
                        etTitle.getText().toString().trim(), etDetails.getText().toString().trim());
                // The result is reported before dismiss, so the listener gets it while the dialog
                // is still open. The tag lets a listener shared by several dialogs tell this
                // result apart.
                mListener.onFragmentResult(new Gson().toJson(customConfession), "AddCustomConfessionFragment");
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
