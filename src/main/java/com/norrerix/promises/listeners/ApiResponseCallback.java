package com.norrerix.promises.listeners;

/**
 * Result of an ApiRepository call: success gets the parsed answer (cast it to the call's model),
 * error a message to show.
 */
public interface ApiResponseCallback {

    /**
     * The object's class depends on the call; the wrong cast throws ClassCastException.
     */
    void success(Object response);

    void error(String message);
}
