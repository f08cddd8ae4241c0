/*
 * Generic result callback: onSuccess carries the typed result, onFailed the error code and
 * message.
 */
package com.prirato.base;

/**
 * Answer of a rewards-service call: the result, or the service's error code and message.
 */
public interface CommonCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String msg);
}
