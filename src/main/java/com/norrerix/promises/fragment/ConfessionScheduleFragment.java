/*
 * Keeps an in-memory list of MyConfessionSchedule rows, which a MyConfessionScheduleLoader refills
 * on every resume, after each deletion and after a dialog result with an unrecognized tag. The
 * adapter shares that same list object. The fragment also marks the confession tab in the host
 * activity's bottom bar. selectedMeditationSchedule carries the picked schedule JSON from one
 * dialog result to the next, so a pick must come before a custom-confession result.
 */
package com.norrerix.promises.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.activity.ViewScheduleDetailsActivity;
import com.norrerix.promises.adapter.MyConfessionScheduleAdapter;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.helpers.RecyclerItemTouchHelper;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.listeners.ItemClickListener;
import com.norrerix.promises.utils.AlarmUtils;
import com.norrerix.promises.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's confession schedules, with swipe-left to delete and tap to view details. It
 * also chains the pick-meditation-schedule and create-schedule dialogs through onFragmentResult.
 */
public class ConfessionScheduleFragment extends Fragment implements
        DialogDismissListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String selectedMeditationSchedule;
    /**
     * Only handed on to each CreateConfessionScheduleFragment this fragment opens; nothing here
     * calls it directly.
     */
    private FragmentListener listener;

    private String mParam1;
    private String mParam2;
    private RecyclerView rvMyConfessionSchedule;
    private LinearLayout llAddSchedule, llNoData;
    private TextView tvAddTitle;
    private MyConfessionScheduleAdapter mAdapter;
    /**
     * The adapter holds this same list object, so loadData changes it in place with clear and
     * addAll and then notifies the adapter, rather than replacing it.
     */
    private ArrayList<MyConfessionSchedule> dataList;

    public void setFragmentListener(FragmentListener mFragmentListener) {
        this.listener = mFragmentListener;
    }

    public ConfessionScheduleFragment() {
        // Required empty public constructor
    }

    public static ConfessionScheduleFragment newInstance(String param1, String param2) {
        ConfessionScheduleFragment fragment = new ConfessionScheduleFragment();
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
        return inflater.inflate(R.layout.fragment_confession_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initFunctionality hands dataList to the adapter, and initListener needs
        // the mAdapter that initFunctionality creates.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        dataList = new ArrayList<>();
    }

    private void initView(View view) {
        rvMyConfessionSchedule = view.findViewById(R.id.rv_my_promise);
        llAddSchedule = view.findViewById(R.id.llAddSchedule);
        llNoData = view.findViewById(R.id.llNoData);
        tvAddTitle = view.findViewById(R.id.tvAddTitle);
        llAddSchedule.setVisibility(View.VISIBLE);
        tvAddTitle.setText(R.string.add_confession_schedule);
        // These views belong to the host activity's bottom bar, not to this fragment's layout.
        // Every tab is reset to its unselected drawable except the confession tab.
        ImageView ivMyPromise = getActivity().findViewById(R.id.iv_my_promise);
        AppUtils.changeBottomIconColor(ivMyPromise, R.drawable.bg_my_promise_unselected);
        ImageView ivMeditationSchedule = getActivity().findViewById(R.id.iv_meditation_schedule);
        AppUtils.changeBottomIconColor(ivMeditationSchedule, R.drawable.bg_meditation_schedule_unselected);
        ImageView ivConfessionSchedule = getActivity().findViewById(R.id.iv_confession_schedule);
        if(getMode()){
            AppUtils.changeBottomIconColor(ivConfessionSchedule,
                    R.drawable.bg_confession_schedule_selected);
        }else {
            AppUtils.changeBottomIconColor(ivConfessionSchedule,
                    R.drawable.bg_confession_schedule_selected);
        }
        ImageView ivPraiseReport = getActivity().findViewById(R.id.iv_praise_reports);
        AppUtils.changeBottomIconColor(ivPraiseReport, R.drawable.bg_praise_report_unselected);
    }

    private void initFunctionality() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMyConfessionSchedule.setLayoutManager(layoutManager);
        // The adapter starts empty; rows appear only after loadData finishes in onResume.
        mAdapter = new MyConfessionScheduleAdapter(dataList);
        rvMyConfessionSchedule.setAdapter(mAdapter);

        // Swipe left to delete a schedule
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0,
                ItemTouchHelper.LEFT, this, 2);
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(rvMyConfessionSchedule);

    }

    private void initListener() {
        llAddSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickMeditationListDialogFragment pickMeditationListDialogFragment = new PickMeditationListDialogFragment();
                pickMeditationListDialogFragment.setListener(ConfessionScheduleFragment.this);
                // The dialog reports back under the tag "PickPromiseDialogFragment", which
                // onFragmentResult uses to chain to the create dialog.
                pickMeditationListDialogFragment.show(getChildFragmentManager(), "PickPromiseDialogFragment");
                Log.d("TestTimes", "Clicked");
            }
        });

        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // position indexes dataList directly, which matches the rows because the adapter
                // shares the list. The JSON goes under the key "meditationSchedule" even for
                // confession schedules.
                String confessionSchedule = new Gson().toJson(dataList.get(position));
                Intent intent = new Intent(getActivity(), ViewScheduleDetailsActivity.class);
                intent.putExtra("meditationSchedule", confessionSchedule);
                // Schedule type 2 is a confession schedule; 1 is a meditation schedule.
                intent.putExtra("scheduleType", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * The loader reports through onFinished. A null result leaves the current rows as they are,
     * while an empty list clears them; for example, three shown rows and an empty result leave
     * none.
     */
    private void loadData() {
        MyConfessionScheduleLoader loader = new MyConfessionScheduleLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object object) {
                if (object != null) {
                    // Unchecked cast: for operation 2, the loader must deliver a List of
                    // MyConfessionSchedule.
                    List<MyConfessionSchedule> scheduleList = (List<MyConfessionSchedule>) object;
                    dataList.clear();
                    dataList.addAll(scheduleList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Operation 2 lists the schedules of the user stored in preferences.
        loader.execute(2, AppPreference.getInstance(getActivity()).getString("user_id"));
    }


    private void replaceFragment(Fragment subFragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, subFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Reads the night mode flag from preferences; it is false when the flag was never stored.
     */
    private boolean getMode() {
        return AppPreference.getInstance(getActivity())
                .getBoolean("is_night_mode", false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up schedules added or changed while the user was away,
        // for example in the details activity.
        loadData();
    }

    @Override
    public void onFragmentResult(String data, String tag) {
        // The tag says which dialog produced the result. A pick stores the meditation schedule so
        // that a later custom-confession result can be combined with it.
        if(tag.equals("PickPromiseDialogFragment")) {
            selectedMeditationSchedule=data;
            // A null second argument means no custom confession yet. Setting this fragment as the
            // dismiss listener routes the create dialog's result back here.
            CreateConfessionScheduleFragment createConfessionScheduleFragment = CreateConfessionScheduleFragment.newInstance(data, null);
            createConfessionScheduleFragment.setFragmentListener(listener);
            createConfessionScheduleFragment.setDismissListener(this);
            createConfessionScheduleFragment.show(getChildFragmentManager(), "CreateConfessionScheduleFragment");
        } else if(tag.equals("AddCustomConfessionFragment")) {
            // selectedMeditationSchedule must already be set by an earlier pick result. Otherwise
            // the create dialog receives null as its meditation schedule.
            CreateConfessionScheduleFragment createConfessionScheduleFragment = CreateConfessionScheduleFragment.newInstance(selectedMeditationSchedule, data);
            createConfessionScheduleFragment.setFragmentListener(listener);
            createConfessionScheduleFragment.setDismissListener(this);
            createConfessionScheduleFragment.show(getChildFragmentManager(), "CreateConfessionScheduleFragment");

        } else {
            // Any other tag, including "CreateConfessionScheduleFragment" from the create or
            // confession dialogs, just reloads the list.
            loadData();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only rows of the adapter's own holder type are acted on. The position indexes dataList
        // as it stands when the swipe ends.
        if (viewHolder instanceof MyConfessionScheduleAdapter.MyViewHolder) {
            deleteConfessionItem(dataList.get(position));
        }
    }

    private void deleteConfessionItem(MyConfessionSchedule schedule) {
        // The alarm is removed first, by the schedule's alarm id, whatever the loader later
        // reports.
        AlarmUtils.delete(getActivity(), schedule.getAlarm_id());
        MyConfessionScheduleLoader loader = new MyConfessionScheduleLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object object) {
                loadData();
            }
        });
        // Runs operation 3 with the schedule itself. onFinished ignores its argument and reloads,
        // so the adapter matches storage again.
        loader.execute(3, schedule);
    }
}
