/*
 * Binds MyPromise items to row_pick_promise rows showing the promise with its reference, its
 * category and its date. The whole row view takes taps, unlike the schedule and praise rows that
 * split into foreground and background, and passes them to one ItemClickListener with the row's
 * adapter position.
 */
package com.norrerix.promises.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * Rows of the kept promises: the promise with its reference, its category and the day it was
 * picked. It shows the list it was given, so the owner refills that same list and calls
 * notifyDataSetChanged.
 */
public class PickPromiseAdapter extends RecyclerView.Adapter<PickPromiseAdapter.MyViewHolder> {

    /**
     * Held by reference and read at call time, so the owner's list is the only copy of the rows.
     */
    private ArrayList<MyPromise> dataList;
    private ItemClickListener listener;

    public PickPromiseAdapter(ArrayList<MyPromise> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_pick_promise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyPromise promise = dataList.get(position);
        // Promise P with reference R shows as P and then (R) on a second line; a null part is
        // printed as the word null by Java string joining.
        holder.tvPromise.setText(promise.getPromise() + "\n(" + promise.getSpiritual_reference() + ")");
        holder.tvCategory.setText(promise.getCategory());
        // Shown exactly as stored, with no date parsing or formatting.
        holder.tvDate.setText(promise.getDate());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPromise, tvCategory, tvDate;

        MyViewHolder(View view) {
            super(view);
            tvPromise = view.findViewById(R.id.tv_promise);
            tvCategory = view.findViewById(R.id.tvCategory);
            tvDate = view.findViewById(R.id.tvDate);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No null check on the listener, so it must be set before the first tap; the
                    // position is read at tap time and can be RecyclerView.NO_POSITION (-1) during
                    // removal.
                    listener.onItemClickListener(v, getAdapterPosition());
                }
            });
        }
    }
}
