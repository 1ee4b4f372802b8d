/*
 * Binds CategoryData items to row_category views and reports row taps to one ItemClickListener by
 * adapter position. Each holder looks up its TextView once when it is created, so binding a
 * recycled row only sets the category name.
 */
package com.norrerix.promises.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.R;
import com.norrerix.promises.listeners.ItemClickListener;
import com.norrerix.promises.model.category.CategoryData;

import java.util.ArrayList;

/**
 * Rows of the category list, one name each. It shows the list it was given, so the owner refills
 * that same list and calls notifyDataSetChanged.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Held by reference, so the adapter always reads the owner's current contents; getItemCount
     * and onBindViewHolder both read it at call time.
     */
    private ArrayList<CategoryData> dataList;
    /**
     * Set after construction; the row click handler calls it without a null check, so it must be
     * set before the first tap.
     */
    private ItemClickListener listener;

    public CategoryAdapter(ArrayList<CategoryData> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvCategory.setText(dataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;

        MyViewHolder(View view) {
            super(view);
            tvCategory = view.findViewById(R.id.tvCategory);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it follows moves
                    // made since binding; while the row is being removed or laid out again it is
                    // RecyclerView.NO_POSITION (-1), and that value is passed on as is.
                    listener.onItemClickListener(v, getAdapterPosition());
                }
            });
        }
    }
}
