package com.obbelix.bangbang.share.platform;

/**
 * Listener of a share sheet that hands each platform result on to its own listener.
 */
public interface PlatformActionListener extends ShareListener {
}
