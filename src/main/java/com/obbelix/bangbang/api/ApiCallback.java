package com.obbelix.bangbang.api;

/**
 * Told once when a piece of work ends: onSuccess when it got done, onFailure when it did not.
 */
public interface ApiCallback {
    void onSuccess();

    void onFailure();
}
