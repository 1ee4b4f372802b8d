package com.norrerix.promises.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.adapter.CategoryAdapter;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.listeners.ItemClickListener;
import com.norrerix.promises.model.category.Category;
import com.norrerix.promises.model.category.CategoryData;

import java.util.ArrayList;

/**
 * The Pick Promise tab: the categories MainActivity stored under "categories". Picking one opens
 * PromiseFragment as a child dialog with a random promise of it; that dialog's "PromiseFragment"
 * result opens the meditation schedule form in this fragment's own container_fragment, the
 * container PromiseFragment.replaceFragment also uses. Back from the form returns to the list.
 */
public class CategoryFragment extends Fragment implements DialogDismissListener {

    private FragmentListener listener;
    private RecyclerView rvCategory;
    private LinearLayout llNoData;
    private CategoryAdapter mAdapter;
    /**
     * This is the adapter's own list. It is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    private ArrayList<CategoryData> dataList;
    /**
     * The category whose promise is showing; the schedule is labelled with it.
     */
    private String categoryName;

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    /**
     * The list must exist before initFunctionality hands it to the adapter.
     */
    private void initVariable() {
        dataList = new ArrayList<>();
    }

    private void initView(View view) {
        rvCategory = view.findViewById(R.id.rvCategory);
        llNoData = view.findViewById(R.id.llNoData);
    }

    private void initFunctionality() {
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CategoryAdapter(dataList);
        rvCategory.setAdapter(mAdapter);
        loadData();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // position indexes dataList, the same list the adapter shows.
                CategoryData category = dataList.get(position);
                // Kept for onFragmentResult, which labels the schedule form with it.
                categoryName = category.getName();
                // An empty promise makes PromiseFragment fetch a random one of this category.
                PromiseFragment promiseFragment = PromiseFragment.newInstance("", category.getId(), category.getName());
                promiseFragment.setListener(CategoryFragment.this);
                // The same FragmentListener is passed down to the promise dialog and from there to
                // the schedule form.
                promiseFragment.setFragmentListener(listener);
                // The dialog lives in the child fragment manager, so it is tied to this fragment's
                // lifecycle.
                promiseFragment.show(getChildFragmentManager(), "PromiseFragment");
            }
        });
    }

    /**
     * The stored JSON is a Category; nothing is listed until MainActivity has stored it.
     */
    private void loadData() {
        Category category = new Gson().fromJson(AppPreference.getInstance(getActivity())
                .getString("categories"), Category.class);
        // Cleared first, so loading again does not list any category twice.
        dataList.clear();
        if (category != null && category.getData() != null) {
            dataList.addAll(category.getData());
        }
        mAdapter.notifyDataSetChanged();
        // The empty view shows when nothing is stored, when the JSON has no data, or when the list
        // is empty.
        llNoData.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, fragment);
        // The back stack entry lets Back return from the form to the category list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * "PromiseFragment" carries the shown promise as PromiseData JSON, or "null" when none was
     * fetched, which opens nothing. The close result ("CreateMeditationScheduleFragment") leaves
     * the list as it is; the promise was kept in My Promises when it was fetched.
     */
    @Override
    public void onFragmentResult(String data, String tag) {
        // "null" is the text Gson writes for a null object. That means no promise was fetched, so
        // no form is opened.
        if (tag.equals("PromiseFragment") && !data.equals("null")) {
            CreateMeditationScheduleFragment fragment = CreateMeditationScheduleFragment.newInstance(data, categoryName);
            fragment.setFragmentListener(listener);
            replaceFragment(fragment);
        }
    }
}
