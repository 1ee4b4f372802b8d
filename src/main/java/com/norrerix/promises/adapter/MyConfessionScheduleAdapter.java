/*
 * Turns each MyConfessionSchedule into a row of row_my_confession_schedule showing the confession,
 * a "start - end" date range and a reformatted time. Taps are taken on the foreground view only
 * and handed to the ItemClickListener with the row's current adapter position. The background view
 * is looked up and exposed but given no behaviour in this adapter.
 */
package com.norrerix.promises.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * Rows of the confession schedule list: the confession, its dates and its time. It shows the list
 * it was given, so the owner refills that same list and calls notifyDataSetChanged.
 */
public class MyConfessionScheduleAdapter extends RecyclerView.Adapter<MyConfessionScheduleAdapter.MyViewHolder> {

    /**
     * Held by reference; count and binding read it at call time, so its contents must match what
     * RecyclerView was last told.
     */
    private ArrayList<MyConfessionSchedule> dataList;
    private ItemClickListener listener;

    public MyConfessionScheduleAdapter(ArrayList<MyConfessionSchedule> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_confession_schedule, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyConfessionSchedule schedule = dataList.get(position);
        holder.tvConfession.setText(schedule.getConfession());
        // Both dates are joined as stored with no parsing, e.g. start A and end B show as "A - B".
        holder.tvDate.setText(schedule.getStart_date() + " - " + schedule.getEnd_date());
        // Stored as "h:m:AM"; shown as "h:mm AM"
        String[] time = schedule.getTime().split(":");
        // Traced: "9:5:PM" splits to 9, 5, PM; 5 is below 10, so a zero is added and "9:05 PM" is
        // shown, while "10:30:AM" shows as "10:30 AM". The stored time needs at least three
        // colon-separated parts and a numeric middle part, or binding throws.
        holder.tvTime.setText(time[0] + ":" + (Integer.parseInt(time[1]) < 10 ? "0" : "") + time[1] + " " + time[2]);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code outside the adapter can reach both layers of a row; only the foreground
         * gets a click listener here.
         */
        public View viewBackground, viewForeground;
        TextView tvConfession, tvDate, tvTime;

        MyViewHolder(View view) {
            super(view);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            tvConfession = view.findViewById(R.id.tvConfession);
            tvDate = view.findViewById(R.id.tvDate);
            tvTime = view.findViewById(R.id.tvTime);
            viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setOnItemClickListener must
                    // run before the first tap.
                    listener.onItemClickListener(v, getAdapterPosition());
                }
            });
        }
    }
}
