/*
 * Writes a praise report to the local database through MyPraiseLoader. newInstance carries the
 * praise to edit as JSON, onCreate parses it, initFunctionality fills the form from it, and Save
 * either inserts a fresh row or updates the parsed object. The listener's positiveBtn is called
 * from the loader's callback, so it runs only once the row is stored. Cancel calls negativeBtn and
 * writes nothing. setListener must be called before either button is tapped, because both paths
 * call the listener directly.
 */
package com.norrerix.promises.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyPraiseLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.DialogActionListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.utils.AppUtils;

import java.util.ArrayList;

/**
 * Dialog to write a new praise report (empty argument) or edit the one passed in as JSON. After
 * the row is stored the listener's positiveBtn is called; cancel calls negativeBtn.
 */
public class AddEditPraiseFragment extends DialogFragment {

    /**
     * Bundle key for the praise JSON. Because it is stored in the arguments, the praise is
     * restored when the fragment is recreated.
     */
    private static final String ARG_PARAM = "myPraise";

    /**
     * Null for a new praise. Otherwise it holds the parsed praise, which savePraise changes in
     * place.
     */
    private MyPraise myPraise;
    private TextView tvHeader;
    private EditText etTitle, etDetails;
    private Button btnSave, btnCancel;
    private DialogActionListener mListener;
    private FragmentListener fragmentListener;

    public AddEditPraiseFragment() {
        // Required empty public constructor
    }

    /**
     * praiseJson is a MyPraise as JSON to edit it, or "" for a new one.
     */
    public static AddEditPraiseFragment newInstance(String praiseJson) {
        AddEditPraiseFragment fragment = new AddEditPraiseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, praiseJson);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(DialogActionListener listener) {
        this.mListener = listener;
    }

    public void setFragmentListener(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the heading comes from tvHeader in the layout.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            // Gson gives null for "", which marks a new entry.
            myPraise = new Gson().fromJson(getArguments().getString(ARG_PARAM), MyPraise.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_edit_praise, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized once the window exists: full width, height of its content.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tv_header);
        etTitle = view.findViewById(R.id.etTitle);
        etDetails = view.findViewById(R.id.etDetails);
        btnSave = view.findViewById(R.id.btnSave);
        btnCancel = view.findViewById(R.id.btnCancel);
    }

    private void initFunctionality() {
        // For a new praise, the layout's own header and the empty fields stay as they are.
        if (myPraise != null) {
            tvHeader.setText("Edit Praise Report");
            etTitle.setText(myPraise.getTitle());
            etDetails.setText(myPraise.getDescription());
        }
    }

    private void initListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString().trim();
                String details = etDetails.getText().toString().trim();
                // The title is checked first, so each tap marks at most one field. When both are
                // empty, only the title gets the error.
                if (title.isEmpty()) {
                    etTitle.setError("Please enter a title");
                } else if (details.isEmpty()) {
                    etDetails.setError("Please enter the details");
                } else {
                    savePraise(title, details);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.negativeBtn();
            }
        });
    }

    /**
     * Operation 1 inserts a new row, operation 5 updates the edited one; either way the row is
     * marked unsynced so the next sync sends it.
     */
    private void savePraise(String title, String details) {
        MyPraiseLoader loader = new MyPraiseLoader(getActivity().getApplicationContext());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                // Runs on the main thread after the write finishes, with a null result, so the
                // dialog closes only once the row is stored.
                dismiss();
                mListener.positiveBtn();
            }
        });
        if (myPraise == null) {
            MyPraise praise = new MyPraise();
            // The owner comes from the "user_id" preference and the date is today's. isSync 0
            // marks the row as unsynced.
            praise.setUser_id(AppPreference.getInstance(getActivity()).getString("user_id"));
            praise.setTitle(title);
            praise.setDescription(details);
            praise.setDate(AppUtils.getTodaysDate());
            praise.setIsSync(0);
            // Operation 1 takes a list, so the single new praise is wrapped in a list of one.
            ArrayList<MyPraise> list = new ArrayList<>();
            list.add(praise);
            loader.execute(1, list);
        } else {
            // Every other field parsed from the JSON stays as it was; only the title, the text and
            // the sync flag change before operation 5 writes the object.
            myPraise.setTitle(title);
            myPraise.setDescription(details);
            myPraise.setIsSync(0);
            loader.execute(5, myPraise);
        }
    }
}
