package com.norrerix.promises.listeners;

/**
 * Called when a dialog finishes: data is its JSON result (or ""), tag names the dialog it came
 * from.
 */
public interface DialogDismissListener {

    /**
     * Listeners shared by several dialogs must check tag before parsing data.
     */
    void onFragmentResult(String data, String tag);
}
