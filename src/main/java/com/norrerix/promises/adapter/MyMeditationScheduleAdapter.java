/*
 * Binds MyMeditationSchedule items to row_my_meditation_schedule rows showing the promise with its
 * reference, the date range and a reformatted time. Taps on a row's foreground view go to the
 * ItemClickListener with the row's position at tap time. Each holder finds its views once when
 * created, so binding a recycled row only sets three texts.
 */
package com.norrerix.promises.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.listeners.ItemClickListener;

import java.util.ArrayList;

/**
 * Rows of the meditation schedule lists: the promise with its reference, its dates and its time.
 * It shows the list it was given, so the owner refills that same list and calls
 * notifyDataSetChanged.
 */
public class MyMeditationScheduleAdapter extends RecyclerView.Adapter<MyMeditationScheduleAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so count and binding always reflect the owner's list as it
     * stands when RecyclerView asks.
     */
    private ArrayList<MyMeditationSchedule> dataList;
    private ItemClickListener listener;

    public MyMeditationScheduleAdapter(ArrayList<MyMeditationSchedule> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_meditation_schedule, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyMeditationSchedule schedule = dataList.get(position);
        // Promise P with reference R shows as P on one line and (R) on the next; Java string
        // joining prints a null part as the word null.
        holder.tvPromise.setText(schedule.getPromise() + "\n(" + schedule.getSpiritual_reference() + ")");
        // Dates are shown exactly as stored, e.g. start A and end B become "A - B".
        holder.tvDate.setText(schedule.getStart_date() + " - " + schedule.getEnd_date());
        // Stored as "h:m:AM"; shown as "h:mm AM"
        String[] time = schedule.getTime().split(":");
        // Traced: "7:3:AM" becomes "7:03 AM" because 3 is below 10, and "11:45:PM" stays "11:45
        // PM". The time needs three colon-separated parts with a numeric middle one, otherwise
        // binding throws.
        holder.tvTime.setText(time[0] + ":" + (Integer.parseInt(time[1]) < 10 ? "0" : "") + time[1] + " " + time[2]);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code outside the adapter can reach a row's two layers; this adapter only puts
         * a click listener on the foreground.
         */
        public View viewBackground, viewForeground;
        TextView tvPromise, tvDate, tvTime;

        MyViewHolder(View view) {
            super(view);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            tvPromise = view.findViewById(R.id.tv_promise);
            tvDate = view.findViewById(R.id.tvDate);
            tvTime = view.findViewById(R.id.tvTime);
            viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so a listener must be set before any row is
                    // tapped; the position may be RecyclerView.NO_POSITION (-1) if the row is
                    // leaving the list.
                    listener.onItemClickListener(v, getAdapterPosition());
                }
            });
        }
    }
}
