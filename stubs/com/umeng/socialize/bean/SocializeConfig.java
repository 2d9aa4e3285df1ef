package com.umeng.socialize.bean;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the platforms set up for
 * sharing.
 */
public class SocializeConfig {

    private static final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

    public static synchronized void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    public static synchronized boolean isSetUp(SHARE_MEDIA platform) {
        return platforms.contains(platform);
    }

    /** This stand-in shows no toast of a share's result, so there is none to turn off. */
    public void closeToast() {
    }
}
