/*
 * Binds MyPraise items to row_my_praise rows showing title, description and date, each as stored
 * with no formatting. Taps on a row's foreground view are handed to one ItemClickListener with the
 * row's adapter position read at tap time. The background view is looked up and exposed for code
 * outside the adapter but has no behaviour of its own here.
 */
package com.norrerix.promises.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * Rows of the praise report list: title, description and date. It shows the list it was given, so
 * the owner refills that same list and calls notifyDataSetChanged.
 */
public class MyPraiseAdapter extends RecyclerView.Adapter<MyPraiseAdapter.MyViewHolder> {

    /**
     * Held by reference, so the adapter reads the owner's list at call time rather than keeping
     * its own copy.
     */
    private ArrayList<MyPraise> dataList;
    /**
     * Only read inside the click handler, with no null check, so it has to be set before the first
     * tap.
     */
    private ItemClickListener listener;

    public MyPraiseAdapter(ArrayList<MyPraise> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_praise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyPraise praise = dataList.get(position);
        holder.tvTitle.setText(praise.getTitle());
        holder.tvDescription.setText(praise.getDescription());
        // The date text is shown unchanged, so its format is whatever the stored MyPraise carries.
        holder.tvDate.setText(praise.getDate());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so outside code can get at both layers of a row; only viewForeground receives
         * taps.
         */
        public View viewBackground, viewForeground;
        TextView tvTitle, tvDescription, tvDate;

        MyViewHolder(View view) {
            super(view);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvDate = view.findViewById(R.id.tvDate);
            viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from getAdapterPosition at tap time and is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClickListener(v, getAdapterPosition());
                }
            });
        }
    }
}
