/*
 * Shows a full-screen dialog listing the user's promises and hands the tapped one back to whoever
 * set the listener. onViewCreated wires the views once, in order: the list, the views, the
 * adapter, then the click handlers. Each onResume stretches the dialog window to full size and
 * reloads the list from a MyPromiseLoader, keyed by the stored user_id. Loaded rows refill
 * dataList in place, and the adapter shares that list. The chosen row goes out as a Gson JSON
 * string, and the dialog then dismisses itself.
 */
package com.norrerix.promises.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.adapter.PickPromiseAdapter;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyPromiseLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PickPromiseDialogFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Must be set before any row is tapped, since the row click handler calls it directly.
     */
    private DialogDismissListener mListener;
    private ImageView ivClose;
    private RecyclerView rvMyPromise;
    private LinearLayout llNoData;

    /**
     * Shared by reference with mAdapter. After the adapter is built, it is only cleared and
     * refilled, so the adapter always draws the current rows.
     */
    private ArrayList<MyPromise> dataList;
    private PickPromiseAdapter mAdapter;
    public void setListener(DialogDismissListener mListener) {
        this.mListener = mListener;
    }

    private String mParam1;
    private String mParam2;

    public PickPromiseDialogFragment() {
        // Required empty public constructor
    }

    public static PickPromiseDialogFragment newInstance(String param1, String param2) {
        PickPromiseDialogFragment fragment = new PickPromiseDialogFragment();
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
        return inflater.inflate(R.layout.fragment_pick_promise_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: dataList must exist before initFunctionality hands it to the adapter, and
        // mAdapter must exist before initListener attaches to it.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        dataList = new ArrayList<>();
    }

    private void initView(View view) {
        ivClose = view.findViewById(R.id.ivClose);
        rvMyPromise  = view.findViewById(R.id.rvMyPromise);
        llNoData = view.findViewById(R.id.llNoData);
    }

    private void initFunctionality() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMyPromise.setLayoutManager(layoutManager);
        mAdapter = new PickPromiseAdapter(dataList);
        rvMyPromise.setAdapter(mAdapter);
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The tapped position indexes dataList directly, which matches what the adapter
                // shows because both hold the same list.
                String json = new Gson().toJson(dataList.get(position));
                // MeditationScheduleFragment takes a pick under this tag.
                mListener.onFragmentResult(json, "CategoryFragment");
                dismiss();
            }
        });
    }

    private void loadData() {
        MyPromiseLoader loader = new MyPromiseLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                if (result != null){
                    List<MyPromise> list = (List<MyPromise>) result;
                    dataList.clear();
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Runs the loader with operation code 2 and the id stored under user_id. Rows arrive later
        // through onFinished, which ignores a null result and keeps the previous rows.
        loader.execute(2,
                AppPreference.getInstance(getActivity()).getString("user_id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window attributes are read, set to MATCH_PARENT in both directions and written back,
        // so the dialog fills the screen each time it resumes.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        // Loading here, rather than once at creation, refreshes the list every time the dialog
        // returns to the foreground.
        loadData();
    }
}
