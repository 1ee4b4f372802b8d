/*
 * Shows the current user's promises in a vertical RecyclerView and opens the tapped one in
 * ViewPromiseActivity. onViewCreated builds the list, the adapter and the click handler in that
 * order. Each onResume starts a MyPromiseLoader whose callback refills the same dataList the
 * adapter holds and toggles the empty-state layout. The click handler reads from that shared list,
 * so a row position maps straight to its entity. The host listener is only stored here.
 */
package com.norrerix.promises.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.R;
import com.norrerix.promises.activity.ViewPromiseActivity;
import com.norrerix.promises.adapter.PickPromiseAdapter;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyPromiseLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The My Promises tab: every promise the user was given, newest first. Tapping one opens it in
 * ViewPromiseActivity.
 */
public class MyPromisesFragment extends Fragment {

    private FragmentListener listener;
    private RecyclerView rvMyPromise;
    private LinearLayout llNoData;
    private PickPromiseAdapter mAdapter;
    /**
     * Backing list shared with mAdapter and the loader callback; it is refilled in place, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<MyPromise> dataList;

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public MyPromisesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_promises, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the list must exist before the adapter wraps it, the views before the
        // adapter is attached, and the adapter before its click listener is set.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        dataList = new ArrayList<>();
    }

    private void initView(View view) {
        rvMyPromise = view.findViewById(R.id.rvMyPromise);
        llNoData = view.findViewById(R.id.llNoData);
    }

    private void initFunctionality() {
        rvMyPromise.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PickPromiseAdapter(dataList);
        rvMyPromise.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // position indexes dataList directly, which holds because the adapter was built on
                // this same list.
                MyPromise promise = dataList.get(position);
                Intent intent = new Intent(getActivity(), ViewPromiseActivity.class);
                // Only the promise text and its reference travel to the next screen, not the whole
                // entity.
                intent.putExtra("promise", promise.getPromise());
                intent.putExtra("spiritualreference", promise.getSpiritual_reference());
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        MyPromiseLoader loader = new MyPromiseLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                // A null result leaves the current rows and the empty-state view as they were.
                if (result != null) {
                    List<MyPromise> list = (List<MyPromise>) result;
                    // Clearing first keeps a reload from duplicating rows; with 3 stored promises,
                    // resuming twice still shows 3, not 6.
                    dataList.clear();
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // The empty-state layout shows only when the load returned zero rows, and
                    // hides again once any row arrives.
                    llNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Operation 2 lists the promises of the user stored in preferences.
        loader.execute(2,
                AppPreference.getInstance(getActivity()).getString("user_id"));
    }

    /**
     * This is also the first load: onResume runs after onViewCreated, so mAdapter and llNoData
     * already exist when the callback fires.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Picks up promises kept or synced down while another screen was in front.
        loadData();
    }
}
