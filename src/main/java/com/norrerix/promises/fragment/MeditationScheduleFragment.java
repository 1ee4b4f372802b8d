/*
 * Loads the current user's schedules through MyMeditationScheduleLoader into a list the adapter
 * shares. It reloads that list on each resume, after a delete, and after dialog results that open
 * no further screen. Adding runs through two child dialogs whose results return in
 * onFragmentResult, carrying first the picked MyPromise and then the PromiseData. The category
 * from the first result is kept in categoryName for the form. A left swipe removes the row's alarm
 * and then the row.
 */
package com.norrerix.promises.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.norrerix.promises.adapter.MyMeditationScheduleAdapter;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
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
 * Lists the user's meditation schedules, with swipe-left to delete and tap to view details. Add
 * picks one of My Promises, shows it in PromiseFragment, and that dialog's "PromiseFragment"
 * result opens the schedule form in this fragment's container_fragment.
 */
public class MeditationScheduleFragment extends Fragment implements
        DialogDismissListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Not used here; handed to PromiseFragment and to the schedule form.
     */
    private FragmentListener listener;
    /**
     * Category of the picked promise; the schedule is labelled with it.
     */
    private String categoryName;

    private RecyclerView rvMyMeditationSchedule;
    private LinearLayout llAddSchedule, llNoData;
    private MyMeditationScheduleAdapter mAdapter;
    /**
     * The same list object the adapter holds; loadData refills it in place, and click and swipe
     * positions index into it.
     */
    private ArrayList<MyMeditationSchedule> dataList;

    public void setFragmentListener(FragmentListener mFragmentListener) {
        this.listener = mFragmentListener;
    }

    public MeditationScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meditation_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        // Must exist before initFunctionality hands it to the adapter.
        dataList = new ArrayList<>();
    }

    private void initView(View view) {
        rvMyMeditationSchedule = view.findViewById(R.id.rv_my_promise);
        llAddSchedule = view.findViewById(R.id.llAddSchedule);
        llNoData = view.findViewById(R.id.llNoData);
        // Opened from places that leave the bottom bar alone, so this tab marks itself.
        ImageView ivMyPromise = getActivity().findViewById(R.id.iv_my_promise);
        AppUtils.changeBottomIconColor(ivMyPromise, R.drawable.bg_my_promise_unselected);
        ImageView ivMeditationSchedule = getActivity().findViewById(R.id.iv_meditation_schedule);
        AppUtils.changeBottomIconColor(ivMeditationSchedule, R.drawable.bg_meditation_schedule_selected);
        ImageView ivConfessionSchedule = getActivity().findViewById(R.id.iv_confession_schedule);
        AppUtils.changeBottomIconColor(ivConfessionSchedule, R.drawable.bg_confession_schedule_unselected);
        ImageView ivPraiseReport = getActivity().findViewById(R.id.iv_praise_reports);
        AppUtils.changeBottomIconColor(ivPraiseReport, R.drawable.bg_praise_report_unselected);
    }

    private void initFunctionality() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMyMeditationSchedule.setLayoutManager(layoutManager);
        mAdapter = new MyMeditationScheduleAdapter(dataList);
        rvMyMeditationSchedule.setAdapter(mAdapter);

        // Swipe left to delete a schedule
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0,
                ItemTouchHelper.LEFT, this, 1);
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(rvMyMeditationSchedule);
    }

    private void initListener() {
        llAddSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickPromiseDialogFragment pickPromiseDialogFragment = new PickPromiseDialogFragment();
                // Shown with the child manager, and its pick returns to onFragmentResult through
                // this listener.
                pickPromiseDialogFragment.setListener(MeditationScheduleFragment.this);
                pickPromiseDialogFragment.show(getChildFragmentManager(), "PickPromiseDialogFragment");
            }
        });

        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The tapped schedule goes to the details screen as JSON, with scheduleType 1.
                String meditationSchedule = new Gson().toJson(dataList.get(position));
                Intent intent = new Intent(getActivity(), ViewScheduleDetailsActivity.class);
                intent.putExtra("meditationSchedule", meditationSchedule);
                intent.putExtra("scheduleType", 1);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        MyMeditationScheduleLoader loader = new MyMeditationScheduleLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object object) {
                // A null result leaves the list and the empty view as they were.
                if (object != null) {
                    List<MyMeditationSchedule> scheduleList = (List<MyMeditationSchedule>) object;
                    // Cleared and refilled rather than replaced, because the adapter keeps a
                    // reference to this list.
                    dataList.clear();
                    dataList.addAll(scheduleList);
                    mAdapter.notifyDataSetChanged();
                    // The empty view shows only when the loaded list is empty.
                    llNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Operation 2 lists the schedules of the user stored in preferences.
        loader.execute(2, AppPreference.getInstance(getActivity()).getString("user_id"));
    }

    /**
     * Shows the schedule form over the list, in the container PromiseFragment.replaceFragment
     * also uses; the form's close pops it.
     */
    private void replaceFragment(Fragment subFragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, subFragment);
        // This back stack entry is what the form's close and discard pop to return to the list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up schedules changed while another screen was in front.
        loadData();
    }

    /**
     * "CategoryFragment" is PickPromiseDialogFragment's pick (MyPromise JSON), which opens the
     * promise; "PromiseFragment" is that dialog's PromiseData JSON, which opens the form ("null"
     * opens nothing). Other results only reload the list.
     */
    @Override
    public void onFragmentResult(String data, String tag) {
        if (tag.equals("CategoryFragment")) {
            // The category name is kept for the form, which receives it after the next dialog
            // answers.
            MyPromise promise = new Gson().fromJson(data, MyPromise.class);
            categoryName = promise.getCategory();
            PromiseFragment promiseFragment = PromiseFragment.newInstance(data,
                    Integer.parseInt(promise.getCategory_id()), promise.getCategory());
            promiseFragment.setListener(this);
            promiseFragment.setFragmentListener(listener);
            promiseFragment.show(getChildFragmentManager(), "PromiseFragment");
        } else if (tag.equals("PromiseFragment") && !data.equals("null")) {
            // data is the PromiseData JSON, which the form parses in its onCreate.
            CreateMeditationScheduleFragment fragment = CreateMeditationScheduleFragment.newInstance(data, categoryName);
            fragment.setFragmentListener(listener);
            replaceFragment(fragment);
        } else {
            // Also reached by a "null" PromiseFragment result.
            loadData();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only schedule rows are deleted; other view holders are ignored.
        if (viewHolder instanceof MyMeditationScheduleAdapter.MyViewHolder) {
            // position indexes dataList, which matches the adapter's rows.
            deleteMeditationItem(dataList.get(position));
        }
    }

    private void deleteMeditationItem(MyMeditationSchedule schedule) {
        // The alarm goes first, so no reminder outlives its schedule.
        AlarmUtils.delete(getActivity(), schedule.getAlarm_id());
        MyMeditationScheduleLoader loader = new MyMeditationScheduleLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object object) {
                loadData();
            }
        });
        // Operation 3 is given the schedule; once it finishes the list reloads, which drops the
        // swiped row.
        loader.execute(3, schedule);
    }
}
