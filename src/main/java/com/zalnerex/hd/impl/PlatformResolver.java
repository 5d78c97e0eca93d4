package com.zalnerex.hd.impl;

/**
 * Identifies the device to the game server.
 */
public interface PlatformResolver {
    String getDeviceId();

    String getDeviceName();
}
