package com.norrerix.promises.billings;

/**
 * Result of an in-app billing operation: the billing response code and a message describing it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    /**
     * The response code is kept here but is only readable within this package.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
