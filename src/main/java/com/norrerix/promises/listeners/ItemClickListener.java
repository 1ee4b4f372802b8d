package com.norrerix.promises.listeners;

import android.view.View;

/**
 * A tap on a list row: the tapped view and the row's adapter position.
 */
public interface ItemClickListener {

    /**
     * position comes from the adapter and indexes the list it was built from.
     */
    void onItemClickListener(View view, int position);
}
