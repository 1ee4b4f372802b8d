/*
 * Drives swipe-to-delete on three row types by moving only a holder's foreground view. Every
 * drawing, selection and cleanup hook goes through ItemTouchHelper's default UI util, applied to
 * that foreground view. getForegroundView picks the view by casting the holder according to type.
 * A finished swipe is passed to the listener with the row's adapter position; nothing is removed
 * here.
 */
package com.norrerix.promises.helpers;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.adapter.MyConfessionScheduleAdapter;
import com.norrerix.promises.adapter.MyMeditationScheduleAdapter;
import com.norrerix.promises.adapter.MyPraiseAdapter;

/**
 * Swipe callback for the schedule and praise lists. Only the row's foreground slides, uncovering
 * the delete background behind it; the finished swipe is handed to the listener with the row's
 * position. type tells which list it serves: 1 meditation, 2 confession, 3 praise.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;
    /**
     * Selects the holder class cast in getForegroundView; any value other than 1 or 2 is treated
     * as a praise row.
     */
    private int type;

    /**
     * dragDirs and swipeDirs go to SimpleCallback and decide which gestures start at all.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener, int type) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true accepts every move without reordering any data; a drag can only start if
        // dragDirs allows one.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper also calls this with a null holder when a gesture ends, so the check
        // avoids casting nothing.
        if (viewHolder != null) {
            getDefaultUIUtil().onSelected(getForegroundView(viewHolder));
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Translating only the foreground by dX leaves the background where it is, so more of it
        // shows as the swipe grows.
        getDefaultUIUtil().onDraw(c, recyclerView, getForegroundView(viewHolder), dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDrawOver(c, recyclerView, getForegroundView(viewHolder), dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's translation when the gesture ends, so a recycled holder is not
        // left shifted.
        getDefaultUIUtil().clearView(getForegroundView(viewHolder));
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe completes; the listener decides what to delete and
        // must update the adapter.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * The part of the row that moves with the finger.
     */
    private View getForegroundView(RecyclerView.ViewHolder viewHolder) {
        // A holder from any other adapter would fail these casts with a ClassCastException, so
        // type must match the list the helper is attached to.
        if (type == 1) {
            return ((MyMeditationScheduleAdapter.MyViewHolder) viewHolder).viewForeground;
        } else if (type == 2) {
            return ((MyConfessionScheduleAdapter.MyViewHolder) viewHolder).viewForeground;
        } else {
            return ((MyPraiseAdapter.MyViewHolder) viewHolder).viewForeground;
        }
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
