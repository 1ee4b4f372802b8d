package com.norrerix.promises.listeners;

/**
 * Yes/no callbacks of a confirm or edit dialog.
 */
public interface DialogActionListener {

    /**
     * Called for the confirming button; negativeBtn is called for the other one.
     */
    void positiveBtn();

    void negativeBtn();
}
