package com.norrerix.promises.listeners;

/**
 * Lets a fragment ask its host activity to show the subscription prompt.
 */
public interface FragmentListener {

    /**
     * Takes no argument; how the prompt is shown is left to the host.
     */
    void openSubscriptionBottomSheet();
}
