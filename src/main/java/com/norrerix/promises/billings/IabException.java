package com.norrerix.promises.billings;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an
 * associated IabResult (an error). To get the error that caused this exception, use
 * {@link #getResult()}.
 */
@SuppressWarnings("ALL")
public class IabException extends Exception {
    IabResult mResult;

    public IabException(final IabResult r) {
        // A null cause means no underlying exception is attached; the message still comes from the
        // result.
        this(r, null);
    }

    public IabException(final IabResult r, final Exception cause) {
        // r must not be null: its message is read before the result is stored, so a null result
        // fails here.
        super(r.getMessage(), cause);
        mResult = r;
    }

    /**
     * Builds the result from a response code and message, so callers need not create an IabResult
     * first.
     */
    public IabException(final int response, final String message) {
        this(new IabResult(response, message));
    }

    public IabException(final int response, final String message, final Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the IabResult (error) that this exception signals.
     */
    public IabResult getResult() {
        return mResult;
    }
}
