package com.norrerix.promises.listeners;

/**
 * Answer of ApiRepository.isSubscribedOrFreeTrial: true while a plan or the free trial runs.
 */
public interface SubscriptionCheckCallback {

    /**
     * false both when there is no plan and when the trial has ended.
     */
    void isSubscribed(boolean isSubscribed);
}
