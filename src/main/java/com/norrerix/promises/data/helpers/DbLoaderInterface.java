package com.norrerix.promises.data.helpers;

/**
 * Callback of the database loaders; called on the main thread when a loader has finished.
 */
public interface DbLoaderInterface {

    /**
     * The loader's result: a list or a single row for queries, null for writes.
     */
    void onFinished(Object result);
}
