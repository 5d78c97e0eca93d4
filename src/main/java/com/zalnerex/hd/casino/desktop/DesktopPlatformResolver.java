package com.zalnerex.hd.casino.desktop;

import com.zalnerex.hd.impl.PlatformResolver;

import java.util.UUID;

/**
 * The desktop's identity: an id that stays the same for one user account on one machine, and
 * the operating system's name.
 */
public class DesktopPlatformResolver implements PlatformResolver {
    @Override
    public String getDeviceId() {
        String owner = System.getProperty("user.name") + System.getProperty("user.home");
        return UUID.nameUUIDFromBytes(owner.getBytes()).toString();
    }

    @Override
    public String getDeviceName() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }
}
