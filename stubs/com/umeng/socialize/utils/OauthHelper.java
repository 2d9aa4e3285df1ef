package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves. Sign-in is not rebuilt, so
 * nobody is ever signed in to a platform.
 */
public class OauthHelper {

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }

    public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
