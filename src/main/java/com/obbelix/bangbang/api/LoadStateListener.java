package com.obbelix.bangbang.api;

/**
 * Told when a load (for example taking and saving a picture) starts and when it stops.
 */
public interface LoadStateListener {
    void onStartLoad();

    void onStopLoad();
}
