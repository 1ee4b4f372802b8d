/*
 * Lets the user pick one of their meditation schedules from a full-screen dialog. onViewCreated
 * creates the list, finds the views, attaches the adapter and wires the close button and row taps,
 * in that order. Each onResume stretches the dialog window to full screen and starts a
 * MyMeditationScheduleLoader, whose callback refills the list the adapter shows. A row tap
 * serialises that schedule to JSON with Gson and passes it to the listener before dismissing.
 * Closing with the button passes nothing.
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
import com.norrerix.promises.adapter.MyMeditationScheduleAdapter;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog listing the user's meditation schedules; picking one sends it as JSON to the
 * listener under the tag "PickPromiseDialogFragment" and closes the dialog.
 */
public class PickMeditationListDialogFragment extends DialogFragment {

    private DialogDismissListener mListener;
    private ImageView ivClose;
    private RecyclerView rvMyMeditationSchedule;
    private LinearLayout llNoData;

    /**
     * Shared by the adapter, the loader callback and the tap handler; it is only cleared and
     * refilled, never replaced.
     */
    private ArrayList<MyMeditationSchedule> dataList;
    private MyMeditationScheduleAdapter mAdapter;

    /**
     * Must be set before an item is tapped.
     */
    public void setListener(DialogDismissListener mListener) {
        this.mListener = mListener;
    }

    public PickMeditationListDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pick_meditation_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before the adapter wraps it, the views before the adapter is
        // attached, and the adapter before its click listener is set.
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
        // The list keeps the id rvMyPromise in this layout, so the lookup uses that id.
        rvMyMeditationSchedule = view.findViewById(R.id.rvMyPromise);
        llNoData = view.findViewById(R.id.llNoData);
    }

    private void initFunctionality() {
        rvMyMeditationSchedule.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyMeditationScheduleAdapter(dataList);
        rvMyMeditationSchedule.setAdapter(mAdapter);
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way sends nothing to mListener; only a row tap produces a result.
                dismiss();
            }
        });

        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The whole MyMeditationSchedule is serialised, so the receiver can rebuild it
                // with Gson from the same class.
                String json = new Gson().toJson(dataList.get(position));
                // ConfessionScheduleFragment accepts a pick only under this tag.
                mListener.onFragmentResult(json, "PickPromiseDialogFragment");
                // The result is delivered before dismiss, while this fragment is still showing.
                dismiss();
            }
        });
    }

    private void loadData() {
        MyMeditationScheduleLoader loader = new MyMeditationScheduleLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                // A null result leaves the rows and the empty-state view unchanged.
                if (result != null) {
                    List<MyMeditationSchedule> list = (List<MyMeditationSchedule>) result;
                    // Clearing before adding stops a reload on every resume from stacking
                    // duplicate rows.
                    dataList.clear();
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    llNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Operation 2 lists the schedules of the user stored in preferences.
        loader.execute(2,
                AppPreference.getInstance(getActivity()).getString("user_id"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAttributes returns WindowManager.LayoutParams, which is why the cast back below
        // holds; MATCH_PARENT on both sides makes the dialog fill the screen each time it resumes.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        // Reloads on every resume, so schedules changed while the dialog was hidden appear.
        loadData();
    }
}
