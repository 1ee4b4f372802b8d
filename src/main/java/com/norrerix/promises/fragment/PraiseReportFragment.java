/*
 * Lists the user's praise entries and acts on them: a tap opens ViewPraiseReportActivity, the add
 * row opens an AddEditPraiseFragment dialog, and a left swipe sends the row to the loader for
 * removal. The fragment is both its own dialog listener and its own swipe listener. The add
 * dialog's positive button, a finished delete and every onResume all call loadData, so the list is
 * rebuilt from MyPraiseLoader after each change. dataList is shared with MyPraiseAdapter and
 * refilled in place, so adapter positions index it directly.
 */
package com.norrerix.promises.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.activity.ViewPraiseReportActivity;
import com.norrerix.promises.adapter.MyPraiseAdapter;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyPraiseLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.helpers.RecyclerItemTouchHelper;
import com.norrerix.promises.listeners.DialogActionListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PraiseReportFragment extends Fragment implements DialogActionListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private RecyclerView rvMyPraise;
    private LinearLayout llAddSchedule, llNoData;
    private FragmentListener listener;
    private MyPraiseAdapter mAdapter;

    private ArrayList<MyPraise> dataList;
    private TextView tvAddTitle;

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public PraiseReportFragment() {
        // Required empty public constructor
    }

    public static PraiseReportFragment newInstance() {
        PraiseReportFragment fragment = new PraiseReportFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_praise_report, container, false);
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
        dataList = new ArrayList<>();
    }

    private void initView(View view) {
        // Uses the rv_my_promise view id from this layout. The add row is forced visible and
        // relabelled for praise here.
        rvMyPraise = view.findViewById(R.id.rv_my_promise);
        llAddSchedule = view.findViewById(R.id.llAddSchedule);
        llNoData = view.findViewById(R.id.llNoData);
        tvAddTitle = view.findViewById(R.id.tvAddTitle);
        llAddSchedule.setVisibility(View.VISIBLE);
        tvAddTitle.setText(R.string.add_new_praise);
    }

    private void initFunctionality() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMyPraise.setLayoutManager(layoutManager);
        mAdapter = new MyPraiseAdapter(dataList);
        rvMyPraise.setAdapter(mAdapter);

        // No drag directions, left swipe only; row type 3 is the praise list.
        RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this, 3);
        // Attaching the helper routes swipes on rvMyPraise to onSwiped below.
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(rvMyPraise);
    }

    private void loadData() {
        MyPraiseLoader loader = new MyPraiseLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                if (result != null){
                    List<MyPraise> list = (List<MyPraise>) result;
                    dataList.clear();
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Operation code 2 with the stored user_id fetches the rows. A null result leaves the
        // current list unchanged.
        loader.execute(2,
                AppPreference.getInstance(getActivity()).getString("user_id"));
    }

    private void initListener() {

        // Each tap serializes the row at that position to JSON and passes it to the viewer under
        // the extra key myPraise.
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                String json = new Gson().toJson(dataList.get(position));
                Intent intent = new Intent(getActivity(), ViewPraiseReportActivity.class);
                intent.putExtra("myPraise", json);
                startActivity(intent);
            }
        });

        llAddSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets an empty string argument. This fragment receives its button
                // callbacks, and the host's FragmentListener is passed through unchanged.
                AddEditPraiseFragment addEditDialogFragment = AddEditPraiseFragment.newInstance("");
                addEditDialogFragment.setListener(PraiseReportFragment.this);
                addEditDialogFragment.setFragmentListener(listener);
                addEditDialogFragment.show(getActivity().getSupportFragmentManager(), "addDialog");
            }
        });
    }

    @Override
    public void positiveBtn() {
        loadData();
    }

    @Override
    public void negativeBtn() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up changes made while another screen was in front.
        loadData();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only praise rows react. The position comes from the swipe callback, and the item is read
        // from dataList before any reload refills it.
        if (viewHolder instanceof MyPraiseAdapter.MyViewHolder) {
            MyPraise item = dataList.get(position);

            deleteItem(item);
        }
    }

    /**
     * Runs the loader with operation code 3 and the swiped item itself. When the loader reports
     * back, the whole list is fetched again whatever the result; the row is never removed from
     * dataList locally.
     */
    private void deleteItem(final MyPraise item){
        MyPraiseLoader loader = new MyPraiseLoader(getActivity());
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                loadData();
            }
        });
        loader.execute(3,
                item);
    }
}
